/*
 * Shows one recorded voice clip as a tappable bubble whose width grows with its length, labelled
 * with a mm:ss'' duration. init must be called first: it stores the clip's local path, remote URL,
 * length and id, inflates the bubble and wires its listeners, and the other methods use the views
 * it finds. A tap posts a message to handler, which toggles playback through the shared
 * ZuoyePlayUtils player. When no file exists at voiceUrl, it first downloads the clip from
 * httpUrl. Playback ending, a failed download or a second tap all go through voiceStop to reset
 * the icons, and each tap, delete and resend is reported to the HomeWorkVoiceCallBack.
 */
package cn.drasato.woxue.student.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.activity.HomeWorkDetailActivity;
import cn.drasato.woxue.student.util.ZuoyePlayUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.File;

/**
 * Description 显示语音
 */
public class HomeWorkVoice extends LinearLayout {
    private ImageView voiceImg, sendErrorImg;
    private ImageView voiceImgStop;
    private TextView voiceTime;
    private LinearLayout voiceParent;
    private AnimationDrawable voiceAnimation;
    private HomeWorkVoiceCallBack callBack;
    private Context context;
    /**
     * Local file path the clip is played from, and where a downloaded copy is written.
     */
    private String voiceUrl = "";
    /**
     * Remote address the clip is downloaded from when voiceUrl has no file; upLoadSuccessed
     * replaces it.
     */
    private String httpUrl = "";
    private String timeId = ""; // 自定义的，用来标识
    private String voiceLong = "";
    /**
     * When false, init shows the resend icon.
     */
    private boolean isSuccess = true;

    /**
     * 这里的语音只需要播放并显示而。
     */
    public HomeWorkVoice(Context context) {
        super(context);
        this.context = context;
    }

    public HomeWorkVoice(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public HomeWorkVoice(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public HomeWorkVoice(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    /**
     * voiceLong must be a whole number of seconds or blank, and blank counts as 0. Other text
     * makes Integer.valueOf throw NumberFormatException, and null makes trim throw. Every argument
     * is kept in fields so the listeners and handler can read it later.
     */
    public void init(String voiceUrl, String httpUrl, String voiceLong, final String timeId, boolean isShowDelete, boolean isSuccess, final HomeWorkVoiceCallBack callBack) {
        this.voiceUrl = voiceUrl;
        this.httpUrl = httpUrl;
        this.callBack = callBack;
        this.timeId = timeId;
        this.isSuccess = isSuccess;
        this.voiceLong = voiceLong;

        final LinearLayout ll = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_homeworkvoice, null);
        voiceImg = (ImageView) ll.findViewById(R.id.voiceImg);
        voiceImgStop = (ImageView) ll.findViewById(R.id.voiceImgStop);
        voiceTime = (TextView) ll.findViewById(R.id.voiceTime);
        sendErrorImg = (ImageView) ll.findViewById(R.id.sendErrorImg);
        // The image's drawable must be an AnimationDrawable in the layout, or this cast fails;
        // whether it is running is what the handler uses to tell playing from stopped.
        voiceAnimation = (AnimationDrawable) voiceImg.getDrawable();
        voiceParent = (LinearLayout) ll.findViewById(R.id.voiceParent);
        voiceParent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The click only posts message 1; the play or stop decision happens in
                // handler.handleMessage on the handler's looper.
                Message m = new Message();
                m.what = 1;
                handler.sendMessage(m);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        if (!isSuccess) {
            sendErrorImg.setVisibility(View.VISIBLE);
            // Resend hands back the stored id, local path and length so the caller can upload the
            // same clip again.
            sendErrorImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    HomeWorkVoice.this.callBack.afterReSend(HomeWorkVoice.this.timeId, HomeWorkVoice.this.voiceUrl, HomeWorkVoice.this.voiceLong);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        } else {
            sendErrorImg.setVisibility(View.GONE);
        }

        if (isShowDelete) {
            voiceParent.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(final View v) {
                    // Returning true consumes the long press, with the popup shown only when an
                    // editable area is set, so no click follows to toggle playback.
                    if (HomeWorkDetailActivity.llLastZYArea != null) { // 只有这里设置了当前可以操作的作业区后才显示删除按钮。
                        // 先显示删除按钮。
                        final TextView deleteView = new TextView(context);
                        deleteView.setText("删除");

                        LinearLayout.LayoutParams dellp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        deleteView.setLayoutParams(dellp);
                        deleteView.setTextColor(context.getResources().getColor(R.color.white));
                        deleteView.setBackgroundResource(R.drawable.ic_homework_deletebg);
                        deleteView.setTextSize(15);
                        deleteView.setPadding(dip2px(19), dip2px(10), dip2px(19), dip2px(11));
                        deleteView.setGravity(Gravity.CENTER);

                        // Passing true makes the popup focusable so it takes touch input.
                        final PopupWindow popupWindow = new PopupWindow(deleteView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
                        deleteView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSEventTraceEngine.onClickEventEnter(v, this);
                                popupWindow.dismiss();
                                HomeWorkVoice.this.callBack.afterClickDelete();
                                NBSEventTraceEngine.onClickEventExit();
                            }
                        });
                        // A background drawable together with outside-touchable lets a touch
                        // outside the popup close it.
                        popupWindow.setBackgroundDrawable(new BitmapDrawable());
                        popupWindow.setFocusable(true);
                        popupWindow.setOutsideTouchable(true);
                        // Shifts the popup up 85 dp from the bubble's bottom edge, so it sits over
                        // the 40 dp tall bubble rather than below it.
                        popupWindow.showAsDropDown(v, 0, -dip2px(85));
                        return true;
                    }
                    return true;
                }
            });
        }

        int timeLong = 0;
        if (!voiceLong.trim().equals("")) {
            timeLong = Integer.valueOf(voiceLong);
        }


        // 举例 02:01''
        String voiceLongStr = "";
        // Minutes and seconds are each zero-padded to two digits. voiceLong "125" gives 125 / 60 =
        // 2 and 125 % 60 = 5, so the label reads 02:05''. Minutes above 99 keep all their digits.
        voiceLongStr += (String.valueOf(timeLong / 60).length() == 1 ? "0" + String.valueOf(timeLong / 60) : String.valueOf(timeLong / 60));
        voiceLongStr += ":";
        voiceLongStr += (String.valueOf(timeLong % 60).length() == 1 ? "0" + String.valueOf(timeLong % 60) : String.valueOf(timeLong % 60));
        voiceLongStr += "''";

        voiceTime.setText(voiceLongStr);
        // 根据语音的长度设置框体的大小
        int uiLong = 50 + timeLong;
        // Width is 50 dp plus one dp per second, so a 125 second clip gives a 175 dp by 40 dp
        // bubble; there is no upper bound.
        LinearLayout.LayoutParams llayoutParams = new LinearLayout.LayoutParams(dip2px(uiLong), dip2px(40));
        voiceParent.setLayoutParams(llayoutParams);
        // init is the only place the inflated layout is added as this view's child.
        addView(ll);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Gives this view wrap-content size with an 8 dp top margin.
        layoutParams.setMargins(0, dip2px(8), 0, 0);
        setLayoutParams(layoutParams);
    }

    /**
     * 语音上传成功后的回调
     *
     * @param httpUrl
     */
    public void upLoadSuccessed(String httpUrl) {
        // Hiding the icon stops further resend taps. The new httpUrl is where a later tap
        // downloads from if the local file is missing.
        sendErrorImg.setVisibility(View.GONE);
        this.httpUrl = httpUrl;
    }

    // 播放
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // 如果不在播放中/没有下载文件则开始播放，这里不管网络状态的。
                    if (!voiceAnimation.isRunning()) {
                        voiceImgStop.setVisibility(View.GONE);
                        voiceImg.setVisibility(View.VISIBLE);
                        voiceAnimation.start();
                        File f = new File(voiceUrl);
                        // The listener is set on the shared player each time playback starts, so
                        // the bubble that started last receives the status callback. Any status
                        // value resets this bubble's icons.
                        ZuoyePlayUtils.getInstance().setiPlayStatus(new ZuoyePlayUtils.IPlayStatus() {
                            @Override
                            public void playRecordStatus(int i) {
                                voiceStop();
                            }
                        });
                        // A file already at voiceUrl is played directly, with no network check.
                        if (f.exists()) {
                            ZuoyePlayUtils.getInstance().startPlay(voiceUrl);
                        } else {
                            // The clip is saved to voiceUrl, so later taps find the file and skip
                            // the download.
                            HttpUtils http = new HttpUtils();
                            // A failed download stops the animation, as the end of a clip does.
                            http.download(httpUrl, voiceUrl, true, false, new RequestCallBack<File>() {

                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onLoading(long total, long current, boolean isUploading) {
                                }

                                @Override
                                public void onFailure(HttpException error, String msg) {
                                    voiceStop();
                                }

                                @Override
                                public void onSuccess(ResponseInfo<File> responseInfo) {
                                    // Plays from voiceUrl, the path the download just wrote.
                                    ZuoyePlayUtils.getInstance().startPlay(voiceUrl);
                                }
                            });
                        }
                    } else {
                        voiceStop();
                        // The icons reset before the shared player is told to stop.
                        ZuoyePlayUtils.getInstance().stopPlay();
                    }

                    // Fires on both start and stop, and before any download finishes, with the id
                    // set in init or setTimeId.
                    if (callBack != null) {
                        callBack.afterClickVoice(timeId);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public String getTimeId() {
        return this.timeId;
    }

    public void setTimeId(String timeId) {
        this.timeId = timeId;
    }

    /**
     * Only resets the animation and icons; it does not stop the player, which callers do
     * separately, as the handler does.
     */
    public void voiceStop() {
        voiceAnimation.stop();
        voiceImgStop.setVisibility(View.VISIBLE);
        voiceImg.setVisibility(View.GONE);
    }

    /**
     * The delete and resend listeners call the callback without a null check, so init needs a
     * non-null one when either can be used; taps check for null.
     */
    public interface HomeWorkVoiceCallBack {
        /**
         * 点击语音后的回调
         */
        void afterClickVoice(String timeId);

        /**
         * 当点击删除时候
         */
        void afterClickDelete();

        /**
         * 重发。
         */
        void afterReSend(String timeId, String voiceUrl, String voiceLong);
    }

    //==============================================================================================
    //  公共的方法

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    private int dip2px(float dipValue) {

        final float scale = this.context.getResources().getDisplayMetrics().density;
        // For example, 19 dp at density 1.5 gives 28.5 + 0.5 = 29 px; the added 0.5 rounds to the
        // nearest pixel instead of truncating.
        return (int) (dipValue * scale + 0.5f);
    }
}
