/*
 * Opens MainActivity on its 我的 tab and drives the rows of that page. Each listed row must start
 * its own screen. 版本检测 either shows the update dialog and downloads the APK through UpdateService
 * or, when the installed versionCode is 2, only shows a toast. Rows are found by label prefix
 * among the children of main_me's first child.
 */
package cn.drasato.woxue.student.activity;

import static cn.drasato.woxue.student.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.ServerRule;
import cn.drasato.woxue.student.service.UpdateService;
import cn.drasato.woxue.student.view.UpdateDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityMeTest {

    @Rule
    public final ServerRule server = new ServerRule(null);

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.setupActivity(MainActivity.class);
        // The 我的 tab must be selected before any row is looked up, because row() reads views under
        // main_me.
        activity.findViewById(R.id.tab_me).performClick();
    }

    /**
     * Returns the first row whose label starts with the given text, so labels with extra trailing
     * text still match. Children without a mWidgetRowLabel are skipped, and a label that is not
     * found fails the test.
     */
    private View row(String label) {
        ViewGroup group = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.main_me)).getChildAt(0);
        for (int i = 0; i < group.getChildCount(); i++) {
            TextView text = (TextView) group.getChildAt(i).findViewById(R.id.mWidgetRowLabel);
            if (text != null && text.getText().toString().startsWith(label)) {
                return group.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + label);
    }

    @Test
    public void meRowsOpenTheirScreens() {
        // screens and labels are parallel arrays: clicking labels[i] must start screens[i].
        Class<?>[] screens = {EnvChangeActivity.class, MyScheduleNewActivity.class, WrongBookClassActivity.class,
                MyCodeActivity.class, MyQRcodeActivity.class, FeedbackActivity.class};
        String[] labels = {"我的设置", "我的课表", "学霸笔记", "我的学员号", "我的二维码", "意见反馈"};
        for (int i = 0; i < labels.length; i++) {
            row(labels[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void newerVersionOnServerShowsUpdateDialogAndDownloadsIt() throws Exception {
        row("版本检测").performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Idling lets the dialog window lay out, so its decor view has a measured width to compare
        // with 280.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(280, dialog.getWindow().getDecorView().getWidth());
        assertEquals("1. 错题本按讲次查看\n2. 修复已知问题",
                ((TextView) dialog.findViewById(R.id.umeng_update_content)).getText().toString());

        dialog.findViewById(R.id.umeng_update_id_ok).performClick();
        // Pressing OK starts UpdateService, not an activity, so its intent is taken from the
        // application's started services.
        Intent start = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());
        // Robolectric does not run a started service by itself, so the service is built from the
        // captured intent and onStartCommand is called by hand with start id 1.
        UpdateService service = Robolectric.buildService(UpdateService.class, start).create().get();
        service.onStartCommand(start, 0, 1);
        // Once the service has stopped itself, the APK in cache/update must hold the served bytes
        // and an ACTION_VIEW activity must have been started.
        await(() -> shadowOf(service).isStoppedBySelf());
        File apk = new File(service.getCacheDir(), "update/我学.apk");
        assertEquals("woxuestudent 1.1", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(service).getNextStartedActivity().getAction());
    }

    @Test
    public void sameVersionOnServerSaysLatest() throws Exception {
        // Raising the installed versionCode to 2 turns the same check into the "already latest"
        // case, per the test name.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionCode = 2;
        row("版本检测").performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("目前已是最新版本。", ShadowToast.getTextOfLatestToast());
        // On this path the check shows only the toast and no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
