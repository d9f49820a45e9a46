/*
 * UnionPay channel. After the shared setup in the parent toPay, it starts the UnionPay plugin with
 * spId, sysProvider, the pay-info string and the mode it was given.
 */
package com.drasato.xdfpaysdk.unionpay;

import android.app.Activity;
import android.os.Handler;

import com.unionpay.UPPayAssistEx;
import com.drasato.xdfpaysdk.alipay.XdfPayChannel;
import com.drasato.xdfpaysdk.util.Logs;

import java.util.Map;

public class UnionPayChannel extends XdfPayChannel {

	/**
	 * Values passed as serverMode; JaJsOperate.toString checks for the product value.
	 */
	public static final String UNIONPAY_PRODUCT = "00";
	public static final String UNIONPAY_TEST = "01";
	
	/**
	 * Only writes a log entry; payment is started through toPay.
	 */
	public void toUnionPay(Activity context, Class<?> payActivity,
			String spId, String sysProvider, String pInfoStr, String serverMode) {
		Logs.i("toUnionPay??");
	}
	@Override
	public void toPay(String token, Handler mHandler, Activity context,
			String appPkg, XdfPayChannel pb, Class<?> payActivity,
			String spId, String sysProvider, String serverMode,
			String pInfoStr, Map<String, Object> params) {

		// The parent setup runs before the plugin is started.
		super.toPay(token, mHandler, context, appPkg, pb, payActivity,
				spId, sysProvider, serverMode, pInfoStr, params);
		
		/*************************************************
		 * 通过银联工具类启动支付插件
		 ************************************************/
		Logs.i("UnionPayChannel toPay.");
		UPPayAssistEx.startPay(context, spId,sysProvider, pInfoStr, serverMode);
	}

}
