/*
 * Loads and shows the detail of one class. onCreate binds the views and then calls
 * getLessonDetail, which posts the stored access token and the four ids from receiveBundle to
 * Constant.LessonDetail behind a loading dialog. On a Status of "1", the Data object is read
 * twice: once as a ClassesItem and once for its "lessons" array as LessonItem objects. show then
 * turns both into the text of the eight views.
 */
package cn.drasato.woxue.student.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.drasato.woxue.student.BaseActivity;
import cn.drasato.woxue.student.Constant;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.bean.ClassesItem;
import cn.drasato.woxue.student.bean.LessonItem;
import cn.drasato.woxue.student.bean.Teachers;
import cn.drasato.woxue.student.http.HttpUtils;
import cn.drasato.woxue.student.http.IRequestCallBack;
import cn.drasato.woxue.student.util.SharedPreferencesUtils;
import cn.drasato.woxue.student.util.TimeUtils;
import cn.drasato.woxue.student.view.LoadingDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONObject;

import java.util.List;

/**
 * 班级详情: a class one may enrol in (extras userId, classCode, teacherCode, schoolId): teachers,
 * place, dates, time, fee, seats left and its lessons.
 */
@ContentView(R.layout.activity_lesson_detail)
public class LessonDetailActivity extends BaseActivity {

    /**
     * These views are filled by ViewUtils.inject in onCreate and stay null until that call.
     */
    @ViewInject(R.id.lesson_class_name)
    private TextView tvName;
    @ViewInject(R.id.lesson_class_code)
    private TextView tvCode;
    @ViewInject(R.id.lesson_teachers)
    private TextView tvTeachers;
    @ViewInject(R.id.lesson_address)
    private TextView tvAddress;
    @ViewInject(R.id.lesson_date)
    private TextView tvDate;
    @ViewInject(R.id.lesson_fee)
    private TextView tvFee;
    @ViewInject(R.id.lesson_seats)
    private TextView tvSeats;
    @ViewInject(R.id.lesson_lessons)
    private TextView tvLessons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before getLessonDetail, because its response handler writes into the injected
        // views.
        ViewUtils.inject(this);
        initCommonTitle(true, R.string.lesson_detail);
        getLessonDetail();
    }

    private void getLessonDetail() {
        // The dialog is dismissed in both callbacks, so it closes whether the request succeeds or
        // fails.
        mDialog.show(LoadingDialog.LoadingType.LOADING, getString(R.string.loading));
        RequestParams params = new RequestParams();
        // A missing token or extra is sent as an empty string rather than being left out.
        params.addBodyParameter("accessToken", SharedPreferencesUtils.getPrefString(this, "ACCESSTOKEN", ""));
        params.addBodyParameter("userId", receiveBundle.getString("userId", ""));
        params.addBodyParameter("classCode", receiveBundle.getString("classCode", ""));
        params.addBodyParameter("teacherCode", receiveBundle.getString("teacherCode", ""));
        params.addBodyParameter("schoolId", receiveBundle.getString("schoolId", ""));
        new HttpUtils().HttpRequestByPost(this, "", Constant.LessonDetail, params, new IRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                mDialog.dismiss();
                try {
                    JSONObject json = new JSONObject(result);
                    // Any Status other than "1" shows the server's Error text and leaves the views
                    // unfilled.
                    if (!"1".equals(json.getString("Status"))) {
                        alert(json.getString("Error"));
                        return;
                    }
                    String data = json.getString("Data");
                    Gson gson = new Gson();
                    // The same Data string is parsed twice: Gson maps the whole object to
                    // ClassesItem, and the nested "lessons" array is pulled out separately with a
                    // TypeToken so Gson can build a typed list.
                    show(gson.fromJson(data, ClassesItem.class), (List<LessonItem>) gson.fromJson(
                            new JSONObject(data).getString("lessons"), new TypeToken<List<LessonItem>>() {
                            }.getType()));
                } catch (Exception e) {
                    // Anything thrown while parsing or inside show, such as a parseInt failure on
                    // the seat counts, is only printed, so the views keep whatever they held.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                mDialog.dismiss();
            }
        });
    }

    private void show(ClassesItem item, List<LessonItem> lessons) {
        tvName.setText(item.getClassName());
        tvCode.setText(item.getClassCode());
        StringBuilder teachers = new StringBuilder();
        // Names are joined with one space each, and the trailing space is trimmed below; with no
        // teachers the label reads only "主讲：".
        for (Teachers teacher : item.getTeachers()) {
            teachers.append(teacher.getTeacherName()).append(" ");
        }
        tvTeachers.setText("主讲：" + teachers.toString().trim());
        tvAddress.setText("地点：" + item.getPrintAddress());
        // Both dates are reformatted to yyyy.MM.dd and joined by "-", and the raw ClassSprintTime
        // string follows after two spaces.
        tvDate.setText("时间：" + TimeUtils.stringToString(item.getClassStartTime(), "yyyy.MM.dd") + "-"
                + TimeUtils.stringToString(item.getClassEndTime(), "yyyy.MM.dd") + "  " + item.getClassSprintTime());
        tvFee.setText("学费：￥" + item.getFee());
        // For example, a max count of "30" and a count of "28" give 2, shown as "余2个名额". A count
        // of 30 or more gives 0 or less, which shows "名额已满".
        int left = Integer.parseInt(item.getStudentMaxCount()) - Integer.parseInt(item.getStudentCount());
        tvSeats.setText(left > 0 ? "余" + left + "个名额" : "名额已满");
        StringBuilder text = new StringBuilder();
        // Each lesson becomes one line, such as "第3讲  <start as yyyy-MM-dd HH:mm>-<end hour and
        // minute>  <course>". The trim below drops the last newline.
        for (LessonItem lesson : lessons) {
            text.append("第").append(lesson.getLessonNo()).append("讲  ")
                    .append(TimeUtils.stringToString(lesson.getLessonStartTime(), "yyyy-MM-dd HH:mm")).append("-")
                    .append(TimeUtils.timeHourMinute(lesson.getLessonEndTime())).append("  ").append(lesson.getCourseName()).append("\n");
        }
        tvLessons.setText(text.toString().trim());
    }
}
