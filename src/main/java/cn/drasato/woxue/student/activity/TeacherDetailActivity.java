/*
 * Shows a teacher's profile, taken from intent extras, with two tabs: the teacher's messages and
 * the teacher's classes on sale. Messages load in pages of PAGE_SIZE. The cursor is `lastId` and
 * the guard flags are `isLoading` and `noMore`, and scrolling to the bottom asks for the next
 * page. Both the list adapter and a popup (MessageButtonShowView) change entries of
 * `dynamicDataList` in place, found by message id. Comments and replies use a bottom input bar,
 * and the target is held in `sendCommentMessageId`/`sendCommentItemId` between opening the bar and
 * sending. showTab is called again after each load so the empty view matches the visible tab.
 */
package cn.drasato.woxue.student.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.drasato.woxue.student.BaseActivity;
import cn.drasato.woxue.student.Constant;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.adapter.MessageAdapter;
import cn.drasato.woxue.student.adapter.TeacherClassAdapter;
import cn.drasato.woxue.student.bean.MessageItemEntity;
import cn.drasato.woxue.student.bean.MessageLikeUser;
import cn.drasato.woxue.student.bean.TeacherClassEntity;
import cn.drasato.woxue.student.fragment.MessageFragment;
import cn.drasato.woxue.student.http.HttpUtils;
import cn.drasato.woxue.student.http.IRequestCallBack;
import cn.drasato.woxue.student.http.LogUtil;
import cn.drasato.woxue.student.util.NetWorkUtil;
import cn.drasato.woxue.student.util.SharePlatformUtils;
import cn.drasato.woxue.student.util.SharedPreferencesUtils;
import cn.drasato.woxue.student.view.MessageButtonShowView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 老师详情: a teacher (extras sendUserId, teacherName, teacherInfo, teacherLogo) with two lists, the
 * teacher's messages (老师动态, paged, with likes and comments) and the classes on sale (在售课程).
 */
@ContentView(R.layout.activity_teacher_detail)
public class TeacherDetailActivity extends BaseActivity {

    /**
     * The page size sent to the server, and also the end test: a page shorter than this means
     * there are no more messages.
     */
    private static final int PAGE_SIZE = 10;

    @ViewInject(R.id.teacher_logo)
    ImageView ivLogo;
    @ViewInject(R.id.teacher_name)
    TextView tvName;
    @ViewInject(R.id.teacher_info)
    TextView tvInfo;
    @ViewInject(R.id.teacher_tab_dynamic)
    TextView tabDynamic;
    @ViewInject(R.id.teacher_tab_class)
    TextView tabClass;
    @ViewInject(R.id.teacher_dynamic_list)
    ListView lvDynamic;
    @ViewInject(R.id.teacher_class_list)
    ListView lvClass;
    @ViewInject(R.id.teacher_empty)
    TextView tvEmpty;
    @ViewInject(R.id.feedback_bottom_ll)
    LinearLayout feedbackBottom;
    @ViewInject(R.id.send_comment)
    EditText sendComment;

    /**
     * Owned here but shared with messageAdapter and both callback sets, which read and replace
     * entries by position or message id.
     */
    List<MessageItemEntity> dynamicDataList = new ArrayList<MessageItemEntity>();
    List<TeacherClassEntity> classDataList = new ArrayList<TeacherClassEntity>();
    MessageAdapter messageAdapter;
    TeacherClassAdapter teacherClassAdapter;
    MessageButtonShowView messageButtonShowView;
    /**
     * Target of the next comment. An empty item id means a comment on the message itself;
     * otherwise it is a reply to that comment item.
     */
    String sendCommentMessageId = "";
    String sendCommentItemId = "";
    /**
     * The message whose popup is open; every popup callback acts on the message with this id.
     */
    String buttonClickMessageId = "";
    /**
     * Set in onScroll when the last row, the footer included, is visible, and read when the scroll
     * state changes.
     */
    boolean mIsBottom;

    private String sendUserId;
    /**
     * Paging cursor sent as lastId for the next page. It only moves when a page reports a
     * non-empty id.
     */
    private String lastId = "";
    /**
     * Stops a second page request from starting while one is running, because scroll events can
     * fire many times at the bottom.
     */
    private boolean isLoading;
    private boolean noMore;
    private TextView footerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initCommonTitle(true, R.string.teacher_detail);
        // All extras default to "", so a missing one leaves a blank field instead of null.
        sendUserId = receiveBundle.getString("sendUserId", "");
        tvName.setText(receiveBundle.getString("teacherName", ""));
        tvInfo.setText(receiveBundle.getString("teacherInfo", ""));
        String logo = receiveBundle.getString("teacherLogo", "");
        // The logo is only loaded for a non-empty URL.
        if (!logo.equals("")) {
            ImageLoader.getInstance().displayImage(logo, ivLogo);
        }
        // Inflated against the list for its layout params but not attached; addFooterView adds it
        // on demand.
        footerView = (TextView) getLayoutInflater().inflate(R.layout.view_list_footer, lvDynamic, false);
        /**
         * 消息列表的回调事件
         */
        messageAdapter = new MessageAdapter(this, dynamicDataList, false, new MessageAdapter.MessageCallBack() {
            @Override
            public void clickIsLike(int position, String isLike, List<MessageLikeUser> lu) {
                // position indexes dynamicDataList directly, so it must be a position in that list.
                dynamicDataList.get(position).setIsLike(isLike);
                dynamicDataList.get(position).setLikeUsers(lu);
            }

            /**
             * 评论按钮的回调事件
             */
            @Override
            public void commentBtnClick(String messageId) {
                onCommentBtnClick(messageId);
            }

            /**
             * 评论列表点击事件回调
             */
            @Override
            public void commentItemClick(String messageId, String messageItemId, String userId, String userName, int viewY) {
                // userId 等于我自己的时候.是删除评论事件
                if (userId.equals(SharedPreferencesUtils.getPrefString(TeacherDetailActivity.this, "USERID", ""))) {
                    deleteComment(messageItemId, messageId);
                } else {
                    boolean messageIsInTime = isInTime(messageId);
                    if (messageIsInTime) {
                        showSendCommentFragment(viewY);
                        sendCommentMessageId = messageId;
                        sendCommentItemId = messageItemId;
                        // Replies show the user name as the hint; onCommentBtnClick resets the
                        // hint and the item id for a top-level comment.
                        sendComment.setHint("回复" + userName + ":");
                    } else {
                        Toast.makeText(TeacherDetailActivity.this, "评论有效期已过，暂时无法评论。", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            /**
             * 回复底部按钮的点击事件
             */
            @Override
            public void messageButtonClick(View v, String messageId) {
                buttonClickMessageId = messageId;
                // Defaults to "0" when no loaded message has this id.
                String isLike = "0";
                // 得到messageId所对应的项目是否点赞的状态值
                for (int j = 0; j < dynamicDataList.size(); j++) {
                    if (dynamicDataList.get(j).getMessageId().equals(buttonClickMessageId)) {
                        isLike = dynamicDataList.get(j).getIsLike();
                        break;
                    }
                }
                messageButtonShowView.show(v, buttonClickMessageId, isLike);
            }

            /**
             * 作业的状态修改后的回调事件，set一个值
             */
            @Override
            public void afterSetHomeworkStatus(MessageItemEntity messageItemEntity) {
                for (int i = 0; i < dynamicDataList.size(); i++) {
                    // Only the first entry with a matching id is replaced.
                    if (dynamicDataList.get(i).getMessageId().equals(messageItemEntity.getMessageId())) {
                        dynamicDataList.set(i, messageItemEntity);
                        break;
                    }
                }
            }
        });
        lvDynamic.setAdapter(messageAdapter);
        lvDynamic.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires on every state change while at the bottom, idle included; initDynamic's
                // guards drop repeat or useless requests, and the footer then shows "no more".
                if (mIsBottom) {
                    if (NetWorkUtil.checkNetworkState(TeacherDetailActivity.this)) {
                        addFooterView();
                        initDynamic(true);
                    } else {
                        netFooterView();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // getCount counts the footer once it is added, so the bottom then means the footer
                // row.
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                    mIsBottom = true;
                } else {
                    mIsBottom = false;
                }
            }
        });
        lvDynamic.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the list hides the input bar. Returning false lets the list still
                // scroll and handle clicks.
                hideSendComment();
                return false;
            }
        });
        teacherClassAdapter = new TeacherClassAdapter(this, classDataList);
        lvClass.setAdapter(teacherClassAdapter);
        // the like/comment/share popup of a live-class message (buttonClickMessageId)
        messageButtonShowView = new MessageButtonShowView(this, new MessageButtonShowView.InterfaceCallBack() {

            // Returns null when the popup's message is no longer loaded, for example after the
            // first page was reloaded; callers then do nothing.
            private MessageItemEntity message() {
                for (MessageItemEntity entity : dynamicDataList) {
                    if (entity.getMessageId().equals(buttonClickMessageId)) {
                        return entity;
                    }
                }
                return null;
            }

            @Override
            public void onDismiss() {
                messageAdapter.setMessageButtonDismiss(buttonClickMessageId);
            }

            @Override
            public void onLikeClick(String isLike, List<MessageLikeUser> likeUsers, HashMap<String, String> likeMap) {
                MessageItemEntity entity = message();
                if (entity != null) {
                    entity.setIsLike(isLike);
                    entity.setLikeUsers(likeUsers);
                    // The like names, the comment view and the data are all pushed back to the
                    // adapter so the row redraws with the new like state.
                    messageAdapter.setLikeNames(buttonClickMessageId, likeMap);
                    messageAdapter.setCommentView(buttonClickMessageId, entity.getCommentList());
                    messageAdapter.setData(dynamicDataList);
                }
            }

            @Override
            public void onParentCommentBtnClick() {
                onCommentBtnClick(buttonClickMessageId);
            }

            @Override
            public void onShareClick() {
                MessageItemEntity entity = message();
                if (entity != null) {
                    // Sharing uses a single-quoted JSON-like string: title from linkString, image
                    // from linkPic, url from shareUrl, content from showTime.
                    SharePlatformUtils.initUmeng("{'title':'" + entity.getLinkString() + "','image':'" + entity.getLinkPic()
                            + "','url':'" + entity.getShareUrl() + "','content':'" + entity.getShowTime() + "'}", TeacherDetailActivity.this, true);
                }
            }
        });
        tabDynamic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(true);
            }
        });
        tabClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(false);
            }
        });
        findViewById(R.id.send_comment_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCommentContent();
            }
        });
        // The first showTab sets the initial visibility. The two requests then run separately, and
        // each calls showTab again when it finishes.
        showTab(true);
        initDynamic(false);
        initClasses();
    }

    /**
     * The empty view follows the list of the visible tab, so switching tabs or finishing a load
     * re-checks it.
     */
    private void showTab(boolean dynamic) {
        tabDynamic.setSelected(dynamic);
        tabClass.setSelected(!dynamic);
        lvDynamic.setVisibility(dynamic ? View.VISIBLE : View.GONE);
        lvClass.setVisibility(dynamic ? View.GONE : View.VISIBLE);
        tvEmpty.setVisibility((dynamic ? dynamicDataList : classDataList).isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** The teacher's messages: the first page, or with more the page after the last one shown. */
    void initDynamic(final boolean more) {
        // A load already running, or a "more" request after the last page, returns at once; a
        // first-page load ignores noMore.
        if (isLoading || (more && noMore)) {
            return;
        }
        isLoading = true;
        RequestParams params = new RequestParams();
        params.addBodyParameter("accessToken", SharedPreferencesUtils.getPrefString(this, "ACCESSTOKEN", ""));
        params.addBodyParameter("sendUserId", sendUserId);
        // An empty lastId asks for the first page.
        params.addBodyParameter("lastId", more ? lastId : "");
        params.addBodyParameter("pageSize", String.valueOf(PAGE_SIZE));
        new HttpUtils().HttpRequestByPost(this, getString(R.string.loading), Constant.GET_TEACHER_MESSAGE, params,
                new IRequestCallBack() {
                    // Each request has its own field, so a page that reports no id cannot reuse
                    // another page's id.
                    private String pageLastId = "";

                    @Override
                    public void onSuccess(String result) {
                        LogUtil.d("HTTP", "teacherDynamic=" + result);
                        isLoading = false;
                        // The parser reports the page's last id through setLastId while it builds
                        // the list.
                        List<MessageItemEntity> page = MessageItemEntity.getListFromJSON(result, new MessageItemEntity.CallBackInterface() {
                            @Override
                            public void setLastId(String id) {
                                pageLastId = id;
                            }

                            @Override
                            public void callBack() {
                            }
                        }, TeacherDetailActivity.this);
                        // A first-page load replaces the list; a "more" load appends to it.
                        if (!more) {
                            dynamicDataList.clear();
                        }
                        dynamicDataList.addAll(page);
                        if (!pageLastId.equals("")) {
                            lastId = pageLastId;
                        }
                        // A page of 10 leaves paging open, while a page of 7 sets noMore and stops
                        // further "more" requests.
                        noMore = page.size() < PAGE_SIZE;
                        messageAdapter.setData(dynamicDataList);
                        messageAdapter.notifyDataSetChanged();
                        // The footer is removed after each successful load and is added again at
                        // the next bottom scroll.
                        if (lvDynamic.getFooterViewsCount() > 0) {
                            lvDynamic.removeFooterView(footerView);
                        }
                        // Keeps the current tab and only refreshes the empty view.
                        showTab(lvDynamic.getVisibility() == View.VISIBLE);
                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        // On failure the flag is cleared so the next scroll can retry; the footer
                        // shows the no-network text.
                        isLoading = false;
                        netFooterView();
                    }
                }, false);
    }

    private void initClasses() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("accessToken", SharedPreferencesUtils.getPrefString(this, "ACCESSTOKEN", ""));
        params.addBodyParameter("sendUserId", sendUserId);
        new HttpUtils().HttpRequestByPost(this, getString(R.string.loading), Constant.GET_TEACHER_CLASS, params,
                new IRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtil.d("HTTP", "teacherClass=" + result);
                        try {
                            JSONObject json = new JSONObject(result);
                            // The list is replaced only when Status is "1"; otherwise the old
                            // classes stay.
                            if ("1".equals(json.getString("Status"))) {
                                List<TeacherClassEntity> list = new Gson().fromJson(json.getString("List"),
                                        new TypeToken<List<TeacherClassEntity>>() {
                                        }.getType());
                                classDataList.clear();
                                classDataList.addAll(list);
                                teacherClassAdapter.notifyDataSetChanged();
                                showTab(lvDynamic.getVisibility() == View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {
                    }
                }, false);
    }

    void addFooterView() {
        // Shows "no more" or "more" text, depending on noMore.
        footerView.setText(noMore ? R.string.message_no_more : R.string.message_more);
        if (lvDynamic.getFooterViewsCount() == 0) {
            // Added at most once and not selectable, so tapping it is not a row click.
            lvDynamic.addFooterView(footerView, null, false);
        }
    }

    void netFooterView() {
        addFooterView();
        // Overrides the text that addFooterView just set.
        footerView.setText(R.string.message_no_net);
    }

    /** Comments are open until the message's askEndTime (always, when it has none). */
    boolean isInTime(String messageId) {
        for (MessageItemEntity entity : dynamicDataList) {
            if (entity.getMessageId().equals(messageId)) {
                // A blank end time means the message takes comments with no limit.
                if (entity.getAskEndTime().trim().equals("")) {
                    return true;
                }
                try {
                    // The end time is read in the device's default time zone. The message stays
                    // open up to and including that moment, and an unparseable time also counts as
                    // open.
                    return System.currentTimeMillis()
                            <= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(entity.getAskEndTime().trim()).getTime();
                } catch (ParseException e) {
                    return true;
                }
            }
        }
        // An id that is not in the loaded list counts as closed.
        return false;
    }

    void onCommentBtnClick(String messageId) {
        if (!isInTime(messageId)) {
            Toast.makeText(this, "评论有效期已过，暂时无法评论。", Toast.LENGTH_SHORT).show();
            return;
        }
        sendCommentMessageId = messageId;
        // Clears any earlier reply target, so the text goes to the message itself.
        sendCommentItemId = "";
        sendComment.setHint(R.string.comment_hint);
        // A viewY of 0 skips the scroll adjustment.
        showSendCommentFragment(0);
    }

    void showSendCommentFragment(final int viewY) {
        feedbackBottom.setVisibility(View.VISIBLE);
        sendComment.requestFocus();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(sendComment, 0);
        if (viewY > 0) {
            // Posted so it runs after the bar has been laid out and its screen position is known.
            feedbackBottom.post(new Runnable() {
                @Override
                public void run() {
                    int[] location = new int[2];
                    feedbackBottom.getLocationOnScreen(location);
                    // If the tapped comment sits below the bar's top, the list scrolls up by the
                    // gap. For example, viewY 1500 with the bar at 1100 scrolls 400 px over 200
                    // ms.
                    if (viewY > location[1]) {
                        lvDynamic.smoothScrollBy(viewY - location[1], 200);
                    }
                }
            });
        }
    }

    private void hideSendComment() {
        feedbackBottom.setVisibility(View.GONE);
        sendComment.clearFocus();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(sendComment.getWindowToken(), 0);
    }

    private void sendCommentContent() {
        String content = sendComment.getText().toString().trim();
        // Text that is empty after trimming is rejected, and the bar stays open.
        if (content.equals("")) {
            Toast.makeText(this, R.string.comment_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // Sending is delegated to MessageFragment with the shared adapter and the target set when
        // the bar was opened.
        MessageFragment.sendComment(this, messageAdapter, sendCommentMessageId, sendCommentItemId, content);
        // The text is cleared before the bar is hidden, so the next comment starts empty.
        sendComment.setText("");
        hideSendComment();
    }

    void deleteComment(String itemId, String messageId) {
        // Deletion is delegated to MessageFragment with this screen's adapter.
        MessageFragment.deleteComment(this, messageAdapter, itemId, messageId);
    }
}
