// The start command: not a test. It starts the server stand-in, points Constant.SERVER at it,
// starts the manifest's launcher activity in Robolectric with
// NATIVE graphics, lets the splash pass, signs in as the seeded student would (mobile, the SMS code
// the server sent, a new password), writes a PNG of each screen reached under target/screens/
// and prints the texts shown. Run: mvn -q test-compile exec:exec@start
package cn.drasato.woxue.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import cn.drasato.woxue.server.WoXueServer;
import cn.drasato.woxue.student.Constant;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.activity.LoginSetPasswordActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

public class StartApp {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Run.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {
        /** the seeded student's mobile (stubs/server/seed.json) */
        private static final String MOBILE = "13812345678";
        private int screens;

        @Test
        public void start() throws Exception {
            Constant.SERVER = WoXueServer.start(0);
            Constant.setType("PROD");
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
            launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            Activity activity = show(launch);
            for (int i = 0; i < 60; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next != null) {
                    activity = show(next);
                    if (activity instanceof LoginSetPasswordActivity) {
                        signIn(activity);
                    }
                }
            }
        }

        /** Types what the seeded student would: the mobile and its SMS code, or a new password. */
        private void signIn(Activity activity) throws Exception {
            if (activity.findViewById(R.id.login_panel).getVisibility() == View.VISIBLE) {
                ((TextView) activity.findViewById(R.id.login_mobile)).setText(MOBILE);
                activity.findViewById(R.id.login_get_sms).performClick();
                for (int i = 0; i < 50 && WoXueServer.smsCode(MOBILE) == null; i++) {
                    Thread.sleep(100);
                }
                shadowOf(Looper.getMainLooper()).idle();
                ((TextView) activity.findViewById(R.id.login_sms)).setText(WoXueServer.smsCode(MOBILE));
                activity.findViewById(R.id.login_btn).performClick();
            } else {
                ((TextView) activity.findViewById(R.id.set_pw)).setText("abc123");
                activity.findViewById(R.id.set_pw_submit).performClick();
            }
        }

        private Activity show(Intent intent) throws Exception {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            dir.mkdirs();
            File png = new File(dir, (++screens) + "-" + cls.getSimpleName() + ".png");
            FileOutputStream out = new FileOutputStream(png);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            System.out.println("== " + cls.getSimpleName() + " (" + png + ")");
            printTexts(root);
            return activity;
        }

        private void printTexts(View view) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("   " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    printTexts(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
