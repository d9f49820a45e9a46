/*
 * Hosts an in-app WebView that loads the page named in the launch Intent, sets the native title
 * bar from each page, and lets page JavaScript drive native actions and payments. onCreate reads
 * preferences and extras, then initView calls loadCourseWeb, which builds the user agent, sets the
 * accessToken cookie, registers three JavaScript bridges and loads the URL. pageUrl is updated on
 * every page start, and most bridge methods return early unless isOwnUrl accepts it. Payment
 * outcomes arrive as mHandlerPay messages from the payment bridge, as a pay_result extra in
 * onActivityResult, or through the static payResultForWXTemp read in onResume. A success on any of
 * these paths calls forwardToPayResult, which opens PayCompleteActivity and finishes this screen.
 */
package cn.drasato.woxue.student.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.drasato.woxue.student.BaseActivity;
import cn.drasato.woxue.student.Constant;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.WoXueApplication;
import cn.drasato.woxue.student.fragment.SendEmailFragment;
import cn.drasato.woxue.student.http.HttpUtils;
import cn.drasato.woxue.student.http.IRequestCallBack;
import cn.drasato.woxue.student.util.SharePlatformUtils;
import cn.drasato.woxue.student.util.SharedPreferencesUtils;
import cn.drasato.woxue.student.util.Utils;
import cn.drasato.woxue.student.view.LinearLayoutView;
import cn.drasato.woxue.student.view.LoadingDialog;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;
import com.drasato.xdfpaysdk.alipay.PayResult;
import com.drasato.xdfpaysdk.external.JaJsOperate;
import com.drasato.xdfpaysdk.util.Logs;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 *  外部调用webview页面接口参数说明
 *
 *  @param
 *      	UrlString					跳转的url链接地址(例：http://www.baidu.com/woxue_souke/order/{accessToken}）
 *          Type						用于标识外部方法调用
 *      	IsHiddenTitle				是否隐藏页面头部内容。值为true：隐藏标题头部。
 *      	PayOrderId					订单号，支付成功后传给支付结果页。
 *		 	orderMoney					订单金额，支付成功后传给支付结果页。
 *		 	IsNewbornEntrance			用于标识本次请求是否从新生进入
 *		    IsShowSendEmail				邮件按钮：值为true显示邮件按钮，否则隐藏邮件按钮
 *		 	SendEmailFullPath			邮件接口地址
 *		 	SendEmailContent			邮件内容
 *
 */
@ContentView(R.layout.activity_web_view)
public class WebViewActivity extends BaseActivity implements View.OnClickListener,
		LinearLayoutView.KeyBordStateListener {

	/**
	 * Public and static, so it outlives this instance. onResume passes it to
	 * payResultForWXAndUnionOperate every time. The initial value "wxpay", which onDestroy also
	 * restores, matches no branch there, so a resume changes nothing unless a result word such as
	 * "success" or "-2" has been stored.
	 */
	public static String payResultForWXTemp = "wxpay";//微信支付结果
	
	@ViewInject(R.id.activity_web_content)
	private WebView webView;
	@ViewInject(R.id.shopping_cart_icon)
	ImageView iv_shoppingCart;
	@ViewInject(R.id.shopping_cart_number)
	TextView tv_shoppingCart;
	@ViewInject(R.id.shopping_cart_fl)
	FrameLayout fl_shoppingCart;

	@ViewInject(R.id.activity_web_progress_bar)
	ProgressBar pb_progress;
	@ViewInject(R.id.web_view_comfirm)
	TextView tv_Right;
	@ViewInject(R.id.web_view_title)
	TextView tv_title;
	@ViewInject(R.id.web_view_back)
	ImageButton ib_back;
	@ViewInject(R.id.web_view_close)
	TextView tv_close;
	@ViewInject(R.id.sendEmailBtn)
	ImageView sendEmailBtn;
	@ViewInject(R.id.web_view_title_bar)
	RelativeLayout web_view_title_bar;

	boolean isback = false;

	@ViewInject(R.id.activity_web_error)
	private LinearLayout ll_error;
	@ViewInject(R.id.activity_web_content_ll)
	private LinearLayoutView ll_webContent;

	private Map<String, String> titleMap = new HashMap<String, String>();
	/**
	 * Umeng share controller. Both share bridges use it to open the share panel, and
	 * onActivityResult hands single sign-on results to the handler registered for the request
	 * code.
	 */
	private final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	Object mData = null;
	private String isFull = "true";

	String urlString;
	String type;
	/**
	 * Name of a page JavaScript function, taken from the second comma-separated part of
	 * getFunctionParam's argument. The right text button and the cart icon both run it as
	 * javascript:name().
	 */
	String functionName;
	String accessToken;
	/**
	 * loadCourseWeb calls equals on this value. It defaults to "" when the extra is missing, and
	 * only "true" hides the title bar.
	 */
	String isHiddenTitle;
	String isNewbornEntrance = "";//用于标识本次请求是否从新生进入

	/**
	 * These three control the mail button: only "true" shows it, and on click the path and content
	 * are passed to SendEmailFragment.
	 */
	String isShowSendEmail = "";
	String sendEmailFullPath = "";
	String sendEmailContent = "";
	/** 当前页面的地址：JS接口只为本应用服务器的页面工作 */
	volatile String pageUrl;
	
	/**
	 * Reads the token and the extras before initView, because loadCourseWeb uses all of them to
	 * build the user agent, the cookie and the title bar.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ViewUtils.inject(this);

		// Every cookie and cart request made by this activity uses the token read here. goMessage
		// later rewrites the preference, but it does not change this field.
		accessToken = SharedPreferencesUtils.getPrefString(WebViewActivity.this,
				"ACCESSTOKEN", "");

		Bundle bunde = this.getIntent().getExtras();
		// Any exception here, for example from a null bunde when the Intent has no extras, is
		// swallowed, and fields not yet read keep their initial values.
		try {
			urlString = bunde.getString("UrlString");
			type = bunde.getString("Type");
			isHiddenTitle = bunde.getString("IsHiddenTitle", "");
			// PayOrderId and orderMoney are declared further down. After a successful payment they
			// are passed on to PayCompleteActivity.
			PayOrderId = bunde.getString("PayOrderId"); 
			orderMoney = bunde.getString("orderMoney"); 
			isNewbornEntrance = bunde.getString("IsNewbornEntrance", "");//新生入口传入的标志
			isShowSendEmail = bunde.getString("IsShowSendEmail", "");
			sendEmailFullPath = bunde.getString("SendEmailFullPath", "");
			sendEmailContent = bunde.getString("SendEmailContent", "");
		} catch (Exception e) {
		}

		initView();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.i("xdf", "onRestart");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("xdf", "onResume");
		
		// Runs on every resume, so a result word stored in payResultForWXTemp is acted on as soon
		// as this screen is visible again.
		payResultForWXAndUnionOperate(payResultForWXTemp);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("xdf", "WebViewA... onActivityResult requestCode:"
				+ requestCode + " , resultCode:" + resultCode);
		// Lets the Umeng single sign-on handler registered for this requestCode finish its
		// authorization. Requests it does not own return null and are skipped.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		
		// A pay_result extra from the returning activity goes through the same word table as
		// payResultForWXTemp.
		if(data != null && data.getStringExtra("pay_result") != null){
			String payResult = data.getStringExtra("pay_result");
			payResultForWXAndUnionOperate(payResult);
		}

	}
	
	/**
	 * 微信支付、银联调用结果处理
	 * @param payResult
	 */
	private void payResultForWXAndUnionOperate(String payResult) {
		// Compares case-insensitively. "success" or "0" forwards to the result page. "fail" or
		// "-1" shows a toast and closes the loading dialog. "cancel" or "-2" shows a toast only.
		// Any other word, including the default "wxpay", does nothing, and a null argument throws
		// NullPointerException.
		if (payResult.equalsIgnoreCase("success")
				|| payResult.equalsIgnoreCase("0")) {
			forwardToPayResult();
		} else if (payResult.equalsIgnoreCase("fail")
				|| payResult.equalsIgnoreCase("-1")) {
			Toast.makeText(this, "支付失败！ ", Toast.LENGTH_SHORT).show();
			closeDialog();
		} else if (payResult.equalsIgnoreCase("cancel")
				|| payResult.equalsIgnoreCase("-2")) {
			Toast.makeText(this, "你已取消了本次订单的支付！ ",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Runs only when IsNewbornEntrance was "true". It then stores ISFIRSTHISTORY as false in
	 * preferences; other entrances leave the flag untouched.
	 */
	private void setXueBaHistoryStatus(){
       if (isNewbornEntrance !=null && isNewbornEntrance.equals("true")) {
		   SharedPreferencesUtils.setPrefBoolean(WebViewActivity.this, "ISFIRSTHISTORY", false);
       }
	}
	
	/**
	 * 关闭加载框
	 */
	private void closeDialog(){
    	// The null check is needed because mDialog is created in initView only after loadCourseWeb
    	// has run.
    	if(mDialog!=null){
    		mDialog.dismiss();
    	}
	}
	
	
	/**
	 * The "totalFee" and "orderId" keys both carry PayOrderId. The bundle also holds the order
	 * info saved by setOrderInfo and orderMoney. finish() runs after the history flag is updated,
	 * so pressing back on the result page does not return here.
	 */
	private void forwardToPayResult() {
		Intent intent = new Intent(WebViewActivity.this, PayCompleteActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("totalFee", PayOrderId);
		bundle.putString("orderId", PayOrderId);
		bundle.putString("orderInfoBundle", orderInfoBundle);
		bundle.putString("orderMoney", orderMoney);
		intent.putExtras(bundle);
		startActivity(intent);
		
		setXueBaHistoryStatus();
		finish();
	}

	/**
	 * @param returnStatus
	 *            返回状态值
	 */
	private void invokeH5js(String returnStatus) {
		// Maps a result word to a code and calls the page's xdfPayStatus with it. "success" gives
		// 9999, "cancel" gives 6001, and "fail" or any other word gives 4000. A null returnStatus
		// throws.
		String sCode = null;
		if (returnStatus.equals("success")) {
			sCode = "9999";
		} else if (returnStatus.equals("fail")) {
			sCode = "4000";
		} else if (returnStatus.equals("cancel")) {
			sCode = "6001";
		} else {
			sCode = "4000";
		}
		Log.i("steve", "sCode(Union,):" + sCode);
		webView.loadUrl("javascript:xdfPayStatus(" + sCode + ")");
	}

	/**
	 * Loads the page first, then creates mDialog; closeDialog's null check covers the gap between
	 * the two.
	 */
	private void initView() {
		loadCourseWeb(urlString);
		mDialog = new LoadingDialog(this);
	}

	/**
	 * The right-hand text button runs the page function recorded by getFunctionParam.
	 */
	@OnClick(R.id.web_view_comfirm)
	private void clickRightFunction(View v) {
		calledFunction();
		Log.d("calledFunction", "calledFunction 11");
	}

	/**
	 * With history, it steps back, shows the close text, swaps the back icon and hides the cart
	 * icon. It steps back a second time when the current URL then contains the order path. With no
	 * history it finishes the activity.
	 */
	@OnClick(R.id.web_view_back)
	private void clickBack(View v) {
		if (webView.canGoBack()) {
			tv_close.setVisibility(View.VISIBLE);
			ib_back.setImageResource(R.drawable.ic_nvg_back_a);
			webView.goBack();
			if (webView.getUrl().contains("/Mobile_BusinessHall_Order/order")) {
				webView.goBack();
			}
			if (fl_shoppingCart.getVisibility() == View.VISIBLE) {
				fl_shoppingCart.setVisibility(View.GONE);
			}
		} else {
			finish();
		}
	}

	@OnClick(R.id.web_view_close)
	private void clickClose(View v) {
		finish();
	}

	/**
	 * Calls the same page function as the right button; nothing happens until getFunctionParam has
	 * set a non-empty name.
	 */
	@OnClick(R.id.shopping_cart_fl)
	private void clickShoppingCart(View v) {
		Log.d("shopping_cart_fl", "shopping_cart_fl javascript:" + functionName
				+ "()");
		if (functionName != null && !functionName.equals("")) {
			webView.loadUrl("javascript:" + functionName + "()");
		}
	}

	/**
	 * Injects javascript:functionName() into the current page. For example, after getFunctionParam
	 * receives "Save,submit", a tap here runs submit().
	 */
	private void calledFunction() {
		Log.d("calledFunction", "calledFunction 11" + functionName);
		if (functionName != null && !functionName.equals("")) {
			webView.loadUrl("javascript:" + functionName + "()");
		}
	}

	/**
	 * Configures the WebView and loads url. It must run after ViewUtils.inject and after the
	 * extras are read, because it uses the injected views and calls equals on isNewbornEntrance,
	 * isHiddenTitle and isShowSendEmail.
	 */
	private void loadCourseWeb(String url) {

		WebSettings webSetting = webView.getSettings();
		String userAgent = webView.getSettings().getUserAgentString();
	
		//		添加新生流程
		String uaStr;
		// The default user agent gets an app tag with the version code plus a suffix that depends
		// on the entrance. The server and page scripts then see this extended string.
		if (isNewbornEntrance.equals("true")) {
			uaStr = userAgent + "; XdfWoXueApp/" + Utils.getVersionCode(WebViewActivity.this)
					+ "; XdfWoXueStudent/true;" + "XdfWoXueM/1.0";
		}else {
			uaStr = userAgent + "; XdfWoXueApp/" + Utils.getVersionCode(WebViewActivity.this)
					+ "; XdfWoXueStudent/true; •XdfWoXueRia/2.1";
		} 
		//		添加新生流程 end

		if (isHiddenTitle.equals("true")) {
			// When IsHiddenTitle is "true", the native title bar is hidden and the user agent is
			// tagged with a full-screen flag.
			uaStr += ";XdfWoXueFullScreen/true";

			web_view_title_bar.setVisibility(View.GONE);
		}

		if (isShowSendEmail.equals("true")) {
			//		  输入邮箱
			sendEmailBtn.setVisibility(View.VISIBLE);
			// The fragment receives the mail endpoint and content from the extras; the tag
			// "EmailDialog" identifies it in the fragment manager.
			sendEmailBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				@SuppressLint("NewApi")
				@TargetApi(Build.VERSION_CODES.HONEYCOMB)
				public void onClick(View view) {
					SendEmailFragment sef = new SendEmailFragment();
					sef.setData(WebViewActivity.this, sendEmailFullPath, sendEmailContent);
					sef.show(getFragmentManager(), "EmailDialog");
				}
			});
		} else {
			sendEmailBtn.setVisibility(View.GONE);
		}

		// The payment tag and the package name are appended last, after any full-screen flag, so
		// the final string always ends with them.
		uaStr += ";xdfpay/" + "cn.drasato.woxue.student";

		// Set before any loadUrl so the first request already carries the extended string.
		webView.getSettings().setUserAgentString(uaStr);

		// 如果访问的页面中有Javascript，则webview必须设置支持Javascript。
		webSetting.setLoadWithOverviewMode(true);
		webSetting.setUseWideViewPort(true);
		webSetting.setJavaScriptEnabled(true);

		try {
			// setAllowUniversalAccessFromFileURLs exists from API 16. It is called through
			// reflection, and any reflection failure is only printed.
			if (Build.VERSION.SDK_INT >= 16) {
				Class<?> clazz = webView.getSettings().getClass();
				Method method = clazz.getMethod(
						"setAllowUniversalAccessFromFileURLs", boolean.class);
				if (method != null) {
					method.invoke(webView.getSettings(), false);
				}
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		webSetting.setDomStorageEnabled(true);
		// The token cookie is written only for URLs under Constant.SERVER, while cookies are
		// accepted for every host.
		CookieManager cookieManager = CookieManager.getInstance();
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("accessToken=" + accessToken);
		if (isOwnUrl(url)) {
			cookieManager.setCookie(url, stringBuffer.toString());
		}
		cookieManager.setAcceptCookie(true);

		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// Three bridges are exposed: JsObject as injectedObjectOfWoxueStudentWebView, JsFunction
		// as JsBridgeXdf, and the payment operator as PaymentFunction. Page scripts call them on a
		// WebView background thread, which is why their UI work is posted to the main thread.
		webView.addJavascriptInterface(new JsObject(),
				"injectedObjectOfWoxueStudentWebView");
		webView.addJavascriptInterface(new JsFunction(), "JsBridgeXdf");
		
		// Turns on logging inside the payment SDK.
		Logs.isLog = true;
		String unionMode = Constant.unionMode;
		// goPay is overridden only to add the isOwnUrl check on pageUrl. An accepted call
		// continues into the SDK's own goPay.
		JaJsOperate jaJsOperate = new JaJsOperate(WebViewActivity.this,
                webView, com.unionpay.uppay.PayActivity.class,unionMode) {
			@Override
			@JavascriptInterface
			public void goPay(String token, String orderId, String bankId) {
				if (isOwnUrl(pageUrl)) {
					super.goPay(token, orderId, bankId);
				}
			}
		};
        jaJsOperate.setPayForUnions(com.unionpay.uppay.PayActivity.class,
                "", "",unionMode);
        // The SDK reports progress and results to mHandlerPay, which switches on the codes listed
        // with the MSG_ constants.
        jaJsOperate.setMhandler(mHandlerPay);
        webView.addJavascriptInterface(jaJsOperate, "PaymentFunction");

		webView.setWebViewClient(new MyWebViewClient());
		webView.setWebChromeClient(new MyWebChromeClient());
		// 自动获取焦点
		webView.requestFocus();
		// 设置webview连接的网址
		pageUrl = url;
		// pageUrl is set just before loadUrl, so bridge calls during the first load see the start
		// URL before onPageStarted updates it.
		webView.loadUrl(url);

		// The hardware back key walks WebView history first. Returning false when there is no
		// history passes the key on to the activity.
		webView.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((event.getAction() == KeyEvent.ACTION_DOWN)
						&& (keyCode == KeyEvent.KEYCODE_BACK)
						&& webView.canGoBack()) {
					webView.goBack(); // goBack()表示返回WebView的上一页面
					return true;
				}
				return false;
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		clearWebCache(WebViewActivity.this, webView);
		webView.stopLoading();
		webView.clearCache(true);
		webView.clearHistory();
		webView.clearFormData();
		webView.destroyDrawingCache();
		webView.destroy();
		payResultForWXTemp = "wxpay";
	}

	/**
	 * Static helper. CookieSyncManager.createInstance must come before its getInstance. It then
	 * removes session cookies and clears the given WebView's cache, disk files included, and its
	 * history.
	 */
	public static void clearWebCache(Context context, WebView wv) {
		CookieSyncManager.createInstance(context);
		CookieSyncManager.getInstance().startSync();
		CookieManager.getInstance().removeSessionCookie();
		wv.clearCache(true);
		wv.clearHistory();

	}

	/** 是否本应用服务器(Constant.SERVER)的地址 */
	private static boolean isOwnUrl(String url) {
		return url != null && url.startsWith(Constant.SERVER + "/");
	}

	/**
	 * Methods that page scripts reach through JsBridgeXdf. Each one returns early unless pageUrl
	 * is under Constant.SERVER.
	 */
	private class JsFunction {

		@JavascriptInterface
		public void goOrder(String shoolId, String classCodeList) {
			if (!isOwnUrl(pageUrl)) return;
			Log.d("classCodeList", "classCodeList : " + classCodeList + " : "
					+ shoolId);
			Bundle bundle = new Bundle();
			Intent intent = new Intent(WebViewActivity.this,
					ConfirmOrderActivityNew.class);
			bundle.putString("classCodeList", classCodeList);
			bundle.putString("Type", "3");
			intent.putExtras(bundle);
			startActivity(intent);
		}

		@JavascriptInterface
		public void goMessage(String accessToken) {
			if (!isOwnUrl(pageUrl)) return;
			Log.d("classCodeList", "goMessage");
			SharedPreferencesUtils.setPrefString(WebViewActivity.this, "ACCESSTOKEN",
					accessToken);
			Bundle bundle = new Bundle();
			Intent intent = new Intent(WebViewActivity.this, MainActivity.class);
			bundle.putString("AccessToken", accessToken);
			bundle.putString("Type", "3");
			intent.putExtras(bundle);
			startActivity(intent);
		}
		
		/**
		 * 保存h5页面返回的订单信息
		 * @param orderInfo
		 */
		@JavascriptInterface
		public void setOrderInfo(String orderInfo) {
			if (!isOwnUrl(pageUrl)) return;
			Log.i("xdf", "orderInfo:" + orderInfo);
			// Stored as given and later passed to PayCompleteActivity as orderInfoBundle; each
			// call replaces the previous value.
			orderInfoBundle = orderInfo;
		}
		
		@JavascriptInterface
		public void postShareData(final String functionParam) {
			if (!isOwnUrl(pageUrl)) return;
			Log.d("postShareData", "postShareData " + functionParam.toString());
			SharePlatformUtils.initUmeng(functionParam, WebViewActivity.this, false);
		}
		
		@JavascriptInterface
		public void share(final String functionParam) {
			if (!isOwnUrl(pageUrl)) return;
			Log.d("share data ", "share data " + functionParam);
			WebViewActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					SharePlatformUtils.initUmeng(functionParam, WebViewActivity.this, false);
					mController.openShare(WebViewActivity.this,
							new SocializeListeners.SnsPostListener() {
								@Override
								public void onStart() {
								}

								@Override
								public void onComplete(SHARE_MEDIA platform, int eCode,
										SocializeEntity entity) {
								}
							});
				}
			});
		}
	}

	/**
	 * Methods exposed as injectedObjectOfWoxueStudentWebView. Most check isOwnUrl first, but
	 * XdfWoXueAction, isWoXueApp and isFull answer any page.
	 */
	private class JsObject {
		@JavascriptInterface
		public void goBack() {
			Log.d("url", "goBack : ");
			if (!isOwnUrl(pageUrl)) return;
			WebViewActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (webView.canGoBack()) {
						webView.goBack(); // goBack()表示返回WebView的上一页面
					}else {
						finish();
					}
				}
			});
		}
		
		@JavascriptInterface
		public void XdfWoXueAction(String str) {
			Log.d("url", "goBack : " + str);
		}

		@JavascriptInterface
		public void addCart() {
			if (!isOwnUrl(pageUrl)) return;
			getShoppingCartNumber();
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (fl_shoppingCart.getVisibility() == View.GONE) {
						fl_shoppingCart.setVisibility(View.VISIBLE);
					}
				}
			});
		}

		@JavascriptInterface
		public void getFunctionParam(final String functionParam) {
			if (!isOwnUrl(pageUrl)) return;
			Log.d("javascriptjavascript", "String : " + functionParam);
			if (functionParam == null || functionParam.equals("")) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						fl_shoppingCart.setVisibility(View.GONE);
						tv_Right.setVisibility(View.GONE);
					}
				});
			} else {
				final String[] parts = functionParam.split(",");
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						Log.d("javascriptjavascript", "javascript : "
								+ functionParam);
						if ("购物车".equals(parts[0])) {
							Log.d("url", "WoXueApplication.shoppingcar : "
									+ WoXueApplication.shoppingcar);
							if (WoXueApplication.shoppingcar != 0) {
								fl_shoppingCart.setVisibility(View.VISIBLE);
								tv_Right.setVisibility(View.GONE);
								tv_shoppingCart
										.setText("" + WoXueApplication.shoppingcar);
							}
							functionName = parts[1];
							getShoppingCartNumber();
						} else {
							fl_shoppingCart.setVisibility(View.GONE);
							tv_Right.setVisibility(View.VISIBLE);
							tv_Right.setText(parts[0]);
							functionName = parts[1];
						}
					}
				});
			}
		}

		@JavascriptInterface
		public String isWoXueApp() {
			return "true";
		}

		@JavascriptInterface
		public String isFull() {
			int full = WebViewActivity.this.getIntent()
					.getIntExtra("webview", 0);
			if (full == 0) {
				return "true";
			} else {
				return "false";
			}
		}

		@JavascriptInterface
		public void postShareData(final String functionParam) {
			if (!isOwnUrl(pageUrl)) return;
			Log.d("postShareData", "postShareData " + functionParam.toString());
			SharePlatformUtils.initUmeng(functionParam, WebViewActivity.this, false);
		}
		
		@JavascriptInterface
		public void share(final String functionParam) {
			if (!isOwnUrl(pageUrl)) return;
			Log.d("share data ", "share data " + functionParam);
			WebViewActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					SharePlatformUtils.initUmeng(functionParam, WebViewActivity.this, false);
					mController.openShare(WebViewActivity.this,false);
				}
			});
		}
		
		@JavascriptInterface
		public void closeWebview() {
			if (!isOwnUrl(pageUrl)) return;
			finish();
		}
	}

	/**
	 * Updates the progress bar and runs the page's XdfWoXueAction function once loading reaches
	 * 100.
	 */
	final class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, final int progress) {
			super.onProgressChanged(view, progress);
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					pb_progress.setProgress(progress);
				}
			});
			if (progress == 100) {
				pb_progress.setVisibility(View.GONE);
				webView.loadUrl("javascript:XdfWoXueAction()");
			}
		}

		@Override
		public void onReceivedTitle(WebView view, final String title) {
			super.onReceivedTitle(view, title);

		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message,
				String defaultValue, JsPromptResult result) {
			return super.onJsPrompt(view, url, message, message, result);
		}
	}

	/**
	 * Intercepts navigations to set header buttons and cookies, records pageUrl on page start,
	 * chooses the title on finish and shows the error view on failure.
	 */
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, final String url) {
			// The right button shows only on the shopping-cart URL, and the cart icon only on
			// course-detail URLs while the global count is non-zero. mailto:, geo: and tel: open
			// another app. A URL containing "webview.close" or the business-hall path finishes the
			// activity. Anything else gets the token cookie when under Constant.SERVER and is
			// loaded here, returning true.
			Log.d("url", "url : " + url);
			boolean local = true;

			if (url.contains(Constant.PHP_Shopping_Cart)) {
				tv_Right.setVisibility(View.VISIBLE);
			} else {
				tv_Right.setVisibility(View.GONE);
			}
			
			if(url.contains(Constant.PHP_Course_Detail) && WoXueApplication.shoppingcar != 0){
				fl_shoppingCart.setVisibility(View.VISIBLE);
			}else {
			    fl_shoppingCart.setVisibility(View.GONE);
			}
			
			if (url.startsWith("mailto:") || url.startsWith("geo:")
					|| url.startsWith("tel:")) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
			} else if (url.contains("webview.close")
					|| url.contains(Constant.PHP_Business_Hall)) {
				finish();
				// Returning false hands this URL back to the WebView while the activity is
				// finishing.
				local = false;
			} else {
				pb_progress.setVisibility(View.VISIBLE);
				CookieManager cookieManager = CookieManager.getInstance();
				StringBuffer stringBuffer = new StringBuffer();
				stringBuffer.append("accessToken=" + accessToken);
				if (isOwnUrl(url)) {
					cookieManager.setCookie(url, stringBuffer.toString());
				}
				cookieManager.setAcceptCookie(true);
				// Loading the URL here, and returning true, sends every in-page link through the
				// cookie step above.
				webView.loadUrl(url);

			}
			return local;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Updating pageUrl here makes the isOwnUrl checks follow redirects and link clicks,
			// not just the start URL.
			pageUrl = url;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			String titleString = view.getTitle();
			if(titleString == null){
				return;
			}
			if (titleString.contains(payUrl_a)
					|| titleString.contains(payUrl_b)
					|| titleString.contains(payURL_c)
				    || titleString.contains(payURL_t)) {

			} else if (titleString.equals(title_b) && type.equals("1")) {
				tv_title.setText(title_a);
			} else if (titleString.contains(mUrl)) {
				tv_title.setText(title_m);
			} else if (titleString.contains(unionPay)) {
				tv_title.setText(unionPay_t);
			} else if (titleString.contains(learnHistory)) {
				tv_title.setText("学霸历程");
			}else {
				if(titleString.contains("新东方课堂")){
					title_a = titleString;
				}
				tv_title.setText(titleString.length() > 6 ? titleString
						.subSequence(0, 6) + "..." : titleString);
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Hides the content area and shows the error layout. No code in this class switches
			// them back.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					ll_webContent.setVisibility(View.GONE);
					ll_error.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	@Override
	public void stateChange(int code) {
		switch (code) {
		case 1:
			break;
		case 2:
			break;
		default:
			break;
		}
	}

	/**
	 * Posts the token, with an empty class field, to the cart-count endpoint. A Status of "0",
	 * "false" or "true" hides the cart icon. Any other value is parsed as an int into
	 * WoXueApplication.shoppingcar and shown, so "3" shows 3. A failed request is ignored.
	 */
	private void getShoppingCartNumber() {
		String urlString = Constant.PHP_Shopping_Cart_Number;
		RequestParams params = new RequestParams();
		params.addBodyParameter("accessToken", accessToken);
		params.addBodyParameter("class", "");
		Log.d("response", "PHP_Shopping_Cart_Number : " + urlString);
		HttpUtils http = new HttpUtils();
		http.HttpRequestByPost(WebViewActivity.this,
				getResources().getString(R.string.loading), urlString, params,
				new IRequestCallBack() {
					@Override
					public void onSuccess(String result) {
						Log.d("response", "response : " + result);
						JSONObject object;
						try {
							object = NBSJSONObjectInstrumentation.init(result);
							// A missing Status key makes getString throw JSONException, which the
							// catch below prints.
							String status = object.getString("Status");
							if (status != null) {
								if (status.equals("0") || status.equals("false")
										|| status.equals("true")) {
									fl_shoppingCart.setVisibility(View.GONE);
								} else {
									WoXueApplication.shoppingcar = Integer
											.valueOf(status);
									tv_shoppingCart
											.setText(""
													+ WoXueApplication.shoppingcar);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}

	/**
	 * Created with the activity on the main thread, so runnables posted to it run there; its
	 * message switch has no cases.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {

				}
			}
		}
	};

	/**
	 * 注册回调
	 */
	private void registerCallBack(String data) {
		// Sends a GET to Constant.RegisterCallBack carrying the stored token, the app id, schoolId
		// and data with every double quote removed. The response and any failure are only logged.
		String accessToken = SharedPreferencesUtils.getPrefString(WebViewActivity.this,
				"ACCESSTOKEN", "");
		String schoolId = SharedPreferencesUtils.getPrefString(WebViewActivity.this,
				"SCHOOLID", "");
		String urlString = Constant.RegisterCallBack + "?accessToken="
				+ accessToken + "&appId=" + Constant.AppId + "&data="
				+ data.replace("\"", "") + "&schoolId=" + schoolId;
		Log.d("getShareData", "getShareData urlString: " + Constant.RegisterCallBack);
		HttpUtils http = new HttpUtils();
		http.HttpRequestByGet(WebViewActivity.this,
				getResources().getString(R.string.loading), urlString,
				new IRequestCallBack() {

					@Override
					public void onSuccess(String result) {
						Log.d("javascriptjavascript", "javascript : " + result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d("javascriptjavascript", "javascript : " + msg);
					}
				});
	}
	//-------- UnionOperations -----
	private LoadingDialog mDialog;
	/**
	 * Order id and amount come from the launch extras, and orderInfoBundle comes from
	 * setOrderInfo. All three are passed to PayCompleteActivity and stay null when not supplied.
	 */
	private String PayOrderId = null;
	private String orderMoney = null;
	private String orderInfoBundle = null;
	

	/**
	 * The what codes that mHandlerPay switches on; it also handles a literal 2 by showing msg.obj
	 * in a toast.
	 */
	private static final int MSG_PAY_SUCCESS = 1;
	private static final int MSG_PAY_FAIL = 3;
	private static final int MSG_PAY_CANCEL = 4;
	private static final int MSG_PAY_NetworkError = 5;
	private static final int MSG_DEALING_START = 666;
	private static final int MSG_DEALING_END = 667;
	private static final int MSG_Weixin_NotInstall = 701;

	/**
	 * For a success message, msg.obj is parsed as a payment result string. Status 9000 forwards to
	 * the result page, 8000 shows a confirming toast, and 6001 shows a cancel toast. 4000, 6002
	 * and any other status show a failure toast and close the dialog. The fail, cancel and network
	 * codes all show the same failure toast, and the dealing codes show or close the loading
	 * dialog.
	 */
	private Handler mHandlerPay = new Handler() {
		public void handleMessage(Message msg) {
			Logs.i("PAY OBJ:" + msg.obj);
			switch (msg.what) {

			case MSG_Weixin_NotInstall:
				Toast.makeText(WebViewActivity.this,
						"您的手机未安装微信，请使用其他方式支付", Toast.LENGTH_SHORT).show();
				break;
			case MSG_PAY_SUCCESS:
				PayResult payResult = new PayResult((String) msg.obj);
				String resultInfo = payResult.getResultStatus();
				String resultStatus = resultInfo;
				if (TextUtils.equals(resultStatus, "9000")) {
					forwardToPayResult();

				} else {
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(WebViewActivity.this, "支付结果确认中",
								Toast.LENGTH_SHORT).show();

					} else if (TextUtils.equals(resultStatus, "4000")) {
						Toast.makeText(WebViewActivity.this, "订单支付失败",
								Toast.LENGTH_SHORT).show();
						closeDialog();
					} else if (TextUtils.equals(resultStatus, "6001")) {
						Toast.makeText(WebViewActivity.this, "你已取消了本次订单的支付！",
								Toast.LENGTH_SHORT).show();
					} else if (TextUtils.equals(resultStatus, "6002")) {
						Toast.makeText(WebViewActivity.this, "网络连接出错",
								Toast.LENGTH_SHORT).show();
						closeDialog();
					} else {
						Toast.makeText(WebViewActivity.this, "支付失败",
								Toast.LENGTH_SHORT).show();
						closeDialog();
					}
				}
				break;
			case 2:
				Toast.makeText(WebViewActivity.this,
						">检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			case MSG_PAY_FAIL:
				Toast.makeText(WebViewActivity.this, "支付失败",
						Toast.LENGTH_SHORT).show();
				closeDialog();
				break;
			case MSG_PAY_CANCEL:
				Toast.makeText(WebViewActivity.this, "支付失败",
						Toast.LENGTH_SHORT).show();
				closeDialog();
				break;
			case MSG_PAY_NetworkError:
				Toast.makeText(WebViewActivity.this, "支付失败",
						Toast.LENGTH_SHORT).show();
				closeDialog();
				break;
			case MSG_DEALING_START:
				Log.i("steve", "显示dialog.");
				if (mDialog != null) {
					mDialog.show(
							LoadingDialog.LoadingType.LOADING,
							getResources()
									.getString(R.string.loading));
				}
				break;
			case MSG_DEALING_END:
				Log.i("steve", "关闭dialog.");
				closeDialog();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Substrings checked against the page title in onPageFinished to choose the native title.
	 */
	String payURL_t = "testbm.staff.example/Pay/Trade";
	String payURL_c = "bm.example/Pay/Trade";
	String payUrl_a = "https://mcashier.95516.com/mobile/views/phone/index.ht";
	String payUrl_b = "https://gateway.95516.com//gateway/api/frontTransReq.do";
	String mUrl = "m.example/woxue_souke";
	String unionPay = "https://mcashier.95516.com";

	/**
	 * A title containing learnHistory selects the fixed title 学霸历程. A title equal to title_b shows
	 * title_a when Type is "1". onPageFinished may overwrite title_a.
	 */
	String learnHistory = "在新东方大家";
	String title_a = "李华老师的新东方课堂";
	String title_b = "开放续班报名，热报中，赶快报名吧。";
	String title_m = "新东方";
	String unionPay_t = "银联支付";
	
}
