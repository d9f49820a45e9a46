/*
 * Renders a list of lessons from a wrong-question book. Each lesson is a card whose nested rows
 * are its questions, and the adapter also runs the network actions those rows trigger. getView
 * builds each card once and caches it by lesson number, so later edits patch the cached card and
 * the matching WrongBookLessonList entry together, with row index j in a card's detailView
 * matching index j in that lesson's question list. A toggle collapses a card to its first two rows
 * or expands it, fetching the full list through getLessonsAll when the lesson's count exceeds the
 * rows held. Tapping a row posts a read action and opens a web detail page, and long-pressing
 * deletes the question after confirmation and reports through WrongBookLessonCallBack. The context
 * must be a BaseActivity, because its mDialog, sendBundle and pullInActivity are used throughout.
 */
package cn.drasato.woxue.student.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.drasato.woxue.student.BaseActivity;
import cn.drasato.woxue.student.Constant;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.activity.WebViewActivity;
import cn.drasato.woxue.student.activity.WrongBookClassActivity;
import cn.drasato.woxue.student.bean.WrongBookLesson;
import cn.drasato.woxue.student.bean.WrongBookLessonList;
import cn.drasato.woxue.student.util.SharedPreferencesUtils;
import cn.drasato.woxue.student.view.CustomDialog;
import cn.drasato.woxue.student.view.LoadingDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Lesson列表Adapter
 */
public class WrongBookLessonAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Lessons backing the list, one card per entry. setData replaces it as a whole, and the read,
     * delete and fetch-all handlers change it in place.
     */
    private List<WrongBookLessonList> dataList = new ArrayList<WrongBookLessonList>();
    /**
     * May be null, and every call through it checks for null first.
     */
    private WrongBookLessonCallBack callBack;
    /**
     * Sent as schoolId and classCode in the fetch-all request and appended to the detail page URL.
     */
    private String schoolId = "";
    private String classCode = "";

    /**
     * Built card for each lesson number. getView returns the cached card when one exists, so a
     * card's expand state, fetched rows and read backgrounds survive scrolling. The handlers look
     * cards up here to patch them, and two lessons with the same number would share one card.
     */
    private HashMap<String, View> viewList = new HashMap<>();  // VIEW缓存

    /**
     * The inflater comes from the same context that is later cast to BaseActivity, so callers must
     * pass an activity of that type.
     */
    public WrongBookLessonAdapter(Context context, String schoolId, String classCode, WrongBookLessonCallBack callback) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.schoolId = schoolId;
        this.classCode = classCode;
        this.callBack = callback;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int index) {
        // Returns the position itself, boxed, rather than the lesson entry.
        return index;
    }

    @Override
    public long getItemId(int index) {
        // The position doubles as the item id.
        return index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        // A fresh card is inflated on every call, but it is thrown away when the lesson already
        // has a cached card, and the recycled convertView passed in is never reused.
        convertView = inflater.inflate(R.layout.item_wrongbooklesson, null);  // 加载Lesson的list ，会根据Item显示和隐藏题目

        final WrongBookLessonList entity = dataList.get(index);
        // A cached card is returned untouched, so its text and rows reflect the last patch made by
        // the handlers rather than a fresh bind.
        if (viewList.containsKey(entity.getLessonNo())) {
            convertView = viewList.get(entity.getLessonNo());
        } else {
            TextView lessonTitle = (TextView) convertView.findViewById(R.id.lessonTitle);
            TextView questionCnt = (TextView) convertView.findViewById(R.id.questionCnt);
            final LinearLayout detailView = (LinearLayout) convertView.findViewById(R.id.detailView);
            LinearLayout showAll = (LinearLayout) convertView.findViewById(R.id.showAll);

            // Adds one row per question currently held. Every row after the first gets its
            // dividing line, because hasupline is i > 0.
            for (int i = 0; i < entity.getList().size(); i++) {
                detailView.addView(getQuestions(entity.getList().get(i), entity.getLessonNo(), i > 0));  // 加载题目到LeesonList
            }

            lessonTitle.setText("第" + entity.getLessonNo() + "课");
            questionCnt.setText(String.valueOf(entity.getCnt()) + "道错题");

            // The lesson's count, not the number of rows held, decides whether the toggle shows;
            // with two or fewer questions there is nothing to collapse.
            if (entity.getCnt() <= 2) {
                showAll.setVisibility(View.GONE);   // 错题数量不超过2个，不显示展开按钮
            }

            showAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    TextView showAllStr = (TextView) view.findViewById(R.id.showAllStr);
                    // The label text doubles as the toggle state: "收起全部" means the card is
                    // expanded at the moment of the click.
                    if (showAllStr.getText().equals("收起全部")) {
                        // Collapsing hides rows from index 2 onward and keeps the first two. For
                        // example, with 5 rows, indices 2, 3 and 4 are hidden.
                        for (int i = 2; i < detailView.getChildCount(); i++) {
                            detailView.getChildAt(i).setVisibility(View.GONE);
                        }
                        if (callBack != null) {
                            callBack.closeAll(entity.getLessonNo());
                        }
                        showAllStr.setText("查看全部");
                    } else {
                        // When the count exceeds the rows held, for example cnt 7 with 2 rows, the
                        // full list is fetched with no display limit. Otherwise the existing rows
                        // are simply made visible.
                        if (entity.getCnt() > entity.getList().size()) {  // 加载全部错题
                            getLessonsAll(entity, detailView, Integer.MAX_VALUE);
                        } else {
                            for (int i = 0; i < detailView.getChildCount(); i++) {
                                detailView.getChildAt(i).setVisibility(View.VISIBLE);
                            }
                        }
                        // The label flips at once, before any fetch returns. If the fetch fails,
                        // the card reads "收起全部" while its rows stay as they were.
                        showAllStr.setText("收起全部");
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            // Caching happens only after the listener is attached, so a cached card always carries
            // its toggle handler.
            viewList.put(entity.getLessonNo(), convertView);
        }

        return convertView;
    }

    /**
     * 设置数据
     *
     * @param list
     */
    public void setData(List<WrongBookLessonList> list) {
        // Keeps the given list reference and drops every cached card, so the next getView rebuilds
        // cards from the new data. This method does not call notifyDataSetChanged itself.
        this.dataList = list;
        viewList = new HashMap<>();
    }

    /**
     * 加载题目
     *
     * @param question
     * @param lessonNo
     * @return
     */
    private LinearLayout getQuestions(final WrongBookLesson question, final String lessonNo, boolean hasupline) {
        // Builds one question row and attaches click and long-click handlers that capture this
        // question and its lessonNo for later lookups in dataList and viewList.
        final LinearLayout convertView = (LinearLayout) inflater.inflate(R.layout.item_wrongbooklessondetail, null);

        TextView lessonDetailTitle = (TextView) convertView.findViewById(R.id.lessonDetailTitle);
        TextView createTimeStr = (TextView) convertView.findViewById(R.id.createTimeStr);
        TextView lessonStatus = (TextView) convertView.findViewById(R.id.lessonStatus);

        // Html.fromHtml turns these font tags into colored spans. The type appears in green inside
        // parentheses and the name in dark grey, followed by the paper name in light grey only
        // when it is non-empty.
        String title = "<font color='#09b394'>(" + question.getQuestionType() + ")</font>";
        title += " <font color='#383838'>" + question.getQuestionName() + "</font> ";


        if (question.getPaper_name() != null && question.getPaper_name().length() > 0) {
            title += "<font color='#cccccc'>(" + question.getPaper_name() + ")</font>";
        }

        //试题名称
        lessonDetailTitle.setText(Html.fromHtml(title));

        //时间
        createTimeStr.setText(getTimeDifference(question.getCreateTime(), getNowTime()));

        //状态
        lessonStatus.setText(question.getLessonStatus());

        // Only the string "1" counts as read. Unread rows keep the layout's default background.
        if (question.getIsRead().equals("1")) {
            // 是否已读。已读，显示背景色
            convertView.setBackgroundResource(R.color.wrongbookread);
        }

        // The first row of a card has no divider above it.
        if (!hasupline) {
            convertView.findViewById(R.id.splitline).setVisibility(View.GONE);
        }

        // 点击向服务器发送已读请求
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);

                // Read action: actionType "1" posts this errorNoteBookId with the access token
                // from shared preferences, which is an empty string when none is stored.
                String urlStr = Constant.WrongBookAction;
                String accessToken = SharedPreferencesUtils.getPrefString(context, "ACCESSTOKEN", "");
                RequestParams params = new RequestParams();
                params.addBodyParameter("accessToken", accessToken);
                params.addBodyParameter("errorNoteBookId", question.getErrorNoteBookId());
                params.addBodyParameter("actionType", "1");

                HttpUtils http = new HttpUtils();
                // The request is asynchronous, and the code after it opens the detail page without
                // waiting. The read mark and background change can therefore land after navigation
                // has already happened.
                http.send(HttpRequest.HttpMethod.POST, urlStr, params, new RequestCallBack<String>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        // The activity dialog is dismissed if present, even though this click did
                        // not show it.
                        if (((BaseActivity) context).mDialog != null) {
                            // 关闭dialog
                            ((BaseActivity) context).mDialog.dismiss();
                        }
                        try {
                            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(responseInfo.result);
                            String state = jsonObject.getString("Status");
                            String message = jsonObject.getString("Error");
                            // On Status "1", the handler finds the lesson, then the question by
                            // errorNoteBookId. It sets isRead to "1" and paints the row at the
                            // same index j in the cached card, which relies on rows and list
                            // entries sharing one order.
                            if (state.equals("1")) {
                                for (int i = 0; i < dataList.size(); i++) {
                                    if (dataList.get(i).getLessonNo().equals(lessonNo)) {
                                        for (int j = 0; j < dataList.get(i).getList().size(); j++) {
                                            if (dataList.get(i).getList().get(j).getErrorNoteBookId().equals(question.getErrorNoteBookId())) {
                                                dataList.get(i).getList().get(j).setIsRead("1");
                                                View view = viewList.get(lessonNo);
                                                ((LinearLayout) view.findViewById(R.id.detailView)).getChildAt(j).setBackgroundResource(R.color.wrongbookread);
                                                viewList.put(lessonNo, view);
                                                break;
                                            }
                                        }
                                    }
                                }

                            }
                        } catch (Exception e) {
                            // Parse or lookup errors are only logged, and the row keeps its unread
                            // background.
                            e.printStackTrace();
                        }
                    }

                    // Network failures leave the read state unchanged and show no message.
                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }
                });

                // 跳转页面
                ((BaseActivity) context).sendBundle = new Bundle();
                // The detail URL is built by plain string concatenation, with each value appended
                // exactly as it is held. It is passed through the activity's sendBundle under
                // "UrlString", with "Type" set to "1", before pullInActivity opens
                // WebViewActivity.
                StringBuilder str = new StringBuilder(Constant.WrongBoookDetailH5);
                str.append("?accessToken=" + SharedPreferencesUtils.getPrefString(context, "ACCESSTOKEN", ""));
                str.append("&paperId=" + question.getPaperId());
                str.append("&testId=" + question.getTestId());
                str.append("&subjectId=" + question.getSubjectId());
                str.append("&messageId=" + question.getMessageId());
                // The student id is read from shared preferences under "USERID" and is empty when
                // absent.
                str.append("&studentUserId=" + SharedPreferencesUtils.getPrefString(context, "USERID", ""));
                str.append("&errorNoteBookId=" + question.getErrorNoteBookId());
                str.append("&schoolId=" + schoolId);
                str.append("&classCode=" + classCode);
                str.append("&lessonNo=" + lessonNo);
                str.append("&h5Type=" + question.getH5Type());
                str.append("&h5FromTo=" + question.getH5FromTo());

                ((BaseActivity) context).sendBundle.putString("UrlString", str.toString());
                ((BaseActivity) context).sendBundle.putString("Type", "1");
                ((BaseActivity) context).pullInActivity(WebViewActivity.class);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        //长按试题，，删除记录
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press first asks for confirmation; nothing is sent until the positive
                // button is pressed.
                CustomDialog.Builder builder = new CustomDialog.Builder(context);
                builder.setTitle("");
                builder.setMessage("本题已掌握，确定删除?");

                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The confirmation dialog closes before the activity's loading dialog is
                        // shown. This path expects mDialog to be non-null.
                        dialog.dismiss();

                        ((BaseActivity) context).mDialog.show(LoadingDialog.LoadingType.LOADING, context.getResources().getString(R.string.loading));
                        String urlStr = Constant.WrongBookAction;
                        String accessToken = SharedPreferencesUtils.getPrefString(context, "ACCESSTOKEN", "");
                        RequestParams params = new RequestParams();
                        params.addBodyParameter("accessToken", accessToken);
                        params.addBodyParameter("errorNoteBookId", question.getErrorNoteBookId());
                        // actionType "2" is the delete action for this errorNoteBookId at the same
                        // endpoint as the read action.
                        params.addBodyParameter("actionType", "2");

                        HttpUtils http = new HttpUtils();
                        http.send(HttpRequest.HttpMethod.POST, urlStr, params, new RequestCallBack<String>() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onLoading(long total, long current, boolean isUploading) {

                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {

                                // The loading dialog is dismissed before parsing, so it closes
                                // whether or not the delete succeeded.
                                if (((BaseActivity) context).mDialog != null) {
                                    // 关闭dialog
                                    ((BaseActivity) context).mDialog.dismiss();
                                }
                                try {
                                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(responseInfo.result);
                                    String state = jsonObject.getString("Status");
                                    String message = jsonObject.getString("Error");
                                    if (state.equals("1")) {
                                        boolean isDeleteAll = false;
                                        for (int i = 0; i < dataList.size(); i++) {
                                            if (dataList.get(i).getLessonNo().equals(lessonNo)) {
                                                // The decision rests on the rows held locally. With
                                                // more than one row, only this question is removed;
                                                // otherwise the whole lesson entry goes.
                                                if (dataList.get(i).getList().size() > 1) {
                                                    View view = viewList.get(lessonNo);
                                                    for (int j = 0; j < dataList.get(i).getList().size(); j++) {
                                                        if (dataList.get(i).getList().get(j).getErrorNoteBookId().equals(question.getErrorNoteBookId())) {
                                                            List<WrongBookLesson> tmplist = dataList.get(i).getList();
                                                            // Removing index j from both the list and detailView
                                                            // keeps rows and entries aligned, and cnt drops by
                                                            // exactly one.
                                                            tmplist.remove(j);
                                                            dataList.get(i).setList(tmplist);
                                                            dataList.get(i).setCnt(dataList.get(i).getCnt() - 1);

                                                            LinearLayout detailView = (LinearLayout) view.findViewById(R.id.detailView);
                                                            detailView.removeViewAt(j);
                                                            ((TextView) view.findViewById(R.id.questionCnt)).setText((dataList.get(i)).getCnt() + "道错题");
                                                            // Once the count falls to two or fewer, the toggle
                                                            // is hidden, matching the rule used in getView.
                                                            if ((dataList.get(i)).getCnt() <= 2) {
                                                                ((LinearLayout) view.findViewById(R.id.showAll)).setVisibility(View.GONE);
                                                            }
                                                            viewList.put(lessonNo, view);
                                                            // If the server still holds more questions than are
                                                            // present locally, the lesson is refetched. A
                                                            // collapsed card, whose label reads "查看全部", gets
                                                            // showMaxCnt 2; an expanded card shows everything.
                                                            if ((dataList.get(i)).getCnt() > (dataList.get(i)).getList().size()) {
                                                                WrongBookLessonList lessonList = dataList.get(i);
                                                                int showMaxCnt = Integer.MAX_VALUE;  // 设置最大显示数量
                                                                if (((TextView) view.findViewById(R.id.showAllStr)).getText().equals("查看全部")) {
                                                                    showMaxCnt = 2;  // 只显示2个错题
                                                                }
                                                                getLessonsAll(lessonList, detailView, showMaxCnt);
                                                            } else {
                                                                // Otherwise a collapsed card re-applies the two-row
                                                                // limit, so a previously hidden row moves up into
                                                                // view. For example, with rows A, B and C and C
                                                                // hidden, deleting A leaves B and C both visible.
                                                                // The loop runs to cnt, which here does not exceed
                                                                // the rows held.
                                                                if (((TextView) view.findViewById(R.id.showAllStr)).getText().equals("查看全部")) {
                                                                    for (int t = 0; t < dataList.get(i).getCnt(); t++) {
                                                                        if (t < 2) {
                                                                            detailView.getChildAt(t).setVisibility(View.VISIBLE);
                                                                        } else {
                                                                            detailView.getChildAt(t).setVisibility(View.GONE);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                            break;
                                                        }
                                                    }
                                                } else {
                                                    // For the last held question, the lesson entry and
                                                    // its cached card are dropped and the list redraws.
                                                    // isDeleteAll tells the callback that the whole
                                                    // lesson is gone.
                                                    isDeleteAll = true;
                                                    viewList.remove(lessonNo);
                                                    dataList.remove(i);
                                                    WrongBookLessonAdapter.this.notifyDataSetChanged();
                                                }
                                                // Stops after the first lesson with a matching
                                                // number.
                                                break;
                                            }
                                        }

                                        if(callBack != null){
                                            // The callback receives the adapter's live dataList
                                            // after the change. It is also called if no lesson
                                            // matched lessonNo.
                                            callBack.afterDelete(lessonNo, question.getErrorNoteBookId(), isDeleteAll, dataList);
                                        }

                                        Toast.makeText(context,"删除成功",Toast.LENGTH_SHORT).show();

                                        // The static flag on WrongBookClassActivity is set after
                                        // every delete the server accepts.
                                        WrongBookClassActivity.isChange = true;

                                    } else {
                                        // On any status other than "1", the server's Error text is
                                        // shown as it is.
                                        Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // Any exception while parsing or patching reports failure,
                                    // even though the server has already returned Status "1" if
                                    // the error came after that check.
                                    Toast.makeText(context,"删除失败",Toast.LENGTH_SHORT).show();
                                }

                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                if (((BaseActivity) context).mDialog != null) {
                                    // 关闭dialog
                                    ((BaseActivity) context).mDialog.dismiss();
                                }
                                // On a network failure the loading dialog closes and the data and
                                // cards stay unchanged.
                                Toast.makeText(context,"删除失败",Toast.LENGTH_SHORT).show();
                            }

                        });

                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling only closes the dialog.
                        dialog.dismiss();
                    }
                });
                builder.create().show();
                // Returning true consumes the long press, so the row's click handler does not also
                // fire.
                return true;
            }
        });
        return convertView;
    }

    /**
     * 加载一个lesson的全部错题
     *
     * @param entity
     * @param detailView
     */
    public void getLessonsAll(final WrongBookLessonList entity, final LinearLayout detailView, final int showMaxCnt) {
        ((BaseActivity) context).mDialog.show(LoadingDialog.LoadingType.LOADING, context.getResources().getString(R.string.loading));
        // The activity's loading dialog is shown first, and this path expects mDialog to be
        // non-null. The request then posts token, school, class and lesson number to fetch every
        // question of the lesson.
        String urlStr = Constant.WrongBookLessonAll;
        String accessToken = SharedPreferencesUtils.getPrefString(context, "ACCESSTOKEN", "");
        RequestParams params = new RequestParams();
        params.addBodyParameter("accessToken", accessToken);
        params.addBodyParameter("schoolId", schoolId);
        params.addBodyParameter("classCode", classCode);
        params.addBodyParameter("lessonNo", entity.getLessonNo());

        HttpUtils http = new HttpUtils();
        // The response arrives asynchronously, so callers such as the toggle and delete handlers
        // return before the rows are replaced.
        http.send(HttpRequest.HttpMethod.POST, urlStr, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                if (((BaseActivity) context).mDialog != null) {
                    // 关闭dialog
                    ((BaseActivity) context).mDialog.dismiss();
                }
                try {
                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(responseInfo.result);
                    String state = jsonObject.getString("Status");
                    String message = jsonObject.getString("Error");
                    // Only Status "1" changes anything. Data is parsed by Gson as a JSON array of
                    // WrongBookLesson.
                    if (state.equals("1")) {
                        Gson gson = new Gson();
                        Type listType = new TypeToken<List<WrongBookLesson>>() {
                        }.getType();
                        List<WrongBookLesson> list = (List<WrongBookLesson>) NBSGsonInstrumentation.fromJson(gson, jsonObject.getString("Data"), listType);
                        List<WrongBookLesson> tmplist = entity.getList();
                        // Every row is rebuilt from the fetched list. Rows added or recolored
                        // locally are replaced by the server's version, with read backgrounds set
                        // from each question's isRead.
                        detailView.removeAllViews();
                        for (int i = 0; i < list.size(); i++) {
                            LinearLayout questionView = getQuestions(list.get(i), entity.getLessonNo(), i > 0);
                            // 超过最大显示数量的题目隐藏
                            if (i >= showMaxCnt) {
                                // Rows at index showMaxCnt or later are hidden. For example, with
                                // showMaxCnt 2 and 5 questions, rows 2 to 4 are hidden, and
                                // Integer.MAX_VALUE hides none.
                                questionView.setVisibility(View.GONE);
                            }
                            detailView.addView(questionView);  // 题目Lesson
                        }
                        for (int i = 0; i < dataList.size(); i++) {
                            // The stored entry is matched by lesson number and its list replaced,
                            // which keeps later index lookups aligned with the new rows. cnt keeps
                            // its previous value.
                            if (dataList.get(i).getLessonNo().equals(entity.getLessonNo())) {
                                dataList.get(i).setList(list);  // 加载到最大，更新List对象
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    // Errors are only logged. An error thrown after removeAllViews leaves the card
                    // with whichever rows were added before it.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {

                // A failure only closes the loading dialog and leaves the rows and data untouched.
                if (((BaseActivity) context).mDialog != null) {
                    // 关闭dialog
                    ((BaseActivity) context).mDialog.dismiss();
                }
            }

        });
    }

    /**
     * 获取当前时间
     *
     * @return
     */
    private String getNowTime() {
        // android.text.format.Time set to now gives the device's current local time, split into
        // fields.
        Time time = new Time();
        time.setToNow();
        String year = thanTen(time.year);
        // Time.month counts from 0, so 1 is added. For example, a month field of 2 becomes "03".
        String month = thanTen(time.month + 1);
        String day = thanTen(time.monthDay);
        String hour = thanTen(time.hour);
        String minute = thanTen(time.minute);
        String second = thanTen(time.second);
        // The result uses the same "yyyy-MM-dd HH:mm:ss" shape that getTimeDifference parses.
        String stringTime = year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second;
        return stringTime;
    }

    /**
     * Pads non-negative values below ten to two digits: 7 becomes "07", while 12 stays "12".
     */
    private String thanTen(int i) {
        String str = "";
        if (i < 10) {
            str = "0" + i;
        } else {
            str = "" + i;
        }
        return str;
    }

    /**
     * 时间比较方法
     *
     * @param starTime
     * @param endTime
     * @return
     */
    private String getTimeDifference(String starTime, String endTime) {
        // This value is returned unchanged when either string fails to parse.
        String creattime = "";
        // Both arguments must use this pattern. starTime comes from the question's createTime.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date d1 = df.parse(starTime);
            Date d2 = df.parse(endTime);
            // The elapsed time in milliseconds runs from starTime to endTime, so a starTime in the
            // future gives a negative value.
            long diff = d2.getTime() - d1.getTime();
            // Whole days come from integer division, which truncates toward zero.
            long days = diff / (1000 * 60 * 60 * 24);
            long hours = diff / (1000 * 60 * 60) - (days * 24);
            long minutes = diff / (1000 * 60) - (days * 24 * 60) - (hours * 60);
            long second = diff / (1000) - (days * 24 * 60 * 60) - (hours * 60 * 60) - (minutes * 60);
            long millis = diff - (days * 24 * 60 * 60 * 1000) - (hours * 60 * 60 * 1000) - (minutes * 60 * 1000) - (second * 1000);
            // hou counts total elapsed hours, and mins is the remaining minutes within the last
            // hour.
            long hou = diff / (1000 * 60 * 60);
            String str = hou + "";
            long mins = diff / (1000 * 60) - (hou * 60);
            creattime = hou + "小时" + mins + "分钟";
            // Each later check overrides the earlier ones, so the largest non-zero unit wins. For
            // example, 98,400,000 ms (27 h 20 min) gives days 1, hou 27 and mins 20, so the text
            // is "1天前".
            if (mins > 0) {
                creattime = mins + "分钟前";
            }
            if (hou > 0) {
                creattime = hou + "小时前";
            }
            if (days > 0) {
                creattime = days + "天前";
            }
            // Under one minute, or a negative difference, yields "刚刚". For example, -90 minutes
            // gives days 0, hou -1 and mins -30, all of which are at most zero.
            if (mins <= 0 && hou <= 0 && days <= 0) {
                creattime = "刚刚";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return creattime;
    }

    // Adpter 回调
    public interface WrongBookLessonCallBack {
        /**
         * Called after a delete the server accepted. isDeleteLesson is true when the lesson entry
         * itself was removed, and datalist is the adapter's own list rather than a copy.
         */
        void afterDelete(String lessonNo, String errorNoteBookId, boolean isDeleteLesson, List<WrongBookLessonList> datalist);
        /**
         * Called when an expanded card is collapsed through its toggle.
         */
        void closeAll(String lessonNo);
    }

}
