/*
 * Starts a WeChat payment: toPay runs the base channel's setup, creates an IWXAPI for
 * Contants.APP_ID, posts a notice to the Handler when WeChat is missing, registers the app, then
 * fills a PayReq from the order map and sends it. The install check reads the api field, so it
 * must run after createWXAPI assigns it.
 */
package com.drasato.xdfpaysdk.wxpay;

import android.app.Activity;
import android.os.Handler;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.drasato.xdfpaysdk.Contants;
import com.drasato.xdfpaysdk.alipay.XdfPayChannel;
import com.drasato.xdfpaysdk.util.Logs;

import java.util.Map;

public class WXPayChannel extends XdfPayChannel {
	private IWXAPI api;
	private Activity activity;
	
	/**
	 * 判断本地是否安装有微信
	 * @param activity
	 * @return 
	 */
	private boolean isInstallWXApp(Activity activity){
		boolean isInsall=true;
		// With no api instance the check assumes WeChat is present.
		if(api!=null){
			isInsall=api.isWXAppInstalled();
		}else{
			isInsall=true;
		}
		
		return isInsall;
		
		
	}
	@Override
	public void toPay(final String accessToken,final Handler handler,
			final Activity activity, final String appPkg,
			XdfPayChannel xdfPayChannel, final Class<?> payCls, final String spId,
			final String sysProvider, final String serverMode,
			final String payInfoToken, Map<String, Object> map) {
		super.toPay(accessToken, handler, activity, appPkg, xdfPayChannel,
				payCls, spId, sysProvider, serverMode, payInfoToken, map);
		this.activity=activity;
		// map must be non-null, since its toString runs here before any field is read.
		Logs.i("WXPayChannel toPay:"+map.toString());
		

		Logs.i("Contants.APP_ID:"+Contants.APP_ID);
		//1.生成IWXAPI实例，在pay参数对象设置前、支付接口调用前均需要生成API实例
		api = WXAPIFactory.createWXAPI(activity, Contants.APP_ID);
		boolean isLocalWXInstall=isInstallWXApp(activity);
		//如果本地没有安装微信，向商扫提示
		if(!isLocalWXInstall){
			Logs.i("本机未安装微信，");
			// The notice is posted only when a handler was given, and execution goes on to
			// registration and sending either way.
			if(handler!=null){
				Logs.i("请使用其他方式支付");
				//向商扫发送提示，本机未安装微信，使用其他方式支付
				handler.sendEmptyMessage(SDK_XDF_PAY_WEIXIN_NOT_INSTALL);
			}
		}
	
		//2.注册APP
		boolean isReg=api.registerApp(Contants.APP_ID);

		Logs.i("isReg:"+isReg);
		
		//3.生成PayReq，并为PayReq设置参数
		PayReq req = new PayReq();
		// Each field is built by string concatenation, so a missing key gives the text "null",
		// e.g. no "extdata" entry makes extData "null".
		req.appId=""+map.get("appid");//公众账号ID
		req.partnerId=""+map.get("partnerid");//商户号
		req.prepayId=""+map.get("prepayid");//预支付
		req.nonceStr=""+map.get("noncestr");//随机字符串
		req.timeStamp=""+map.get("timestamp");//时间戳
		req.packageValue=""+map.get("package");
		req.sign=""+map.get("sign");
		req.extData=""+map.get("extdata");
        Logs.i("@@ req.checkArgs():"+req.checkArgs());
        
        Logs.i("@@ appid:"+req.appId+" , partnerid:"+req.partnerId+" , prepayid:"+req.prepayId+" , packageValue:"+req.packageValue
        		+" , noncestr："+req.nonceStr+" , timestamp："+req.timeStamp+" , sign："+req.sign+" , extdata："+req.extData);
		//4.调用接口拉起微信支付
		boolean isStartWXPay=api.sendReq(req);
		Logs.i("@@ isStartWXPay:"+isStartWXPay);
	}


	

}
