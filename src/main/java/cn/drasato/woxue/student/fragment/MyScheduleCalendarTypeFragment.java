/*
 * Shows a month calendar with its lesson days marked and, under it, the lessons of one chosen day.
 * Both are fetched by POST with the stored access token. Turning a calendar page requests that
 * month's lesson days and passes them to the calendar. Selecting a day records it in selectedDate
 * and requests that day's lessons, and the reply is shown only if its day is still selectedDate.
 * On creation, the current month is requested after the first layout and today's lessons are
 * requested at once; both replies go through data(), which unwraps Data or alerts Error.
 */
package cn.drasato.woxue.student.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.drasato.woxue.student.BaseActivity;
import cn.drasato.woxue.student.Constant;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.activity.MyScheduleNewActivity;
import cn.drasato.woxue.student.adapter.MyScheduleAdapter;
import cn.drasato.woxue.student.bean.DayData;
import cn.drasato.woxue.student.bean.LessonsDay;
import cn.drasato.woxue.student.bean.MyScheduleInfo;
import cn.drasato.woxue.student.http.HttpUtils;
import cn.drasato.woxue.student.http.IRequestCallBack;
import cn.drasato.woxue.student.interfaceListener.OnChangeClassCallback;
import cn.drasato.woxue.student.interfaceListener.OnClassChangeListener;
import cn.drasato.woxue.student.interfaceListener.OnPageChangedListener;
import cn.drasato.woxue.student.interfaceListener.OnSelectedChangedListener;
import cn.drasato.woxue.student.util.SharedPreferencesUtils;
import cn.drasato.woxue.student.util.TimeUtils;
import cn.drasato.woxue.student.view.CalendarView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * 课表日历: the month with its lesson days marked (loaded on each page), and under it the lessons of
 * the chosen day (today at first).
 */
public class MyScheduleCalendarTypeFragment extends Fragment {

    /** 每月的日期格子，键为 "yyyy年M月"：MonthPagerAdapter 建页时放入，CalendarView 在其中标出有课的日期 */
    public static Map<String, List<DayData>> calendarLists = new HashMap<String, List<DayData>>();

    /**
     * Set in onAttach by casting the host activity, so a host that does not implement
     * OnChangeClassCallback fails there with a ClassCastException.
     */
    OnChangeClassCallback onChangeClassCallback;
    /** 选中的日期 yyyy-MM-dd */
    String selectedDate;

    /**
     * These three views are null until ViewUtils.inject runs in onCreateView, and every listener
     * and request callback that touches them is set up after that call.
     */
    @ViewInject(R.id.schedule_calendar)
    private CalendarView calendarView;
    @ViewInject(R.id.schedule_day_list)
    private ListView dayList;
    @ViewInject(R.id.schedule_day_empty)
    private TextView dayEmpty;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        onChangeClassCallback = (OnChangeClassCallback) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_schedule_calendar, container, false);
        ViewUtils.inject(this, view);
        // Passes 0 to the host's changeClass (the list fragment passes 1) and then refreshes the
        // host title; changeTopTitle casts the host to MyScheduleNewActivity.
        calendarView.setClassChangedListener(new OnClassChangeListener() {
            public void ClassChangeListener() {
                onChangeClassCallback.changeClass(0);
                changeTopTitle();
            }
        });
        calendarView.setPageChangedListener(new OnPageChangedListener() {
            public void onPageChanged(Calendar newDate) {
                // A page change can arrive without a date, in which case the current moment in the
                // UTC+8 zone is used, so the request asks for that zone's current month.
                if (newDate == null) {
                    newDate = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
                }

                Log.i("woxue", "calendar newDate:" + newDate);
                getMonthLessonDays(newDate);
            }
        });
        calendarView.setSelectedChangedListener(new OnSelectedChangedListener() {
            public void onSelectedChanged(Calendar newDate, boolean selected) {
                // Deselection events are ignored, so the list keeps showing the last chosen day.
                if (selected) {
                    // selectedDate is updated before the request starts, because the reply in
                    // getDaySchedule is matched against it.
                    selectedDate = TimeUtils.longToString(newDate.getTimeInMillis(), "yyyy-MM-dd");
                    Calendar calendar = new GregorianCalendar();
                    calendar.setTime(newDate.getTime());
                    getDaySchedule(selectedDate, calendar);
                }
            }
        });
        // ListView shows the empty view while its adapter is null or has no rows, so dayEmpty is
        // visible until the first reply and on days without lessons.
        dayList.setEmptyView(dayEmpty);
        // the month's lesson days are marked in its page, which the first layout makes
        calendarView.post(new Runnable() {
            @Override
            public void run() {
                getMonthLessonDays(calendarView.monthDate());
            }
        });
        // Today's lessons load at once without waiting for layout, since this request does not
        // read the calendar view.
        Calendar today = Calendar.getInstance();
        selectedDate = TimeUtils.longToString(today.getTimeInMillis(), "yyyy-MM-dd");
        getDaySchedule(selectedDate, today);
        return view;
    }

    void changeTopTitle() {
        ((MyScheduleNewActivity) getActivity()).changeTopTitle();
    }

    /** 加载该月有课的日期并在日历上标出 */
    void getMonthLessonDays(Calendar month) {
        RequestParams params = new RequestParams();
        // A missing ACCESSTOKEN preference is sent as an empty string instead of stopping the
        // request.
        params.addBodyParameter("accessToken", SharedPreferencesUtils.getPrefString(getActivity(), "ACCESSTOKEN", ""));
        // Only the year and two-digit month are sent, so any day within the same month yields the
        // same request.
        params.addBodyParameter("month", TimeUtils.longToString(month.getTimeInMillis(), "yyyy-MM"));
        new HttpUtils().HttpRequestByPost(getActivity(), "", Constant.MyScheduleMonth, params, new IRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    // A reply that arrives after the fragment has left its activity is dropped
                    // before parsing, since data() needs the activity to show an error.
                    String data = getActivity() == null ? null : data(result);
                    if (data == null) {
                        return;
                    }
                    List<LessonsDay> days = new Gson().fromJson(data, new TypeToken<List<LessonsDay>>() {
                    }.getType());
                    // The LessonsDay entries are reduced to a set of their day strings, so
                    // repeated days collapse and order is lost; the calendar then marks exactly
                    // these days.
                    Set<String> lessonDays = new HashSet<String>();
                    for (LessonsDay day : days) {
                        lessonDays.add(day.getDay());
                    }
                    calendarView.setLessonsDay(lessonDays);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed request shows nothing and leaves the previous marks in place.
            @Override
            public void onFailure(HttpException e, String msg) {
            }
        });
    }

    /** 加载选中那天的课 */
    void getDaySchedule(final String date, Calendar calendar) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("accessToken", SharedPreferencesUtils.getPrefString(getActivity(), "ACCESSTOKEN", ""));
        // The day is sent in the same yyyy-MM-dd form that selectedDate holds, which is what lets
        // the reply check compare the two strings.
        params.addBodyParameter("day", date);
        new HttpUtils().HttpRequestByPost(getActivity(), "", Constant.MyScheduleDay, params, new IRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    // an answer for a day no longer chosen is dropped
                    String data = getActivity() == null || !date.equals(selectedDate) ? null : data(result);
                    if (data == null) {
                        return;
                    }
                    ArrayList<MyScheduleInfo> days = new Gson().fromJson(data, new TypeToken<ArrayList<MyScheduleInfo>>() {
                    }.getType());
                    // The empty text is set on each successful reply, so when the chosen day has
                    // no lessons, dayEmpty names that day.
                    dayEmpty.setText(TimeUtils.getStringDateMonth(date) + " 没有课");
                    // Each reply gets a new adapter instead of updating the old one.
                    dayList.setAdapter(new MyScheduleAdapter(getActivity(), days, true, new HashSet()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // On failure, the list and the empty text stay as they were.
            @Override
            public void onFailure(HttpException e, String msg) {
            }
        });
    }

    /** The Data of a {Status, Error, Data} answer, or null after alerting its error. */
    private String data(String result) throws Exception {
        JSONObject json = new JSONObject(result);
        // Status is compared as text, and org.json's getString also turns a numeric 1 into "1". A
        // missing Status or Data key throws a JSONException to the caller's catch.
        if ("1".equals(json.getString("Status"))) {
            return json.getString("Data");
        }
        ((BaseActivity) getActivity()).alert(json.getString("Error"));
        return null;
    }
}
