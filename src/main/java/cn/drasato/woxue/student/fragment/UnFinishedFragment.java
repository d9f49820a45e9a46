/*
 * Lists the student's orders with orderState "1" in a plain ListView, fetched by one POST with the
 * stored access token that asks for the first page of up to 100 orders. The request runs in
 * onResume, so returning to the page reloads it. The reply's List array is parsed into a new
 * adapter, and the empty text is shown only for an empty result.
 */
package cn.drasato.woxue.student.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.drasato.woxue.student.Constant;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.adapter.UnFinishedFragmentAdapter;
import cn.drasato.woxue.student.bean.MyOrderDescribe;
import cn.drasato.woxue.student.http.HttpUtils;
import cn.drasato.woxue.student.http.IRequestCallBack;
import cn.drasato.woxue.student.util.SharedPreferencesUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

import org.json.JSONObject;

/**
 * 待支付的订单; 每次回到本页重新请求, 支付过的订单随之移出.
 */
public class UnFinishedFragment extends Fragment {
    /**
     * Looked up in onCreateView, which runs before onResume, so they are set by the time the
     * request reply arrives.
     */
    ListView lv_order;
    TextView tv_empty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_list, container, false);
        lv_order = (ListView) view.findViewById(R.id.order_list_lv);
        tv_empty = (TextView) view.findViewById(R.id.order_list_empty);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        getOrders();
    }

    private void getOrders() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("accessToken", SharedPreferencesUtils.getPrefString(getActivity(), "ACCESSTOKEN", ""));
        // Only one page is fetched: with pageIndex 1 and pageSize 100, orders beyond the hundredth
        // are not shown.
        params.addBodyParameter("orderState", "1");
        params.addBodyParameter("pageIndex", "1");
        params.addBodyParameter("pageSize", "100");
        // Unlike the schedule requests, this one passes the loading string to HttpRequestByPost.
        new HttpUtils().HttpRequestByPost(getActivity(), getString(R.string.loading), Constant.OrderList, params, new IRequestCallBack() {
            @Override
            public void onSuccess(String response) {
                // 请求途中已切到另一页 (本页已移除) 时不再显示
                if (!isAdded()) {
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(response);
                    // The reply is read from its List array without a Status check, and a reply
                    // lacking List throws a JSONException that is caught, leaving the earlier
                    // list.
                    List<MyOrderDescribe> list = new Gson().fromJson(obj.getJSONArray("List").toString(),
                            new TypeToken<List<MyOrderDescribe>>() {
                            }.getType());
                    lv_order.setAdapter(new UnFinishedFragmentAdapter(getActivity(), list));
                    // Visibility is toggled here by hand rather than with setEmptyView.
                    tv_empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed request leaves whatever list was shown before.
            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }
}
