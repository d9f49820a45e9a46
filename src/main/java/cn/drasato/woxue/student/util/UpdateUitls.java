/*
 * Asks a remote version service for a newer build and, when one exists, shows an update dialog
 * whose button starts UpdateService with the download URL. The single instance from getInstance
 * keeps two flags across calls. isFirstShow allows one automatic check. isDownloading, once
 * startDownload sets it, makes further checks only toast until setIsDownloading clears it. Every
 * getInstance call replaces the static Context.
 */
package cn.drasato.woxue.student.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import cn.drasato.woxue.student.Constant;
import cn.drasato.woxue.student.service.UpdateService;
import cn.drasato.woxue.student.view.UpdateDialog;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public class UpdateUitls {
	private static Context context;
	private boolean isFirstShow = true;
	private boolean isDownloading = false;
	private static UpdateUitls instance;

	public UpdateUitls(Context context) {
		super();
		this.context = context;
	}

	public static UpdateUitls getInstance(Context context1) {

		if (instance == null) {
			instance = new UpdateUitls(context1);
		}
		context = context1;
		return instance;
	}

	/**
	 * Passing true makes an automatic check, which is skipped after the first one and stays silent
	 * when the app is current; passing false always checks and toasts when there is no update.
	 * isFirstShow is cleared once the request is sent, so a failed first check still blocks later
	 * automatic ones.
	 */
	public void getNewVision(final boolean isCheckFirst) {
		if (isCheckFirst == true && isFirstShow == false)
			return;
		if (isDownloading) {
			Toast.makeText(this.context, "正在下载中...", Toast.LENGTH_SHORT).show();
			return;
		} else {
			HttpUtils httpUtils = new HttpUtils();
			String urlstr = Constant.GetLastedVision + Constant.UpdateId + "?api_token=" + Constant.UpdateAPIToken;

			httpUtils.send(HttpRequest.HttpMethod.GET, urlstr, null,
					new RequestCallBack<String>() {

						@Override
						public void onStart() {
						}

						@Override
						public void onLoading(long total, long current, boolean isUploading) {
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								JSONObject jsonObject = NBSJSONObjectInstrumentation.init(responseInfo.result);
								String vision = jsonObject.getString("versionShort");
								final int versionCode = jsonObject.getInt("version");
								final String downloadUrl = jsonObject.getString("install_url");
								String messageStr = jsonObject.getString("changelog");
								Utils.getVersionName(context).toLowerCase().trim();
								int versionCodeNow = Utils.getVersionCode(context);
								// 如果服务器端数字大于本地版本，即需要更新
								if (versionCodeNow < versionCode) {
									// An r after the first character forces the update: "1.2r"
									// gives index 3, forced, while "r1" gives 0 and "1.2" gives
									// -1, both optional.
									if (vision.toLowerCase().indexOf("r") > 0) {

										UpdateDialog dialog = new UpdateDialog.Builder(context)
												.setMessage(messageStr)
												.setCanceledOnTouchOutside(false)
												.setCancelVisible(false)
												.setPositiveButton(new DialogInterface.OnClickListener() {// 设置确定按钮
													@Override
													public void onClick(DialogInterface dialog, int which) {
														if (isDownloading) {
															Toast.makeText(context, "正在下载中...", Toast.LENGTH_SHORT).show();
														} else {
															Toast.makeText(context, "开始下载，稍后提示安装...", Toast.LENGTH_SHORT).show();
															startDownload(downloadUrl);
														}

													}
												}).create();
										// The back key can't close this dialog, and its button
										// never dismisses it; repeat presses only toast while
										// downloading.
										dialog.setCancelable(false);
										dialog.show();
									} else {
										UpdateDialog.Builder builder = new UpdateDialog.Builder(context)
												.setMessage(messageStr)
												.setCanceledOnTouchOutside(false)
												.setPositiveButton(new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int which) {
														dialog.dismiss();
														startDownload(downloadUrl);
													}
												});
										builder.create().show();
									}
								} else {
									if (isCheckFirst == false)
										Toast.makeText(context, "目前已是最新版本。",
												Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Log.d("msg", msg);
						}
					});
			isFirstShow = false;
		}
	}



	/**
	 * The flag is set before the service starts, so a second tap or check sees it at once.
	 */
	private void startDownload(String url) {
		isDownloading = true;
		Intent updateIntent = new Intent(context, UpdateService.class);
		updateIntent.putExtra("app_name", "我学");
		updateIntent.putExtra("downurl", url);
		updateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startService(updateIntent);
	}

	/**
	 * The only shown way to clear isDownloading; until then, getNewVision just toasts and returns.
	 */
	public void setIsDownloading(boolean isDownloading) {
		this.isDownloading = isDownloading;
	}

	public interface CallBackInterface {
		void afterGetVision();

		void afterDownload();
	}
}
