/*
 * Loads the student's whole schedule in one POST with the stored access token and shows it in a
 * pull-to-refresh expandable list with a pinned header. The same onRefresh runs once when the view
 * is created and again on each pull, and every reply, success or failure, ends the refresh
 * indicator. A button asks the host activity to switch to the calendar view and then updates the
 * host title.
 */
package cn.drasato.woxue.student.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.drasato.woxue.student.BaseActivity;
import cn.drasato.woxue.student.Constant;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.activity.MyScheduleNewActivity;
import cn.drasato.woxue.student.adapter.MyScheduleAdapter;
import cn.drasato.woxue.student.bean.MyScheduleInfo;
import cn.drasato.woxue.student.http.HttpUtils;
import cn.drasato.woxue.student.http.IRequestCallBack;
import cn.drasato.woxue.student.interfaceListener.OnChangeClassCallback;
import cn.drasato.woxue.student.util.SharedPreferencesUtils;
import cn.drasato.woxue.student.view.stickloadrefresh.MoMoRefreshExpandableList;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 课表列表: every lesson of the student by day, the day's title pinned at the top while scrolling;
 * pull down to load again.
 */
public class MyScheduleListTypeFragment extends Fragment implements MoMoRefreshExpandableList.OnRefreshListener {

    /**
     * Cast from the host in onAttach, so a host without OnChangeClassCallback fails there.
     */
    OnChangeClassCallback onChangeClassCallback;

    @ViewInject(R.id.schedule_list)
    private MoMoRefreshExpandableList listView;
    @ViewInject(R.id.schedule_list_empty)
    private TextView emptyView;
    @ViewInject(R.id.schedule_to_calendar)
    private View toCalendar;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        onChangeClassCallback = (OnChangeClassCallback) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_schedule_list, container, false);
        ViewUtils.inject(this, view);
        toCalendar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The handler body sits between NBSEventTraceEngine's enter and exit calls, which
                // record the click.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                onChangeClassCallback.changeClass(1);
                changeTopTitle();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // Inflating with listView as parent and attachToRoot false gives the header the list's
        // layout params without adding it as a child.
        listView.setPinnedHeaderView(inflater.inflate(R.layout.adapter_my_schedule_header, listView, false));
        listView.setOnRefreshListener(this);
        listView.setEmptyView(emptyView);
        // The first load reuses the pull-to-refresh path, so it behaves exactly like a manual
        // refresh.
        onRefresh();
        return view;
    }

    void changeTopTitle() {
        ((MyScheduleNewActivity) getActivity()).changeTopTitle();
    }

    @Override
    public void onRefresh() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("accessToken", SharedPreferencesUtils.getPrefString(getActivity(), "ACCESSTOKEN", ""));
        new HttpUtils().HttpRequestByPost(getActivity(), "", Constant.MyScheduleList, params, new IRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // The refresh is completed before the detached check, so the indicator stops even
                // when the reply is then dropped.
                listView.onRefreshComplete();
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(result);
                    // Any Status other than "1" shows Error and keeps the current list.
                    if (!"1".equals(json.getString("Status"))) {
                        ((BaseActivity) getActivity()).alert(json.getString("Error"));
                        return;
                    }
                    ArrayList<MyScheduleInfo> days = new Gson().fromJson(json.getString("Data"),
                            new TypeToken<ArrayList<MyScheduleInfo>>() {
                            }.getType());
                    // Each successful load replaces the adapter as a whole.
                    listView.setAdapter(new MyScheduleAdapter(getActivity(), days, true, new HashSet()));
                } catch (Exception e) {
                    // Parse errors are only logged, and the old list stays.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                listView.onRefreshComplete();
            }
        });
    }
}
