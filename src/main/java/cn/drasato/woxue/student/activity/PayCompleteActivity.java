/*
 * Shows the order amount on the payment-complete screen. onCreate injects the layout and views,
 * sets the title, then calls initView, which writes the bundle's orderMoney into the money view.
 * When that extra is absent, initView posts the saved access token and the orderId to the
 * order-details endpoint and, on success, replaces the text with the order's total price.
 */
package cn.drasato.woxue.student.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.drasato.woxue.student.BaseActivity;
import cn.drasato.woxue.student.Constant;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.bean.OrderDetails;
import cn.drasato.woxue.student.http.HttpUtils;
import cn.drasato.woxue.student.http.IRequestCallBack;
import cn.drasato.woxue.student.util.JsonUtil;
import cn.drasato.woxue.student.util.SharedPreferencesUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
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
		// Must run before initView, or tv_money would still be null when its text is set.
		ViewUtils.inject(this);
		initCommonTitle(true,R.string.payment);
		initView();
	}

	private void initData()
	{



	}

	private void initView()
	{
		// With no orderMoney this sets null, which shows as empty text until the request answers.
		tv_money.setText(receiveBundle.getString("orderMoney"));
		// A pay message gives only orderId: the amount is that order's, loaded by it.
		if (receiveBundle.getString("orderMoney") == null)
		{
			RequestParams params = new RequestParams();
			// Falls back to an empty token when none has been saved.
			params.addBodyParameter("accessToken", SharedPreferencesUtils.getPrefString(this, "ACCESSTOKEN", ""));
			params.addBodyParameter("orderId", receiveBundle.getString("orderId"));
			new HttpUtils().HttpRequestByPost(this, getString(R.string.loading), Constant.OrderGetDetails, params, new IRequestCallBack()
			{
				@Override
				public void onSuccess(String response)
				{
					OrderDetails details = JsonUtil.fromJson(response, OrderDetails.class);
					// Leaves the text unchanged when parsing yields null or the reply has no
					// calculation block.
					if (details != null && details.getOrderCalculate() != null)
						tv_money.setText(details.getOrderCalculate().getTotalPrice());
				}

				@Override
				public void onFailure(HttpException e, String s)
				{
				}
			});
		}
	}
}
