package cn.drasato.woxue.student.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.drasato.woxue.student.BaseActivity;
import cn.drasato.woxue.student.R;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 *    支付完成
 */
@ContentView(R.layout.activity_payment)
public class PayCompleteActivity extends BaseActivity
{
	@ViewInject(R.id.payment_money)
	TextView					tv_money;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Injection must run before initView so the @ViewInject field tv_money is set.
		ViewUtils.inject(this);
		initCommonTitle(true,R.string.payment);
		initView();
	}

	/**
	 * initData is empty and not called from onCreate.
	 */
	private void initData()
	{



	}

	private void initView()
	{
		tv_money.setText(receiveBundle.getString("orderMoney"));
	}
}
