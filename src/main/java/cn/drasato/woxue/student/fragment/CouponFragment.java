/*
 * Shows the user's own coupons, with a bottom button that opens OldRecommendNewActivity.
 * onCreateView inflates the shared fragment_coupon layout and keeps the ListView. Every onResume
 * posts the stored access token and student code to the CouponList endpoint, so the coupons are
 * reloaded each time the page becomes visible again. The answer's List array is parsed with Gson
 * into CouponItem objects, and a new CouponAdapter is built on them.
 */
package cn.drasato.woxue.student.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.drasato.woxue.student.Constant;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.activity.OldRecommendNewActivity;
import cn.drasato.woxue.student.adapter.CouponAdapter;
import cn.drasato.woxue.student.bean.CouponItem;
import cn.drasato.woxue.student.http.HttpUtils;
import cn.drasato.woxue.student.http.IRequestCallBack;
import cn.drasato.woxue.student.util.SharedPreferencesUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

import org.json.JSONObject;

/**
 * 我的优惠券; 底部按钮去老带新推荐页.
 */
public class CouponFragment extends Fragment {
    /**
     * Assigned in onCreateView; onResume's callback fills it, relying on the lifecycle order in
     * which the view exists before onResume runs.
     */
    ListView lv_coupon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupon, container, false);
        lv_coupon = (ListView) view.findViewById(R.id.fragment_coupon_lv);
        view.findViewById(R.id.fragment_coupon_recommend).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The NBS enter and exit calls wrap the click's work, so the activity start must
                // stay between them.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Intent intent = new Intent(getActivity(), OldRecommendNewActivity.class);
                startActivity(intent);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        RequestParams params = new RequestParams();
        params.addBodyParameter("accessToken", SharedPreferencesUtils.getPrefString(getActivity(), "ACCESSTOKEN", ""));
        // The request also carries the stored student code, sent as an empty string when none was
        // saved.
        params.addBodyParameter("studentCode", SharedPreferencesUtils.getPrefString(getActivity(), "STUDENTCODE", ""));
        new HttpUtils().HttpRequestByPost(getActivity(), getString(R.string.loading), Constant.CouponList, params, new IRequestCallBack() {
            @Override
            public void onSuccess(String response) {
                // 请求途中已切到另一页 (本页已移除) 时不再显示
                if (!isAdded()) {
                    return;
                }
                try {
                    // A response without a List array throws here and is only logged in the catch,
                    // so the list is left as it was.
                    List<CouponItem> list = new Gson().fromJson(new JSONObject(response).getJSONArray("List").toString(),
                            new TypeToken<List<CouponItem>>() {
                            }.getType());
                    // A new adapter each time replaces the previous rows rather than appending to
                    // them.
                    lv_coupon.setAdapter(new CouponAdapter(getActivity(), list));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Failures are ignored, and nothing tells the user the load did not happen.
            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }
}
