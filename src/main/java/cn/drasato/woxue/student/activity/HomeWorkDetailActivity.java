/*
 * Shows a homework message and lets the student answer it with voice recordings and gallery
 * pictures. onCreate reads "Message" and an optional "MessageId" and fills the header from local
 * data (showHomework). It then wires the recorder, the picture picker and the upload button, and
 * finally calls loadDetail. loadDetail fetches the answers and corrections and decides, from
 * whether corrections exist, if editing stays open. Recordings, re-sends and picked pictures all
 * go through submit, which posts the file as Base64. A successful submit or delete records
 * changedMessageId. voiceViews holds every voice view, so playing or recording stops the others.
 */
package cn.drasato.woxue.student.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.drasato.woxue.student.BaseActivity;
import cn.drasato.woxue.student.Constant;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.adapter.ImageGridAdapter;
import cn.drasato.woxue.student.bean.HomeworkDetailItem;
import cn.drasato.woxue.student.bean.ImageBean;
import cn.drasato.woxue.student.bean.MessageItemEntity;
import cn.drasato.woxue.student.bean.homework.Data;
import cn.drasato.woxue.student.bean.homework.Postil;
import cn.drasato.woxue.student.http.HttpUtils;
import cn.drasato.woxue.student.http.IRequestCallBack;
import cn.drasato.woxue.student.http.LogUtil;
import cn.drasato.woxue.student.mediaplay.MediaPlayActivity;
import cn.drasato.woxue.student.util.Bimp;
import cn.drasato.woxue.student.util.SharedPreferencesUtils;
import cn.drasato.woxue.student.util.StatisticsUtil;
import cn.drasato.woxue.student.util.ZuoYeRecordUtils;
import cn.drasato.woxue.student.view.HomeWorkDialog;
import cn.drasato.woxue.student.view.HomeWorkVoice;
import cn.drasato.woxue.student.view.NinePictureView;
import cn.drasato.woxue.student.view.VoicePlayView;
import cn.drasato.woxue.student.view.ZuoYeRecordTimeView;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作业详情: a homework message (extra Message; a push adds gotoType and MessageId) with the student's
 * answers (voice recordings and pictures) and the teacher's corrections. Until the homework is
 * corrected its answer area is llLastZYArea: answers can be recorded, picked, sent and deleted.
 */
@ContentView(R.layout.activity_homework_detail)
public class HomeWorkDetailActivity extends BaseActivity {

    /** The answer area that can still be changed, or null; HomeWorkVoice offers deleting in it. */
    public static LinearLayout llLastZYArea;
    /** The message whose homework was handed in or changed here, for the message list to redraw. */
    public static String changedMessageId;

    /**
     * Passed to the picture grid as its selection limit, and into the toast text shown when that
     * limit is reached.
     */
    private static final int MAX_PICTURES = 9;

    @ViewInject(R.id.homework_title)
    TextView tvTitle;
    @ViewInject(R.id.homework_time)
    TextView tvTime;
    @ViewInject(R.id.homework_content)
    TextView tvContent;
    @ViewInject(R.id.homework_pictures)
    LinearLayout llPictures;
    @ViewInject(R.id.homework_video)
    TextView tvVideo;
    @ViewInject(R.id.homework_file)
    TextView tvFile;
    @ViewInject(R.id.homework_status)
    TextView tvStatus;
    @ViewInject(R.id.homework_answers)
    LinearLayout llAnswers;
    @ViewInject(R.id.homework_no_answer)
    TextView tvNoAnswer;
    @ViewInject(R.id.homework_edit)
    LinearLayout llEdit;
    @ViewInject(R.id.homework_record_ring)
    ZuoYeRecordTimeView recordRing;
    @ViewInject(R.id.homework_record_time)
    TextView tvRecordTime;
    @ViewInject(R.id.homework_record)
    Button btnRecord;
    @ViewInject(R.id.homework_upload_picture)
    Button btnUploadPicture;
    @ViewInject(R.id.homework_picture_grid)
    GridView gvPictures;
    @ViewInject(R.id.homework_postil_title)
    TextView tvPostilTitle;
    @ViewInject(R.id.homework_postils)
    LinearLayout llPostils;
    @ViewInject(R.id.homework_voice_player)
    VoicePlayView voicePlayView;

    private MessageItemEntity message;
    private String messageId;
    /**
     * Stays "" until showHomework finds a detail with an id. It is only sent with the statistics
     * calls.
     */
    private String homeworkId = "";
    /**
     * True between startRecord and stopRecord. The button toggle, the ring's finish callback and
     * onDestroy all read it.
     */
    private boolean isRecording;
    /**
     * Numbers the local ids of recordings not yet sent. The pre-increment makes the first one
     * "local1".
     */
    private int voiceSeq;
    /**
     * Filled by addVoice and emptied one view at a time by removeVoice.
     */
    private final List<HomeWorkVoice> voiceViews = new ArrayList<HomeWorkVoice>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initCommonTitle(true, R.string.homework_detail);
        // Set after initCommonTitle; setOnClickListener replaces any listener set on that button
        // before.
        findViewById(R.id.commom_left_btn).setOnClickListener(new HomeWorkDetailBackListener(this));
        message = (MessageItemEntity) receiveBundle.getSerializable("Message");
        // A push supplies MessageId; otherwise the message's own id is used. The chosen id goes
        // with every request on this screen.
        messageId = receiveBundle.getString("MessageId", message.getMessageId());
        // The header is drawn from local data first; answers and corrections follow from
        // loadDetail at the end of onCreate.
        showHomework();
        voicePlayView.init(this, new VoicePlayView.CallBackInterface() {
            @Override
            public void afterClickVoice() {
                // Playing a teacher's voice stops every student answer that is playing.
                stopVoices();
            }

            @Override
            public void onShow() {
            }

            @Override
            public void onPlayEnd() {
            }
        });
        recordRing.setRecordTimeView(tvRecordTime);
        recordRing.setiZuoYeRecordNotif(new ZuoYeRecordTimeView.IZuoYeRecordNotif() {
            @Override
            public void recordFinish(int n) {
                // Ends the recording when the ring reports 1 while one is running. The isRecording
                // check stops a second stop after the button has already ended it.
                if (n == 1 && isRecording) {
                    stopRecord();
                }
            }
        });
        btnRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRecording) {
                    stopRecord();
                } else {
                    startRecord();
                }
            }
        });
        findViewById(R.id.homework_pick_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPicturePicker();
            }
        });
        btnUploadPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadPictures();
            }
        });
        // Called last, so the answers it adds go into views and listeners that are already set up.
        loadDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The recorder is a shared instance, so a recording still running is stopped here rather
        // than left going after the screen closes.
        if (isRecording) {
            ZuoYeRecordUtils.getInstances().stopRecord();
            recordRing.stopRecordTimer();
        }
        // Cleared so that nothing outside this screen keeps using its answer layout after it is
        // destroyed.
        llLastZYArea = null;
    }

    private void showHomework() {
        HomeworkDetailItem detail = message.getHomeworkDetailItem();
        tvStatus.setText(message.getHomeworkStatusMsg());
        // Without a detail item, the header is built from the message alone, with no pictures,
        // video or attachment.
        if (detail == null) {
            tvTitle.setText(message.getLinkString());
            tvTime.setText(message.getAddDate());
            tvContent.setText(message.getContent());
            return;
        }
        // A null id becomes "" so the statistics calls never receive null.
        homeworkId = detail.id == null ? "" : detail.id;
        tvTitle.setText(detail.Title == null ? message.getLinkString() : detail.Title);
        tvTime.setText(detail.SendTime == null ? message.getAddDate() : detail.SendTime);
        tvContent.setText(detail.Content);
        if (detail.filePictures.size() > 0) {
            NinePictureView pictures = new NinePictureView(this, detail.filePictures, messageId);
            pictures.setPictures();
            llPictures.addView(pictures);
        }
        if (detail.zuoyeVideo != null) {
            tvVideo.setVisibility(View.VISIBLE);
            tvVideo.setText("视频：" + detail.zuoyeVideo.content + "  " + detail.zuoyeVideo.statusMsg);
            tvVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap asks Constant.CCVIDEO_CANREAD about this video. A Cnt above 0 opens
                    // MediaPlayActivity with isLimit "1"; 0 or less shows the no-plays-left
                    // message.
                    RequestParams params = new RequestParams();
                    params.addBodyParameter("accessToken", SharedPreferencesUtils.getPrefString(HomeWorkDetailActivity.this, "ACCESSTOKEN", ""));
                    params.addBodyParameter("ccId", detail.zuoyeVideo.ccId);
                    new HttpUtils().HttpRequestByPost(HomeWorkDetailActivity.this, getString(R.string.loading), Constant.CCVIDEO_CANREAD, params,
                            new IRequestCallBack() {
                                @Override
                                public void onSuccess(String result) {
                                    try {
                                        JSONObject json = new JSONObject(result);
                                        if (!"1".equals(json.getString("Status"))) {
                                            alert(json.getString("Error"));
                                        } else if (json.getInt("Cnt") > 0) {
                                            // A new Bundle, so extras put by earlier actions do
                                            // not travel with the video.
                                            sendBundle = new Bundle();
                                            sendBundle.putString("videoId", detail.zuoyeVideo.ccId);
                                            sendBundle.putString("videoTitle", detail.zuoyeVideo.content);
                                            sendBundle.putString("isLimit", "1");
                                            sendBundle.putString("messageId", messageId);
                                            pullInActivity(MediaPlayActivity.class);
                                        } else {
                                            alert("播放次数已用尽，无法再播放");
                                        }
                                    } catch (JSONException e) {
                                        alert("视频播放失败");
                                    }
                                }

                                @Override
                                public void onFailure(HttpException e, String msg) {
                                    alert("视频播放失败");
                                }
                            });
                }
            });
        }
        // The attachment is only labelled here; no click handler is attached.
        if (detail.zuoyePan != null) {
            tvFile.setVisibility(View.VISIBLE);
            tvFile.setText("附件：" + detail.zuoyePan.content);
        }
    }

    /** The answers handed in so far and the teacher's corrections. */
    private void loadDetail() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("accessToken", SharedPreferencesUtils.getPrefString(this, "ACCESSTOKEN", ""));
        params.addBodyParameter("messageId", messageId);
        new HttpUtils().HttpRequestByPost(this, getString(R.string.loading), Constant.GET_HOMEWORK_DETAIL, params,
                new IRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtil.d("HTTP", "homeworkDetail=" + result);
                        try {
                            JSONObject json = new JSONObject(result);
                            if (!"1".equals(json.getString("Status"))) {
                                alert(json.optString("Error"));
                                return;
                            }
                            JSONObject data = json.getJSONObject("Data");
                            Data detail = new Gson().fromJson(data.toString(), Data.class);
                            // Corrected means a non-empty postil list; a null or empty list leaves
                            // the homework open for answers.
                            boolean corrected = detail.getPostil() != null && !detail.getPostil().isEmpty();
                            // Must be set before the answer loop, because addAnswer reads
                            // llLastZYArea to decide whether voices can be deleted.
                            llLastZYArea = corrected ? null : llAnswers;
                            llEdit.setVisibility(corrected ? View.GONE : View.VISIBLE);
                            // A missing "answer" array throws into the catch below after the edit
                            // panel state has already been set, so no answers are drawn.
                            JSONArray answers = data.getJSONArray("answer");
                            for (int i = 0; i < answers.length(); i++) {
                                addAnswer(answers.getJSONObject(i));
                            }
                            if (corrected) {
                                // Corrections are drawn only after all answers have been added.
                                showPostils(detail);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {
                    }
                });
    }

    /**
     * An answer from the server {id, type: voice|picture, url, length}; a voice answer can be
     * deleted while the homework is not corrected.
     */
    private void addAnswer(JSONObject answer) throws JSONException {
        String id = answer.getString("id");
        if ("voice".equals(answer.getString("type"))) {
            // Any type other than "voice" is drawn as a picture. For id 57 the local file is
            // ZUOYE_RECORD_PATH_A + "57.amr". A missing length becomes "0", and the voice is
            // marked as already sent.
            addVoice(ZuoYeRecordUtils.ZUOYE_RECORD_PATH_A + id + ".amr", answer.getString("url"),
                    answer.optString("length", "0"), id, llLastZYArea != null, true);
        } else {
            ImageView picture = new ImageView(this);
            // 96 dp in pixels: at density 2.0 the size is 192 px, with a top margin of 192 / 12 =
            // 16 px.
            int size = (int) (96 * getResources().getDisplayMetrics().density);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.topMargin = size / 12;
            picture.setLayoutParams(lp);
            picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The tag holds the server's answer id.
            picture.setTag(id);
            ImageLoader.getInstance().displayImage(answer.getString("url"), picture);
            llAnswers.addView(picture);
        }
        // Any answer, voice or picture, hides the no-answer text.
        tvNoAnswer.setVisibility(View.GONE);
    }

    private void showPostils(Data detail) {
        tvPostilTitle.setVisibility(View.VISIBLE);
        llPostils.setVisibility(View.VISIBLE);
        // One ★ per point of the score, so 3 gives "评分：★★★".
        if (detail.getPostilStar() > 0) {
            TextView star = new TextView(this);
            StringBuilder stars = new StringBuilder("评分：");
            for (int i = 0; i < detail.getPostilStar(); i++) {
                stars.append('★');
            }
            star.setText(stars);
            star.setTextColor(getResources().getColor(R.color.homework_status0));
            llPostils.addView(star);
        }
        for (final Postil postil : detail.getPostil()) {
            TextView text = new TextView(this);
            text.setText(postil.getPostilTime() + "  " + (postil.getContent() == null ? "" : postil.getContent()));
            text.setTextColor(getResources().getColor(R.color.messagelist_text));
            llPostils.addView(text);
            // A voice with an empty url is treated as no voice, and no play row is added.
            if (postil.getVoice() != null && !postil.getVoice().getUrl().equals("")) {
                TextView voice = new TextView(this);
                voice.setText("▶ 语音 " + postil.getVoice().getLength() + "''");
                voice.setTextColor(getResources().getColor(R.color.title_bg));
                voice.setPadding(0, 12, 0, 12);
                voice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The "postil_" prefix keeps the local copies of teacher voices apart from
                        // answer files that share an id.
                        voicePlayView.play(postil.getVoice().getUrl(),
                                ZuoYeRecordUtils.ZUOYE_RECORD_PATH_A + "postil_" + postil.getId() + ".amr");
                    }
                });
                llPostils.addView(voice);
            }
            if (postil.getPicture() != null && postil.getPicture().getThumbUrl() != null) {
                ImageView picture = new ImageView(this);
                // 120 dp square; FIT_START keeps the whole thumbnail visible, aligned to the
                // top-left.
                int size = (int) (120 * getResources().getDisplayMetrics().density);
                picture.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                picture.setScaleType(ImageView.ScaleType.FIT_START);
                ImageLoader.getInstance().displayImage(postil.getPicture().getThumbUrl(), picture);
                llPostils.addView(picture);
            }
        }
    }

    private void startRecord() {
        // Playback is stopped before recording begins.
        stopVoices();
        ZuoYeRecordUtils recorder = ZuoYeRecordUtils.getInstances();
        // The student code is set on the recorder before startRecord.
        recorder.setStudentCode(SharedPreferencesUtils.getPrefString(this, "STUDENTCODE", ""));
        recorder.startRecord();
        recordRing.startRecordTimer();
        isRecording = true;
        btnRecord.setText(R.string.homework_record_stop);
        StatisticsUtil.StartAudioHomeWork(this, messageId, 1, homeworkId, "homework");
    }

    private void stopRecord() {
        ZuoYeRecordUtils recorder = ZuoYeRecordUtils.getInstances();
        recorder.stopRecord();
        recordRing.stopRecordTimer();
        isRecording = false;
        btnRecord.setText(R.string.homework_record);
        // Path and length are taken before clearRecordResources and clearRecordTime run, so they
        // belong to the recording that just ended.
        String path = recorder.getRecordFullPath();
        String length = String.valueOf(recordRing.getmPlayTotalProgress());
        recorder.clearRecordResources();
        recordRing.clearRecordTime();
        // Shown at once, marked unsent until the server has it.
        HomeWorkVoice voice = addVoice(path, "", length, "local" + (++voiceSeq), true, false);
        tvNoAnswer.setVisibility(View.GONE);
        uploadVoice(voice, path, length);
    }

    private void stopVoices() {
        for (HomeWorkVoice voice : voiceViews) {
            voice.voiceStop();
        }
    }

    private void uploadVoice(HomeWorkVoice voice, String path, String length) {
        // Voice uploads, from a new recording or a re-send, all pass through here with type
        // "voice".
        submit("voice", path, length, voice);
    }

    /**
     * Sends one answer file (its content goes as Base64 text in the form): 上传中 while it goes, then
     * 上传成功 or 上传失败.
     */
    private void submit(String type, String path, String length, final HomeWorkVoice voice) {
        // Each submit has its own progress dialog, so several picture uploads show several
        // dialogs.
        final HomeWorkDialog dialog = new HomeWorkDialog(this);
        dialog.show(HomeWorkDialog.DialogTye.Uploading);
        IRequestCallBack callBack = new IRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                LogUtil.d("HTTP", "submitHomework=" + result);
                dialog.dismiss();
                try {
                    JSONObject json = new JSONObject(result);
                    if (!"1".equals(json.getString("Status"))) {
                        // A Status other than "1" takes the same path as a network failure and
                        // shows the Error dialog; the server's message itself is not displayed.
                        onFailure(null, json.optString("Error"));
                        return;
                    }
                    JSONObject answer = json.getJSONObject("Answer");
                    // Set only after the server has accepted the answer.
                    changedMessageId = messageId;
                    tvStatus.setText("已提交");
                    // A voice keeps its view and gets the server id and url, which replace its
                    // local id. A picture (voice == null) is drawn from the server's Answer object
                    // through addAnswer.
                    if (voice != null) {
                        voice.setTimeId(answer.getString("id"));
                        voice.upLoadSuccessed(answer.getString("url"));
                    } else {
                        addAnswer(answer);
                    }
                    new HomeWorkDialog(HomeWorkDetailActivity.this).show(HomeWorkDialog.DialogTye.Success);
                } catch (JSONException e) {
                    // A reply missing the Answer fields is treated like a failed upload.
                    onFailure(null, e.toString());
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                dialog.dismiss();
                new HomeWorkDialog(HomeWorkDetailActivity.this).show(HomeWorkDialog.DialogTye.Error);
            }
        };
        RequestParams params = new RequestParams();
        params.addBodyParameter("accessToken", SharedPreferencesUtils.getPrefString(this, "ACCESSTOKEN", ""));
        params.addBodyParameter("messageId", messageId);
        params.addBodyParameter("type", type);
        params.addBodyParameter("length", length);
        // Only the file's own name is sent, not its folder.
        params.addBodyParameter("fileName", new File(path).getName());
        try {
            // The whole file is read into memory and encoded without line breaks; Base64 grows it
            // by about a third, so 30,000 bytes become 40,000 characters.
            params.addBodyParameter("file", Base64.encodeToString(readFile(path), Base64.NO_WRAP));
        } catch (IOException e) {
            // A read error goes through the same callback, closing the uploading dialog and
            // showing the error; no request is sent.
            callBack.onFailure(null, e.toString());
            return;
        }
        new HttpUtils().HttpRequestByPost(this, getString(R.string.loading), Constant.SUBMIT_HOMEWORK, params, callBack);
    }

    /**
     * Package-visible and static, so FilePreviewActivity can also use it to read downloaded files.
     */
    static byte[] readFile(String path) throws IOException {
        InputStream in = new FileInputStream(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // Reads until read returns -1 at the end of the stream, copying only the n bytes
            // filled in each pass.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            // The stream is closed even when reading throws.
            in.close();
        }
    }

    /** A voice answer: playing it stops the others; it can be sent again or deleted. */
    private HomeWorkVoice addVoice(String path, String url, String length, String id, boolean delete, boolean sent) {
        final HomeWorkVoice voice = new HomeWorkVoice(this);
        voice.init(path, url, length, id, delete, sent, new HomeWorkVoice.HomeWorkVoiceCallBack() {
            @Override
            public void afterClickVoice(String timeId) {
                // Every voice except the one clicked is stopped.
                for (HomeWorkVoice other : voiceViews) {
                    if (other != voice) {
                        other.voiceStop();
                    }
                }
                StatisticsUtil.PreviewAudioHomeWork(HomeWorkDetailActivity.this, messageId, homeworkId, "homework", timeId);
            }

            @Override
            public void afterClickDelete() {
                // A local id means the server never received this recording, so it is removed on
                // the device only.
                if (voice.getTimeId().startsWith("local")) {
                    removeVoice(voice);
                    return;
                }
                RequestParams params = new RequestParams();
                params.addBodyParameter("accessToken", SharedPreferencesUtils.getPrefString(HomeWorkDetailActivity.this, "ACCESSTOKEN", ""));
                params.addBodyParameter("messageId", messageId);
                // The server id comes either from loadDetail or from setTimeId after a successful
                // upload.
                params.addBodyParameter("answerId", voice.getTimeId());
                new HttpUtils().HttpRequestByPost(HomeWorkDetailActivity.this, getString(R.string.loading),
                        Constant.DELETE_HOMEWORK_ANSWER, params, new IRequestCallBack() {
                            @Override
                            public void onSuccess(String result) {
                                try {
                                    JSONObject json = new JSONObject(result);
                                    if ("1".equals(json.getString("Status"))) {
                                        changedMessageId = messageId;
                                        removeVoice(voice);
                                        new HomeWorkDialog(HomeWorkDetailActivity.this).show(HomeWorkDialog.DialogTye.DeleteSuccess);
                                        return;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Reached both for a Status other than "1" and for a reply that
                                // cannot be parsed.
                                new HomeWorkDialog(HomeWorkDetailActivity.this).show(HomeWorkDialog.DialogTye.DeleteError);
                            }

                            @Override
                            public void onFailure(HttpException e, String msg) {
                                new HomeWorkDialog(HomeWorkDetailActivity.this).show(HomeWorkDialog.DialogTye.DeleteError);
                            }
                        });
            }

            @Override
            public void afterReSend(String timeId, String voiceUrl, String voiceLong) {
                // A re-send goes through uploadVoice with the same view, so on success that view
                // gets the server id.
                uploadVoice(voice, voiceUrl, voiceLong);
            }
        });
        // Registering the view here lets stopVoices and the click handlers reach it.
        voiceViews.add(voice);
        llAnswers.addView(voice);
        return voice;
    }

    private void removeVoice(HomeWorkVoice voice) {
        voice.voiceStop();
        voiceViews.remove(voice);
        llAnswers.removeView(voice);
        // The empty text is shown when at most one child is left in llAnswers; removing one of two
        // children leaves 1 and shows it.
        tvNoAnswer.setVisibility(llAnswers.getChildCount() > 1 ? View.GONE : View.VISIBLE);
    }

    /** The phone's pictures, up to MAX_PICTURES of them picked for sending. */
    private void showPicturePicker() {
        // A second tap only hides the grid; Bimp.drr keeps its selection until the next opening
        // clears it.
        if (gvPictures.getVisibility() == View.VISIBLE) {
            gvPictures.setVisibility(View.GONE);
            return;
        }
        // Each opening starts with no pictures selected.
        Bimp.drr.clear();
        List<ImageBean> images = new ArrayList<ImageBean>();
        // Newest pictures first, by DATE_ADDED. The DATA column gives the file path, used as both
        // image and thumbnail.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ImageBean image = new ImageBean();
                image.setImagePath(cursor.getString(0));
                image.setThumbnailPath(cursor.getString(0));
                images.add(image);
            }
            cursor.close();
        }
        // Created on the main looper and given to the grid adapter; every message it receives
        // shows the maximum-pictures toast.
        Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                Toast.makeText(HomeWorkDetailActivity.this, getString(R.string.homework_picture_max, MAX_PICTURES), Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        // Three columns less 8 px each, so a 1080 px wide screen gives 1080 / 3 - 8 = 352 px.
        int width = getResources().getDisplayMetrics().widthPixels / 3 - 8;
        ImageGridAdapter adapter = new ImageGridAdapter(this, width, images, handler);
        adapter.setSelectPicCnt(MAX_PICTURES);
        adapter.setTextCallback(new ImageGridAdapter.TextCallback() {
            @Override
            public void onListen(int count) {
                // The label carries the count, such as "(3)", and the button is hidden when
                // nothing is selected.
                btnUploadPicture.setText(getString(R.string.homework_upload_picture) + "(" + count + ")");
                btnUploadPicture.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            }
        });
        gvPictures.setAdapter(adapter);
        gvPictures.setVisibility(View.VISIBLE);
    }

    private void uploadPictures() {
        // A copy is looped over, and each picture goes out as its own request with length "0" and
        // no voice view.
        for (String path : new ArrayList<String>(Bimp.drr)) {
            submit("picture", path, "0", null);
        }
        // Cleared as soon as the requests are sent. The pictures appear later, one by one, as each
        // submit succeeds.
        Bimp.drr.clear();
        gvPictures.setVisibility(View.GONE);
        btnUploadPicture.setVisibility(View.GONE);
    }
}
