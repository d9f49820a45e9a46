/*
 * Shows one class's wrong questions grouped by lesson, with a side list of lesson numbers used to
 * jump. onCreate reads SchoolId and ClassCode from receiveBundle, builds both adapters with this
 * activity as their callback, then calls getLessonList. The lessons field is shared: getLessonList
 * and afterDelete replace it, showLessonNumbers fills the side list from it, and scrollTo searches
 * it to turn a lesson number into a list position. closeAll and afterClick both scroll that way.
 */
package cn.drasato.woxue.student.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.drasato.woxue.student.BaseActivity;
import cn.drasato.woxue.student.Constant;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.adapter.LessonSelelctAdapter;
import cn.drasato.woxue.student.adapter.WrongBookLessonAdapter;
import cn.drasato.woxue.student.bean.WrongBookLessonList;
import cn.drasato.woxue.student.http.HttpUtils;
import cn.drasato.woxue.student.http.IRequestCallBack;
import cn.drasato.woxue.student.util.SharedPreferencesUtils;
import cn.drasato.woxue.student.view.LoadingDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个班的错题，按讲（extras SchoolId, ClassCode）: the lesson numbers on the left jump to their
 * lesson; a question is opened (and marked read) by a tap and deleted by a long press.
 */
@ContentView(R.layout.activity_wrong_book_lesson_list)
public class WrongBookLessonListActivity extends BaseActivity
        implements WrongBookLessonAdapter.WrongBookLessonCallBack, LessonSelelctAdapter.LessonSelectCallBack {

    @ViewInject(R.id.commom_left_btn)
    private View backBtn;
    @ViewInject(R.id.wrong_book_lesson_list)
    private ListView listView;
    @ViewInject(R.id.wrong_book_lesson_select)
    private ListView selectList;
    @ViewInject(R.id.wrong_book_lesson_empty)
    private TextView emptyView;

    private String schoolId;
    private String classCode;
    private WrongBookLessonAdapter adapter;
    private LessonSelelctAdapter selectAdapter;
    private List<WrongBookLessonList> lessons = new ArrayList<WrongBookLessonList>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initCommonTitle(true, R.string.wrong_book);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // Missing extras become "" and are sent to the server as they are.
        schoolId = receiveBundle.getString("SchoolId", "");
        classCode = receiveBundle.getString("ClassCode", "");
        // The adapter gets the class ids and this activity, which receives afterDelete and
        // closeAll.
        adapter = new WrongBookLessonAdapter(this, schoolId, classCode, this);
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        // The side list reports taps back through afterClick.
        selectAdapter = new LessonSelelctAdapter(this, this);
        selectList.setAdapter(selectAdapter);
        getLessonList();
    }

    private void getLessonList() {
        mDialog.show(LoadingDialog.LoadingType.LOADING, getString(R.string.loading));
        RequestParams params = new RequestParams();
        params.addBodyParameter("accessToken", SharedPreferencesUtils.getPrefString(this, "ACCESSTOKEN", ""));
        params.addBodyParameter("schoolId", schoolId);
        params.addBodyParameter("classCode", classCode);
        new HttpUtils().HttpRequestByPost(this, "", Constant.WrongBookLessonList, params, new IRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                mDialog.dismiss();
                try {
                    JSONObject json = new JSONObject(result);
                    if (!"1".equals(json.getString("Status"))) {
                        alert(json.getString("Error"));
                        return;
                    }
                    // The field is replaced rather than filled, so scrollTo searches exactly the
                    // list the adapter shows.
                    lessons = new Gson().fromJson(json.getString("Data"), new TypeToken<List<WrongBookLessonList>>() {
                    }.getType());
                    emptyView.setText("没有错题");
                    adapter.setData(lessons);
                    adapter.notifyDataSetChanged();
                    // Side numbers are rebuilt from the same list, so their order follows the
                    // rows.
                    showLessonNumbers(lessons);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * Keeps the rows' order; e.g. lessons "1" and "3" give the numbers "1" and "3" in that order.
     */
    private void showLessonNumbers(List<WrongBookLessonList> datalist) {
        List<String> numbers = new ArrayList<String>();
        for (WrongBookLessonList lesson : datalist) {
            numbers.add(lesson.getLessonNo());
        }
        selectAdapter.setData(numbers);
        selectAdapter.notifyDataSetChanged();
    }

    /** Shows the lesson's row at the top of the list. */
    private void scrollTo(String lessonNo) {
        // The index in lessons is used as the list position, so row i must be lessons.get(i); only
        // the first match scrolls, and an unknown number scrolls nothing.
        for (int i = 0; i < lessons.size(); i++) {
            if (lessons.get(i).getLessonNo().equals(lessonNo)) {
                listView.setSelection(i);
                break;
            }
        }
    }

    @Override
    public void afterDelete(String lessonNo, String errorNoteBookId, boolean isDeleteLesson, List<WrongBookLessonList> datalist) {
        // Deleting a single question leaves lessons and the numbers as they are; only removing a
        // whole lesson takes the adapter's new list.
        if (isDeleteLesson) {
            lessons = datalist;
            showLessonNumbers(datalist);
        }
    }

    @Override
    public void closeAll(String lessonNo) {
        // Brings the lesson's row back to the top of the list.
        scrollTo(lessonNo);
    }

    @Override
    public void afterClick(String chapterNo) {
        // The number tapped in the side list is looked up like a lesson number.
        scrollTo(chapterNo);
    }
}
