/*
 * Follows the profile photo flow in MainActivity. The me tab's profile row opens a popup whose
 * button starts an ACTION_PICK, and the picked PNG is returned as its result. The crop view then
 * appears, and confirming stores the cropped square in shared preferences as a string and shows it
 * in the profile row. The picture is built from three coloured bands so the pixel colours alone
 * reveal which part of it the crop kept.
 */
package cn.drasato.woxue.student.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.util.SharedPreferencesUtils;
import cn.drasato.woxue.student.util.Utils;

/**
 * Native graphics mode makes decoding, compression and getPixel work on real image data, which the
 * colour checks depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfilePhotoCropTest {

    @Test
    public void pickedPictureIsCroppedToTheFrameAndShownInTheProfileRow() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.tab_me).performClick();
        ViewGroup me = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.main_me)).getChildAt(0);
        me.getChildAt(0).performClick(); // the profile row, photo and all
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_OnClick).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // 600 x 300: red, green and blue thirds. The picture covers the square frame, centred, so
        // the frame holds x 150..450: a sixth red, two thirds green, a sixth blue.
        int[] colors = new int[600 * 300];
        for (int i = 0; i < colors.length; i++) {
            // i % 600 is the column of pixel i in the row-major array. Columns 0..199 are red,
            // 200..399 green and 400..599 blue.
            colors[i] = i % 600 < 200 ? Color.RED : i % 600 < 400 ? Color.GREEN : Color.BLUE;
        }
        Bitmap picture = Bitmap.createBitmap(colors, 600, 300, Bitmap.Config.ARGB_8888);
        File file = new File(activity.getCacheDir(), "picked.png");
        // Saved in the cache dir so a file Uri can be handed back as the pick result.
        picture.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file));
        // receiveResult delivers RESULT_OK with that Uri to the pending pick request. Idling lets
        // the activity load the picture and show the crop view.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_clip).getVisibility());

        activity.findViewById(R.id.main_clip_ok).performClick();
        Bitmap avatar = Utils.convertStringToIcon(SharedPreferencesUtils.getPrefString(activity, MainActivity.PHOTO, ""));
        int w = avatar.getWidth();
        assertEquals(w, avatar.getHeight());
        // The middle row is sampled across the frame, which covers x 150..450. The sample points
        // map to picture x 175 (red), 225 and 375 (green), and 425 (blue).
        int y = w / 2;
        assertEquals(Color.RED, avatar.getPixel(w / 12, y));
        assertEquals(Color.GREEN, avatar.getPixel(w / 4, y));
        assertEquals(Color.GREEN, avatar.getPixel(3 * w / 4, y));
        assertEquals(Color.BLUE, avatar.getPixel(11 * w / 12, y));

        ImageView shown = (ImageView) activity.findViewById(R.id.iv_MyPhoto);
        // The profile row's bitmap has the same width as the stored avatar.
        assertEquals(w, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
        // Once the crop is confirmed, the me page is visible again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_me).getVisibility());
    }
}
