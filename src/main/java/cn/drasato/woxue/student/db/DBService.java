/*
 * Stores class descriptions and downloaded-file records in a local SQLite database through one
 * shared DBService, which getInstance returns. Each read or write method fetches the writable
 * database from the helper, runs its query and statement, and closes the database when done, so
 * the shared database field is reopened on every call. The insert methods act as upserts: they
 * first query for a row matching a key (classCode, fullPath, or fileHash with fileType), then run
 * either an UPDATE or an INSERT. Bound values pass through toArgs as text, and the read methods
 * copy cursor columns by name into ClassDescribe or DownloadFile beans.
 */
package cn.drasato.woxue.student.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.drasato.woxue.student.bean.ClassDescribe;
import cn.drasato.woxue.student.bean.DownloadFile;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class DBService {

	/**
	 * Each data method reassigns this from dbHelper.getWritableDatabase() and closes it before
	 * returning, so the next call must fetch it again instead of reusing it.
	 */
	private SQLiteDatabase database;
	DBOpenHelper dbHelper;
	Context context;
	private static DBService mInstance = null;
	/**
	 * The context from the first call builds the instance, and later calls get that same object
	 * with their context argument ignored; synchronized stops two threads from each creating an
	 * instance.
	 */
	public static synchronized DBService getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new DBService(context);
		}
		return mInstance;
	}
	private DBService(Context context) {
		this.context = context;
		dbHelper = new DBOpenHelper(context);
		// Opens the database once at construction; every data method still fetches it again
		// because each one closes it after use.
		database = dbHelper.getWritableDatabase();  
	}

	/**
	 * 将各值转换为SQL绑定参数，值以文本保存，null 保存为 "null"
	 */
	private static String[] toArgs(Object... values) {
		// One output slot per input value, in the same order, so callers must list values in
		// placeholder order.
		String[] args = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			// String.valueOf turns numbers into decimal text and null into the text "null". For
			// example, toArgs(12, null) gives {"12", "null"}, so a lookup with a null key matches
			// rows stored with the text "null".
			args[i] = String.valueOf(values[i]);
		}
		return args;
	}
//=============================================================ClassDescribe=============================================================
	/**
	 * 
	 * 功能描述：添加ClassDescribe数据项
	 * 
	 * @param classDescribe ClassDescribe实体对象
	 * 
	 * @return 记录已存在并被更新时为true
	 */
	public boolean insertItemClassInfo(ClassDescribe classDescribe) {
		boolean isUpdate=false;
		database = dbHelper.getWritableDatabase();  
		String sql = "";
		Cursor cursor = null;
		try{
			// The existence check by classCode decides between UPDATE and INSERT; only whether at
			// least one row comes back matters, not what it holds.
			sql = "select * from ClassDescribe where classCode=?";
			cursor = NBSSQLiteInstrumentation.rawQuery(database,sql, toArgs(classDescribe.getClassCode()));
			String[] args;
			if (cursor.moveToFirst() == true) {
				sql = "update ClassDescribe " + 
							  "set className=?," + 
							  		  "schoolName=?," +
							  		  "classType=?," + 
							  		  "lessonCount=?," +
							  		  "classStartDate=?," + 
							  		  "lessonFinished=?," +
							  		  "classSprintTime=?," +
							  		  "studentMaxCount=?," +
							  		  "studentNormalCount=?," +
							  		  "fee=?," +
							  		  "classEndDate=?," +
							  		  "classAddress=?," +
							  		  "longitude=?," +
							  		  "latitude=?," +
							  		  "classStatus=?," +
							  		  "rownum=?," +
							  		  "xdfSchoolId=?," +
							  		  "teacherCode=?," +
							  		  "userId=?";

				// classCode is bound last, after the 19 SET values, so the args below must follow
				// the SET list exactly; every row sharing this classCode gets the new values.
				sql = sql   +  " where classCode=?";
				args = toArgs(
						classDescribe.getClassName(),
						classDescribe.getSchoolName(),
						classDescribe.getClassType(),
						classDescribe.getLessonCount(),
						classDescribe.getClassStartDate(),
						classDescribe.getLessonFinished(),
						classDescribe.getClassSprintTime(),
						classDescribe.getStudentMaxCount(),
						classDescribe.getStudentNormalCount(),
						classDescribe.getFee(),
						classDescribe.getClassEndDate(),
						classDescribe.getClassAddress(),
						classDescribe.getLongitude(),
						classDescribe.getLatitude(),
						classDescribe.getClassStatus(),
						classDescribe.getRownum(),
						classDescribe.getXdfSchoolId(),
						classDescribe.getTeacherCode(),
						classDescribe.getUserId(),
						classDescribe.getClassCode());
				// Set before execSQL runs, so the result reports that a matching row was found,
				// not that the write succeeded; an exception thrown after this point still returns
				// true.
				isUpdate=true;	
			} else {
				// The 20 columns and 20 placeholders must stay aligned with the args below, which
				// start with classCode, unlike the UPDATE args, which end with it.
				sql = "insert into ClassDescribe(classCode,className,schoolName,classType,lessonCount,classStartDate,lessonFinished,classSprintTime,studentMaxCount,studentNormalCount,fee,classEndDate,classAddress,longitude,latitude,classStatus,rownum,xdfSchoolId,teacherCode,userId) " +
						"values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
				args = toArgs(
							classDescribe.getClassCode(), 
							classDescribe.getClassName(),
							classDescribe.getSchoolName(), 
							classDescribe.getClassType(), 
							classDescribe.getLessonCount(), 
							classDescribe.getClassStartDate(), 
							classDescribe.getLessonFinished(), 
							classDescribe.getClassSprintTime(), 
							classDescribe.getStudentMaxCount(),
							classDescribe.getStudentNormalCount(),
							classDescribe.getFee(), 
							classDescribe.getClassEndDate(), 
							classDescribe.getClassAddress(), 
							classDescribe.getLongitude(), 
							classDescribe.getLatitude(),
							classDescribe.getClassStatus(),	
							classDescribe.getRownum(),
							classDescribe.getXdfSchoolId(),		
							classDescribe.getTeacherCode(),	
							classDescribe.getUserId());
			}
			database.execSQL(sql, args);
		}catch(Exception e){
			// Any failure, including a null classDescribe, is only printed; the caller then sees
			// false unless the row had already been found.
			e.printStackTrace();
		}finally{
			// The cursor and database are closed on every path, also when a step throws.
			if (cursor != null) cursor.close();
			database.close();
		}
		return isUpdate;
	}

	/**
	 * 
	 * 功能描述：添加ClassDescribeList
	 * 
	 * @param listClassDescribe
	 */
	public void insertListClassInfo(List<ClassDescribe> listClassDescribe){
		// Each item opens and closes the database on its own and its update-or-insert result is
		// dropped; two items with the same classCode end as one row holding the later item's
		// values.
		for(ClassDescribe classDescribe : listClassDescribe){
			insertItemClassInfo(classDescribe);
		}     
	}

	/**
	 * 
	 * 功能描述：更新ClassDescribe
	 * 
	 * @param classDescribe ClassDescribe类
	 * 
	 * @return 无
	 */
	public void updateClassInfo(ClassDescribe classDescribe) {
		// There is no existence check: if no row has this classCode, nothing changes and no error
		// is raised, and SQL errors reach the caller because there is no try block.
		database = dbHelper.getWritableDatabase();  
		String sql = "update ClassDescribe " + 
				  "set className=?," + 
						  "schoolName=?," +
						  "classType=?," + 
						  "lessonCount=?," +
				  		  "classStartDate=?," + 
				  		  "lessonFinished=?," +
				  		  "classSprintTime=?," +
				  		  "studentMaxCount=?," +
				  		  "studentNormalCount=?," +
				  		  "fee=?," +
				  		  "classEndDate=?," +
				  		  "classAddress=?," +
				  		  "longitude=?," +
				  		  "latitude=?," +
				  		  "classStatus=?," +
				  		  "rownum=?," +
				  		  "xdfSchoolId=?," +
				  		  "teacherCode=?," +
				  		  "userId=?";

		sql = sql   +  " where classCode=?";

		database.execSQL(sql, toArgs(
				classDescribe.getClassName(),
				classDescribe.getSchoolName(),
				classDescribe.getClassType(),
				classDescribe.getLessonCount(),
				classDescribe.getClassStartDate(),
				classDescribe.getLessonFinished(),
				classDescribe.getClassSprintTime(),
				classDescribe.getStudentMaxCount(),
				classDescribe.getStudentNormalCount(),
				classDescribe.getFee(),
				classDescribe.getClassEndDate(),
				classDescribe.getClassAddress(),
				classDescribe.getLongitude(),
				classDescribe.getLatitude(),
				classDescribe.getClassStatus(),
				classDescribe.getRownum(),
				classDescribe.getXdfSchoolId(),
				classDescribe.getTeacherCode(),
				classDescribe.getUserId(),
				classDescribe.getClassCode()));
    	database.close();
	}
	
	/**
	 * 
	 * 功能描述：删除 ClassDescribe
	 * 
	 * @param classDescribe 
	 * 
	 * @return 无
	 */
	public void deleteClassInfo(ClassDescribe classDescribe){
		database = dbHelper.getWritableDatabase();  
		String sql = "delete from ClassDescribe " + " where classCode=?";
		// Removes every row with this classCode; a missing row is not an error.
		database.execSQL(sql, toArgs(classDescribe.getClassCode()));
		database.close();
	}

	/**
	 * 
	 * 功能描述：删除ClassDescribe数据项
	 * 
	 * @param classCode 班上唯一id
	 */
	public void deleteClassInfo(String classCode){
		// Logs the key before deleting, then does the same delete as the overload that takes a
		// bean.
		Log.d("deleteClassInfo", "classCode : " + classCode);
		database = dbHelper.getWritableDatabase();  
		String sql = "delete from ClassDescribe " + " where classCode=?";
		database.execSQL(sql, toArgs(classCode));
		database.close();
	}
	
	
	
	/**
	 * 
	 * 功能描述：获取ClassDescribe列表
	 * 
	 * @return List<ClassDescribe> 班级列表，出错时为null
	 */
	public List<ClassDescribe> getListClassInfo(){
		database = dbHelper.getWritableDatabase();  
		List<ClassDescribe> listClassInfo = null;
		try{
			// An empty table yields an empty list while any exception yields null, so callers must
			// handle both cases.
			listClassInfo = new ArrayList<ClassDescribe>();
			String sql = "select * from ClassDescribe";
			Cursor cursor = NBSSQLiteInstrumentation.rawQuery(database,sql, new String[] {});
			while (cursor.moveToNext()) {
				ClassDescribe data = new ClassDescribe();
				// Columns are looked up by name, so their order in the table does not matter;
				// every value is read back as a string.
				data.setClassCode(cursor.getString(cursor.getColumnIndex("classCode")));
				data.setClassName(cursor.getString(cursor.getColumnIndex("className")));
				data.setSchoolName(cursor.getString(cursor.getColumnIndex("schoolName")));
				data.setClassType(cursor.getString(cursor.getColumnIndex("classType")));
				data.setLessonCount(cursor.getString(cursor.getColumnIndex("lessonCount")));
				data.setClassStartDate(cursor.getString(cursor.getColumnIndex("classStartDate")));
				data.setLessonFinished(cursor.getString(cursor.getColumnIndex("lessonFinished")));
				data.setClassSprintTime(cursor.getString(cursor.getColumnIndex("classSprintTime")));
				data.setStudentMaxCount(cursor.getString(cursor.getColumnIndex("studentMaxCount")));
				data.setStudentNormalCount(cursor.getString(cursor.getColumnIndex("studentNormalCount")));
				data.setFee(cursor.getString(cursor.getColumnIndex("fee")));
				data.setClassEndDate(cursor.getString(cursor.getColumnIndex("classEndDate")));
				data.setClassAddress(cursor.getString(cursor.getColumnIndex("classAddress")));
				data.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
				data.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
				data.setClassStatus(cursor.getString(cursor.getColumnIndex("classStatus")));
				data.setRownum(cursor.getString(cursor.getColumnIndex("rownum")));
				data.setXdfSchoolId(cursor.getString(cursor.getColumnIndex("xdfSchoolId")));
				data.setTeacherCode(cursor.getString(cursor.getColumnIndex("teacherCode")));
				data.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
				listClassInfo.add(data);
			}
			cursor.close();
			database.close();
		}catch(Exception e){
			e.printStackTrace();
			listClassInfo = null;
		}
		return listClassInfo;
	}
 
	
	
	
	
	
//=============================================================DownloadFile=============================================================
	/**
	 * 
	 * 功能描述：添加DownloadFile数据项
	 * 
	 * @param downloadFile DownloadFile实体对象
	 * 
	 * @return 记录已存在并被更新时为true
	 */
	public boolean insertItemDownloadFile(DownloadFile downloadFile) {
		boolean isUpdate=false;
		database = dbHelper.getWritableDatabase();  
		String sql = "";
		try{
			// The upsert key is fullPath; when a row matches, all of its other fields are replaced
			// from the bean.
			sql = "select * from DownloadFile where fullPath=?";
			Cursor cursor = NBSSQLiteInstrumentation.rawQuery(database,sql, toArgs(downloadFile.getFullPath()));
			String[] args;
			if (cursor.moveToFirst() == true) {
				sql = "update DownloadFile " + 
							  "set url=?," + 
							  		 "fileName=?," +
							  		 "fileSize=?," + 
							  		 "fileType=?," +
							  		 "fileSDPath=?," + 
							  		 "fullPath=?," +
							  		 "state=?," +
							  		 "fileHash=?," +
							  		 "userId=?";

				// fullPath appears both in the SET list and in the where clause, so it is passed
				// twice: once in SET position and once last for the where.
				sql = sql   +  " where fullPath=?";
				args = toArgs(
						downloadFile.getUrl(),
						downloadFile.getFileName(),
						downloadFile.getFileSize(),
						downloadFile.getFileType(),
						downloadFile.getFileSDPath(),
						downloadFile.getFullPath(),
						downloadFile.getState(),
						downloadFile.getFileHash(),
						downloadFile.getUserId(),
						downloadFile.getFullPath());
				// As with classes, this flag records that a row was found and is set before the
				// write runs.
				isUpdate=true;	
			} else {
				// The insert column order (url, state, fileName, and so on) differs from the
				// UPDATE order above, and the args below follow this insert order.
				sql = "insert into DownloadFile(url,state,fileName,fileSize,fileType,fileSDPath,fullPath,fileHash,userId) " +
						"values(?,?,?,?,?,?,?,?,?)";
				args = toArgs(
							downloadFile.getUrl(), 
							downloadFile.getState(), 
							downloadFile.getFileName(), 
							downloadFile.getFileSize(), 
							downloadFile.getFileType(), 
							downloadFile.getFileSDPath(), 
							downloadFile.getFullPath(),
							downloadFile.getFileHash(),
							downloadFile.getUserId());
			}
			database.execSQL(sql, args);
			// Reached only when execSQL succeeds; on an exception the catch prints it and the flag
			// is returned as it stood.
			cursor.close();
			database.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return isUpdate;
	}

	/**
	 * 
	 * 功能描述：添加消息中的图片的DownloadFile数据项信息
	 * 
	 * @param downloadFile DownloadFile实体对象
	 * 
	 * @return 记录已存在并被更新时为true
	 */
	public boolean insertMessagePictureDownloadFile(DownloadFile downloadFile) {
		boolean isUpdate=false;
		database = dbHelper.getWritableDatabase();  
		String sql = "";
		try{
			// Matches on hash and file type together, so the big and small versions of one picture
			// are kept as separate rows.
			sql = "select * from DownloadFile where fileHash=?" + " and fileType=?";
			Cursor cursor = NBSSQLiteInstrumentation.rawQuery(database,sql, toArgs(downloadFile.getFileHash(), downloadFile.getFileType()));
			String[] args;
			if (cursor.moveToFirst() == true) {
				// The first column of the first matching row is read as an integer and
				// concatenated into the where clause as _id, so the update targets rows with that
				// _id rather than every row sharing the hash and type.
				String id = Integer.toString(cursor.getInt(0));
				sql = "update DownloadFile " + 
							  "set url=?," + 
							  		"fileName=?," +
							  		"fileSize=?," + 
							  		"fileType=?," +
							  		"fileSDPath=?," + 
							  		"fullPath=?," +
							  		"state=?," +
							  		"fileHash=?," +
							  		"userId=?";

				sql = sql   +  " where _id=" + id;
				// Nine SET values and no where argument, because the id is already in the SQL
				// text.
				args = toArgs(
						downloadFile.getUrl(),
						downloadFile.getFileName(),
						downloadFile.getFileSize(),
						downloadFile.getFileType(),
						downloadFile.getFileSDPath(),
						downloadFile.getFullPath(),
						downloadFile.getState(),
						downloadFile.getFileHash(),
						downloadFile.getUserId());
				isUpdate=true;	
			} else {
				sql = "insert into DownloadFile(url,state,fileName,fileSize,fileType,fileSDPath,fullPath,fileHash,userId) " +
						"values(?,?,?,?,?,?,?,?,?)";
				args = toArgs(
							downloadFile.getUrl(), 
							downloadFile.getState(), 
							downloadFile.getFileName(), 
							downloadFile.getFileSize(), 
							downloadFile.getFileType(), 
							downloadFile.getFileSDPath(), 
							downloadFile.getFullPath(),
							downloadFile.getFileHash(),
							downloadFile.getUserId());
			}
			database.execSQL(sql, args);
			cursor.close();
			database.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return isUpdate;
	}
	
	/**
	 * 
	 * 功能描述：添加List<DownloadFile>
	 * 
	 * @param listDownloadFile
	 */
	public void insertListDownloadFile(List<DownloadFile> listDownloadFile){
		// Each item is keyed by fullPath, so items sharing a fullPath end as one row holding the
		// last item's values; the database is opened and closed once per item.
		for(DownloadFile downloadFile : listDownloadFile){
			insertItemDownloadFile(downloadFile);
		}     
	}

	/**
	 * 
	 * 功能描述：更新DownloadFile
	 * 
	 * @param downloadFile DownloadFile
	 * 
	 * @return 无
	 */
	public void updateDownloadFile(DownloadFile downloadFile) {
		database = dbHelper.getWritableDatabase();  
		// fullPath is the key and is not in the SET list, so this method cannot move a record to a
		// new path; the args end with fullPath for the where clause.
		String sql = "update DownloadFile " + 
				  "set state=?," + 
						"fileName=?," +
						"fileSize=?," + 
						"fileType=?," +
						"fileSDPath=?," + 
						"url=?," +
						"fileHash=?," +
						"userId=?";
		sql = sql   +  " where fullPath=?";
		database.execSQL(sql, toArgs(
				downloadFile.getState(),
				downloadFile.getFileName(),
				downloadFile.getFileSize(),
				downloadFile.getFileType(),
				downloadFile.getFileSDPath(),
				downloadFile.getUrl(),
				downloadFile.getFileHash(),
				downloadFile.getUserId(),
				downloadFile.getFullPath()));
    	database.close();
	}

	/**
	 * 
	 * 功能描述：删除DownloadFile
	 * 
	 * @param downloadFile DownloadFile
	 * 
	 * @return 无
	 */
	public void deleteDownloadFile(DownloadFile downloadFile){
		// Only android.database.SQLException is caught; other runtime exceptions, such as from a
		// null downloadFile, reach the caller.
		try{
			database = dbHelper.getWritableDatabase();  
			String sql = "delete from DownloadFile " + " where fullPath=?";
			database.execSQL(sql, toArgs(downloadFile.getFullPath()));
			database.close();
		}catch(SQLException e){
			e.printStackTrace();
		}
	}

	
	/**
	 * 
	 * 功能描述：删除全部DownloadFile
	 * 
	 * @return 无
	 */
	public void deleteDownloadFileAll(){
		database = dbHelper.getWritableDatabase();  
		String sql = "delete from DownloadFile";
		// Runs through the instrumentation wrapper with no bound arguments and removes the rows of
		// every user.
		NBSSQLiteInstrumentation.execSQL(database, sql);
		database.close();
	}
	
	/**
	 * 
	 * 功能描述：获取DownloadFile列表
	 * 
	 * @param userId 用户id
	 * 
	 * @return List<DownloadFile> 列表，出错时为null
	 */
	public List<DownloadFile> getListDownloadFile(String userId){
		database = dbHelper.getWritableDatabase();  
		List<DownloadFile> listDownloadFileInfo = null;
		try{
			listDownloadFileInfo = new ArrayList<DownloadFile>();
			// Rows are filtered by userId; a null userId is bound as the text "null", so it
			// matches only rows stored that way.
			String sql = "select * from DownloadFile where userId=?";
			Cursor cursor = NBSSQLiteInstrumentation.rawQuery(database,sql, toArgs(userId));
			while (cursor.moveToNext()) {
				DownloadFile data = new DownloadFile();
				data.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				data.setState(cursor.getString(cursor.getColumnIndex("state")));
				data.setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
				data.setFileSize(cursor.getString(cursor.getColumnIndex("fileSize")));
				data.setFileType(cursor.getString(cursor.getColumnIndex("fileType")));
				data.setFileSDPath(cursor.getString(cursor.getColumnIndex("fileSDPath")));
				data.setFullPath(cursor.getString(cursor.getColumnIndex("fullPath")));
				data.setFileHash(cursor.getString(cursor.getColumnIndex("fileHash")));
				data.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
				listDownloadFileInfo.add(data);
			}
			cursor.close();
			database.close();
		}catch(Exception e){
			e.printStackTrace();
			listDownloadFileInfo = null;
		}
		return listDownloadFileInfo;
	}


	/**
	 * 
	 * 功能描述：获取DownloadFile
	 * 
	 * @param userId 用户id
	 * @param fullPath downloadFile的fullPath字段
	 * 
	 * @return downloadFile
	 */
	public DownloadFile getItemDownloadFile(String userId, String fullPath){
		database = dbHelper.getWritableDatabase();
		Cursor cursor = null;
		try{
			String sql = "select * from DownloadFile where userId=?" +" and fullPath=?"; 
			cursor = NBSSQLiteInstrumentation.rawQuery(database,sql, toArgs(userId, fullPath));
			// The bean is filled only when a row exists; otherwise control falls through to return
			// null.
			DownloadFile data = new DownloadFile();
			if(cursor.moveToFirst() == true){
				data.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				data.setState(cursor.getString(cursor.getColumnIndex("state")));
				data.setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
				data.setFileSize(cursor.getString(cursor.getColumnIndex("fileSize")));
				data.setFileType(cursor.getString(cursor.getColumnIndex("fileType")));
				data.setFileSDPath(cursor.getString(cursor.getColumnIndex("fileSDPath")));
				data.setFullPath(cursor.getString(cursor.getColumnIndex("fullPath")));
				data.setFileHash(cursor.getString(cursor.getColumnIndex("fileHash")));
				// userId comes from the argument, which equals the stored value because the query
				// matched on it.
				data.setUserId(userId);
				// Returning inside try still runs finally, which closes the cursor and database
				// before the caller gets the bean.
				return data;
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if (cursor != null) cursor.close();
			database.close();
		}

		// Reached when no row matches or when an exception was caught and printed.
		return null;
	}
	
	/**
	 * 
	 * 功能描述：根据图片的Hash获取返回图片的DownloadFile的信息
	 * 
	 * @param fileHash 文件的Hash
	 * @param bIsBig 是否是大图
	 * 
	 * @return DownloadFile
	 */
	public DownloadFile getMessagePictureDownloadFile(String fileHash, Boolean bIsBig){
		database = dbHelper.getWritableDatabase();
		Cursor cursor = null;
		try{
   
			// true selects MessagePicture_Big and false selects MessagePicture_Small; stored rows
			// are found only if their fileType is exactly one of these strings.
			String strFileType = "MessagePicture_Big";
			// bIsBig is a Boolean, so null throws on unboxing here; the catch prints it, finally
			// closes everything, and the method returns null.
			if(bIsBig == false){
				strFileType = "MessagePicture_Small";
			}
			String sql = "select * from DownloadFile where fileHash=?" +" and fileType=?"; 
			cursor = NBSSQLiteInstrumentation.rawQuery(database,sql, toArgs(fileHash, strFileType));
			DownloadFile data = new DownloadFile();
			if(cursor.moveToFirst() == true){
				data.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				data.setState(cursor.getString(cursor.getColumnIndex("state")));
				data.setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
				data.setFileSize(cursor.getString(cursor.getColumnIndex("fileSize")));
				data.setFileType(cursor.getString(cursor.getColumnIndex("fileType")));
				data.setFileSDPath(cursor.getString(cursor.getColumnIndex("fileSDPath")));
				data.setFullPath(cursor.getString(cursor.getColumnIndex("fullPath")));
				data.setFileHash(cursor.getString(cursor.getColumnIndex("fileHash")));
				data.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
				// Unlike getItemDownloadFile, userId is read from the row, since the query does
				// not filter on it.
				return data;
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if (cursor != null) cursor.close();
			database.close();
		}

		return null;
	}
	
}
