/*
 * A WebView that first takes a map of app values, turns them into an extended user-agent string
 * and applies a fixed set of WebSettings. It then loads pages with an access-token cookie and a
 * date stamp added. MyWebViewSetArguments must run before MyWebViewLoadWeb, because the load reads
 * the token from the stored map; with no earlier call the map is empty and the cookie carries the
 * text null. Loading also installs a key listener that walks back through page history.
 */
package cn.drasato.woxue.student.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.drasato.woxue.student.Constant;
import cn.drasato.woxue.student.util.TimeUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

public class MyWebView extends WebView {
	
	public MyWebView(Context context) {
		super(context);
	}
	public MyWebView(Context context,AttributeSet attrs) {
		super(context,attrs);
	}
	public MyWebView(Context context,AttributeSet attrs,int defStyle) {
		super(context,attrs,defStyle);
	}
	
	/**
	 * Keys expected in the argument map; each value is the key's own name.
	 */
	public static String AppVersions="AppVersions";
	public static String AppVersionCode="AppVersionCode";
	public static String H5Versions="H5Versions";
	public static String HasTitleBar="HasTitleBar";
	public static String HasPayment="HasPayment";
	public static String AccessToken="AccessToken";
	HashMap<String, String> myArguments=new HashMap<>();
	/**
	 * 这里传了后面需要的若干参数
	 * @param myArguments:这些参数按照说明存到这里
	 * */
	public void MyWebViewSetArguments(HashMap<String, String> myArguments)
	{
		this.myArguments=myArguments;
		// Tokens are appended to the WebView's existing user agent, so pages see both. A key
		// absent from the map makes get return null, which StringBuffer appends as the text null;
		// AppVersions and AppVersionCode are also read that way without a containsKey check.
		String ua=getSettings().getUserAgentString();		
		StringBuffer stringBuffer=new StringBuffer();
		stringBuffer.append(ua);
		//按照一定规则重写UA
		stringBuffer.append("; XdfWoXueApp/");
		if(myArguments.containsKey(AppVersions))
		{
			stringBuffer.append(myArguments.get(AppVersions));
		}
		stringBuffer.append("; XdfWoXueStudent/"+myArguments.get(AppVersions));
		if(myArguments.containsKey(H5Versions))
		{
			stringBuffer.append(";XdfWoXueM/");
			stringBuffer.append(myArguments.get(H5Versions));
		}
		// Only the presence of HasTitleBar or HasPayment matters; their values are never read.
		if(myArguments.containsKey(HasTitleBar))
		{
			stringBuffer.append(";XdfWoXueFullScreen/");
			stringBuffer.append("true");
		}
		if(myArguments.containsKey(HasPayment))
		{
			stringBuffer.append(";xdfpay/");
			stringBuffer.append("cn.drasato.woxue.student");
		}
		if(myArguments.containsKey(AccessToken))
		{
			// The access token value goes into the agent string as is, right after the preceding
			// text.
			stringBuffer.append(myArguments.get(AccessToken));
		}

		stringBuffer.append(" ; XdfRia/" + "2.5");
		stringBuffer.append(" ; XdfApp/");
		stringBuffer.append("ShuangShi");
		stringBuffer.append(" ; XdfVersion/");
		stringBuffer.append(myArguments.get(AppVersions));
		stringBuffer.append("; XdfVersionCode/");
		stringBuffer.append(myArguments.get(AppVersionCode));
		stringBuffer.append(" ; xdfBridge/");
		stringBuffer.append(Constant.h5Version);
		stringBuffer.append(" ; xdfAppVer/");
		stringBuffer.append(myArguments.get(AppVersionCode));
		stringBuffer.append(" ; xdfAppName/");
		stringBuffer.append("ppss");
		stringBuffer.append(" ; xdfAppOther/");
		stringBuffer.append("student");
		getSettings().setUserAgentString(stringBuffer.toString());
		
		//以下配置webview
		WebSettings webSettings = getSettings();
		webSettings.setLoadWithOverviewMode(true);//缩放至屏幕的大小。
		webSettings.setUseWideViewPort(true);
		webSettings.setJavaScriptEnabled(true);// 设置可以支持js ；
		
		 try {
             // Uses reflection for the file-URL access setting on API 16 and up; any failure is
             // printed and ignored so the remaining settings are still applied.
             int currentVersion = Build.VERSION.SDK_INT;
             if (currentVersion >= Build.VERSION_CODES.JELLY_BEAN) {
                    Class<?> clazz = getSettings().getClass();
                    Method method = clazz.getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
                    if (method != null) {
                           method.invoke(getSettings(), false);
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
       } catch (Exception e) {
             e.printStackTrace();
       }
		
		
		webSettings.setDomStorageEnabled(true);
		// 5.0及以上混合内容用兼容模式：安全页面不加载不安全的脚本
		if (Build.VERSION.SDK_INT >= 21) {
		    webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		// 滚动条覆盖在内容之上
        this.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

	}
	/**
	 * 设置Cookie后加载网页
	 */
	public void MyWebViewLoadWeb(String myUrl)
	{
		// The accessToken cookie is set only for URLs that begin with Constant.SERVER followed by
		// a slash; other hosts get no cookie.
		CookieManager cookieManager=CookieManager.getInstance();
		StringBuffer stringBuffer=new StringBuffer();
		stringBuffer.append("accessToken="+myArguments.get(AccessToken));
		if (myUrl.startsWith(Constant.SERVER + "/")) {
			cookieManager.setCookie(myUrl, stringBuffer.toString());
		}
		cookieManager.setAcceptCookie(true);
		requestFocus();
		String t = System.currentTimeMillis() + "";
        // The two literals are equal, so t always ends up as the current date in yyyyMMdd form,
        // and a given page URL gets the same stamp for a whole day.
        if ("PROD".equals("PROD")) {
            t = TimeUtils.longToString(System.currentTimeMillis(), "yyyyMMdd");
        }
        //加时间戳或追加时间戳
        if (myUrl.contains("?") || myUrl.contains("%3F")) {
            // Any "t=" substring blocks the stamp: "page?format=json" contains "t=" inside
            // "format=" and is left unchanged, while "page" becomes "page?t=" plus the eight-digit
            // date.
            if (!myUrl.contains("t=")) {
                myUrl += "&t=" + t;
            }
        } else {
            if (!myUrl.contains("t=")) {
                myUrl += "?t=" + t;
            }
        }

        loadUrl(myUrl);
        //按返回键时网页可后退则后退
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is consumed only on key-down and only when history exists; otherwise
                // returning false leaves the key to the activity.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && canGoBack()) {
                        goBack();
                        return true;
                    }
                }
                return false;
            }
        });
	}
}
