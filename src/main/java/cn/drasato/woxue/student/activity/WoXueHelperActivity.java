/*
 * Loads the helper's notices a page at a time into a ListView and adds more pages as the user
 * scrolls to the bottom. onCreate wires the adapter over dataList, attaches a scroll listener and
 * asks for the first page. getMessage posts the access token, lastId and page size, appends the
 * parsed page to dataList and stores the id handed back through setLastId, so the next call
 * continues after it. isLoading and noMore gate every request, and one footer TextView shows the
 * more, no-more and no-network states until a page arrives and removes it.
 */
package cn.drasato.woxue.student.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.drasato.woxue.student.BaseActivity;
import cn.drasato.woxue.student.Constant;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.adapter.WoXueHelperAdapter;
import cn.drasato.woxue.student.bean.MessageItemEntity;
import cn.drasato.woxue.student.http.HttpUtils;
import cn.drasato.woxue.student.http.IRequestCallBack;
import cn.drasato.woxue.student.http.LogUtil;
import cn.drasato.woxue.student.util.NetWorkUtil;
import cn.drasato.woxue.student.util.SharedPreferencesUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我学小助手: the assistant's notices (class, payment, sign-in...), grouped by day, paged.
 */
@ContentView(R.layout.activity_message_list)
public class WoXueHelperActivity extends BaseActivity {

    /**
     * Sent as pageSize and also used to detect the end: a page with fewer rows, e.g. 7 of 10, sets
     * noMore and stops later requests.
     */
    private static final int PAGE_SIZE = 10;

    @ViewInject(R.id.message_list)
    ListView listView;
    @ViewInject(R.id.message_empty)
    TextView tvEmpty;

    private List<MessageItemEntity> dataList = new ArrayList<MessageItemEntity>();
    private WoXueHelperAdapter adapter;
    private TextView footerView;
    /**
     * Empty before the first page; afterwards holds the id given to setLastId while the last page
     * was parsed, so a failed request retries the same page.
     */
    private String lastId = "";
    /**
     * True only while a request is in flight, so repeated scroll events cannot start a second one.
     */
    private boolean isLoading;
    private boolean noMore;
    /**
     * Written by onScroll and read by onScrollStateChanged, so it reflects the position at the
     * last scroll event.
     */
    private boolean mIsBottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initCommonTitle(true, R.string.woxue_helper);
        // Inflated against listView with attachToRoot false so it gets list layout params; it only
        // enters the list through showFooter.
        footerView = (TextView) getLayoutInflater().inflate(R.layout.view_list_footer, listView, false);
        adapter = new WoXueHelperAdapter(this, dataList);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires on every scroll state change while at the bottom; with noMore set the
                // footer shows the no-more text and getMessage returns at once.
                if (mIsBottom) {
                    if (NetWorkUtil.checkNetworkState(WoXueHelperActivity.this)) {
                        showFooter(noMore ? R.string.message_no_more : R.string.message_more);
                        getMessage();
                    } else {
                        showFooter(R.string.message_no_net);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // E.g. with 10 entries, a last visible position of 9 counts as the bottom.
                mIsBottom = view.getLastVisiblePosition() == view.getCount() - 1;
            }
        });
        // The first request goes out with lastId still empty.
        getMessage();
    }

    /** The next page of the notices (the first while lastId is empty). */
    private void getMessage() {
        if (isLoading || noMore) {
            return;
        }
        isLoading = true;
        RequestParams params = new RequestParams();
        params.addBodyParameter("accessToken", SharedPreferencesUtils.getPrefString(this, "ACCESSTOKEN", ""));
        params.addBodyParameter("lastId", lastId);
        params.addBodyParameter("pageSize", String.valueOf(PAGE_SIZE));
        new HttpUtils().HttpRequestByPost(this, getString(R.string.loading), Constant.GET_HELPER_MESSAGE, params,
                new IRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtil.d("HTTP", "helperMessage=" + result);
                        // Cleared before parsing so the next bottom scroll can ask for another
                        // page.
                        isLoading = false;
                        List<MessageItemEntity> page = MessageItemEntity.getListFromJSON(result, new MessageItemEntity.CallBackInterface() {
                            @Override
                            public void setLastId(String id) {
                                lastId = id;
                            }

                            @Override
                            public void callBack() {
                            }
                        }, WoXueHelperActivity.this);
                        dataList.addAll(page);
                        // A full page of 10 keeps paging on, even when the next page turns out
                        // empty, which then sets noMore.
                        noMore = page.size() < PAGE_SIZE;
                        adapter.setData(dataList);
                        adapter.notifyDataSetChanged();
                        // The footer is removed after every page; it is added again only by the
                        // next bottom scroll.
                        listView.removeFooterView(footerView);
                        // The empty text appears only when no page has brought any rows.
                        tvEmpty.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        // lastId is left unchanged, so the next bottom scroll asks for the same
                        // page again.
                        isLoading = false;
                        showFooter(R.string.message_no_net);
                    }
                });
    }

    /**
     * Sets the footer text and adds the footer only when the list has none, so it is never added
     * twice; the false argument makes it not selectable.
     */
    private void showFooter(int text) {
        footerView.setText(text);
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(footerView, null, false);
        }
    }
}
