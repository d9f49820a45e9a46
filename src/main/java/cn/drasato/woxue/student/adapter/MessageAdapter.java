/*
 * Builds one list row per message entity and wires each row's taps. Title and logo taps open the
 * helper screen or teacher detail. The link area dispatches on the message type code to web pages,
 * cloud-file preview or download, homework detail, limited video playback or a live class. The
 * like button runs a scale animation, then a like or cancel request, then a like-detail request.
 * Per-message maps from message id (or video id) to row views are filled in getView, so the public
 * setters can restyle a row later. The context must be a BaseActivity, because navigation fills
 * its sendBundle and calls pullInActivity, and results go back to the host through
 * MessageCallBack.
 */
package cn.drasato.woxue.student.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.drasato.woxue.student.BaseActivity;
import cn.drasato.woxue.student.Constant;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.activity.DownloadFileActivity;
import cn.drasato.woxue.student.activity.FilePreviewActivity;
import cn.drasato.woxue.student.activity.FilesListActivity;
import cn.drasato.woxue.student.activity.HomeWorkDetailActivity;
import cn.drasato.woxue.student.activity.LiveOnlineActivity;
import cn.drasato.woxue.student.activity.Mp3PlayerActivity;
import cn.drasato.woxue.student.activity.PayCompleteActivity;
import cn.drasato.woxue.student.activity.RecommendLessonActivity;
import cn.drasato.woxue.student.activity.SignInSuccessfullyActivity;
import cn.drasato.woxue.student.activity.TeacherDetailActivity;
import cn.drasato.woxue.student.activity.WebViewActivity;
import cn.drasato.woxue.student.activity.WoXueHelperActivity;
import cn.drasato.woxue.student.bean.CommentEntity;
import cn.drasato.woxue.student.bean.DownloadFile;
import cn.drasato.woxue.student.bean.MessageItemEntity;
import cn.drasato.woxue.student.bean.MessageLikeUser;
import cn.drasato.woxue.student.bean.MessagePictureEntity;
import cn.drasato.woxue.student.db.DBService;
import cn.drasato.woxue.student.http.HttpUtils;
import cn.drasato.woxue.student.http.IRequestCallBack;
import cn.drasato.woxue.student.http.LogUtil;
import cn.drasato.woxue.student.mediaplay.MediaPlayActivity;
import cn.drasato.woxue.student.util.SharedPreferencesUtils;
import cn.drasato.woxue.student.view.CommentView;
import cn.drasato.woxue.student.view.CustomDialog;
import cn.drasato.woxue.student.view.LikeNameTextView;
import cn.drasato.woxue.student.view.MoreTextView;
import cn.drasato.woxue.student.view.NinePictureView;

import com.gokuai.yunkuandroidsdk.PreviewActivity;
import com.gokuai.yunkuandroidsdk.data.FileData;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows are rebuilt from dataList on every getView call. The view maps below hold the most recently
 * drawn views for each key, so a setter affects whichever row was drawn last for that id.
 */
public class MessageAdapter extends BaseAdapter {

    /**
     * Backing list shared with the caller. setData swaps the reference, setHomeworkStatus replaces
     * entries in place, and the like and video-count handlers mutate entries by position.
     */
    private List<MessageItemEntity> dataList;
    /**
     * Cast to BaseActivity wherever a screen is opened, so only an activity of that type may be
     * passed in.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * When false, title and logo taps do nothing for non-helper rows, and the content view gets a
     * no-op click callback.
     */
    private Boolean isTurnToTeacherDeatil;
    /**
     * Host hooks for comment taps, like results, live-message button taps and refreshed homework
     * entities.
     */
    private MessageCallBack messageCallBack;
    /**
     * Picture grid per message id, so a redrawn row reuses the grid built the first time instead
     * of building a new NinePictureView.
     */
    private HashMap<String, LinearLayout> fitImageViews = new HashMap<String, LinearLayout>();
    /**
     * Filled only for rows whose likeStatus is "1", so setLikeNames must only be called for such
     * messages after their row was drawn.
     */
    private HashMap<String, LikeNameTextView> likeNameTextViewList = new HashMap<String, LikeNameTextView>();
    /**
     * Keyed by the link video id and written for every row, including rows that are not videos.
     * Rows sharing an id overwrite one another, and the last one drawn wins.
     */
    private HashMap<String, TextView> lastView = new HashMap<String, TextView>();
    /**
     * Filled only for live rows (type 12); setCommentView relies on the row having been drawn.
     */
    private HashMap<String, CommentView> commentViewHashMap = new HashMap<String, CommentView>();
    /**
     * Filled only for live rows (type 12); setMessageButtonDismiss reads from it.
     */
    private HashMap<String, ImageView> messageButtonHashMap = new HashMap<String, ImageView>();
    /**
     * Each value holds exactly four views in a fixed order: submitted-count text, status text,
     * status icon, status parent. setHomeworkStatus reads them back by index and casts, so the
     * order written in getHomeworkStatus must stay the same.
     */
    private HashMap<String, List<View>> homeworkStatusHashMap = new HashMap<String, List<View>>();
    // Set by isInTime when the tap comes more than half an hour before the class starts.
    private boolean beforeOpen;

    /**
     * Defaults to allowing teacher-detail navigation from the title and logo.
     */
    public MessageAdapter(Context ctx, List<MessageItemEntity> list, MessageCallBack callBack) {
        this.context = ctx;
        dataList = list;
        inflater = LayoutInflater.from(context);
        isTurnToTeacherDeatil = true;
        messageCallBack = callBack;
    }

    /**
     * Same as the other constructor, but the caller chooses whether title and logo taps may open
     * teacher detail.
     */
    public MessageAdapter(Context ctx, List<MessageItemEntity> list, Boolean turnToTeacherDetail, MessageCallBack callBack) {
        this.context = ctx;
        dataList = list;
        inflater = LayoutInflater.from(context);
        isTurnToTeacherDeatil = turnToTeacherDetail;
        messageCallBack = callBack;
    }

    /**
     * Hands the names to the LikeNameTextView kept for this message; the message must have likes
     * enabled and its row must already be drawn.
     */
    public void setLikeNames(String messageId, HashMap<String, String> names) {
        likeNameTextViewList.get(messageId).putNames(names);
    }

    /**
     * Any positive count shows the remaining-plays text with the number, so "3" shows three plays
     * left; zero or negative shows the exhausted text. A non-numeric count or an id with no cached
     * view is caught and only printed, leaving the label unchanged.
     */
    public void setLastView(String ccId, String lastCnt) {
        String lastCntStr;
        try {
            if (Integer.parseInt(lastCnt) > 0)
                lastCntStr = "可播放"
                        + lastCnt + "次";
            else
                lastCntStr = "播放次数已用尽";
            lastView.get(ccId).setText(lastCntStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the visible CommentView and also the first entity with the same id, so a later
     * redraw of that row shows the same comments.
     */
    public void setCommentView(String messId, List<CommentEntity> commentList) {
        commentViewHashMap.get(messId).setDataList(commentList);
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getMessageId().equals(messId)) {
                dataList.get(i).setCommentList(commentList);
                break;
            }
        }
    }

    /**
     * Reloads one message from the server, replaces it in dataList and restyles the homework
     * status views cached for that id. The id's row must have been drawn as a homework row first,
     * so that the four views exist.
     */
    public void setHomeworkStatus(final String messageId) {
        final RequestParams params = new RequestParams();
        // The token is read from shared preferences on every call, so a fresh login is picked up
        // without rebuilding the adapter.
        String accessToken = SharedPreferencesUtils.getPrefString((BaseActivity) context, "ACCESSTOKEN", "");
        params.addBodyParameter("accessToken", accessToken);
        params.addBodyParameter("messageId", messageId);

        HttpUtils http = new HttpUtils();
        http.HttpRequestByPost(context, context.getResources().getString(R.string.loading),
                Constant.GET_SINGLE_MESSAGE, params, new IRequestCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        LogUtil.d("HTTP", "FILEPATH=" + response);
                        try {
                            // The server reply is parsed with the shared list parser, and only its
                            // first item is used. An empty list throws here and is swallowed by
                            // the catch below, leaving the row unchanged.
                            MessageItemEntity reEntity = (MessageItemEntity.getListFromJSON(response, new MessageItemEntity.CallBackInterface() {
                                @Override
                                public void callBack() {

                                }

                                @Override
                                public void setLastId(String lastId) {

                                }
                            }, context)).get(0);
                            // Only the first entity with a matching id is replaced, and the host
                            // is told about the new entity before the views are restyled.
                            for (int i = 0; i < dataList.size(); i++) {
                                if (dataList.get(i).getMessageId().equals(messageId)) {
                                    dataList.set(i, reEntity);
                                    messageCallBack.afterSetHomeworkStatus(dataList.get(i));
                                    break;
                                }
                            }

                            // Index 0 to 3 follow the order written in getHomeworkStatus. The call
                            // also rewrites the cached list with the same four views.
                            getHomeworkStatus(messageId, (TextView) homeworkStatusHashMap.get(messageId).get(0),
                                    (TextView) homeworkStatusHashMap.get(messageId).get(1),
                                    homeworkStatusHashMap.get(messageId).get(2),
                                    (LinearLayout) homeworkStatusHashMap.get(messageId).get(3),
                                    reEntity.getSubmittedNumMsg(), reEntity.getSubmittedNum(),
                                    reEntity.getHomeworkStatusMsg(), reEntity.getHomeworkStatus());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // On network failure the list and views keep their old homework state;
                        // only a toast is shown.
                        Toast.makeText(context, "网络不给力,请稍后再试！", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Only swaps the reference; the cached view maps keep entries from the old list until rows
     * with the same ids are drawn again.
     */
    public void setData(List<MessageItemEntity> list) {
        this.dataList = list;
    }

    @Override
    public int getCount() {
        // A null list is shown as an empty list rather than failing.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the entity, so callers that need the message must read
        // dataList through the callback or setters.
        return position;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates a new row on every call and ignores convertView. Each call attaches fresh listeners
     * and overwrites the map entries for this message id.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MessageItemEntity entity = dataList.get(position);
        View view = inflater.inflate(R.layout.activity_message_item, null);
        final ImageView pic = (ImageView) view.findViewById(R.id.pic);
        // For non-homework rows, a value containing "http" is loaded as a remote image. Anything
        // else is treated as a local icon key in getResourcePicture.
        if (!entity.getLinkPic().equals("") && !entity.getIsHomework().equals("1")) {
            String picStr = entity.getLinkPic().trim();
            if (picStr.contains("http"))
                ImageLoader.getInstance().displayImage(picStr, pic);
            else pic.setImageResource(getResourcePicture(picStr.trim()));
        }
        // Homework rows always show the homework icon, whatever linkPic holds, because the block
        // above skips them.
        if (entity.getIsHomework().equals("1")) {
            pic.setImageResource(R.drawable.ic_yun_zuoye);
        }
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(entity.getTitle());
        // Shared by the title and the logo. An exact match on the helper title after trimming
        // opens the helper screen; any other title opens teacher detail only when that navigation
        // is enabled.
        View.OnClickListener titleClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entity.getTitle().trim().equals("我学小助手")) {
                    MobclickAgent.onEvent(context, "m_xiaozhushou");
                    ((BaseActivity) context).pullInActivity(WoXueHelperActivity.class);
                } else {
                    // Puts the teacher fields into the activity's existing sendBundle, unlike the
                    // link handlers below, which create a new Bundle first.
                    if (isTurnToTeacherDeatil) {
                        MobclickAgent.onEvent(context, "m_laoshi");
                        ((BaseActivity) context).sendBundle.putString("sendUserId", entity.getSendUserId());
                        ((BaseActivity) context).sendBundle.putString("teacherName", entity.getTitle());
                        ((BaseActivity) context).sendBundle.putString("teacherInfo", entity.getGrades() + " " + entity.getCourses());
                        ((BaseActivity) context).sendBundle.putString("teacherLogo", entity.getLogoUrl());
                        ((BaseActivity) context).pullInActivity(TeacherDetailActivity.class);
                    }
                }
            }
        };
        title.setOnClickListener(titleClick);
        final ImageView logo = (ImageView) view.findViewById(R.id.logo);
        logo.setScaleType(ImageView.ScaleType.FIT_START);
        logo.setOnClickListener(titleClick);
        MoreTextView content = (MoreTextView) view.findViewById(R.id.content);
        content.setText(entity.getContent());
        // MoreTextView gets a no-op click callback when teacher navigation is off; what it does
        // with the callback is decided inside MoreTextView.
        if (!isTurnToTeacherDeatil) {
            content.setCallBack(new MoreTextView.ClickCallBack() {
                @Override
                public void afterClick() {

                }
            });
        }
        // Whitespace-only content hides the text view, so it takes no space.
        if (entity.getContent().trim().equals("")) {
            content.setVisibility(View.GONE);
        }
        TextView dateFormat = (TextView) view.findViewById(R.id.dateFormat);
        dateFormat.setText(entity.getDateFormat());
        final TextView leftPlayCnt = (TextView) view.findViewById(R.id.leftPlayCnt);
        // The remaining-plays label appears only for non-homework video rows (type 10) with the
        // limit flag "1". linkLastView must be an integer string here, because it is parsed
        // without a catch.
        if (entity.getMsgTypeCode() == 10 && !entity.getIsHomework().equals("1"))
            if (entity.getLinkIsLimit().equals("1")) {   // video ＆ limit
                leftPlayCnt.setVisibility(View.VISIBLE);
                if (Integer.parseInt(entity.getLinkLastView()) > 0)
                    leftPlayCnt.setText("可播放"
                            + entity.getLinkLastView() + "次");
                else leftPlayCnt.setText("播放次数已用尽");
            }
        // Stored even when the label stays hidden, so setLastView can still find a view for any
        // row's video id.
        lastView.put(entity.getLinkccId(), leftPlayCnt);

        // Homework rows style their status views here; this also caches them for
        // setHomeworkStatus.
        if (entity.getIsHomework().equals("1")) {
            TextView homeworkLeftCnt = (TextView) view.findViewById(R.id.homeworkLeftCnt);
            LinearLayout homeworkstatusparent = (LinearLayout) view.findViewById(R.id.homeworkstatusparent);
            TextView homeworkstatus = (TextView) view.findViewById(R.id.homeworkstatus);
            View homeworkstatusic = view.findViewById(R.id.homeworkstatusic);
            getHomeworkStatus(entity.getMessageId(), homeworkLeftCnt, homeworkstatus, homeworkstatusic,
                    homeworkstatusparent, entity.getSubmittedNumMsg(), entity.getSubmittedNum(), entity.getHomeworkStatusMsg(), entity.getHomeworkStatus());
        }

        final LinearLayout splitline = (LinearLayout) view.findViewById(R.id.splitline);
        ImageView messageupbtn = (ImageView) view.findViewById(R.id.messageupbtn);
        // Live rows and homework rows never show the like button, whatever the like settings.
        if (entity.getMsgTypeCode() == 12 || entity.getIsHomework().equals("1"))
            messageupbtn.setVisibility(View.GONE);
        // likeStatus "1" turns likes on for this message. Only the liked state sets the up icon
        // here; otherwise the layout's default image is kept.
        if (entity.getLikeStatus().equals("1")) {
            if (entity.getIsLike().equals("1"))
                messageupbtn.setImageResource(R.drawable.btn_up);
            TextView likeNames = (TextView) view.findViewById(R.id.likeNames);
            likeNames.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            final ImageView likeTop = (ImageView) view.findViewById(R.id.liketop);
            // Wraps the plain names view and the small top arrow, so names and arrow are shown or
            // hidden together.
            final LikeNameTextView likeNamesRich = new LikeNameTextView(context, likeNames, likeTop);
            // The map is keyed by user id, so two entries with the same id keep only the later
            // name.
            if (entity.getLikeUsers().size() > 0 && !entity.getIsHomework().equals("1")) {
                // 显示赞名单
                HashMap<String, String> putNames = new HashMap<String, String>();
                for (int in = 0; in < entity.getLikeUsers().size(); in++) {
                    String name = entity.getLikeUsers().get(in).getName();
                    String id = entity.getLikeUsers().get(in).getUserId();
                    putNames.put(id, name);
                }
                likeNamesRich.putNames(putNames);
            }
            likeNameTextViewList.put(entity.getMessageId().toString(), likeNamesRich);
            // After a like round trip, the entity's flag and the names list are updated. The
            // divider shows only while at least one name remains, for example hidden after the
            // last liker cancels.
            messageupbtn.setOnClickListener(getLikeClickListener(entity, position, new InterfaceLike() {
                @Override
                public void afterLike(String isLike, HashMap<String, String> names) {
                    entity.setIsLike(isLike);
                    likeNamesRich.putNames(names);
                    if (names.size() > 0)
                        splitline.setVisibility(View.VISIBLE);
                    else splitline.setVisibility(View.GONE);
                }
            }));
        } else {
            // With likes off, live and homework rows drop the button entirely, while other rows
            // keep its space with INVISIBLE so the layout does not shift.
            if (entity.getMsgTypeCode() == 12 || entity.getIsHomework().equals("1"))
                messageupbtn.setVisibility(View.GONE);
            else messageupbtn.setVisibility(View.INVISIBLE);
        }

        // Live rows show the class time reformatted by getFormatTime and a comment list.
        if (entity.getMsgTypeCode() == 12) {
            TextView showTime = (TextView) view.findViewById(R.id.showTime);
            showTime.setVisibility(View.VISIBLE);
            showTime.setText(getFormatTime(entity.getShowTime()));
            // The arrow appears when there are comments. The divider between likes and comments
            // appears only when there are both comments and likes.
            if (entity.getCommentList().size() > 0) {
                ImageView likeTop = (ImageView) view.findViewById(R.id.liketop);
                likeTop.setVisibility(View.VISIBLE);
                if (entity.getLikeUsers().size() > 0)
                    splitline.setVisibility(View.VISIBLE);
            }
            CommentView commentView = (CommentView) view.findViewById(R.id.commentView);
            commentView.setDataList(entity.getCommentList());
            commentView.setCallBackInterface(new CommentView.CallBackInterface() {
                @Override
                public void afterClick(String messId, String pid, String sendCommendItemUerId, String itemUserName, int itemY) {
                    messageCallBack.commentItemClick(messId, pid, sendCommendItemUerId, itemUserName, itemY);
                }
            });
            commentViewHashMap.put(entity.getMessageId(), commentView);
        }

        // The live-message button tells the host and switches to its pressed image;
        // setMessageButtonDismiss later restores the normal image.
        if (entity.getMsgTypeCode() == 12) {
            ImageView showButtonbtn = (ImageView) view.findViewById(R.id.messageButton);
            showButtonbtn.setVisibility(View.VISIBLE);
            showButtonbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    messageCallBack.messageButtonClick(v, entity.getMessageId());
                    ((ImageView) v).setImageResource(R.drawable.ic_messagebuttondown);
                }
            });
            messageButtonHashMap.put(entity.getMessageId(), showButtonbtn);
        }

        TextView linkString = (TextView) view.findViewById(R.id.linkString);
        String linkStr = entity.getLinkString();
        linkString.setText(linkStr);
        LinearLayout linkLayout = (LinearLayout) view.findViewById(R.id.linkLayout);
        // The link area is clickable only when the entity says to show it; otherwise it is hidden.
        if (entity.getIsShowLink()) {
            linkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Types 1, 4, 5, 6, 8, 10, 12, 16 and 18 are tested in turn. Every other type,
                    // including 3, 20 and 22, falls to the final branch, where a non-empty linkUrl
                    // wins before 20 or 22 is checked.
                    if (entity.getMsgTypeCode() == 1) {
                        MobclickAgent.onEvent(context, "l_kecheng");
                        // A course message with its own URL opens it directly. Without one, more
                        // than one class code opens the class picker, and otherwise the course
                        // page URL is built from the first class code.
                        if (!entity.getLinkUrl().trim().equals(""))
                        {
                            ((BaseActivity) context).sendBundle = new Bundle();
                            ((BaseActivity) context).sendBundle.putString("UrlString", entity.getLinkUrl());
                            ((BaseActivity) context).sendBundle.putString("Type", "1");
                            ((BaseActivity) context).pullInActivity(WebViewActivity.class);
                        } else {
                            if (entity.getClassCodeList().size() > 1)
                            {
                                ((BaseActivity) context).sendBundle = new Bundle();
                                ((BaseActivity) context).sendBundle.putStringArrayList("classCodeList", (ArrayList<String>) entity.getClassCodeList());
                                ((BaseActivity) context).sendBundle.putString("schoolId", entity.getClassInSchoolId());
                                ((BaseActivity) context).sendBundle.putString("teacherId", entity.getTeacherId());
                                ((BaseActivity) context).pullInActivity(RecommendLessonActivity.class);
                            } else {
                                ((BaseActivity) context).sendBundle = new Bundle();

                                // The course URL is made by plain string appending. Teacher id t1,
                                // school s1 and first class code c1 give the base URL followed by
                                // teacherCode=t1&schoolId=s1&classCode=c1&accessToken=<token>. The
                                // class code list must hold at least one entry here.
                                String accessToken = SharedPreferencesUtils.getPrefString(context, "ACCESSTOKEN", "");
                                StringBuffer stringBuffer = new StringBuffer();
                                stringBuffer.append(Constant.PHP_Course_Detail);
                                stringBuffer.append("teacherCode=" + entity.getTeacherId());
                                stringBuffer.append("&schoolId=" + entity.getClassInSchoolId());
                                stringBuffer.append("&classCode=" + entity.getClassCodeList().get(0));
                                stringBuffer.append("&accessToken=" + accessToken);
                                ((BaseActivity) context).sendBundle.putString("UrlString", stringBuffer.toString());
                                ((BaseActivity) context).sendBundle.putString("Type", "1");
                                ((BaseActivity) context).pullInActivity(WebViewActivity.class);
                            }
                        }
                    } else if (entity.getMsgTypeCode() == 4) {
                        // Payment messages open the order result screen by order id.
                        MobclickAgent.onEvent(context, "l_zhifu");
                        ((BaseActivity) context).sendBundle = new Bundle();
                        ((BaseActivity) context).sendBundle.putString("orderId", entity.getOrderId());
                        ((BaseActivity) context).pullInActivity(PayCompleteActivity.class);
                    } else if (entity.getMsgTypeCode() == 5) {
                        // File messages (type 5): homework opens homework detail. Otherwise a
                        // blank linkUrl means a single cloud file handled below, and a non-blank
                        // one means a folder opened in the file list.
                        if (entity.getIsHomework().equals("1"))
                        {
                            ((BaseActivity) context).sendBundle = new Bundle();
                            ((BaseActivity) context).sendBundle.putSerializable("Message", entity);
                            ((BaseActivity) context).pullInActivity(HomeWorkDetailActivity.class);
                        } else {
                            if (entity.getLinkUrl().trim().equals(""))
                            {
                                // Looks up this user's local download record for the file's cloud
                                // path; a missing record gives null.
                                String userId = SharedPreferencesUtils.getPrefString(context, "USERID", "");
                                DownloadFile df = DBService.getInstance(context).getItemDownloadFile(userId, entity.getLinkFullPath());
                                // already downloaded, or not a type shown locally
                                if (df != null && (df.getState() == null || df.getState().equals("1")) || !isSportMyType(entity.getLinkString().trim().toLowerCase())) {
                                    // Inside this branch a txt or mp3 name can only have come
                                    // through the first half of the condition, so df is non-null
                                    // there.
                                    if (isSportType(entity.getLinkString().trim().toLowerCase())) {
                                        if (isSportMyType(entity.getLinkString().trim().toLowerCase())) {
                                            // mp3 opens the audio player with a fresh bundle. txt
                                            // adds the record to the activity's current sendBundle
                                            // and opens the preview screen.
                                            if (isMp3(entity.getLinkString().trim().toLowerCase())) {
                                                ((BaseActivity) context).sendBundle = new Bundle();
                                                ((BaseActivity) context).sendBundle.putSerializable("DownloadFile", df);
                                                ((BaseActivity) context).pullInActivity(Mp3PlayerActivity.class);
                                            } else {
                                                ((BaseActivity) context).sendBundle.putSerializable("DownloadFile", df);
                                                ((BaseActivity) context).pullInActivity(FilePreviewActivity.class);
                                            }
                                        } else {
                                            // Other supported types (pdf, Office formats) go to
                                            // the cloud SDK's preview screen. linkSize must parse
                                            // as a long.
                                            FileData fileData = new FileData();
                                            fileData.setFullpath(entity.getLinkFullPath());
                                            fileData.setFilename(entity.getLinkString());
                                            fileData.setFilehash(entity.getLinkHash());
                                            fileData.setFilesize(Long.parseLong(entity.getLinkSize()));
                                            Intent intent = new Intent(context, PreviewActivity.class);
                                            intent.putExtra("filedata", fileData);
                                            // The local path is passed only for a record in state
                                            // "1"; a null state or no record passes an empty path.
                                            if (df != null && df.getState() != null && df.getState().equals("1"))
                                                intent.putExtra("SDPath", df
                                                        .getFileSDPath());
                                            else intent.putExtra("SDPath", "");
                                            context.startActivity(intent);
                                        }
                                    } else {
                                        // Types no preview handles are opened as a new,
                                        // not-yet-downloaded record. The preview screen opens only
                                        // after getPath resolves a download URL; if that request
                                        // fails, only a toast appears.
                                        String fileName = entity.getLinkString().trim();

                                        final DownloadFile newDownloadFile = new DownloadFile();
                                        newDownloadFile.setState("0");
                                        newDownloadFile.setFileName(fileName);
                                        newDownloadFile.setFullPath(entity.getLinkFullPath());
                                        newDownloadFile.setFileHash(entity.getLinkHash());
                                        newDownloadFile.setFileSize(entity.getLinkSize());
                                        newDownloadFile.setShowPicture(entity.getLinkPic());
                                        newDownloadFile.setUserId(userId);
                                        getPath(entity.getLinkFullPath(), new YunPanClickCallBack() {
                                            @Override
                                            public void clickCallBack(String uri) {
                                                newDownloadFile.setUrl(uri);
                                                ((BaseActivity) context).sendBundle = new Bundle();
                                                ((BaseActivity) context).sendBundle.putSerializable("DownloadFile", newDownloadFile);
                                                ((BaseActivity) context).pullInActivity(FilePreviewActivity.class);
                                            }
                                        }, context);
                                    }
                                } else {
                                    // file download to local
                                    String fileName = entity.getLinkString().trim();
                                    // txt or mp3 without a finished local copy: a state "0" record
                                    // is built and, once getPath returns its URL, the download
                                    // screen takes over.
                                    final DownloadFile newDownloadFile = new DownloadFile();
                                    newDownloadFile.setState("0");
                                    newDownloadFile.setFileName(fileName);
                                    newDownloadFile.setFullPath(entity.getLinkFullPath());
                                    newDownloadFile.setFileHash(entity.getLinkHash());
                                    newDownloadFile.setFileSize(entity.getLinkSize());
                                    newDownloadFile.setShowPicture(entity.getLinkPic());
                                    newDownloadFile.setUserId(userId);
                                    getPath(entity.getLinkFullPath(), new YunPanClickCallBack() {
                                        @Override
                                        public void clickCallBack(String uri) {
                                            newDownloadFile.setUrl(uri);
                                            ((BaseActivity) context).sendBundle = new Bundle();
                                            ((BaseActivity) context).sendBundle.putSerializable("DownloadFile", newDownloadFile);
                                            ((BaseActivity) context).pullInActivity(DownloadFileActivity.class);
                                        }
                                    }, context);
                                }
                            } else {
                                ((BaseActivity) context).sendBundle = new Bundle();
                                // A trailing slash is added to a non-empty folder path, so "docs"
                                // becomes "docs/" while an empty path stays empty.
                                String pathStr = entity.getLinkFullPath();
                                if (!pathStr.equals("") && !pathStr.endsWith("/"))
                                    pathStr += "/";
                                ((BaseActivity) context).sendBundle.putString("SendEmailFullPath", pathStr);
                                ((BaseActivity) context).sendBundle.putString("SendEmailContent", entity.getLinkString());
                                ((BaseActivity) context).pullInActivity(FilesListActivity.class);
                            }
                        }
                    } else if (entity.getMsgTypeCode() == 6) {
                        // Type 6 reacts only for homework; other type 6 messages still reach seeMe
                        // below.
                        if (entity.getIsHomework().equals("1")) {

                            ((BaseActivity) context).sendBundle = new Bundle();
                            ((BaseActivity) context).sendBundle.putSerializable("Message", entity);
                            ((BaseActivity) context).pullInActivity(HomeWorkDetailActivity.class);
                        }
                    } else if (entity.getMsgTypeCode() == 8) {
                        ((BaseActivity) context).sendBundle = new Bundle();
                        ((BaseActivity) context).sendBundle.putString("SignInSuccessfullyInfo", entity.getMessageJSON());
                        ((BaseActivity) context).pullInActivity(SignInSuccessfullyActivity.class);
                    } else if (entity.getMsgTypeCode() == 10) {
                        // Video messages (type 10): homework opens homework detail. Unlimited
                        // videos play at once. Limited videos with no plays left show the dialog
                        // without a request, and otherwise the server is asked first.
                        if (entity.getIsHomework().equals("1")) {
                            ((BaseActivity) context).sendBundle = new Bundle();
                            ((BaseActivity) context).sendBundle.putSerializable("Message", entity);
                            ((BaseActivity) context).pullInActivity(HomeWorkDetailActivity.class);
                        } else {
                            if (entity.getLinkIsLimit().equals("1")) {
                                if (Integer.parseInt(entity.getLinkLastView()) <= 0) {
                                    showNotPlay();
                                } else {
                                    // 查询视频是否可播放
                                    String accessToken = SharedPreferencesUtils.getPrefString(context, "ACCESSTOKEN", "");
                                    RequestParams params = new RequestParams();
                                    params.addBodyParameter("accessToken", accessToken);
                                    params.addBodyParameter("ccId", entity.getLinkccId());
                                    HttpUtils http = new HttpUtils();
                                    http.HttpRequestByPost(
                                            context,
                                            context.getResources().getString(R.string.loading),
                                            Constant.CCVIDEO_CANREAD, params,
                                            new IRequestCallBack() {
                                                @Override
                                                public void onSuccess(String response) {
                                                    LogUtil.d("HTTP", "canread="
                                                            + response);
                                                    try {
                                                        JSONObject obj = new JSONObject(response);
                                                        // Status "1" refreshes the stored count and the row
                                                        // label from Cnt, then plays only if Cnt is
                                                        // positive. Cnt "2" opens the player and shows two
                                                        // plays left; Cnt "0" shows the exhausted label and
                                                        // the dialog.
                                                        if (obj.getString("Status").equals("1")) {
                                                            dataList.get(position).setLinkLastView(obj.getString("Cnt"));
                                                            if (Integer.parseInt(entity.getLinkLastView()) > 0)
                                                                leftPlayCnt.setText("可播放"
                                                                        + entity.getLinkLastView() + "次");
                                                            else
                                                                leftPlayCnt.setText("播放次数已用尽");
                                                            if (Integer.parseInt(obj.getString("Cnt")) > 0) {

                                                                ((BaseActivity) context).sendBundle = new Bundle();
                                                                ((BaseActivity) context).sendBundle.putString("videoId", entity.getLinkccId());
                                                                ((BaseActivity) context).sendBundle.putString("videoTitle", entity.getLinkString());
                                                                ((BaseActivity) context).sendBundle.putString("isLimit", entity.getLinkIsLimit());
                                                                ((BaseActivity) context).sendBundle.putString("messageId", entity.getMessageId());
                                                                ((BaseActivity) context).pullInActivity(MediaPlayActivity.class);
                                                            } else
                                                                showNotPlay();
                                                        } else {
                                                            ((BaseActivity) context)
                                                                    .alert(obj.getString("Error"));
                                                        }
                                                    } catch (JSONException e) {
                                                        // An unreadable reply is treated like a failed
                                                        // playback and shown as an alert.
                                                        e.printStackTrace();
                                                        ((BaseActivity) context)
                                                                .alert("视频播放失败");
                                                    }
                                                }

                                                @Override
                                                public void onFailure(HttpException e, String s) {
                                                    ((BaseActivity) context)
                                                            .alert("视频播放失败");
                                                }
                                            });
                                }
                            } else {
                                ((BaseActivity) context).sendBundle = new Bundle();
                                ((BaseActivity) context).sendBundle.putString("videoId", entity.getLinkccId());
                                ((BaseActivity) context).sendBundle.putString("videoTitle", entity.getLinkString());
                                ((BaseActivity) context).sendBundle.putString("isLimit", entity.getLinkIsLimit());
                                ((BaseActivity) context).sendBundle.putString("messageId", entity.getMessageId());
                                ((BaseActivity) context).pullInActivity(MediaPlayActivity.class);
                            }
                        }
                    } else if (entity.getMsgTypeCode() == 12) {
                        // isInTime must run before beforeOpen is read, because it resets and sets
                        // that field. A tap that is too early gets its toast inside isInTime and
                        // does nothing else here.
                        if (isInTime(entity.getShowTime())) {
                            // Devices at API 16 or later join the live class in the app; older
                            // ones open the link URL in the web view.
                            if (Build.VERSION.SDK_INT >= 16) {
                                ((BaseActivity) context).sendBundle = new Bundle();
                                ((BaseActivity) context).sendBundle.putString("Title", entity.getLinkString());
                                ((BaseActivity) context).sendBundle.putString("LinkPic", entity.getLinkPic());
                                ((BaseActivity) context).sendBundle.putString("ShareUrl", entity.getShareUrl());
                                ((BaseActivity) context).sendBundle.putString("ShowTime", entity.getShowTime());
                                ((BaseActivity) context).sendBundle.putString("Number", entity.getOnLineNumber());
                                ((BaseActivity) context).sendBundle.putString("StudentClientToken", entity.getOnLineStudentClientToken());
                                ((BaseActivity) context).sendBundle.putString("Domain", entity.getOnLineDomain());
                                ((BaseActivity) context).sendBundle.putString("TeacherName", entity.getTitle());
                                ((BaseActivity) context).sendBundle.putString("TeacherPhoto", entity.getLogoUrl());
                                ((BaseActivity) context).pullInActivity(LiveOnlineActivity.class);
                            } else {
                                ((BaseActivity) context).sendBundle = new Bundle();
                                ((BaseActivity) context).sendBundle.putString("UrlString", entity.getLinkUrl());
                                ((BaseActivity) context).sendBundle.putString("Type", "1");
                                ((BaseActivity) context).pullInActivity(WebViewActivity.class);
                            }
                        } else if (!beforeOpen) {
                            // After the live window, a non-empty play URL opens the replay.
                            // Otherwise a toast says no replay was produced.
                            if (!entity.getPlayUrl().equals("")) {
                                ((BaseActivity) context).sendBundle = new Bundle();
                                ((BaseActivity) context).sendBundle.putString("UrlString", entity.getPlayUrl());
                                ((BaseActivity) context).sendBundle.putString("Type", "1");
                                ((BaseActivity) context).pullInActivity(WebViewActivity.class);
                            } else
                                Toast.makeText(context, "本次直播未生成回放", Toast.LENGTH_SHORT).show();
                        }
                    } else if (entity.getMsgTypeCode() == 16) {
                        ((BaseActivity) context).sendBundle = new Bundle();
                        ((BaseActivity) context).sendBundle.putString("UrlString", entity.getLinkUrl());
                        ((BaseActivity) context).sendBundle.putString("Type", "1");
                        ((BaseActivity) context).pullInActivity(WebViewActivity.class);
                    } else if (entity.getMsgTypeCode() == 18) {
                        // Homework of type 18 opens the link in the homework detail's Tps entry
                        // and passes the message id along.
                        if (entity.getIsHomework().equals("1")) {
                            ((BaseActivity) context).sendBundle = new Bundle();
                            ((BaseActivity) context).sendBundle.putString("UrlString", entity.getHomeworkDetailItem().Tps.getLink());
                            ((BaseActivity) context).sendBundle.putString("Type", "1");
                            ((BaseActivity) context).sendBundle.putString("MessageId", entity.getMessageId());
                            ((BaseActivity) context).pullInActivity(WebViewActivity.class);
                        }
                    } else {
                        // Type 3 logs a different analytics event; every other remaining type with
                        // a URL logs the generic one, then the URL opens in the web view.
                        if (!entity.getLinkUrl().trim().equals("")) {
                            if (entity.getMsgTypeCode() == 3)
                                MobclickAgent.onEvent(context, "l_yuanbanxubao");
                            else MobclickAgent.onEvent(context, "l_houtai");
                            ((BaseActivity) context).sendBundle = new Bundle();
                            ((BaseActivity) context).sendBundle.putString("UrlString", entity.getLinkUrl());
                            ((BaseActivity) context).sendBundle.putString("Type", "1");
                            ((BaseActivity) context).pullInActivity(WebViewActivity.class);
                        } else {
                            // Type 20 homework opens like type 18 but also asks for the
                            // transparent title bar. Type 22 opens the same kind of link without
                            // checking the homework flag.
                            if (entity.getMsgTypeCode() == 20) {
                                if (entity.getIsHomework().equals("1")) {
                                    ((BaseActivity) context).sendBundle = new Bundle();
                                    ((BaseActivity) context).sendBundle.putString("UrlString", entity.getHomeworkDetailItem().Tps.getLink());
                                    ((BaseActivity) context).sendBundle.putString("Type", "1");
                                    ((BaseActivity) context).sendBundle.putString("MessageId", entity.getMessageId());
                                    ((BaseActivity) context).sendBundle.putBoolean("isTransTitleBar", true);
                                    ((BaseActivity) context).pullInActivity(WebViewActivity.class);
                                }
                            } else if (entity.getMsgTypeCode() == 22) {
                                ((BaseActivity) context).sendBundle = new Bundle();
                                ((BaseActivity) context).sendBundle.putString("UrlString", entity.getHomeworkDetailItem().Tps.getLink());
                                ((BaseActivity) context).sendBundle.putString("Type", "1");
                                ((BaseActivity) context).sendBundle.putString("MessageId", entity.getMessageId());
                                ((BaseActivity) context).pullInActivity(WebViewActivity.class);
                            }
                        }
                    }
                    // Runs after every tap on the link area, including taps where no screen opens,
                    // such as an early live tap or a non-homework type 6.
                    seeMe(entity.getMessageId());
                }
            });
        } else {
            linkLayout.setVisibility(View.GONE);
        }

        // At least one picture shows the grid; no pictures hides the container.
        final LinearLayout picturesLayout = (LinearLayout) view.findViewById(R.id.picturesLayout);
        if (entity.getFilePictures().size() > 0) {
            picturesLayout.setVisibility(View.VISIBLE);
            if (fitImageViews.containsKey(entity.getMessageId())) {
                LinearLayout ll = fitImageViews.get(entity.getMessageId());
                // A view can have only one parent, and addView throws IllegalStateException for a
                // child that still has one, so the cached grid is first taken out of the previous
                // row's container by clearing it.
                ViewGroup parent1 = (ViewGroup) ll.getParent();
                if (parent1 != null)
                    parent1.removeAllViews();
                picturesLayout.addView(ll);
            } else {
                List<MessagePictureEntity> peList = entity.getFilePictures();
                NinePictureView ninePicture = new NinePictureView(context, peList, entity.getMessageId());
                ninePicture.setPictures();
                picturesLayout.addView(ninePicture);
                fitImageViews.put(entity.getMessageId(), ninePicture);
            }
        } else {
            picturesLayout.setVisibility(View.GONE);
        }

        // A non-empty logo URL is loaded and cropped by fitBitmap. Otherwise the default head
        // image is used, except for the helper, which keeps the layout's image.
        if (!entity.getLogoUrl().equals(""))
            fitBitmap(logo, entity.getLogoUrl());
        else if (!entity.getTitle().trim().equals("我学小助手"))
            logo.setImageResource(R.drawable.pic_messagehead);
        return view;
    }

    /**
     * Splits the show time on spaces, taking token 0 as the date, token 1 as the start and token 3
     * as the end, each completed with ":00". Returns false and sets beforeOpen when now is more
     * than 30 minutes (1,800,000 ms) before the start, and false when now is after the end. For a
     * 19:00 start and 20:30 end, a tap at 18:29 is early, 18:30 through 20:30 is in time, and
     * 20:31 is over. Any parse or split failure leaves the result true and beforeOpen false.
     */
    private boolean isInTime(String timeStr) {
        // 是否在直播时间范围内
        boolean result = true;
        beforeOpen = false;

        try {
            String[] timesArray1 = timeStr.split(" ");
            String timeFromStr = timesArray1[0] + " " + timesArray1[1] + ":00";
            String timeToStr = timesArray1[0] + " " + timesArray1[3] + ":00";

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Formatting and reparsing now drops its milliseconds, so all three times are compared
            // at whole-second precision.
            String dateNow = sdf.format(new java.util.Date());
            Date d1 = sdf.parse(dateNow);
            Date d2 = sdf.parse(timeFromStr);
            Date d3 = sdf.parse(timeToStr);

            if (d1.getTime() < (d2.getTime() - 30 * 60 * 1000)) {
                result = false;
                beforeOpen = true;
                LogUtil.d("HTTP", "d1=" + String.valueOf(d1.getTime()) + " d2=" + String.valueOf(d2.getTime() - 30 * 60 * 1000));
                Toast.makeText(context, "开课前半小时方可进入教室，请稍后再来", Toast.LENGTH_SHORT).show();
            } else {
                if (d1.getTime() > d3.getTime()) result = false;
                else result = true;
            }

        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Splits on the ASCII hyphen, then on colons, then the third colon piece on the full-width
     * dash. Input shaped "a-b-c:d:e－f:g" becomes "a.b.c:d-f:g", dropping e. Input with fewer
     * pieces throws on an index, and the raw string is shown unchanged.
     */
    private String getFormatTime(String timeStr) {
        // falls back to the raw string when the format does not match
        String result;
        try {
            String[] timesArray1 = timeStr.split("-");
            result = timesArray1[0] + "." + timesArray1[1] + ".";
            String[] timesArray2 = timesArray1[2].split(":");
            result = result + timesArray2[0] + ":" + timesArray2[1] + "-" + timesArray2[2].split("－")[1] + ":" + timesArray2[3];
        } catch (Exception e) {
            result = timeStr;
        }

        return result;
    }

    /**
     * Two scale animations are added to one set without a start offset, so grow (1 to 1.4) and
     * shrink (1.4 to 1) run over the same 400 ms, centred on the button. The first one's end flips
     * the icon at once as feedback; the second one's end sends the like or cancel request. The
     * final icon is then set from the server's like list.
     */
    private View.OnClickListener getLikeClickListener(final MessageItemEntity entity,
                                                      final int position,
                                                      final InterfaceLike interfaceLike) {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (entity.getIsLike().equals("1")) {
                }

                AnimationSet set = new AnimationSet(true);
                Animation scaleAnimation = new ScaleAnimation(1, 1.4f, 1, 1.4f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                        0.5f);
                scaleAnimation.setDuration(400);
                scaleAnimation.setFillAfter(true);
                scaleAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The opposite of the current like state is shown before any request, so
                        // the tap feels immediate.
                        if (entity.getIsLike().equals("1"))
                            ((ImageView) v).setImageResource(R.drawable.btn_unup);
                        else ((ImageView) v).setImageResource(R.drawable.btn_up);
                    }
                });

                set.addAnimation(scaleAnimation);

                Animation scaleAnimation1 = new ScaleAnimation(1.4f, 1, 1.4f, 1,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                        0.5f);
                scaleAnimation1.setDuration(400);
                scaleAnimation1.setFillAfter(true);
                scaleAnimation1.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // 点赞相关处理
                        String accessToken = SharedPreferencesUtils.getPrefString(context, "ACCESSTOKEN", "");
                        RequestParams params = new RequestParams();
                        params.addBodyParameter("accessToken", accessToken);
                        // The message id is read from dataList by position, while the
                        // like-or-cancel choice uses the captured entity.
                        params.addBodyParameter("MessageId", dataList.get(position).getMessageId());
                        HttpUtils http = new HttpUtils();
                        String urlStr = Constant.LIKE_POINT;
                        // A liked message sends the cancel request; any other value sends a new
                        // like.
                        if (entity.getIsLike().equals("1"))
                            urlStr = Constant.LIKE_CANCEL;
                        http.HttpRequestByPost(
                                context,
                                context.getResources().getString(R.string.loading),
                                urlStr, params,
                                new IRequestCallBack() {

                                    @Override
                                    public void onSuccess(String response) {
                                        LogUtil.d("HTTP", "getLikePointOrCancel="
                                                + response);
                                        try {
                                            // The first reply is checked only for being valid
                                            // JSON; the actual state is taken from the like-detail
                                            // request that follows.
                                            new JSONObject(response);

                                            HttpUtils http = new HttpUtils();
                                            String urlStr = Constant.LIKE_DETAIL;
                                            String accessToken = SharedPreferencesUtils.getPrefString(context, "ACCESSTOKEN", "");
                                            RequestParams params = new RequestParams();
                                            params.addBodyParameter("accessToken", accessToken);
                                            params.addBodyParameter("MessageId", dataList.get(position).getMessageId());
                                            http.HttpRequestByPost(
                                                    context,
                                                    context.getResources().getString(R.string.loading),
                                                    urlStr, params,
                                                    new IRequestCallBack() {
                                                        @Override
                                                        public void onSuccess(String response) {
                                                            LogUtil.d("HTTP", "getLikeDetail=" + response);
                                                            try {
                                                                JSONObject obj = new JSONObject(response);
                                                                if (obj.getString("Status").equals("1")) {

                                                                    List<MessageLikeUser> likeUsers = new ArrayList<MessageLikeUser>();
                                                                    HashMap<String, String> likeMap = new HashMap<String, String>();
                                                                    // Info is an object whose first key holds the likers
                                                                    // array; each liker supplies UserId, Name and
                                                                    // StudentCode. A reply without Info is taken as no
                                                                    // likers.
                                                                    if (obj.has("Info")) {
                                                                        JSONObject infoObject = obj.getJSONObject("Info");
                                                                        JSONArray info = infoObject.getJSONArray(infoObject.keys().next().toString());
                                                                        for (int in = 0; in < info.length(); in++) {
                                                                            JSONObject likerJson = info.getJSONObject(in);
                                                                            MessageLikeUser likeUser = new MessageLikeUser();
                                                                            likeUser.setUserId(likerJson.getString("UserId"));
                                                                            likeUser.setName(likerJson.getString("Name"));
                                                                            likeUser.setStudentCode(likerJson.getString("StudentCode"));
                                                                            likeUsers.add(likeUser);
                                                                            likeMap.put(likerJson.getString("UserId"), likerJson.getString("Name"));
                                                                        }
                                                                    }

                                                                    // The new like state comes from whether the current
                                                                    // user appears among the likers, not from the first
                                                                    // request. Likers u1 and u2 with current user u2
                                                                    // give "1"; otherwise "0".
                                                                    String id = SharedPreferencesUtils.getPrefString(context, "USERID", "");
                                                                    String flag = "0";
                                                                    if (likeMap.containsKey(id))
                                                                        flag = "1";
                                                                    // Order of updates: row views and the entity through
                                                                    // afterLike, then the list entry at this position,
                                                                    // then the host.
                                                                    interfaceLike.afterLike(flag, likeMap);
                                                                    dataList.get(position).setIsLike(flag);
                                                                    messageCallBack.clickIsLike(position, flag, likeUsers);
                                                                }
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }

                                                            // The icon follows the entity's flag. If status was
                                                            // not "1" or parsing failed, the flag is unchanged
                                                            // and the icon goes back to its pre-tap state.
                                                            if (entity.getIsLike().equals("0"))
                                                                ((ImageView) v).setImageResource(R.drawable.btn_unup);
                                                            else
                                                                ((ImageView) v).setImageResource(R.drawable.btn_up);

                                                        }

                                                        @Override
                                                        public void onFailure(HttpException e, String s) {

                                                        }
                                                    });
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            // A first reply that is not JSON puts the icon back to
                                            // match the unchanged like state.
                                            if (entity.getIsLike().equals("0"))
                                                ((ImageView) v).setImageResource(R.drawable.btn_unup);
                                            else
                                                ((ImageView) v).setImageResource(R.drawable.btn_up);
                                        }
                                    }

                                    @Override
                                    public void onFailure(HttpException e, String s) {
                                        // The like state is unchanged, so the icon is put back
                                        // to match it.
                                        if (entity.getIsLike().equals("0"))
                                            ((ImageView) v).setImageResource(R.drawable.btn_unup);
                                        else
                                            ((ImageView) v).setImageResource(R.drawable.btn_up);
                                    }
                                });

                    }
                });
                set.addAnimation(scaleAnimation1);
                v.startAnimation(set);
            }
        };
    }

    /**
     * Records that the message was opened. The response is only logged and a failure is ignored,
     * so navigation never waits on it.
     */
    private void seeMe(String messageId) {
        String accessToken = SharedPreferencesUtils.getPrefString(context, "ACCESSTOKEN", "");
        RequestParams params = new RequestParams();
        params.addBodyParameter("accessToken", accessToken);
        params.addBodyParameter("messageId", messageId);
        HttpUtils http = new HttpUtils();
        http.HttpRequestByPost(
                context,
                context.getResources().getString(R.string.loading),
                Constant.ADDVIEWED, params,
                new IRequestCallBack() {

                    @Override
                    public void onSuccess(String response) {
                        LogUtil.d("HTTP", "canread="
                                + response);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                    }
                }, false);
    }

    /**
     * submittedNum must be an integer string. Zero or less uses the dim date colour and any
     * positive count uses the normal text colour. Status codes 0 to 6 pick a colour shared by the
     * icon background and the status text. Codes 0, 3, 5 and 6 share one colour, and any other
     * code keeps the layout's colours. The four views are then cached for setHomeworkStatus.
     */
    private void getHomeworkStatus(String messageId, TextView homeworkLeftCnt,
                                   TextView homeworkstatus, View homeworkstatusic, LinearLayout homeworkstatusparent, String submittedNumMsg, String submittedNum, String homeworkStatusMsg, String homeworkStatus) {
        homeworkLeftCnt.setText(submittedNumMsg);
        if (Integer.valueOf(submittedNum) <= 0) // 已提交数==0
            homeworkLeftCnt.setTextColor(context.getResources().getColor(R.color.messagelist_dateFormat));
        else
            homeworkLeftCnt.setTextColor(context.getResources().getColor(R.color.messagelist_text));
        homeworkLeftCnt.setVisibility(View.VISIBLE);
        homeworkstatusparent.setVisibility(View.VISIBLE);
        homeworkstatus.setText(homeworkStatusMsg);
        if (homeworkStatus.equals("0")) {
            homeworkstatusic.setBackgroundResource(R.color.homework_status0);
            homeworkstatus.setTextColor(context.getResources().getColor(R.color.homework_status0));
        } else if (homeworkStatus.equals("1")) {
            homeworkstatusic.setBackgroundResource(R.color.text_grey);
            homeworkstatus.setTextColor(context.getResources().getColor(R.color.text_grey));
        } else if (homeworkStatus.equals("2")) {
            homeworkstatusic.setBackgroundResource(R.color.title_bg);
            homeworkstatus.setTextColor(context.getResources().getColor(R.color.title_bg));
        } else if (homeworkStatus.equals("3")) {
            homeworkstatusic.setBackgroundResource(R.color.homework_status0);
            homeworkstatus.setTextColor(context.getResources().getColor(R.color.homework_status0));
        } else if (homeworkStatus.equals("4")) {
            homeworkstatusic.setBackgroundResource(R.color.homewok_status4);
            homeworkstatus.setTextColor(context.getResources().getColor(R.color.homewok_status4));
        } else if (homeworkStatus.equals("5")) {
            homeworkstatusic.setBackgroundResource(R.color.homework_status0);
            homeworkstatus.setTextColor(context.getResources().getColor(R.color.homework_status0));
        } else if (homeworkStatus.equals("6")) {
            homeworkstatusic.setBackgroundResource(R.color.homework_status0);
            homeworkstatus.setTextColor(context.getResources().getColor(R.color.homework_status0));
        }
        List<View> statusList = new ArrayList<View>();
        statusList.add(homeworkLeftCnt);
        statusList.add(homeworkstatus);
        statusList.add(homeworkstatusic);
        statusList.add(homeworkstatusparent);
        homeworkStatusHashMap.put(messageId, statusList);
    }

    /**
     * Restores the normal image of the live-message button pressed in getView; only live rows that
     * have been drawn have a cached button.
     */
    public void setMessageButtonDismiss(String messageId) {
        messageButtonHashMap.get(messageId).setImageResource(R.drawable.ic_messagebotton);
    }

    /**
     * Loads the logo with a new BitmapUtils each call. On success it shows a copy with the last
     * pixel column and row cut off, so a 100 by 100 image is shown as 99 by 99. On failure it
     * shows the default head image.
     */
    private void fitBitmap(final ImageView img, String imgUrl) {
        BitmapUtils bitmapUtils = new BitmapUtils(context);
        bitmapUtils.display(img, imgUrl, null, new BitmapLoadCallBack<ImageView>() {
            @Override
            public void onLoadCompleted(ImageView imageView, String url,
                                        Bitmap bitmap, BitmapDisplayConfig config,
                                        BitmapLoadFrom from) {
                Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth() - 1, bitmap.getHeight() - 1);
                imageView.setImageBitmap(result);
            }

            @Override
            public void onLoadFailed(ImageView imageView, String url, Drawable drawable) {
                imageView.setImageResource(R.drawable.pic_messagehead);
            }
        });
    }

    /**
     * Shown when a limited video has no plays left, either from the cached count or from the
     * server's fresh count; the button only closes the dialog.
     */
    private void showNotPlay() {
        new CustomDialog.Builder(context)
                .setMessage("播放次数已用尽，无法再播放")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * Matches the trimmed key exactly and is case-sensitive. Any key not listed, including an
     * empty one, shows the link icon.
     */
    private int getResourcePicture(String picStr) {
        int result;
        switch (picStr) {
            case "msg_woxue":
                result = R.drawable.app_logo;
                break;
            case "msg_link":
                result = R.drawable.ic_msg_link;
                break;
            case "msg_class":
                result = R.drawable.ic_msg_class;
                break;
            case "msg_school":
                result = R.drawable.ic_msg_school;
                break;
            case "msg_pay":
                result = R.drawable.ic_msg_pay;
                break;
            case "msg_xuban":
                result = R.drawable.ic_msg_xuban;
                break;
            case "yun_excel":
                result = R.drawable.ic_yun_excel;
                break;
            case "yun_file":
                result = R.drawable.ic_yun_file;
                break;
            case "yun_files":
                result = R.drawable.ic_yun_files;
                break;
            case "yun_music":
                result = R.drawable.ic_yun_music;
                break;
            case "yun_other":
                result = R.drawable.ic_yun_other;
                break;
            case "yun_other_view":
                result = R.drawable.ic_yun_other_view;
                break;
            case "yun_pdf":
                result = R.drawable.ic_yun_pdf;
                break;
            case "yun_picture":
                result = R.drawable.ic_yun_picture;
                break;
            case "yun_ppt":
                result = R.drawable.ic_yun_ppt;
                break;
            case "yun_video":
                result = R.drawable.ic_yun_viedo;
                break;
            case "yun_word":
                result = R.drawable.ic_yun_word;
                break;
            case "yun_zuoye":
                result = R.drawable.ic_yun_zuoye;
                break;
            default:
                result = R.drawable.ic_msg_link;
                break;
        }

        return result;
    }

    /**
     * Takes the text after the last dot and lowercases it. "Notes.PDF" gives "pdf" and true, a
     * name without a dot is checked whole, and an empty name gives false. These are the cloud
     * types this screen can preview in some way.
     */
    public static boolean isSportType(String str) {
        // 网盘文件类型
        boolean result = false;
        String lastStr = str.split("\\.")[str.split("\\.").length - 1].toLowerCase();
        switch (lastStr) {
            case "txt":
            case "mp3":
            case "pdf":
            case "doc":
            case "docx":
            case "ppt":
            case "pps":
            case "pptx":
            case "xls":
            case "xlsx":
                result = true;
                break;
            default:
                result = false;
                break;
        }

        return result;
    }

    /**
     * The subset shown by the app's own screens, txt and mp3 only. There is no lowercasing here,
     * so callers lowercase the name first, as the click handler does.
     */
    public static boolean isSportMyType(String str) {
        // 自己现今可显示文件类型
        boolean result = false;
        String lastStr = str.split("\\.")[str.split("\\.").length - 1];
        switch (lastStr) {
            case "txt":
            case "mp3":
                result = true;
                break;
            default:
                result = false;
                break;
        }

        return result;
    }

    /**
     * Lets the like click listener hand the new state and names back to the row that created it.
     */
    private interface InterfaceLike {
        public void afterLike(String isLike, HashMap<String, String> names);
    }

    /**
     * Receives the resolved download URL once getPath succeeds.
     */
    public interface YunPanClickCallBack {
        public void clickCallBack(String uri);
    }

    /**
     * Posts the cloud full path and passes the returned "uri" to the callback. A reply missing
     * "uri" or "thumbnail" is only printed and the callback never runs; a network failure shows a
     * toast. The Context is passed in because the method is static.
     */
    public static void getPath(String fullPath,
                               final YunPanClickCallBack yunPanClickCallBack, final Context ctx) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("fullpath", fullPath);
        HttpUtils http = new HttpUtils();
        http.HttpRequestByPost(
                ctx,
                ctx.getResources().getString(R.string.loading),
                Constant.GET_MESSAGE_PANPATH, params,
                new IRequestCallBack() {

                    @Override
                    public void onSuccess(String response) {
                        LogUtil.d("HTTP", "FILEPATH="
                                + response);
                        try {
                            JSONObject obj = new JSONObject(response);
                            String uri = obj.getString("uri");
                            // The thumbnail value is not used; reading it makes a reply without
                            // that key fail before the callback.
                            obj.getString("thumbnail");

                            yunPanClickCallBack.clickCallBack(uri);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        Toast.makeText(ctx, "网络不给力,请稍后再试！",
                                Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Case-sensitive; the only caller passes an already lowercased name.
     */
    public static boolean isMp3(String str) {
        boolean result = false;
        String lastStr = str.split("\\.")[str.split("\\.").length - 1];
        switch (lastStr) {
            case "mp3":
                result = true;
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    /**
     * Implemented by the host screen. commentItemClick is forwarded from live-row comments,
     * clickIsLike after a like refresh with the position and liker list, messageButtonClick from
     * the live-message button, and afterSetHomeworkStatus with the refreshed entity.
     */
    public interface MessageCallBack {
        public void commentItemClick(String messId, String pid, String sendCommendItemUerId, String itemUserName, int itemY);

        public void clickIsLike(int position, String isLike, List<MessageLikeUser> users);

        public void messageButtonClick(View v, String messageId);

        public void afterSetHomeworkStatus(MessageItemEntity item);

        public void commentBtnClick(String messageId);
    }
}
