/*
 * Connects a WebView page to the payment channels. The page calls goPay through the JavaScript
 * interface. goPay throttles repeat calls, picks a channel from the factory by bank ID, and hands
 * it the token, the order, the host Activity and the UnionPay settings kept here. Dialog and
 * failure notices reach the host as messages on the Handler given to setMhandler, so that call
 * must come before goPay for any of them to arrive.
 */
package com.drasato.xdfpaysdk.external;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.drasato.xdfpaysdk.alipay.XdfPayChannel;
import com.drasato.xdfpaysdk.alipay.XdfPayFactory;
import com.drasato.xdfpaysdk.unionpay.UnionPayChannel;
import com.drasato.xdfpaysdk.util.Logs;

/**
 * 用于交互js和java；
 */
public class JaJsOperate {

	/**
	 * 上下文
	 */
	private Context context;
	
	/**
	 * Activity class passed on to the channel; setPayForUnions can replace it.
	 */
	private Class<?> payActivity;
	
	/**
	 * 页面对象
	 */
	private WebView webview;

	/**
	 * 用于保存订单号，临时变量
	 */
	public static  String orderIdExternal = "orderId";
		
	/**
	 * spId and sysProvider stay null until setPayForUnions runs, and are passed to the channel as
	 * they are; serverMode is also set by the constructor.
	 */
	private String spId,sysProvider,serverMode;
	
	/**
	 * Time in ms of the last goPay call that passed the throttle; starting at 0 lets the first
	 * call through.
	 */
	private long lastTime = 0;
	
	/**
	 * Null until setMhandler is called; while it is null, dialog and failure messages are dropped.
	 */
	private Handler mHandler = null;
	/**
	 * 
	 * <p>
	 * Description: 构造函数<br>
	 * 
	 * @param context 上下文
	 * @param webview 页面Webview
	 * 
	 */
	public JaJsOperate(Context context, WebView webview,Class<?> payCls,String serverMode) {

		this.context = context;
		this.webview = webview;
		this.payActivity = payCls;
		this.serverMode = serverMode;
	}
	@Override
	public String toString() {
		
		// In product mode ("00") a fixed text is returned instead of the IDs.
		return (serverMode.equals(UnionPayChannel.UNIONPAY_PRODUCT) ?"you are too funny.":"spId:"+spId+" , sysProvider:"+sysProvider+" , serverMode:"+serverMode);
	}
	
	public void setPayForUnions(Class<?> payCls,String spId,String sysProvider,String serverMode){
		
		this.payActivity = payCls;
		this.spId = spId;
		this.sysProvider = sysProvider;
		this.serverMode = serverMode;
	}
	public String getXDFSDKVersion(){
		
		return "1.2";
	}
	/**
	 * 开始支付
	 * 
	 * @param token 【拿token去获取编码】
	 * @param orderId  订单ID
	 * @param bankId   选择的支付方式，代表支付平台。
	 * 
	 * 
	 */
	@JavascriptInterface
	public void goPay(String token, String orderId,String bankId) {

		Logs.i("bank:" + bankId + ",orderId:" + orderIdExternal);
		orderIdExternal = orderId;
		// A call within 10 s of the last accepted one returns without sending any message.
		if(!isFastOperate()){
			if(mHandler != null){
				// DIALOG_SHOW goes out before the payment object is created, so the handler gets
				// it even when the bank ID turns out to be unknown.
				mHandler.sendEmptyMessage(XdfPayChannel.DIALOG_SHOW);
			}
			
			XdfPayChannel pb = XdfPayFactory.getXdfPayFactory().createXdfPay(bankId);
			try {
				
				if (pb != null) {
					// The cast is inside the try, so a Context that is not an Activity ends in the
					// failure message below.
					pb.toXdfPay(token,orderId,bankId, mHandler, (Activity) context, "",pb,payActivity,spId,sysProvider,serverMode);
				} else {
					
					payFailNotif("该支付方式不存在，请重新下单.");
				}
			} catch (Exception e) {
				e.printStackTrace();
				payFailNotif("该支付出现异常，请重新支付.");
			}
		}
	}
	
	private void payFailNotif(String msgObj){
		
		if(mHandler != null){
			Message msg = mHandler.obtainMessage();
			msg.what = XdfPayChannel.SDK_XDF_PAY_FLAG_FAIL;
			msg.obj = msgObj;
			msg.sendToTarget();
		}
	}
	
	/**
	 * 10秒内的重复操作视为过快操作
	 */
	private boolean isFastOperate(){
		
		boolean bRet = false;
		
		long time = System.currentTimeMillis();
		// A rejected call does not move lastTime: if a call is accepted at 0 ms, a call at 4000 ms
		// is refused and one at 12000 ms passes.
		if( time - lastTime < 10 * 1000){
			
			Logs.i("interval is ? " + (time - lastTime));
			bRet = true;
		}else{
			Logs.i("normal execution.");
			lastTime = time;
		}
		return bRet;
	}
	
	/**
	 * 获取打包应用包名；
	 */
	public String getWhoAreApp() {

		return "xdfpay";
	}

	public void setMhandler(Handler mHandler) {
		this.mHandler = mHandler;
	}
	
	/***
	 * 调用js，并通知支付结果；
	 * 
	 * @param sCode 支付结果码，9000 会转为 9999
	 */
	@SuppressWarnings("unused")
	private void invokeH5js(String sCode) {

		// After 9000 becomes 9999, the code goes into the script call without quotes, as a bare JS
		// value.
		if (sCode.equals("9000")) {
			sCode = "9999";
		}
		Logs.i("sCode(alipay,):" + sCode);
		webview.loadUrl("javascript:xdfPayStatus(" + sCode + ")");
	}
	
	
	
}
