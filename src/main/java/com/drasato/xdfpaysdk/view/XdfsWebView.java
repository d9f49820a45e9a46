/*
 * A WebView that enables JavaScript, exposes a JaJsOperate object to page scripts as "xdfncp", and
 * lays a thin horizontal ProgressBar over its top edge. The nested WebClient, installed in the
 * constructor, moves that bar from load-progress callbacks.
 */
package com.drasato.xdfpaysdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.drasato.xdfpaysdk.external.JaJsOperate;

public class XdfsWebView extends WebView{

	ProgressBar progressBar ;
	
	public XdfsWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Log.i("steve","XdfsWebView");
		getSettings().setJavaScriptEnabled(true);
		addJavascriptInterface(new JaJsOperate(context, this, null,"099"), "xdfncp");//向页面注入JS交互接口
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// WebView is an AbsoluteLayout, so these params pin the bar at x=0, y=0, full width and 5
		// pixels high.
		LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, 5, 0, 0);
		progressBar.setLayoutParams(layoutParams);
		this.addView(progressBar);//添加progressbar
		setWebChromeClient(new WebClient());
	}


	public boolean canGoBack(){
		return super.canGoBack();
	}
	
	public boolean canGoForward(){
		return super.canGoForward();
	}
	
	public boolean canGoBackOrForward(int steps){
		return super.canGoBackOrForward(steps);
	}
	
	/**
	 * The constructor's injection passes through this override, which only forwards to the
	 * platform method.
	 */
	public void addJavascriptInterface(Object object,String name){
		super.addJavascriptInterface(object, name);
	}
	public class WebClient extends WebChromeClient{  
		/**
	     * 根据加载进度显示、隐藏或更新进度条
	     */  
	   @Override  
	   public void onProgressChanged(WebView view, int newProgress) {
		   Log.i("steve","load:" + newProgress);
	       if (newProgress == 100) {  
	    	   progressBar.setVisibility(View.GONE);  
	       } else {  
	    	   // After a finished load hides the bar, the next load's first update only re-shows
	    	   // it with the old value; e.g. last set 80, then 100 hides it, then 10 shows 80, and
	    	   // 40 sets 40.
	    	   if (progressBar.getVisibility() == View.GONE){
	    		   progressBar.setVisibility(View.VISIBLE);
	    	   } else {
	    		   progressBar.setProgress(newProgress);  
	    	   }
	       }  
	       super.onProgressChanged(view, newProgress);  
	   }  


		/**
		 * 回调onReceivedTitle中获取 webview 标题
		 * @param view
		 * @param title
		 */
	   @Override
	   public void onReceivedTitle(WebView view, String title) {
	       super.onReceivedTitle(view, title);
	       Log.i("steve","html title:" + title);
	   }
	} 
}
