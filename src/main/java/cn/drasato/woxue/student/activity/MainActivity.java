/*
 * Runs the home screen with a message tab and a "me" tab, and routes launches from pushes or web
 * pages to the screen their extras name. onCreate builds both panels, shows the message tab, and
 * adds a MessageFragment on a fresh start. It passes the launch extras to forward, which
 * onNewIntent repeats for later launches. The me panel is a GroupView rebuilt by showMe from
 * shared preferences. Its profile row opens a popup whose button starts an image pick;
 * onActivityResult decodes the picture into the crop panel, and the crop's OK button stores the
 * cropped avatar under PHOTO and rebuilds the rows.
 */
package cn.drasato.woxue.student.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import cn.drasato.woxue.student.BaseActivity;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.fragment.MessageFragment;
import cn.drasato.woxue.student.fragment.OnTabReselectListener;
import cn.drasato.woxue.student.util.SharedPreferencesUtils;
import cn.drasato.woxue.student.util.StatisticsUtil;
import cn.drasato.woxue.student.util.UpdateUitls;
import cn.drasato.woxue.student.util.Utils;
import cn.drasato.woxue.student.view.AlertPopupWindow;
import cn.drasato.woxue.student.view.cutview.ClipImageLayout;
import cn.drasato.woxue.student.view.widget.BaseRowDescriptor;
import cn.drasato.woxue.student.view.widget.GroupDescriptor;
import cn.drasato.woxue.student.view.widget.GroupView;
import cn.drasato.woxue.student.view.widget.NormalRowDescriptor;
import cn.drasato.woxue.student.view.widget.OnRowClickListener;
import cn.drasato.woxue.student.view.widget.ProfileRowDescriptor;
import cn.drasato.woxue.student.view.widget.RowActionEnum;

/**
 * 首页: the "消息" and "我的" tabs. "我的" is a GroupView: the profile row (a tap changes the photo:
 * pick a picture, crop it in the main_clip panel) and one row per screen it opens.
 */
public class MainActivity extends BaseActivity implements OnRowClickListener {

    /** 头像: the cropped avatar as Base64 text, what the profile row shows */
    public static final String PHOTO = "PHOTO";
    /**
     * Request code that ties the pick intent started in onClick to the result handled in
     * onActivityResult.
     */
    private static final int PICK_PHOTO = 1;

    private TextView tvTitle;
    private TextView tabMessage;
    private TextView tabMe;
    private View messagePanel;
    private ViewGroup mePanel;
    private View clipPanel;
    private ClipImageLayout clipImageLayout;
    /**
     * Created on each profile-row tap and dismissed by the btn_OnClick branch of onClick before
     * the picker starts.
     */
    private AlertPopupWindow photoWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tvTitle = (TextView) findViewById(R.id.common_text_tv);
        // Hides the common title's left button on the home screen.
        findViewById(R.id.commom_left_btn).setVisibility(View.INVISIBLE);
        messagePanel = findViewById(R.id.main_message);
        mePanel = (ViewGroup) findViewById(R.id.main_me);
        clipPanel = findViewById(R.id.main_clip);
        clipImageLayout = (ClipImageLayout) findViewById(R.id.main_clip_layout);
        // Clip OK, clip cancel and both tabs all route to this activity's onClick.
        findViewById(R.id.main_clip_ok).setOnClickListener(this);
        findViewById(R.id.main_clip_cancel).setOnClickListener(this);
        tabMessage = (TextView) findViewById(R.id.tab_message);
        tabMe = (TextView) findViewById(R.id.tab_me);
        tabMessage.setOnClickListener(this);
        tabMe.setOnClickListener(this);
        // Rows are built before the first tab is shown; showTab then hides the me panel, which
        // keeps its rows for later.
        showMe();
        showTab(R.id.tab_message);
        // Only a fresh start adds the fragment; after recreation the fragment manager restores the
        // existing one, and a replace here would swap it for a new instance.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(R.id.main_message, new MessageFragment()).commit();
        }
        forward(getIntent().getExtras());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent rather than the one that
        // first started the activity.
        setIntent(intent);
        forward(intent.getExtras());
    }

    /**
     * A push (GeTuiPushReceiver) or a web page opens the app here with the screen to go on to: a
     * homework (Message, gotoType, MessageId) or a page (UrlString, Type, IsPushToShopping...);
     * AccessToken alone (a page signed in) reports the sign-in and shows the messages.
     */
    private void forward(Bundle extras) {
        // A plain launch with no extras just stays on the message tab.
        if (extras == null) {
            return;
        }
        // Checks run in order, so extras holding both Message and UrlString open the homework
        // screen; all extras are copied on so the next screen reads the same keys.
        if (extras.containsKey("Message")) {
            sendBundle.putAll(extras);
            pullInActivity(HomeWorkDetailActivity.class);
        } else if (extras.containsKey("UrlString")) {
            sendBundle.putAll(extras);
            pullInActivity(WebViewActivity.class);
        } else if (extras.containsKey("AccessToken")) {
            StatisticsUtil.Login(this);
            showTab(R.id.tab_message);
        }
    }

    private void showTab(int id) {
        boolean message = id == R.id.tab_message;
        messagePanel.setVisibility(message ? View.VISIBLE : View.GONE);
        mePanel.setVisibility(message ? View.GONE : View.VISIBLE);
        // Switching tabs also hides the crop panel, dropping an unfinished crop without saving it.
        clipPanel.setVisibility(View.GONE);
        tabMessage.setSelected(message);
        tabMe.setSelected(!message);
        tvTitle.setText(message ? R.string.tab_message : R.string.tab_me);
    }

    /** Builds the "我的" rows afresh from the preferences. */
    private void showMe() {
        // Preference values default to "", so before any avatar is cropped the profile row gets an
        // empty photo string.
        ArrayList<BaseRowDescriptor> rows = new ArrayList<BaseRowDescriptor>();
        rows.add(new ProfileRowDescriptor(SharedPreferencesUtils.getPrefString(this, PHOTO, ""),
                SharedPreferencesUtils.getPrefString(this, "USER_NAME", ""),
                SharedPreferencesUtils.getPrefString(this, "LOGIN_NAME", ""), RowActionEnum.MY));
        rows.add(new NormalRowDescriptor(R.drawable.ic_me_schedule, getString(R.string.my_schedule),
                RowActionEnum.MY_SCHEDULE, "IconArrow"));
        rows.add(new NormalRowDescriptor(R.drawable.ic_me_xueba, getString(R.string.wrong_book),
                RowActionEnum.XUEBA, "IconArrow"));
        rows.add(new NormalRowDescriptor(R.drawable.ic_me_bind_student, getString(R.string.me_bind_student),
                RowActionEnum.BIND_STUDENT, "IconArrow"));
        rows.add(new NormalRowDescriptor(R.drawable.ic_me_qrcode, getString(R.string.me_my_qrcode),
                RowActionEnum.MY_QRCODE, "IconArrow"));
        rows.add(new NormalRowDescriptor(R.drawable.ic_me_feedback, getString(R.string.me_feedback),
                RowActionEnum.FEED_BACK, "IconArrow"));
        rows.add(new NormalRowDescriptor(R.drawable.ic_me_class, getString(R.string.me_my_class),
                RowActionEnum.MY_CLASS, "IconArrow"));
        rows.add(new NormalRowDescriptor(R.drawable.ic_me_order, getString(R.string.my_order),
                RowActionEnum.MY_ORDER, "IconArrow"));
        rows.add(new NormalRowDescriptor(R.drawable.ic_me_card, getString(R.string.my_card),
                RowActionEnum.MY_CARD, "IconArrow"));
        rows.add(new NormalRowDescriptor(R.drawable.ic_me_settings, getString(R.string.me_settings),
                RowActionEnum.SETTINGS, "IconArrow"));
        rows.add(new NormalRowDescriptor(R.drawable.ic_me_version, getString(R.string.me_new_version)
                + " v" + Utils.getVersionName(this), RowActionEnum.NEW_VERSION, "NEW_VERSION"));
        GroupView group = new GroupView(this);
        group.initalizeData(new GroupDescriptor(getString(R.string.tab_me), rows), this);
        group.notifyDataChanged();
        // Old views are removed first so each call replaces the group instead of stacking a second
        // one.
        mePanel.removeAllViews();
        mePanel.addView(group);
    }

    @Override
    public void onRowClick(RowActionEnum action) {
        switch (action) {
            case MY:
                // This activity is passed as the popup's click listener, so its button comes back
                // as btn_OnClick in onClick.
                photoWindow = new AlertPopupWindow(this, this, getString(R.string.me_change_photo), Color.GRAY,
                        getString(R.string.me_pick_photo), Color.BLACK, Color.BLACK);
                photoWindow.showAtLocation(mePanel, Gravity.BOTTOM, 0, 0);
                break;
            case SETTINGS:
                pullInActivity(EnvChangeActivity.class);
                break;
            case MY_CLASS:
                pullInActivity(MyClassActivity.class);
                break;
            case BIND_STUDENT:
                pullInActivity(MyCodeActivity.class);
                break;
            case MY_QRCODE:
                pullInActivity(MyQRcodeActivity.class);
                break;
            case FEED_BACK:
                pullInActivity(FeedbackActivity.class);
                break;
            case MY_SCHEDULE:
                pullInActivity(MyScheduleNewActivity.class);
                break;
            case XUEBA:
                pullInActivity(WrongBookClassActivity.class);
                break;
            case MY_ORDER:
                pullInActivity(MyOrderActivity.class);
                break;
            case MY_CARD:
                pullInActivity(DiscountCouponActivity.class);
                break;
            case NEW_VERSION:
                // Asks UpdateUitls for a newer version instead of opening a screen.
                UpdateUitls.getInstance(this).getNewVision(false);
                break;
            // Actions without a case here are ignored.
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a result with no Intent leaves the screen
        // unchanged.
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null) {
            Bitmap bitmap = decodePhoto(data.getData());
            // A picture that cannot be opened or decoded gives null, and the crop panel stays
            // hidden.
            if (bitmap != null) {
                clipImageLayout.setBitmap(bitmap);
                showClip(true);
            }
        }
    }

    /** The picked picture, halved until its longer side is at most about 1024 px. */
    private Bitmap decodePhoto(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the size: with inJustDecodeBounds no pixels are decoded,
            // and outWidth and outHeight are filled in.
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            // Integer division of the longer side: 4000×3000 gives 4000 / 1024 = 3. A longer side
            // from 1024 to 2047 px gives 1, and one under 1024 px gives 0, raised to 1, so both
            // decode at full size.
            options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 1024);
            options.inJustDecodeBounds = false;
            in = getContentResolver().openInputStream(uri);
            // The stream is opened again because the bounds pass has already read the first one.
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (IOException e) {
            // An unreadable URI yields null, which onActivityResult treats as no picture.
            return null;
        }
    }

    private void showClip(boolean show) {
        clipPanel.setVisibility(show ? View.VISIBLE : View.GONE);
        // The crop panel takes the me panel's place; hiding it shows the me panel again.
        mePanel.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_message:
                // A tap on the message tab while it is already selected lets the fragment in
                // main_message react to the reselect; that fragment must implement
                // OnTabReselectListener for the cast to succeed.
                if (tabMessage.isSelected()) {
                    ((OnTabReselectListener) getFragmentManager().findFragmentById(R.id.main_message)).onTabReselect();
                }
            // The message case has no break and falls through here, so both tabs end in showTab
            // with their own id.
            case R.id.tab_me:
                showTab(v.getId());
                break;
            case R.id.btn_OnClick:
                photoWindow.dismiss();
                // Picks from external image storage; the chosen picture comes back to
                // onActivityResult under PICK_PHOTO.
                Intent pick = new Intent(Intent.ACTION_PICK);
                pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(pick, PICK_PHOTO);
                break;
            case R.id.main_clip_ok:
                // The crop result is saved under PHOTO, and showMe rebuilds the rows so the
                // profile row picks up the new avatar.
                SharedPreferencesUtils.setPrefString(this, PHOTO, clipImageLayout.clipAvatar());
                showClip(false);
                showMe();
                break;
            case R.id.main_clip_cancel:
                showClip(false);
                break;
            default:
                // Other ids go to BaseActivity's onClick.
                super.onClick(v);
                break;
        }
    }
}
