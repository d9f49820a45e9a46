/*
 * onCreate starts two independent request chains. getRecommendLessons fills the recommend list
 * through an adapter created up front. getContinueClasses fetches the classes the student may
 * continue into, and only on success does getCheckEnroll fetch which of them may be chosen and
 * then build the subject adapter. The continue list therefore appears only when both replies
 * succeed. The subject adapter reports checkbox changes through the handler, which keeps selected
 * in sync and updates the button count. All three requests share params() and the envelope check
 * in data().
 */
package cn.drasato.woxue.student.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import cn.drasato.woxue.student.BaseActivity;
import cn.drasato.woxue.student.Constant;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.adapter.ContinueClassSubjectAdapter;
import cn.drasato.woxue.student.adapter.RecommendLessonAdapter;
import cn.drasato.woxue.student.bean.CheckEnrollItem;
import cn.drasato.woxue.student.bean.ClassesContinueList;
import cn.drasato.woxue.student.bean.RecommendLessonEntity;
import cn.drasato.woxue.student.http.HttpUtils;
import cn.drasato.woxue.student.http.IRequestCallBack;
import cn.drasato.woxue.student.util.SharedPreferencesUtils;
import cn.drasato.woxue.student.view.NoScrollListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐课程: the classes a message recommends (extras classCodeList, schoolId, teacherId; a tap opens
 * the class's details), and the classes the student may continue into, by subject: the chosen ones
 * go to the order.
 */
@ContentView(R.layout.activity_recommend_lesson)
public class RecommendLessonActivity extends BaseActivity implements RecommendLessonAdapter.CallBackInterface {

    @ViewInject(R.id.recommend_list)
    private ListView recommendList;
    @ViewInject(R.id.continue_list)
    private ListView continueList;
    @ViewInject(R.id.continue_enroll)
    private Button btnEnroll;

    /**
     * The list starts empty so the adapter has a list before any reply arrives; the parsed list
     * replaces it later.
     */
    private List<RecommendLessonEntity> lessons = new ArrayList<RecommendLessonEntity>();
    private RecommendLessonAdapter adapter;
    /** 选中的续班班级代码 */
    private final ArrayList<String> selected = new ArrayList<String>();

    /** 续班班级的选中（what 0）与取消（what 1），obj 为班级代码 */
    private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Removing first, then adding on what 0, keeps codes unique. Selecting "A" twice
            // leaves ["A"] with a count of 1, and deselecting an absent code changes nothing.
            selected.remove(msg.obj);
            if (msg.what == 0) {
                selected.add((String) msg.obj);
            }
            // The button label shows the current number of chosen classes.
            btnEnroll.setText("去报名（" + selected.size() + "）");
            return true;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initCommonTitle(true, R.string.recommend_lesson);
        adapter = new RecommendLessonAdapter(this, lessons, this);
        recommendList.setAdapter(adapter);
        // each subject row shows all of its classes
        continueList.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                ((NoScrollListView) child.findViewById(R.id.continue_class_subject_lesson)).setIsMeasure(true);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        btnEnroll.setOnClickListener(this);
        getRecommendLessons();
        getContinueClasses();
    }

    private RequestParams params() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("accessToken", SharedPreferencesUtils.getPrefString(this, "ACCESSTOKEN", ""));
        // Missing extras become empty strings through the default argument.
        params.addBodyParameter("schoolId", receiveBundle.getString("schoolId", ""));
        return params;
    }

    /** The Data of a {Status, Error, Data} answer, or null after alerting its error. */
    private String data(String result) throws Exception {
        // A reply that is not JSON, or has no "Status", throws here, and each caller catches and
        // prints the exception.
        JSONObject json = new JSONObject(result);
        if ("1".equals(json.getString("Status"))) {
            return json.getString("Data");
        }
        alert(json.getString("Error"));
        return null;
    }

    private void getRecommendLessons() {
        RequestParams params = params();
        List<String> codes = receiveBundle.getStringArrayList("classCodeList");
        // When the extra is missing, "[]" is sent instead of "null".
        params.addBodyParameter("classCodeList", new Gson().toJson(codes != null ? codes : new ArrayList<String>()));
        params.addBodyParameter("teacherId", receiveBundle.getString("teacherId", ""));
        new HttpUtils().HttpRequestByPost(this, "", Constant.RecommendLesson, params, new IRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    String data = data(result);
                    if (data != null) {
                        // The field is reassigned so that onClickCallBack indexes the same list
                        // the adapter shows; both must receive the new list.
                        lessons = new Gson().fromJson(data, new TypeToken<List<RecommendLessonEntity>>() {
                        }.getType());
                        adapter.setDataList(lessons);
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
            }
        });
    }

    private void getContinueClasses() {
        new HttpUtils().HttpRequestByPost(this, "", Constant.ContinueClass, params(), new IRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    String data = data(result);
                    if (data != null) {
                        // The parsed class list is held by the next request's callback until the
                        // enrolment check returns.
                        getCheckEnroll(new Gson().fromJson(data, ClassesContinueList.class));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
            }
        });
    }

    /** 续班班级可否报名 (msgCode 1: may be chosen), handed to the subject list before it shows */
    private void getCheckEnroll(final ClassesContinueList list) {
        new HttpUtils().HttpRequestByPost(this, "", Constant.CheckEnroll, params(), new IRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    String data = data(result);
                    if (data != null) {
                        // The handler is passed in so that rows can post select and deselect
                        // messages to it.
                        ContinueClassSubjectAdapter subjects = new ContinueClassSubjectAdapter(RecommendLessonActivity.this, list.getClasses(), handler);
                        subjects.setCheckEnroll(new Gson().fromJson(data, new TypeToken<List<CheckEnrollItem>>() {
                        }.getType()));
                        continueList.setAdapter(subjects);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
            }
        });
    }

    /** 推荐课程的点击：打开班级详情 */
    @Override
    public void onClickCallBack(int i) {
        // userId is sent empty, and the teacherId extra is passed on as teacherCode.
        sendBundle.putString("userId", "");
        // i is the adapter position, which matches lessons because the adapter was given the same
        // list.
        sendBundle.putString("classCode", lessons.get(i).getClassCode());
        sendBundle.putString("teacherCode", receiveBundle.getString("teacherId", ""));
        sendBundle.putString("schoolId", receiveBundle.getString("schoolId", ""));
        pullInActivity(LessonDetailActivity.class);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.continue_enroll) {
            super.onClick(v);
        } else if (selected.isEmpty()) {
            Toast.makeText(this, "请选择续报班级", Toast.LENGTH_SHORT).show();
        } else {
            // For example, selected ["A","B"] is sent as the JSON text ["A","B"].
            sendBundle.putString("classCodeList", new Gson().toJson(selected));
            pullInActivity(ConfirmOrderActivityNew.class);
        }
    }
}
