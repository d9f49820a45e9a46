/*
 * Receives Getui push broadcasts, rebroadcasts each one inside the app package, and then acts on
 * the SDK action code. For pass-through payloads (10001) it sends a receipt, parses the payload as
 * JSON, and routes by its "goto" and "method" fields. A "cart" goto opens MainActivity with a
 * shopping-cart URL. A comment reply posts a notification only while the app is not in the
 * foreground. Homework and report methods fetch detail through SingleMessageDetail. They then open
 * HomeWorkDetailActivity or WebViewActivity directly when the app is in front, or MainActivity
 * with the same extras otherwise.
 */
package cn.drasato.woxue.student.getui;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import cn.drasato.woxue.student.Constant;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.activity.HomeWorkDetailActivity;
import cn.drasato.woxue.student.activity.MainActivity;
import cn.drasato.woxue.student.activity.WebViewActivity;
import cn.drasato.woxue.student.bean.MessageItemEntity;
import cn.drasato.woxue.student.dao.SingleMessageDetail;
import cn.drasato.woxue.student.interfaceListener.IResultListener;
import cn.drasato.woxue.student.util.SharedPreferencesUtils;

import com.igexin.sdk.PushManager;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.drasato.xdfpaysdk.util.StringUtil;

import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 个推接收广播
 */
public class GeTuiPushReceiver extends BroadcastReceiver
{

	/**
	 * The four goto_ values are matched against the payload's "method" and passed on as gotoType.
	 */
	public static final String goto_homework = "homework";
	public static final String goto_personaliseHomework = "personaliseHomework";
	public static final String goto_tpsHomeWork = "tpsHomeWork";
	public static final String goto_learningReport = "learningReport";
	public static StringBuilder payloadData = new StringBuilder();

	@Override
	public void onReceive(Context context, Intent intent)
	{
		Bundle bundle = intent.getExtras();

		// The forward happens before any parsing, so in-app listeners for this action get every
		// push, including ones whose payload fails below. setPackage keeps the rebroadcast inside
		// this app.
		Intent forwardIntent = new Intent();

		forwardIntent.setAction("cn.drasato.woxue.student.GeTuiPushReceiver.message");

		forwardIntent.setPackage(context.getPackageName());

		forwardIntent.putExtras(bundle);

		context.sendBroadcast(forwardIntent);

		// getInt yields 0 when the extra is absent, which matches neither case.
		int action= bundle.getInt("action");
		Log.i("geTui", "action:" + action);
		switch (action)
		{

			case 10001:

				try
				{
					// 获取透传数据
					byte[] payload = bundle.getByteArray("payload");

					String taskid = bundle.getString("taskid");
					String messageid = bundle.getString("messageid");

					// 第三方回执调用接口
					boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);

					Log.i("geTui", "#第三方回执接口调用：" + (result ? "成功" : "失败"));
					
					if (payload != null)
					{
						// The bytes are decoded with the platform default charset.
						String data = new String(payload);

						Log.i("geTui", "receiver payload data: " + data);

						// Malformed JSON throws here and ends up in the JSONException handler,
						// which only logs it.
						JSONObject jsonObject = NBSJSONObjectInstrumentation.init(data);

						if (jsonObject.has("goto")) {

							String gotoActive = jsonObject.getString("goto");

							Log.i("geTui","goto Active : " + gotoActive);

							/**
							 * 快速入口判断
							 */
							if (!TextUtils.isEmpty(gotoActive) && "cart".equals(gotoActive)) {

								// The early return skips the message routing; nothing else in
								// onReceive runs after this point.
								startAppForShoppingCar(context);
								return;
							}

							/**
							 * 消息列表页判断
							 */
							if (!StringUtil.isNullOrEmpty(gotoActive) && "message".equals(gotoActive) && jsonObject.has("method")) {

								// Routing needs both goto "message" and a "method" key. "content"
								// carries the message id and defaults to an empty string.
								String methodName = jsonObject.getString("method");

								String messageId = "";

								if (jsonObject.has("content")) {
									messageId = jsonObject.getString("content");
								}

								if(methodName.equals("receiveMessageComment")){

									String notifContent = "";

									if (jsonObject.has("userName")) {
										notifContent = jsonObject.getString("userName");
									}

									// The sender's "userName", when present, is prefixed to the
									// fixed reply text; without it the text stands alone.
									notifContent += "老师回复了你的评论，\r\n快去查看吧";

									clickNotfiEnterApp(context,notifContent);

								} else if(methodName.equals(goto_learningReport)) {

									startAssignPage(context,goto_learningReport,messageId);


								} else if(methodName.equals(goto_tpsHomeWork)) {

									startAssignPage(context,goto_tpsHomeWork,messageId);


								} else if(methodName.equals(goto_homework)) {

									startAssignPage(context,goto_homework,messageId);


								} else if(methodName.equals(goto_personaliseHomework)) {

									// A method matching none of these branches is ignored.
									startAssignPage(context,goto_personaliseHomework,messageId);

								}

							}
						}
					}

				}
				catch (JSONException e1)
				{
					Log.e("geTui", "GeTuiPushReceiver onReceive JSONException: " + e1);
				}
				catch (Exception e)
				{
					Log.e("geTui", "GeTuiPushReceiver onReceive Exception: " + e);
				}

				break;
				
			case 10002:
				
                // 获取ClientID(CID)
				String cid = bundle.getString("clientid");
				Log.i("geTui", "receiver cid : " + cid );
				break;
		}

	}
	/**
	 * 直接跳转到指定页面
	 *
	 * @param context
	 * @param bundle
	 * @param targetClass
	 */
	private void startAssignPage(Context context, Bundle bundle, Class targetClass) {

		Log.i("geTui", "startAssignPage.");

		Intent intent = new Intent(context, targetClass);
		// Activities started from a receiver's context need FLAG_ACTIVITY_NEW_TASK, because there
		// is no calling activity task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtras(bundle);
		context.startActivity(intent);


	}


	/**
	 * 打开指定页面的预处理工作
	 * @param context
	 * @param messageId
	 */
	private void startAssignPage(final Context context,final String gotoType,final String messageId) {

		Log.i("geTui","startAssignPage.");

		// Only the homework types are handled in onSuccess. Other types do nothing unless the
		// single-result callback fires.
		SingleMessageDetail.getSingleMessageDetail(gotoType , new IResultListener() {

			@Override
			public void onSuccess(String requestInfo) {
				if (gotoType.equals(goto_homework) || gotoType.equals(goto_personaliseHomework)) {
					// get(0) assumes the list is not empty: SingleMessageDetail calls this only after
					// it has taken get(0) of the same reply.
					MessageItemEntity entity = MessageItemEntity.getListFromJSON(requestInfo, new MessageItemEntity.CallBackInterface() {
						@Override
						public void callBack() {

						}

						@Override
						public void setLastId(String lastId) {

						}
					}, context).get(0);
					// The detail screen receives the serialized entity, gotoType and the original
					// message id. Only personaliseHomework adds isTransTitleBar.
					Bundle sendBundle = new Bundle();
					sendBundle.putSerializable("Message", entity);
					sendBundle.putString("gotoType",gotoType);

					if (gotoType.equals(goto_personaliseHomework)) {
						sendBundle.putBoolean("isTransTitleBar",true);
					}

					sendBundle.putString("MessageId",messageId);

					// In the foreground the detail screen opens directly; otherwise MainActivity
					// is started with the same bundle.
					if (isTopActive(context)) {
						startAssignPage(context,sendBundle, HomeWorkDetailActivity.class);
					}else {
						startThisApp(context,sendBundle);
					}


				}
			}

			@Override
			public void onSuccessForSingle(String requestInfo) {
				Bundle bundle = new Bundle();
				// The reply text itself is used as the page URL, with the same Type "3" that the
				// cart shortcut uses.
				bundle.putString("UrlString" , requestInfo);
				bundle.putString("Type" , "3");

				bundle.putString("gotoType",gotoType);

				bundle.putString("MessageId",messageId);

				if (isTopActive(context)) {
					startAssignPage(context,bundle, WebViewActivity.class);
				}else {
					startThisApp(context,bundle);
				}
			}

			// A failed lookup is silent: no screen opens and nothing is logged here.
			@Override
			public void onFailure() {
			}
		},context,messageId);

	}




	private void startThisApp(Context context, Bundle bundle) {

		Log.i("geTui","startThisApp.");

		Intent intent = new Intent(context, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The bundle is passed through unchanged, so MainActivity sees the same keys that a direct
		// start would have had.
		intent.putExtras(bundle);
		context.startActivity(intent);
	}



	/**
	 * 直接启动购物车
	 */
	private void startAppForShoppingCar(Context context) {


		Log.i("geTui","planned to enter shoppingCar.");

		String accessToken = SharedPreferencesUtils.getPrefString(context, "ACCESSTOKEN", "");

		// With no stored token the URL ends in "?accessToken=".
		String urlString = Constant.PHP_Shopping_Cart + "?accessToken=" + accessToken;

		Bundle bundle = new Bundle();
		bundle.putString("UrlString" , urlString);
		bundle.putString("Type" , "3");
		// The flag is stored as the string "true", not as a boolean.
		bundle.putString("IsPushToShopping", "true");

		startThisApp(context,bundle);
	}


	/**
	 * 判断当前应用否在前台运行
	 */
	private boolean isTopActive(Context context) {
		String packageName = this.getPackageName(context);
		String topActivityClassName = this.getTopActivityName(context);
		System.out.println("packageName=" + packageName + ",topActivityClassName="
				+ topActivityClassName);
		// The check is a prefix match. If the package were "a.b.shsh", the prefix becomes "a.b"
		// and a top activity "a.b.activity.MainActivity" counts as foreground. A null from either
		// helper means background.
		if (packageName != null && topActivityClassName != null && topActivityClassName
				.startsWith(packageName)) {

			Log.i("geTui","---> isRunningForeGround");

			return true;
		} else {

			Log.i("geTui", "---> isRunningBackGround");

			return false;
		}

	}
	/**
	 * 获取正在运行的activity
	 *
	 * @return
	 */
	private String getTopActivityName(Context context) {
		String topActivityClassName = null;
		ActivityManager activityManager = (ActivityManager) (context.getSystemService
				(android.content.Context.ACTIVITY_SERVICE));
		// Only the top task is requested; a null or empty list leaves the result null.
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks
				(1);
		if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
			ComponentName topActivity = runningTaskInfos.get(0).topActivity;
			topActivityClassName = topActivity.getClassName();
		}
		return topActivityClassName;
	}

	public String getPackageName(Context context) {
		// Every occurrence of ".shsh" is removed, not just a trailing one.
		String packageName = context.getPackageName().replace(".shsh", "");
		return packageName;
	}






	/**
	 * 针对通知栏推送(APP在后台/黑屏/前台)做一个准确进入APP的处理
	 *
	 * 		确保回复评论通知点击进入App
	 *
	 */
	private void clickNotfiEnterApp(Context context,String notifContent) {

		// While the app is in front, no notification is posted for a comment reply.
		if (!isTopActive(context)) {

			Log.i("geTui","通知，点击进入应用");
			commentNotification(context,notifContent);
		}

	}

	/**
	 * 点击广播（显示）
	 *
	 */
	private void commentNotification(Context context,String notifContent) {


		Intent broadcastIntent = new Intent(context, NotifcationReceivers.class);
		broadcastIntent.putExtra("goto","");
		// Request code 0 with FLAG_UPDATE_CURRENT means every comment notification shares one
		// PendingIntent, and each post updates its extras.
		PendingIntent contentIntent = PendingIntent.getBroadcast(context,
				0, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(context);
		nBuilder.setContentTitle(notifContent)
				.setTicker(notifContent)
				.setContentIntent(contentIntent)
				.setSmallIcon(R.drawable.app_logo)
				.setAutoCancel(true);

		// The same intent is set as the full-screen intent, with highPriority false.
		nBuilder.setFullScreenIntent(contentIntent,false);

		/**
		 * 锁屏页显示通知
		 */
		nBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

		Notification notification = nBuilder.build();
		// Setting defaults after build leaves sound as the only default on the built notification.
		notification.defaults = Notification.DEFAULT_SOUND;

		Random random = new Random();
		int msgId = random.nextInt(999);

		Log.i("geTui","repeat,showNotification msgId："+msgId);

		NotificationManager mNotificationManager =
				(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		// The fixed id 2 makes each new comment notification replace the previous one rather than
		// stack.
		mNotificationManager.notify(2, notification);

	}


}
