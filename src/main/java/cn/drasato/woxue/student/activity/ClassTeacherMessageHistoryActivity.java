/*
 * Shows one class's teacher messages as a paged list. onCreate reads the MyClassItem extra for the
 * title and classCode, wires the adapter's callbacks and the popup for the tapped message, then
 * loads the first page. When a scroll state change happens with the last row showing, the next
 * page loads, keyed by lastId. isLoading and noMore make sure only one request runs at a time and
 * that paging stops after a short page. Comments go through one shared bar: showSendComment
 * records the target, sendCommentContent posts the text, and touching the list hides the bar.
 */
package cn.drasato.woxue.student.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.drasato.woxue.student.BaseActivity;
import cn.drasato.woxue.student.Constant;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.adapter.MessageAdapter;
import cn.drasato.woxue.student.bean.MessageItemEntity;
import cn.drasato.woxue.student.bean.MessageLikeUser;
import cn.drasato.woxue.student.bean.MyClassItem;
import cn.drasato.woxue.student.fragment.MessageFragment;
import cn.drasato.woxue.student.http.HttpUtils;
import cn.drasato.woxue.student.http.IRequestCallBack;
import cn.drasato.woxue.student.http.LogUtil;
import cn.drasato.woxue.student.util.NetWorkUtil;
import cn.drasato.woxue.student.util.SharePlatformUtils;
import cn.drasato.woxue.student.util.SharedPreferencesUtils;
import cn.drasato.woxue.student.view.MessageButtonShowView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 班级消息: the messages the teachers sent to one class (extra MyClassItem, from 我的班级), paged,
 * with likes, comments and sharing as on the home screen's list.
 */
@ContentView(R.layout.activity_message_list)
public class ClassTeacherMessageHistoryActivity extends BaseActivity {

    /**
     * Sent as the page size, and also used to detect the last page: a page shorter than this sets
     * noMore.
     */
    private static final int PAGE_SIZE = 10;

    @ViewInject(R.id.message_list)
    ListView listView;
    @ViewInject(R.id.message_empty)
    TextView tvEmpty;
    @ViewInject(R.id.common_text_tv)
    TextView tvTitle;
    @ViewInject(R.id.feedback_bottom_ll)
    LinearLayout feedbackBottom;
    @ViewInject(R.id.send_comment)
    EditText sendComment;

    /**
     * Holds every page loaded so far, in order. The adapter receives the list again through
     * setData after each page.
     */
    private List<MessageItemEntity> dataList = new ArrayList<MessageItemEntity>();
    private MessageAdapter adapter;
    private MessageButtonShowView messageButtonShowView;
    private TextView footerView;
    private String classCode;
    /**
     * Id of the message whose button popup is open; message() looks it up in dataList.
     */
    private String buttonClickMessageId = "";
    /**
     * Together with sendCommentItemId, this is the target of the next comment. An empty item id
     * means a comment on the message; otherwise the text is a reply to that comment.
     */
    private String sendCommentMessageId = "";
    private String sendCommentItemId = "";
    /**
     * An empty value asks for the first page. The parsing callback moves it to the id that the
     * server data gives for the next page.
     */
    private String lastId = "";
    private boolean isLoading;
    private boolean noMore;
    /**
     * Set on every onScroll and read when the scroll state changes.
     */
    private boolean mIsBottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initCommonTitle(true, R.string.class_message_history);
        // The launching screen must put a MyClassItem under this key, since its class name and
        // code are used right away.
        MyClassItem item = (MyClassItem) receiveBundle.getSerializable("MyClassItem");
        // Replaces the generic title that initCommonTitle set with the class name.
        tvTitle.setText(item.getClassName());
        classCode = item.getClassCode();
        // Inflated with the list as parent but not attached; showFooter attaches it only when
        // needed.
        footerView = (TextView) getLayoutInflater().inflate(R.layout.view_list_footer, listView, false);
        adapter = new MessageAdapter(this, dataList, new MessageAdapter.MessageCallBack() {
            @Override
            public void commentItemClick(String messId, String pid, String userId, String userName, int itemY) {
                // one's own comment is deleted, another's is answered
                if (userId.equals(SharedPreferencesUtils.getPrefString(ClassTeacherMessageHistoryActivity.this, "USERID", ""))) {
                    MessageFragment.deleteComment(ClassTeacherMessageHistoryActivity.this, adapter, pid, messId);
                } else {
                    // The hint names the person being answered; for userName "A" it reads "回复A:".
                    showSendComment(messId, pid, "回复" + userName + ":");
                }
            }

            @Override
            public void clickIsLike(int position, String isLike, List<MessageLikeUser> users) {
                // Keeps the list's entity in step with the like the adapter changed, so later
                // redraws show it.
                dataList.get(position).setIsLike(isLike);
                dataList.get(position).setLikeUsers(users);
            }

            @Override
            public void messageButtonClick(View v, String messageId) {
                buttonClickMessageId = messageId;
                // The popup is told whether the message is already liked, so it can offer to like
                // or to cancel.
                messageButtonShowView.show(v, messageId, message().getIsLike());
            }

            @Override
            public void afterSetHomeworkStatus(MessageItemEntity item) {
            }

            @Override
            public void commentBtnClick(String messageId) {
                showSendComment(messageId, "", getString(R.string.comment_hint));
            }
        });
        // the like/comment/share popup of a live-class message (buttonClickMessageId)
        messageButtonShowView = new MessageButtonShowView(this, new MessageButtonShowView.InterfaceCallBack() {
            @Override
            public void onDismiss() {
                // Lets the adapter restore the button of the message whose popup has closed.
                adapter.setMessageButtonDismiss(buttonClickMessageId);
            }

            @Override
            public void onLikeClick(String isLike, List<MessageLikeUser> likeUsers, HashMap<String, String> likeMap) {
                // Updates the stored entity, then redraws only that message's like names and
                // comments, without reloading the list.
                message().setIsLike(isLike);
                message().setLikeUsers(likeUsers);
                adapter.setLikeNames(buttonClickMessageId, likeMap);
                adapter.setCommentView(buttonClickMessageId, message().getCommentList());
            }

            @Override
            public void onParentCommentBtnClick() {
                showSendComment(buttonClickMessageId, "", getString(R.string.comment_hint));
            }

            @Override
            public void onShareClick() {
                MessageItemEntity entity = message();
                // Passes the message's link text, picture, share URL and show time to the share
                // helper as one JSON-style string.
                SharePlatformUtils.initUmeng("{'title':'" + entity.getLinkString() + "','image':'" + entity.getLinkPic()
                        + "','url':'" + entity.getShareUrl() + "','content':'" + entity.getShowTime() + "'}", ClassTeacherMessageHistoryActivity.this, true);
            }
        });
        listView.setAdapter(adapter);
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the list closes the comment bar. Returning false lets the list
                // still scroll and handle the touch.
                hideSendComment();
                return false;
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Runs on each scroll state change while the last row is showing, for example when
                // a fling stops at the bottom.
                if (mIsBottom) {
                    if (NetWorkUtil.checkNetworkState(ClassTeacherMessageHistoryActivity.this)) {
                        // The footer shows "no more" or "loading more" first. getMessage itself
                        // returns at once when noMore is set or a request is already running.
                        showFooter(noMore ? R.string.message_no_more : R.string.message_more);
                        getMessage();
                    } else {
                        showFooter(R.string.message_no_net);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True when the last visible position is the adapter's last one. getCount includes
                // the footer once it is added, so with 10 messages and the footer, the bottom is
                // position 10.
                mIsBottom = view.getLastVisiblePosition() == view.getCount() - 1;
            }
        });
        findViewById(R.id.send_comment_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCommentContent();
            }
        });
        // Loads the first page, since lastId is still empty.
        getMessage();
    }

    /** The next page of the class's messages (the first while lastId is empty). */
    private void getMessage() {
        // Stops scroll events from starting overlapping requests or asking for pages past the last
        // one.
        if (isLoading || noMore) {
            return;
        }
        isLoading = true;
        RequestParams params = new RequestParams();
        params.addBodyParameter("accessToken", SharedPreferencesUtils.getPrefString(this, "ACCESSTOKEN", ""));
        params.addBodyParameter("classCode", classCode);
        params.addBodyParameter("lastId", lastId);
        params.addBodyParameter("pageSize", String.valueOf(PAGE_SIZE));
        new HttpUtils().HttpRequestByPost(this, getString(R.string.loading), Constant.GET_CLASS_MESSAGE, params,
                new IRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtil.d("HTTP", "classMessage=" + result);
                        // Cleared on both outcomes so that paging can resume.
                        isLoading = false;
                        List<MessageItemEntity> page = MessageItemEntity.getListFromJSON(result, new MessageItemEntity.CallBackInterface() {
                            @Override
                            public void setLastId(String id) {
                                lastId = id;
                            }

                            @Override
                            public void callBack() {
                            }
                        }, ClassTeacherMessageHistoryActivity.this);
                        dataList.addAll(page);
                        // With PAGE_SIZE 10, a page of 7 sets noMore, so later scrolls only show
                        // the no-more footer. A full page of 10 allows another request, which may
                        // come back empty.
                        noMore = page.size() < PAGE_SIZE;
                        adapter.setData(dataList);
                        adapter.notifyDataSetChanged();
                        // The footer is removed after each page; the next bottom scroll adds it
                        // again.
                        listView.removeFooterView(footerView);
                        // The empty text shows only when no message has been loaded at all.
                        tvEmpty.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        isLoading = false;
                        // noMore is left unchanged, so a later scroll to the bottom tries the same
                        // page again.
                        showFooter(R.string.message_no_net);
                    }
                });
    }

    private void showFooter(int text) {
        footerView.setText(text);
        // A footer is added only when none is attached, so repeated calls just change the text of
        // the one footer; false makes it unselectable.
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(footerView, null, false);
        }
    }

    /**
     * Searches the loaded messages for buttonClickMessageId and gives null when none has that id.
     */
    private MessageItemEntity message() {
        for (MessageItemEntity entity : dataList) {
            if (entity.getMessageId().equals(buttonClickMessageId)) {
                return entity;
            }
        }
        return null;
    }

    /** Opens the comment bar for a comment on the message, or a reply to its comment itemId. */
    private void showSendComment(String messageId, String itemId, String hint) {
        sendCommentMessageId = messageId;
        sendCommentItemId = itemId;
        sendComment.setHint(hint);
        feedbackBottom.setVisibility(View.VISIBLE);
        // Requesting focus first gives showSoftInput a focused view to open the keyboard for.
        sendComment.requestFocus();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(sendComment, 0);
    }

    private void hideSendComment() {
        feedbackBottom.setVisibility(View.GONE);
        sendComment.clearFocus();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(sendComment.getWindowToken(), 0);
    }

    private void sendCommentContent() {
        String content = sendComment.getText().toString().trim();
        // Whitespace-only text is rejected with a toast, and the bar stays open.
        if (content.equals("")) {
            Toast.makeText(this, R.string.comment_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // Posted through MessageFragment's shared helper, with the target that showSendComment
        // stored.
        MessageFragment.sendComment(this, adapter, sendCommentMessageId, sendCommentItemId, content);
        // The input is cleared and the bar hidden straight away, without waiting for the reply.
        sendComment.setText("");
        hideSendComment();
    }
}
