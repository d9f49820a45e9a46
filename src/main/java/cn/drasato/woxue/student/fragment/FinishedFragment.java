/*
 * Lists finished orders one page at a time from the OrderList endpoint. onCreateView builds a
 * "加载更多" footer, attaches the adapter and requests page 1. Each footer click recomputes the page
 * count from the latest totalCount and either requests the next page or switches the footer to
 * "没有更多了". The shared state is pageIndex, pageSize and totalCount. The footer click reads what the
 * previous response left in totalCount, and initDataPageMode reads pageIndex after the click has
 * raised it.
 */
package cn.drasato.woxue.student.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.drasato.woxue.student.Constant;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.adapter.FinishedFragmentAdapter;
import cn.drasato.woxue.student.bean.MyOrderDescribe;
import cn.drasato.woxue.student.http.HttpUtils;
import cn.drasato.woxue.student.http.IRequestCallBack;
import cn.drasato.woxue.student.util.SharedPreferencesUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 已完成 (已支付) 的订单, 点击列表底部 "加载更多" 分页加载.
 */
public class FinishedFragment extends Fragment {
    /**
     * Total number of orders, taken from the latest response. It is 0 until the first page
     * answers, and optInt also gives 0 when the key is missing.
     */
    int totalCount;
    /**
     * Also sent as the request's pageSize, so the page count below uses the same divisor as the
     * request.
     */
    int pageSize = 10;
    /**
     * Recomputed on every footer click from totalCount and read nowhere else.
     */
    int totalPage;
    /**
     * 1-based number of the page last requested; it is raised only when a later page exists.
     */
    int pageIndex = 1;

    ListView lv_order;
    TextView tv_empty;
    List<MyOrderDescribe> myOrderItems = new ArrayList<MyOrderDescribe>();
    FinishedFragmentAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_list, container, false);
        lv_order = (ListView) view.findViewById(R.id.order_list_lv);
        tv_empty = (TextView) view.findViewById(R.id.order_list_empty);
        TextView footer = new TextView(getActivity());
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, 30, 0, 30);
        footer.setText("加载更多");
        footer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // This is ceiling division. With pageSize 10, a totalCount of 25 gives 2 full
                // pages plus one partial page, so totalPage is 3; a totalCount of 20 gives exactly
                // 2.
                if (totalCount % pageSize == 0) {
                    totalPage = totalCount / pageSize;
                } else {
                    totalPage = (totalCount / pageSize) + 1;
                }
                Log.i("woxue", "pageIndex:" + pageIndex + ",totalPage:" + totalPage);
                // While totalCount is still 0 (no answer yet, or no orders), totalPage is 0 and a
                // click only changes the footer text. The text is never set back to "加载更多".
                if (pageIndex >= totalPage) {
                    footer.setText("没有更多了");
                } else {
                    // pageIndex advances before the request and is not moved back if the request
                    // fails.
                    pageIndex = pageIndex + 1;
                    initDataPageMode();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // The footer is added before setAdapter, because older ListView versions only accept
        // addFooterView before an adapter is set.
        lv_order.addFooterView(footer);
        // The adapter is given myOrderItems at construction; each later page reaches it through
        // setMyOrderItems.
        adapter = new FinishedFragmentAdapter(getActivity(), myOrderItems);
        lv_order.setAdapter(adapter);
        // The first page is requested as soon as the view exists, with pageIndex still at its
        // starting value of 1.
        initDataPageMode();
        return view;
    }

    /**
     * 请求第 pageIndex 页, 追加到列表
     */
    void initDataPageMode() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("accessToken", SharedPreferencesUtils.getPrefString(getActivity(), "ACCESSTOKEN", ""));
        // The orderState value is fixed for this tab, so every page comes from the same order
        // state.
        params.addBodyParameter("orderState", "2");
        // Both paging values are sent as decimal strings, because body parameters are strings.
        params.addBodyParameter("pageIndex", String.valueOf(pageIndex));
        params.addBodyParameter("pageSize", String.valueOf(pageSize));
        new HttpUtils().HttpRequestByPost(getActivity(), getString(R.string.loading), Constant.OrderList, params, new IRequestCallBack() {
            @Override
            public void onSuccess(String response) {
                // 请求途中已切到另一页 (本页已移除) 时不再显示
                if (!isAdded()) {
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(response);
                    // totalCount is refreshed with every page, so the footer's page count follows
                    // the total from the most recent answer.
                    totalCount = obj.optInt("totalCount");
                    List<MyOrderDescribe> page = new Gson().fromJson(obj.getJSONArray("List").toString(),
                            new TypeToken<List<MyOrderDescribe>>() {
                            }.getType());
                    // The adapter receives only this page's orders and is then told to redraw.
                    adapter.setMyOrderItems(page);
                    adapter.notifyDataSetChanged();
                    // The empty label follows myOrderItems, the list the adapter was built with,
                    // not the size of this page.
                    tv_empty.setVisibility(myOrderItems.isEmpty() ? View.VISIBLE : View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Failures leave the rows, totalCount and pageIndex untouched.
            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }
}
