package cn.drasato.woxue.student.dao;

import java.util.List;

import android.content.Context;
import android.widget.Toast;

import cn.drasato.woxue.student.Constant;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.bean.MessageItemEntity;
import cn.drasato.woxue.student.bean.MessageItemEntity.CallBackInterface;
import cn.drasato.woxue.student.http.HttpUtils;
import cn.drasato.woxue.student.http.IRequestCallBack;
import cn.drasato.woxue.student.http.LogUtil;
import cn.drasato.woxue.student.interfaceListener.IResultListener;
import cn.drasato.woxue.student.util.SharedPreferencesUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

public class SingleMessageDetail {

	/**
	 * gotoType picks how the result is used. Any value other than the four matched below makes
	 * the call do nothing after the request succeeds.
	 */
	public static void getSingleMessageDetail(final String gotoType, final IResultListener iResultListener, final Context context, String messageId) {			
		RequestParams requestParams = new RequestParams();
		// If nothing is stored under ACCESSTOKEN, an empty token is sent.
		String accessToken = SharedPreferencesUtils.getPrefString(context, "ACCESSTOKEN", "");
		requestParams.addBodyParameter("accessToken", accessToken);
		requestParams.addBodyParameter("messageId", messageId);
		HttpUtils http = new HttpUtils();
		http.HttpRequestByPost(context,context.getResources().getString(R.string.loading),
				Constant.GET_SINGLE_MESSAGE, requestParams, new IRequestCallBack(){
						@Override
						public void onSuccess(String result) {
							LogUtil.d("geTui", "getSingleMessageDetail=" + result);
							try {
								// Both callbacks are left empty, so any last-id or refresh signal
								// from the parser is dropped here.
								List<MessageItemEntity> messageItemEntities = MessageItemEntity.getListFromJSON(result, new CallBackInterface() {
									
									@Override
									public void setLastId(String id) {
										
									}
									
									@Override
									public void callBack() {
										
									}
								},context);
								// An empty list throws here; the catch below prints the trace and
								// tells the listener of the failure.
								MessageItemEntity reEntity = messageItemEntities.get(0);
								if (gotoType.equals("learningReport")) {
									iResultListener.onSuccessForSingle(reEntity.getLinkUrl());
								}else if(gotoType.equals("tpsHomeWork")){
									 // A null detail item or Tps value throws inside the try and
									 // ends the same way.
									 iResultListener.onSuccessForSingle(reEntity.getHomeworkDetailItem().Tps.getLink());
								}else if (gotoType.equals("homework") || gotoType.equals("personaliseHomework")) {
									// The homework case passes the raw JSON on, not the parsed
									// entity.
									iResultListener.onSuccess(result);
								}
								
							} catch (Exception e) {
								e.printStackTrace();
								iResultListener.onFailure();
							}
						}
						@Override
						public void onFailure(HttpException error, String msg) {
							// A network failure only shows a toast and never calls the listener.
							Toast.makeText(context,"网络不给力,请稍后再试！", Toast.LENGTH_LONG).show();
						}		
					}, false);		
	}
}
