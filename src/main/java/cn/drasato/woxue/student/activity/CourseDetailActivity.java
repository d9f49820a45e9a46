/*
 * Reads the class code, lesson number and room name from the extras, shows the room at once, then
 * posts classCode and lessonNo to CourseDetail. On Status "1", the Data object fills the class
 * name, the lesson line, the date and time, and the teacher and student grids. Each grid's list is
 * parsed with Gson from a JSON array. The loading dialog is dismissed on both outcomes.
 */
package cn.drasato.woxue.student.activity;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

import cn.drasato.woxue.student.BaseActivity;
import cn.drasato.woxue.student.Constant;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.adapter.StudentItemAdapter;
import cn.drasato.woxue.student.adapter.TeacherItemAdapter;
import cn.drasato.woxue.student.bean.StudentItem;
import cn.drasato.woxue.student.bean.TeachersItem;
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
 * 课程详情: one lesson of the student's class (extras ClassCode, roomName, LessonNo from the
 * schedule): its time and content, the class's teachers (the one giving this lesson marked) and the
 * classmates.
 */
@ContentView(R.layout.activity_course_detail)
public class CourseDetailActivity extends BaseActivity {

    @ViewInject(R.id.course_class_name)
    private TextView tvClassName;
    @ViewInject(R.id.course_lesson)
    private TextView tvLesson;
    @ViewInject(R.id.course_time)
    private TextView tvTime;
    @ViewInject(R.id.course_room)
    private TextView tvRoom;
    @ViewInject(R.id.course_teachers)
    private GridView gvTeachers;
    @ViewInject(R.id.course_students)
    private GridView gvStudents;

    private String classCode;
    private String lessonNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initCommonTitle(true, R.string.course_detail);
        // Bundle.getString returns null for a missing key; all three values come from the schedule
        // screen's extras.
        classCode = receiveBundle.getString("ClassCode");
        lessonNo = receiveBundle.getString("LessonNo");
        // The room name comes from the extras, not from the reply, so it shows even when the
        // request fails.
        tvRoom.setText(receiveBundle.getString("roomName"));
        getCourseDetail();
    }

    private void getCourseDetail() {
        mDialog.show(LoadingDialog.LoadingType.LOADING, getString(R.string.loading));
        RequestParams params = new RequestParams();
        params.addBodyParameter("accessToken", SharedPreferencesUtils.getPrefString(this, "ACCESSTOKEN", ""));
        params.addBodyParameter("classCode", classCode);
        params.addBodyParameter("lessonNo", lessonNo);
        new HttpUtils().HttpRequestByPost(this, "", Constant.CourseDetail, params, new IRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                mDialog.dismiss();
                try {
                    JSONObject json = new JSONObject(result);
                    // Any status other than "1" shows the server's Error text and leaves every
                    // field but the room empty.
                    if (!"1".equals(json.getString("Status"))) {
                        alert(json.getString("Error"));
                        return;
                    }
                    JSONObject data = json.getJSONObject("Data");
                    // Keeps the part before the first space of lessonStartTime, the date half of a
                    // "date time" value. TimeUtils turns it into the date and weekday, and turns
                    // the start and end values into hours and minutes.
                    String day = data.getString("lessonStartTime").split(" ")[0];
                    tvClassName.setText(data.getJSONObject("classDetail").getString("className"));
                    // With lessonNo 3 and lessonCount 12, this gives "第3/12课次  " followed by the
                    // course name.
                    tvLesson.setText("第" + data.getString("lessonNo") + "/" + data.getString("lessonCount") + "课次  "
                            + data.getString("courseName"));
                    tvTime.setText(TimeUtils.getStringYearDateMonth(day) + " " + TimeUtils.getWeekStr(day) + " "
                            + TimeUtils.timeHourMinute(data.getString("lessonStartTime")) + "-"
                            + TimeUtils.timeHourMinute(data.getString("lessonEndTime")));
                    Gson gson = new Gson();
                    // getString on a JSON array gives its text, which Gson then parses. The
                    // anonymous TypeToken subclass keeps the element type that erasure would
                    // otherwise lose.
                    List<TeachersItem> teachers = gson.fromJson(data.getString("teachers"), new TypeToken<List<TeachersItem>>() {
                    }.getType());
                    List<StudentItem> students = gson.fromJson(data.getString("students"), new TypeToken<List<StudentItem>>() {
                    }.getType());
                    // The teacher adapter receives this screen's lessonNo along with the list.
                    gvTeachers.setAdapter(new TeacherItemAdapter(CourseDetailActivity.this, teachers, lessonNo));
                    gvStudents.setAdapter(new StudentItemAdapter(CourseDetailActivity.this, students));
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
}
