/*
 * Opens the local SQLite database woxue.db through SQLiteOpenHelper, whose onCreate builds two
 * tables on first open. Each create method builds a CREATE TABLE IF NOT EXISTS statement and runs
 * it through the NBS instrumentation wrapper.
 */
package cn.drasato.woxue.student.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

public class DBOpenHelper extends SQLiteOpenHelper {
	public static final String DB_NAME = "woxue.db";
	/**
	 * SQLiteOpenHelper compares this with the version stored in the file and calls onUpgrade when
	 * this one is higher.
	 */
	public static final int DB_VERSION = 2;

	public static final String ClassDescribe = "ClassDescribe";
	public static final String DownloadFile = "DownloadFile";

	public DBOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createClassDescribe(db);
		createDownloadFile(db);
	}


	/**
	 * Does nothing, so moving from an older version to 2 leaves the existing tables as they were.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

	}

	private void createClassDescribe(SQLiteDatabase db) {

		// Every column besides _id is text, numbers and dates included, and IF NOT EXISTS leaves
		// an existing table unchanged on a repeat run.
		String createTableSql = "CREATE TABLE IF NOT EXISTS  "
				+ ClassDescribe
				+ "(_id integer primary key autoincrement,"
				+ "classCode text,"
				+ "className text,"
				+ "schoolName text,"
				+ "classType text,"
				+ "lessonCount text,"
				+ "classStartDate text,"
				+ "lessonFinished text,"
				+ "classSprintTime text,"
				+ "studentMaxCount text,"
				+ "studentNormalCount text,"
				+ "fee text,"
				+ "classEndDate text,"
				+ "classAddress text,"
				+ "longitude text,"
				+ "latitude text,"
				+ "classStatus text,"
				+ "rownum text,"
				+ "xdfSchoolId text,"
				+ "teacherCode text,"
				+ "userId text" + ")";

		if (db instanceof SQLiteDatabase) {
			NBSSQLiteInstrumentation.execSQL(db, createTableSql);
		} else {
			db.execSQL(createTableSql);
		}
	}

	private void createDownloadFile(SQLiteDatabase db) {
		// Rows here likewise keep every value as text, fileSize included, while _id
		// autoincrements.
		String createTableSql = "CREATE TABLE IF NOT EXISTS  "
				+ DownloadFile
				+ "(_id integer primary key autoincrement,"
				+ "url text,"
				+ "state text,"
				+ "fileName text,"
				+ "fileSize text,"
				+ "fileType text,"
				+ "fileSDPath text,"
				+ "fullPath text,"
				+ "fileHash text,"
				+ "userId text" + ")";

		if (db instanceof SQLiteDatabase) {
			NBSSQLiteInstrumentation.execSQL(db, createTableSql);
		} else {
			db.execSQL(createTableSql);
		}
	}

}
