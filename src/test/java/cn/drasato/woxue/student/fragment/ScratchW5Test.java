package cn.drasato.woxue.student.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Config;

import cn.drasato.woxue.server.WoXueServer;
import cn.drasato.woxue.student.Constant;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.activity.*;
import cn.drasato.woxue.student.util.SharedPreferencesUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ScratchW5Test {
    static void shot(Activity a, String name) throws Exception {
        for (int i = 0; i < 100; i++) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle(); }
        View v = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/w5/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
    @Test
    public void scratch() throws Exception {
        Constant.SERVER = WoXueServer.start(0);
        Constant.setType("PROD");
        SharedPreferencesUtils.setPrefString(RuntimeEnvironment.getApplication(), "ACCESSTOKEN", "tk10001");
        SharedPreferencesUtils.setPrefString(RuntimeEnvironment.getApplication(), "USERID", "10001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shot(main, "main");
        MessageFragment f = (MessageFragment) main.getFragmentManager().findFragmentById(R.id.main_message);
        f.listView.setSelection(3);
        shot(main, "main2");
        f.messageAdapter.getView(5, null, f.listView).findViewById(R.id.title).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shot(Robolectric.buildActivity(TeacherDetailActivity.class, next).setup().get(), "teacher");
        Intent hw = new Intent(RuntimeEnvironment.getApplication(), HomeWorkDetailActivity.class);
        hw.putExtra("Message", f.dataList.get(3));
        shot(Robolectric.buildActivity(HomeWorkDetailActivity.class, hw).setup().get(), "homework");
        hw.putExtra("Message", f.dataList.get(1));
        shot(Robolectric.buildActivity(HomeWorkDetailActivity.class, hw).setup().get(), "homework2");
        shot(Robolectric.buildActivity(ZuoYeMessageActivity.class).setup().get(), "zuoye");
        shot(Robolectric.buildActivity(MyClassActivity.class).setup().get(), "myclass");
        WoXueServer.stop();
    }
}
