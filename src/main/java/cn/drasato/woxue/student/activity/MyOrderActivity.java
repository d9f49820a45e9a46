/*
 * Two text tabs switch one container between the unpaid-orders and finished-orders fragments.
 * onCreate and both click handlers go through showTab, which recolours the tabs and swaps the
 * fragment in one step. Each call builds a new fragment instance, so switching back shows a fresh
 * fragment rather than the earlier one.
 */
package cn.drasato.woxue.student.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.drasato.woxue.student.BaseActivity;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.fragment.FinishedFragment;
import cn.drasato.woxue.student.fragment.UnFinishedFragment;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 我的订单: 待支付 (UnFinishedFragment) 和已完成 (FinishedFragment) 两页.
 */
@ContentView(R.layout.activity_my_order)
public class MyOrderActivity extends BaseActivity {
    @ViewInject(R.id.my_order_tab_unfinished)
    TextView tv_unfinished;
    @ViewInject(R.id.my_order_tab_finished)
    TextView tv_finished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initCommonTitle(true, R.string.my_order);
        // The screen opens on the unpaid tab.
        showTab(false);
    }

    @OnClick(R.id.my_order_tab_unfinished)
    public void unfinishedClick(View view) {
        showTab(false);
    }

    @OnClick(R.id.my_order_tab_finished)
    public void finishedClick(View view) {
        showTab(true);
    }

    private void showTab(boolean finished) {
        // The chosen tab turns green and the other turns dark; for example, showTab(true) makes
        // the finished tab green and the unfinished tab dark.
        tv_finished.setTextColor(getResources().getColor(finished ? R.color.green : R.color.text_dark));
        tv_unfinished.setTextColor(getResources().getColor(finished ? R.color.text_dark : R.color.green));
        Fragment fragment = finished ? new FinishedFragment() : new UnFinishedFragment();
        // replace removes whatever fragment the container held before adding the new one.
        getFragmentManager().beginTransaction().replace(R.id.my_order_container, fragment).commit();
    }
}
