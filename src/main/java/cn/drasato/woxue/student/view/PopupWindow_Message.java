/*
 * A dropdown popup that lists the user's classes fetched from the server and reports which class,
 * or all messages, was chosen. The constructor binds views from the given content view and calls
 * initData, which posts a class request and registers the click handlers. The adapter, window
 * size, background, focus and outside touch are set only once the reply parses. Picking a class or
 * the all-messages row calls AfterClickInterface with an id and a name, closes the popup and moves
 * the checked marker, and showPopupWindow toggles the window near the top of the parent.
 */
package cn.drasato.woxue.student.view;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.drasato.woxue.student.Constant;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.adapter.PopupWindowMessageAdapter;
import cn.drasato.woxue.student.bean.PopupWindowMessageItem;
import cn.drasato.woxue.student.http.HttpUtils;
import cn.drasato.woxue.student.http.IRequestCallBack;
import cn.drasato.woxue.student.http.LogUtil;
import cn.drasato.woxue.student.util.SharedPreferencesUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PopupWindow_Message extends PopupWindow{
	/**
	 * Used for preferences, resources, the adapter and the loading request.
	 */
	private Activity context;
	private ListView popupwindowmessagelist;
	/**
	 * Filled only inside the request's success callback; item clicks read from it.
	 */
	private List<PopupWindowMessageItem> dataList;
	private PopupWindowMessageAdapter adapter;
	private ImageView checkedAll;
	private TextView checkedAllText;
	private LinearLayout checkedAllParent;
	/**
	 * Receives the chosen class id and name on every selection.
	 */
	private AfterClickInterface afterClickInterface;
	
	/**
	 * The view must contain the checkedAll, checkedAllText, popupwindowmessagelist and
	 * checkedAllParent ids, since all four are looked up here.
	 */
	public PopupWindow_Message(Activity context,View view,AfterClickInterface afterClickInterface) {
		super(view);
		this.context=context;
		this.setContentView(view);
		this.afterClickInterface=afterClickInterface;
		
		checkedAll=(ImageView) view.findViewById(R.id.checkedAll);
		checkedAllText=(TextView) view.findViewById(R.id.checkedAllText);
		popupwindowmessagelist=(ListView) view.findViewById(R.id.popupwindowmessagelist);
		checkedAllParent=(LinearLayout) view.findViewById(R.id.checkedAllParent);
		initData();
	}
	/**
	 * 初始化班级数据
	 * 
	 */
	private void initData() {
		// Created before the request so the click handler always has a list to read.
		dataList=new ArrayList<>();
		
		String accessToken= SharedPreferencesUtils.getPrefString(context,"ACCESSTOKEN","");
		RequestParams params = new RequestParams();
		params.addBodyParameter("accessToken", accessToken);
		params.addBodyParameter("appId", Constant.AppId);
		params.addBodyParameter("userId", SharedPreferencesUtils.getPrefString(context, "USERID", ""));
		params.addBodyParameter("classState", "1");
		HttpUtils http = new HttpUtils();
		// Asks the server for classes with classState "1", using the stored token and user id.
		http.HttpRequestByPost(context, context.getResources().getString(R.string.loading), Constant.MyClass, params, new IRequestCallBack() {
			@Override
			public void onSuccess(String result) {
				LogUtil.d("HTTP", "getClasses=" + result);
				try {
					JSONArray jsonArray=NBSJSONArrayInstrumentation.init(result);
					// Skips groups whose classState is not "1" and stops after the first match, so
					// only the first active group's classes are listed.
					for(int i=0;i<jsonArray.length();i++){
						JSONObject msgObj=jsonArray.getJSONObject(i);
						if(!msgObj.getString("classState").equals("1")){continue;}
						JSONArray classes=msgObj.getJSONArray("classes");
						for(int j=0;j<classes.length();j++){
							JSONObject classJson=classes.getJSONObject(j);
							
							PopupWindowMessageItem entity=new PopupWindowMessageItem();
							entity.setClassId(classJson.getString("classCode"));
							entity.setClassName(classJson.getString("className"));
							dataList.add(entity);
						}
						// With more than two classes the list is capped at 120 dp so it scrolls
						// instead of growing.
						if(dataList.size()>2){
							ViewGroup.LayoutParams listParams =  popupwindowmessagelist.getLayoutParams();
							listParams.height = dip2px(120);
							popupwindowmessagelist.setLayoutParams(listParams);
						}
						break;
					}
					// Built even when no group matched, giving an empty list.
					adapter=new PopupWindowMessageAdapter(context, dataList);
					popupwindowmessagelist.setAdapter(adapter);
					
					PopupWindow_Message.this.setWidth(dip2px(212));
					PopupWindow_Message.this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
					// A background together with focusable and outside-touchable lets a tap
					// outside close the window.
					PopupWindow_Message.this.setBackgroundDrawable(new BitmapDrawable());
					PopupWindow_Message.this.setFocusable(true);
					PopupWindow_Message.this.setOutsideTouchable(true);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// A failed request is ignored, leaving no adapter and the window size unset.
			@Override
			public void onFailure(HttpException error, String msg) {

			}
		});
		popupwindowmessagelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(
					AdapterView<?> parent,
					View view,
					int position,
					long id) {
				NBSEventTraceEngine.onItemClickEnter(view, position, this);
				// Reports the choice first, then closes the popup and marks the clicked class as
				// checked while hiding the all-messages tick and resetting its text colour.
				afterClickInterface.afterClick(dataList.get(position).getClassId(), dataList.get(position).getClassName());
				dis();
				adapter.setCheckedClass(dataList.get(position).getClassId());
				adapter.notifyDataSetChanged();
				checkedAll.setVisibility(View.INVISIBLE);
				ColorStateList csl=context.getResources().getColorStateList(R.color.messagelist_text);  
				checkedAllText.setTextColor(csl);
				NBSEventTraceEngine.onItemClickExit();
			}
		});
		checkedAllParent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// The all-messages row reports id "0", which is also passed to the adapter so no
				// class shows as checked.
				afterClickInterface.afterClick("0", "全部消息");
				dis();
				adapter.setCheckedClass("0");
				adapter.notifyDataSetChanged();
				checkedAll.setVisibility(View.VISIBLE);
				ColorStateList csl=context.getResources().getColorStateList(R.color.green);  
				checkedAllText.setTextColor(csl);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}
	/**
	 * 显示或关闭
	 * 
	 */
	public void showPopupWindow(View parent) {
		// Toggles: shows at the top of the parent, pushed down 53 dp, or closes it if already
		// open.
		if (!this.isShowing()) {
			this.showAtLocation(parent, Gravity.TOP, 0, dip2px((53)));
		} else {
			this.dismiss();
		}
	}
	/**
	 * 关闭
	 * 
	 */
	private void dis() {
			this.dismiss();
	}
	/**
	 * 该PopupWindow点击之后的逻辑
	 * 
	 * 
	 */
	public interface AfterClickInterface{
		/**
		 * Called with the chosen class id and name, or "0" and the all-messages label.
		 */
		public void afterClick(String classId,String className);
	}
	/** 根据手机的分辨率从 dp 的单位 转成为 px(像素) */
	public int dip2px(float dipValue) {
		// Rounds dp times screen density to the nearest pixel, e.g. 212 dp at density 2.0 gives
		// 424.5, truncated to 424.
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}
}
