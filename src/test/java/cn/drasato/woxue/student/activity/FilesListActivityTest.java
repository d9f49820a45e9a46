/*
 * Exercises FilesListActivity opened on a folder named by the "SendEmailFullPath" and
 * "SendEmailContent" extras. The tests cover listing a folder, going into a subfolder and back,
 * downloading a file to disk with a database row, and opening a document and a picture in the
 * cloud SDK's preview screens. Each step awaits an adapter count, a started intent or a view
 * change before it asserts. Downloads are checked through DBService, looked up by user id "10001"
 * and the path TXT.
 */
package cn.drasato.woxue.student.activity;

import static cn.drasato.woxue.student.ServerRule.await;
import static cn.drasato.woxue.student.ServerRule.next;
import static cn.drasato.woxue.student.ServerRule.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.ServerRule;
import cn.drasato.woxue.student.bean.DownloadFile;
import cn.drasato.woxue.student.db.DBService;
import cn.drasato.woxue.student.util.SharedPreferencesUtils;

import com.gokuai.yunkuandroidsdk.GalleryUrlActivity;
import com.gokuai.yunkuandroidsdk.PreviewActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class FilesListActivityTest {

    /**
     * Full cloud path of the first file in /BJ24M01/; DBService finds its download row by user id
     * and this path.
     */
    private static final String TXT = "/BJ24M01/第1讲讲义.txt";

    @Rule
    public final ServerRule server = new ServerRule("tk10001");

    @Before
    public void setUp() {
        SharedPreferencesUtils.setPrefString(RuntimeEnvironment.getApplication(), "USERID", "10001");
    }

    private static ListView list(FilesListActivity activity) {
        return (ListView) activity.findViewById(R.id.files_list);
    }

    private static String title(FilesListActivity activity, int row) {
        return ((TextView) list(activity).getAdapter().getView(row, null, list(activity)).findViewById(R.id.fileTitle)).getText().toString();
    }

    @Test
    public void folderListsItsFilesAndADownloadKeepsTheFileAndItsRow() throws Exception {
        // The path is the folder to list; the content text becomes the title shown in
        // common_text_tv, as the back-navigation test checks.
        Intent open = new Intent().putExtra("SendEmailFullPath", "/BJ24M01/").putExtra("SendEmailContent", "BJ24M01");
        FilesListActivity activity = Robolectric.buildActivity(FilesListActivity.class, open).setup().get();
        // Row 0 is a file and row 1 is the "练习" subfolder, so this folder holds exactly two
        // entries.
        await(() -> list(activity).getAdapter().getCount() == 2);
        assertEquals("第1讲讲义.txt", title(activity, 0));
        assertEquals("练习", title(activity, 1));

        // Clicking a file row starts DownloadFileActivity instead of opening the file in place.
        list(activity).getAdapter().getView(0, null, list(activity)).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DownloadFileActivity.class.getName(), next.getComponent().getClassName());

        // The captured intent is fed into a real DownloadFileActivity so that its download button
        // can be pressed.
        DownloadFileActivity download = Robolectric.buildActivity(DownloadFileActivity.class, next).setup().get();
        download.findViewById(R.id.download_btn).performClick();
        DBService db = DBService.getInstance(download);
        await(() -> db.getItemDownloadFile("10001", TXT) != null);
        DownloadFile row = db.getItemDownloadFile("10001", TXT);
        // The row's state is expected to read "1", and the file at its SD path must hold the
        // served lecture text, compared as UTF-8.
        assertEquals("1", row.getState());
        assertEquals("第1讲 一元二次方程\n例1: x²-4=0\n",
                new String(Files.readAllBytes(new File(row.getFileSDPath()).toPath()), StandardCharsets.UTF_8));

        download.findViewById(R.id.download_btn).performClick(); // now "打开"
        assertEquals(FilePreviewActivity.class.getName(), shadowOf(download).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSubFolderOpensInPlaceAndBackReturnsToItsParent() throws Exception {
        Intent open = new Intent().putExtra("SendEmailFullPath", "/BJ24M01/").putExtra("SendEmailContent", "BJ24M01");
        FilesListActivity activity = Robolectric.buildActivity(FilesListActivity.class, open).setup().get();
        await(() -> list(activity).getAdapter().getCount() == 2);
        // Row 1 is a folder: clicking it reloads the same activity with the folder's single child
        // and sets the title to the folder name, without starting a new screen.
        list(activity).getAdapter().getView(1, null, list(activity)).performClick();
        await(() -> list(activity).getAdapter().getCount() == 1);
        assertEquals("配方法练习.txt", title(activity, 0));
        assertEquals("练习", ((TextView) activity.findViewById(R.id.common_text_tv)).getText().toString());

        // Back pops to the parent listing instead of finishing the activity, bringing back both
        // the two rows and the "BJ24M01" title.
        activity.onBackPressed();
        await(() -> list(activity).getAdapter().getCount() == 2);
        assertEquals("BJ24M01", ((TextView) activity.findViewById(R.id.common_text_tv)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // a text file does not decode as a picture
    public void aPdfAndAPictureOpenFetchedFromTheCloud() throws Exception {
        Intent open = new Intent().putExtra("SendEmailFullPath", "/BJ24E02/").putExtra("SendEmailContent", "BJ24E02");
        FilesListActivity activity = Robolectric.buildActivity(FilesListActivity.class, open).setup().get();
        // The first row of /BJ24E02/ leads to the SDK's PreviewActivity. Its layout is nested as
        // content, then its first child, then that child's first child.
        row(list(activity), 0).performClick();
        ViewGroup content = (ViewGroup) next(activity, PreviewActivity.class).get().findViewById(android.R.id.content);
        ViewGroup root = (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0); // name, then the file
        // The root gets its second child, the file's content, only after the fetch completes; here
        // that content is plain text in a TextView.
        await(() -> root.getChildCount() == 2);
        assertEquals("第1课 课文朗读要点\n", ((TextView) root.getChildAt(1)).getText().toString());

        // The same intent is reused, because putExtra overwrites the earlier values stored under
        // these keys.
        open.putExtra("SendEmailFullPath", "/消息图片/").putExtra("SendEmailContent", "消息图片");
        FilesListActivity pictures = Robolectric.buildActivity(FilesListActivity.class, open).setup().get();
        row(list(pictures), 0).performClick();
        ImageView image = (ImageView) ((ViewGroup) next(pictures, GalleryUrlActivity.class).get().findViewById(android.R.id.content)).getChildAt(0);
        await(() -> image.getDrawable() != null);
        // NATIVE graphics mode decodes the bitmap for real, so the asserted width of 640 comes
        // from the served image itself.
        assertEquals(640, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }
}
