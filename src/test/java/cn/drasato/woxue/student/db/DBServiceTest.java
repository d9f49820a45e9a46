/*
 * A single Robolectric test walks the DBService singleton through the class-info and download-file
 * tables on Robolectric's SQLite. It shows that insertItemClassInfo returns false for a new
 * classCode and true when a row with that code already exists and is updated. It checks that a
 * lookup which finds a row also closes the handle from dbHelper. It checks that message-picture
 * rows sharing one hash stay apart by their big or small type.
 */
package cn.drasato.woxue.student.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import cn.drasato.woxue.student.bean.ClassDescribe;
import cn.drasato.woxue.student.bean.DownloadFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBServiceTest {

    @Test
    public void keepsClassDescribeAndDownloadFileRows() {
        DBService db = DBService.getInstance(RuntimeEnvironment.getApplication());

        ClassDescribe c = new ClassDescribe();
        c.setClassCode("GMA153521");
        c.setClassName("数学");
        c.setFee("1200");
        // A first insert of this classCode returns false. The next call, with the same code,
        // returns true and only changes the fee.
        assertFalse(db.insertItemClassInfo(c));
        c.setFee("900");
        assertTrue(db.insertItemClassInfo(c)); // same classCode: the row is updated
        c.setClassName("英语");
        db.updateClassInfo(c);
        // One row remains: its name comes from updateClassInfo and its fee "900" from the second
        // insert.
        List<ClassDescribe> classes = db.getListClassInfo();
        assertEquals(1, classes.size());
        assertEquals("英语", classes.get(0).getClassName());
        assertEquals("900", classes.get(0).getFee());
        db.deleteClassInfo("GMA153521");
        assertTrue(db.getListClassInfo().isEmpty());

        DownloadFile f = file("/资料/讲义.pdf", "h1", "pdf");
        db.insertItemDownloadFile(f);
        f.setState("1");
        db.updateDownloadFile(f);
        // The handle is taken before the lookup. SQLiteOpenHelper hands back the same cached
        // handle while it is open, so checking isOpen afterwards shows whether the lookup closed
        // it.
        SQLiteDatabase open = db.dbHelper.getWritableDatabase();
        assertEquals("1", db.getItemDownloadFile("u1", "/资料/讲义.pdf").getState());
        assertFalse(open.isOpen()); // a found row's lookup closes the database too
        assertEquals(1, db.getListDownloadFile("u1").size());
        db.deleteDownloadFile(f);
        assertNull(db.getItemDownloadFile("u1", "/资料/讲义.pdf"));

        // a message picture's big and small copies share a hash but stay separate rows
        db.insertMessagePictureDownloadFile(file("/p/big.jpg", "h2", "MessagePicture_Big"));
        db.insertMessagePictureDownloadFile(file("/p/small.jpg", "h2", "MessagePicture_Small"));
        open = db.dbHelper.getWritableDatabase();
        // true selects the big copy and false the small one, though both rows carry hash "h2".
        assertEquals("/p/big.jpg", db.getMessagePictureDownloadFile("h2", true).getFullPath());
        assertFalse(open.isOpen());
        assertEquals("/p/small.jpg", db.getMessagePictureDownloadFile("h2", false).getFullPath());
    }

    /**
     * Every row built here has state "0" and user "u1", so lookups by "u1" find them.
     */
    private static DownloadFile file(String fullPath, String hash, String type) {
        DownloadFile f = new DownloadFile();
        f.setFullPath(fullPath);
        f.setFileHash(hash);
        f.setFileType(type);
        f.setState("0");
        f.setUserId("u1");
        return f;
    }
}
