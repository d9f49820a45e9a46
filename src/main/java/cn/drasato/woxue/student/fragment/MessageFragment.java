/*
 * Shows the message feed, with class filtering, paging, likes, comments, sharing and a
 * homework-message badge. onCreateView injects the views and wires the MessageAdapter and
 * MessageButtonShowView callbacks to the shared dataList, then loads the first page and the badge
 * count. getMessage pages by lastId: a refresh clears dataList and starts from an empty lastId,
 * and a load-more continues after the last id of the previous page. isLoading and noMore keep
 * requests from overlapping or going past the end. A push receiver is registered in onResume and
 * removed in onPause, and it reloads the badge. sendComment, deleteComment and getCommentList are
 * static and take the context and adapter as arguments. Each comment change is answered with the
 * message's full comment list, which replaces that message's comments in the adapter.
 */
package cn.drasato.woxue.student.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.drasato.woxue.student.Constant;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.activity.HomeWorkDetailActivity;
import cn.drasato.woxue.student.activity.ZuoYeMessageActivity;
import cn.drasato.woxue.student.adapter.MessageAdapter;
import cn.drasato.woxue.student.bean.CommentEntity;
import cn.drasato.woxue.student.bean.MessageItemEntity;
import cn.drasato.woxue.student.bean.MessageLikeUser;
import cn.drasato.woxue.student.http.HttpUtils;
import cn.drasato.woxue.student.http.IRequestCallBack;
import cn.drasato.woxue.student.http.LogUtil;
import cn.drasato.woxue.student.util.NetWorkUtil;
import cn.drasato.woxue.student.util.SharePlatformUtils;
import cn.drasato.woxue.student.util.SharedPreferencesUtils;
import cn.drasato.woxue.student.view.CustomDialog;
import cn.drasato.woxue.student.view.MessageButtonShowView;
import cn.drasato.woxue.student.view.PopupWindow_Message;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息: the home screen's message list (MainActivity hosts it). Pages of messages, filtered by class
 * (PopupWindow_Message), likes, comments on live-class messages, and the homework-message entry with
 * its unread count.
 */
public class MessageFragment extends Fragment implements OnTabReselectListener {

    /** The in-app copy of every push (GeTuiPushReceiver): the homework count is reloaded then. */
    public static final String PUSH_ACTION = "cn.drasato.woxue.student.GeTuiPushReceiver.message";
    /**
     * This value is both the pageSize sent and the threshold for noMore: a page shorter than 10
     * items ends paging.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Captured in onCreateView and used by every later call that needs a Context. That includes
     * receiver registration in onResume, which the lifecycle runs after onCreateView.
     */
    Activity context;
    MessageAdapter messageAdapter;
    /**
     * The one list of messages on screen. The callbacks below change its entries in place,
     * getMessage clears it or appends to it, and the list is then handed back to the adapter
     * through setData.
     */
    List<MessageItemEntity> dataList = new ArrayList<MessageItemEntity>();
    MessageButtonShowView messageButtonShowView;
    /**
     * Id of the message whose action button was tapped last. Every MessageButtonShowView callback
     * acts on this id, so it is set before show() is called.
     */
    String buttonClickMessageId = "";
    /**
     * Target of the next comment sent: the message id here, plus the parent comment id below for a
     * reply, which stays empty for a top-level comment.
     */
    String sendCommentMessageId = "";
    String sendCommentItemId = "";
    /**
     * Set in onScroll when the last item, counting any footer, is visible; onScrollStateChanged
     * reads it to decide whether to load more.
     */
    boolean mIsBottom;

    @ViewInject(R.id.message_list)
    ListView listView;
    @ViewInject(R.id.message_empty)
    TextView tvEmpty;
    @ViewInject(R.id.message_class)
    TextView tvClass;
    @ViewInject(R.id.message_zuoye_count)
    TextView tvZuoYeCount;
    @ViewInject(R.id.feedback_bottom_ll)
    LinearLayout feedback_bottom_ll;
    @ViewInject(R.id.send_comment)
    EditText sendComment;

    /**
     * A single footer reused for the loading, no-more and no-network states; the checks below keep
     * it attached at most once.
     */
    private TextView footerView;
    private PopupWindow_Message popupWindowMessage;
    /** "0": all messages, else the class code picked in the popup */
    private String classId = "0";
    /**
     * Id of the last message the parser reported. It is sent with a load-more request so the next
     * page follows it, and an empty value means starting from the top.
     */
    private String lastId = "";
    /**
     * True while a getMessage request is in flight. Both callbacks clear it, so only one page
     * request runs at a time.
     */
    private boolean isLoading;
    /**
     * Set when a page comes back with fewer than PAGE_SIZE items. It blocks later load-more calls
     * but not refreshes.
     */
    private boolean noMore;
    /**
     * Reloads the badge count whenever a PUSH_ACTION broadcast arrives while the fragment is
     * resumed.
     */
    private final BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            getZuoYeMsgCount();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        // Injection has to come before anything that uses the annotated fields, including the
        // footer inflation below that passes listView as the parent.
        ViewUtils.inject(this, view);
        // Inflated against listView to get list layout params but not attached yet; addFooterView
        // attaches it later.
        footerView = (TextView) inflater.inflate(R.layout.view_list_footer, listView, false);
        messageAdapter = new MessageAdapter(context, dataList, new MessageAdapter.MessageCallBack() {
            // Replaces the first entry with the same message id by the updated entity. If no id
            // matches, the list is unchanged, and nothing is redrawn here either way.
            public void afterSetHomeworkStatus(MessageItemEntity mie) {
                int in = 0;
                while (in < dataList.size()) {
                    if (dataList.get(in).getMessageId().equals(mie.getMessageId())) {
                        dataList.set(in, mie);
                        return;
                    }
                    in++;
                }
            }

            // Copies the new like state into the entry at position. An out-of-range position is
            // caught and only logged.
            public void clickIsLike(final int position, final String isLike, final List<MessageLikeUser> lu) {
                try {
                    dataList.get(position).setIsLike(isLike);
                    dataList.get(position).setLikeUsers(lu);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void commentBtnClick(final String messageId) {
                onCommentBtnClick(messageId);
            }

            // Tapping another user's comment opens the reply bar addressed to that comment, while
            // tapping one of your own offers to delete it. The stored USERID decides which
            // happens.
            public void commentItemClick(final String messId, final String pid, final String itemUserId, final String itemUserName, final int itemY) {
                if (!itemUserId.equals(SharedPreferencesUtils.getPrefString(context, "USERID", ""))) {
                    showSendCommentFragment(itemY);
                    sendCommentMessageId = messId;
                    sendCommentItemId = pid;
                    sendComment.setHint("回复" + itemUserName + ":");

                    return;
                }
                deleteComment(pid, messId);
            }

            // Looks up the tapped message's like state and passes it to the popup with the anchor
            // view. It falls back to "0" when the id is not in dataList.
            public void messageButtonClick(final View buttonView, final String mesId) {
                buttonClickMessageId = mesId;
                String isLikeStr = "0";
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i).getMessageId().equals(buttonClickMessageId)) {
                        isLikeStr = dataList.get(i).getIsLike();
                        break;
                    }
                }
                messageButtonShowView.show(buttonView, buttonClickMessageId, isLikeStr);
            }
        });
        messageButtonShowView = new MessageButtonShowView(context, new MessageButtonShowView.InterfaceCallBack() {
            // When the popup closes, the adapter is told which message's button to reset.
            public void onDismiss() {
                messageAdapter.setMessageButtonDismiss(buttonClickMessageId);
            }

            // Applies the new like state to the popup's message, refreshes that message's like
            // names and comment view, then rebinds dataList. It stops at the first matching id,
            // and nothing happens if no id matches.
            public void onLikeClick(final String isLike, final List<MessageLikeUser> lu, final HashMap<String, String> hm) {
                int i = 0;
                while (i < dataList.size()) {
                    if (dataList.get(i).getMessageId().equals(buttonClickMessageId)) {
                        dataList.get(i).setIsLike(isLike);
                        dataList.get(i).setLikeUsers(lu);
                        messageAdapter.setLikeNames(buttonClickMessageId, hm);
                        messageAdapter.setCommentView(buttonClickMessageId, dataList.get(i).getCommentList());
                        messageAdapter.setData(dataList);

                        return;
                    }
                    i++;
                }
            }

            public void onParentCommentBtnClick() {
                onCommentBtnClick(buttonClickMessageId);
            }

            public void onShareClick() {
                // Builds a JSON-like string from the matching message's fields, each value quoted and
                // escaped as a JSON string.
                int i = 0;
                while (i < dataList.size()) {
                    if (dataList.get(i).getMessageId().equals(buttonClickMessageId)) {
                        String s = "{'title':" + JSONObject.quote(dataList.get(i).getLinkString()) + ",";
                        // The share content field carries the message's show time rather than its
                        // text.
                        s = ((s + "'image':" + JSONObject.quote(dataList.get(i).getLinkPic()) + ",") + "'url':" + JSONObject.quote(dataList.get(i).getShareUrl()) + ",") + "'content':" + JSONObject.quote(dataList.get(i).getShowTime()) + "}";
                        share(s);

                        return;
                    }
                    i++;
                }
            }
        });
        listView.setAdapter(messageAdapter);
        // Any touch on the list hides the comment bar and the keyboard. Returning false lets the
        // list still scroll and handle taps.
        listView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                feedback_bottom_ll.setVisibility(View.GONE);
                sendComment.clearFocus();
                ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
                return false;
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // getCount includes the footer, so while the footer is attached, reaching the
                // bottom means the footer itself is visible.
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                    mIsBottom = true;
                } else {
                    mIsBottom = false;
                }
            }

            // A load-more fires on every scroll-state change while the bottom is reached;
            // getMessage drops the call when a load is running or noMore is set. Without a
            // network, the footer shows the no-network text instead.
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mIsBottom) {
                    if (NetWorkUtil.checkNetworkState(context)) {
                        addFooterView();
                        getMessage(true, false);
                    } else {
                        netFooterView();
                    }
                }
            }
        });
        view.findViewById(R.id.send_comment_btn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Sends to whichever target the last comment or reply tap stored.
                sendCommentContent(sendCommentMessageId, sendCommentItemId);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        view.findViewById(R.id.message_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Back finishes the whole hosting activity, not only this fragment.
                context.finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        view.findViewById(R.id.message_zuoye).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The badge is cleared locally before the homework screen opens; only the next
                // push or a new view creation loads the count again.
                setZuoYeMsgUnreadCountDisplay();
                Intent i = new Intent(getActivity(), ZuoYeMessageActivity.class);
                startActivity(i);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        popupWindowMessage = new PopupWindow_Message(context,
                inflater.inflate(R.layout.popup_window_message, null), new PopupWindow_Message.AfterClickInterface() {
                    @Override
                    public void afterClick(String classId, String className) {
                        // Picking a class switches the filter and reloads from the first page.
                        onClassPicked(classId, className);
                    }
                });
        tvClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowMessage.showPopupWindow(v);
            }
        });
        // The first load is a refresh, so it starts with an empty lastId.
        getMessage(false, true);
        getZuoYeMsgCount();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter(PUSH_ACTION);
        // From API 33 on, an exported flag is passed; RECEIVER_NOT_EXPORTED keeps other apps from
        // delivering PUSH_ACTION to this receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(pushReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(pushReceiver, filter);
        }
        // A homework handed in on its screen changes that message's status row here.
        String changed = HomeWorkDetailActivity.changedMessageId;
        if (changed != null) {
            // The shared static id is cleared straight away, even when no message here matches. So
            // a handed-in homework is applied once, and only if its message is in the current
            // list.
            HomeWorkDetailActivity.changedMessageId = null;
            for (MessageItemEntity entity : dataList) {
                if (entity.getMessageId().equals(changed)) {
                    messageAdapter.setHomeworkStatus(changed);
                    break;
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the receiver exists only while the fragment
        // is resumed and the badge is not updated in the background.
        context.unregisterReceiver(pushReceiver);
    }

    /** The 消息 tab tapped again: the list starts again from the first page. */
    @Override
    public void onTabReselect() {
        getMessage(false, true);
    }

    /**
     * Stores the picked class for every later request, shows its name and refreshes from the top.
     */
    private void onClassPicked(String classId, String className) {
        this.classId = classId;
        tvClass.setText(className);
        getMessage(false, true);
    }

    /**
     * Loads a page of messages: the first page when refresh is set (the list starts again),
     * otherwise the page after the last message shown (more).
     */
    void getMessage(boolean more, final boolean refresh) {
        // Any call made while a page is loading is dropped, refreshes included; a load-more is
        // also dropped once noMore is set.
        if (isLoading || (more && noMore)) {
            return;
        }
        isLoading = true;
        RequestParams params = new RequestParams();
        params.addBodyParameter("accessToken", SharedPreferencesUtils.getPrefString(context, "ACCESSTOKEN", ""));
        params.addBodyParameter("classId", classId);
        // A refresh always asks from the top with an empty lastId, even though dataList still
        // holds messages at that point.
        params.addBodyParameter("lastId", refresh ? "" : lastId);
        params.addBodyParameter("pageSize", String.valueOf(PAGE_SIZE));
        new HttpUtils().HttpRequestByPost(context, getString(R.string.loading), Constant.GET_MESSAGE_LIST, params,
                new IRequestCallBack() {
                    // Per-request slot for the last id the parser reports; it stays empty if
                    // setLastId is never called.
                    private String pageLastId = "";

                    @Override
                    public void onSuccess(String result) {
                        LogUtil.d("HTTP", "getMessage=" + result);
                        // Cleared before the isAdded check, so an answer that arrives after the
                        // fragment is gone does not leave loading stuck on.
                        isLoading = false;
                        if (!isAdded()) {
                            return;
                        }
                        List<MessageItemEntity> page = MessageItemEntity.getListFromJSON(result, new MessageItemEntity.CallBackInterface() {
                            @Override
                            public void setLastId(String id) {
                                pageLastId = id;
                            }

                            @Override
                            public void callBack() {
                            }
                        }, context);
                        // The old list is cleared only once the first page has arrived, so the
                        // previous messages stay visible during a refresh.
                        if (refresh) {
                            dataList.clear();
                            lastId = "";
                        }
                        dataList.addAll(page);
                        // lastId only moves to a non-empty id; an empty one keeps the previous
                        // value, which is "" after a refresh.
                        if (!pageLastId.equals("")) {
                            lastId = pageLastId;
                        }
                        // Example with PAGE_SIZE 10: a page of 7 sets noMore, while a page of
                        // exactly 10 keeps paging, and if the next page comes back empty, that
                        // page sets it.
                        noMore = page.size() < PAGE_SIZE;
                        messageAdapter.setData(dataList);
                        messageAdapter.notifyDataSetChanged();
                        // The footer is removed once a page has been applied, whatever state it
                        // was showing.
                        removeFooterView();
                        tvEmpty.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        // dataList, lastId and noMore stay as they were, so a later scroll to the
                        // bottom asks for the same page again.
                        isLoading = false;
                        if (isAdded()) {
                            netFooterView();
                        }
                    }
                }, false);
    }

    /** Shows "loading" under the list, or "no more" once the last page has come. */
    void addFooterView() {
        // The text is chosen from noMore as it stands before this request answers.
        footerView.setText(noMore ? R.string.message_no_more : R.string.message_more);
        // Guarded so repeated bottom scrolls never add the footer twice; isSelectable false keeps
        // the footer from acting as a list item.
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(footerView, null, false);
        }
    }

    void netFooterView() {
        addFooterView();
        // Overrides the text that addFooterView has just set.
        footerView.setText(R.string.message_no_net);
    }

    private void removeFooterView() {
        if (listView.getFooterViewsCount() > 0) {
            listView.removeFooterView(footerView);
        }
    }

    /** The number of homework messages not yet cleared, as a badge on the homework entry. */
    private void getZuoYeMsgCount() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("accessToken", SharedPreferencesUtils.getPrefString(context, "ACCESSTOKEN", ""));
        new HttpUtils().HttpRequestByPost(context, getString(R.string.loading), Constant.GET_HOMEWORK_ALERT, params,
                new IRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject json = new JSONObject(result);
                            // A missing MsgList counts as zero, and the badge counts the array's
                            // entries as they come.
                            int count = json.has("MsgList") ? json.getJSONArray("MsgList").length() : 0;
                            // Checked after parsing so a late answer never touches the views of a
                            // detached fragment.
                            if (isAdded()) {
                                // Counts above 99 are capped, so 150 shows as 99, and a count of
                                // zero hides the badge.
                                tvZuoYeCount.setText(count > 99 ? "99" : String.valueOf(count));
                                tvZuoYeCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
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

    /** The homework messages are being looked at: the badge goes. */
    void setZuoYeMsgUnreadCountDisplay() {
        tvZuoYeCount.setText("0");
        tvZuoYeCount.setVisibility(View.GONE);
    }

    /**
     * For a top-level comment, the reply id is cleared and the default hint restored; itemY is 0
     * because there is no row to keep in view.
     */
    void onCommentBtnClick(String messageId) {
        sendCommentMessageId = messageId;
        sendCommentItemId = "";
        sendComment.setHint(R.string.comment_hint);
        showSendCommentFragment(0);
    }

    /** Opens the comment bar; the list scrolls so the row ending at itemY stays above it. */
    void showSendCommentFragment(final int itemY) {
        feedback_bottom_ll.setVisibility(View.VISIBLE);
        sendComment.requestFocus();
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(sendComment, 0);
        // An itemY of 0 skips scrolling. The check is posted so it runs after the bar has been
        // laid out and has its real screen position. For example, a row ending at y 1500 with the
        // bar top at 1200 scrolls the list by 300 px over 200 ms.
        if (itemY > 0) {
            feedback_bottom_ll.post(new Runnable() {
                @Override
                public void run() {
                    int[] location = new int[2];
                    feedback_bottom_ll.getLocationOnScreen(location);
                    if (itemY > location[1]) {
                        listView.smoothScrollBy(itemY - location[1], 200);
                    }
                }
            });
        }
    }

    private void hideSendComment() {
        sendComment.setText("");
        feedback_bottom_ll.setVisibility(View.GONE);
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(sendComment.getWindowToken(), 0);
    }

    /** Posts the typed comment on the message, as a reply to comment itemId when one is given. */
    void sendCommentContent(String messageId, String itemId) {
        // Whitespace-only input trims to empty and is rejected with a toast, and the bar stays
        // open.
        String content = sendComment.getText().toString().trim();
        if (content.equals("")) {
            Toast.makeText(context, R.string.comment_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        sendComment(context, messageAdapter, messageId, itemId, content);
        // The bar closes and its text is cleared right after the request is sent, before any
        // answer comes back.
        hideSendComment();
    }

    /** Posts a comment on the message, as a reply to comment pid when one is given (the home, teacher and class lists). */
    public static void sendComment(Context context, MessageAdapter adapter, String messageId, String pid, String content) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("accessToken", SharedPreferencesUtils.getPrefString(context, "ACCESSTOKEN", ""));
        params.addBodyParameter("messageId", messageId);
        params.addBodyParameter("pid", pid);
        params.addBodyParameter("content", content);
        // The answer goes to commentCallBack, which redraws this message's comments from the list
        // that is returned.
        new HttpUtils().HttpRequestByPost(context, context.getString(R.string.loading), Constant.SEND_COMMENT, params,
                commentCallBack(context, adapter, messageId));
    }

    void deleteComment(String pid, String messId) {
        deleteComment(context, messageAdapter, pid, messId);
    }

    /** One's own comment: deleted once confirmed (the home, teacher and class lists). */
    public static void deleteComment(final Context context, final MessageAdapter adapter, final String pid, final String messId) {
        // Nothing is sent until the user confirms; cancel only closes the dialog.
        new CustomDialog.Builder(context)
                .setMessage(context.getString(R.string.comment_delete))
                .setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        RequestParams params = new RequestParams();
                        params.addBodyParameter("accessToken", SharedPreferencesUtils.getPrefString(context, "ACCESSTOKEN", ""));
                        params.addBodyParameter("messageId", messId);
                        // The comment's id is sent as commentId here, while sendComment sends its
                        // parent id as pid.
                        params.addBodyParameter("commentId", pid);
                        new HttpUtils().HttpRequestByPost(context, context.getString(R.string.loading), Constant.DELETE_COMMENT, params,
                                commentCallBack(context, adapter, messId));
                    }
                })
                .setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    /** The server answers a comment change with the message's comments as they now are. */
    private static IRequestCallBack commentCallBack(final Context context, final MessageAdapter adapter, final String messageId) {
        return new IRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                LogUtil.d("HTTP", "comment=" + result);
                List<CommentEntity> comments = getCommentList(context, result);
                // A refused or unparsable answer gives null and leaves the comments on screen
                // unchanged.
                if (comments != null) {
                    adapter.setCommentView(messageId, comments);
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
            }
        };
    }

    /**
     * The comments in a comment answer {"Status":"1","Comment":[...]}; null (and the server's Error
     * shown) when it refused.
     */
    public static List<CommentEntity> getCommentList(Context context, String result) {
        try {
            JSONObject json = new JSONObject(result);
            // A Status other than "1" shows Error and returns null. A missing Status throws
            // instead and also ends in null, but without a toast.
            if (!"1".equals(json.getString("Status"))) {
                Toast.makeText(context, json.optString("Error"), Toast.LENGTH_SHORT).show();
                return null;
            }
            List<CommentEntity> list = new ArrayList<CommentEntity>();
            JSONArray array = json.getJSONArray("Comment");
            for (int i = 0; i < array.length(); i++) {
                JSONObject c = array.getJSONObject(i);
                CommentEntity entity = new CommentEntity();
                // id, UserId, UserName, MessageId and Content are required. If any comment lacks
                // one, the throw turns the whole result into null, while the reply fields and
                // SendTime fall back to empty strings.
                entity.setId(c.getString("id"));
                entity.setUserId(c.getString("UserId"));
                entity.setUserName(c.getString("UserName"));
                entity.setReplyUserId(c.optString("ReplyUserId"));
                entity.setReplyUserName(c.optString("ReplyUserName"));
                entity.setMessageId(c.getString("MessageId"));
                entity.setContent(c.getString("Content"));
                entity.setSendTime(c.optString("SendTime"));
                list.add(entity);
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    void share(String json) {
        SharePlatformUtils.initUmeng(json, context, true);
    }
}
