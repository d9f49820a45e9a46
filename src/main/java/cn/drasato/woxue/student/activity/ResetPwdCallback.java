/*
 * Handles the server reply to the ResetPwdForNewUser request sent by SetPasswordClickListener. On
 * every path, whether success, missing Status, bad JSON or HTTP failure, it dismisses the
 * activity's loading dialog if one exists. A trimmed Status of "1" opens MainActivity and finishes
 * the set-password screen; any other Status shows the server's Message when present.
 */
package cn.drasato.woxue.student.activity;

import cn.drasato.woxue.student.http.IRequestCallBack;
import cn.drasato.woxue.student.http.LogUtil;

import com.lidroid.xutils.exception.HttpException;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

class ResetPwdCallback extends IRequestCallBack {

	final SetPasswordClickListener outer;
	
	ResetPwdCallback(SetPasswordClickListener sp) {
		this.outer = sp;
	}

	@Override
	public void onSuccess(String response) {
		LogUtil.d("HTTP", "#resetPwd = " + response);

		try {
			JSONObject json = NBSJSONObjectInstrumentation.init(response);
			if (json.has("Status")) {
				// Dismiss happens before Status is examined, so the dialog closes whether or not
				// the reset succeeded.
				if (((LoginSetPasswordActivity) outer.activity).mDialog != null) {
					((LoginSetPasswordActivity) outer.activity).mDialog.dismiss();
				}
				if (json.getString("Status").trim().equals("1")) {
					outer.activity.pullInActivity(MainActivity.class);
					outer.activity.finish();
				} else {
					if (json.has("Message")) {
						outer.activity.alert(json.getString("Message"));
					}
				}
			} else {
				if (((LoginSetPasswordActivity) outer.activity).mDialog != null) {
					((LoginSetPasswordActivity) outer.activity).mDialog.dismiss();
				}
			}
		} catch (JSONException e) {
			// A reply that is not valid JSON, or lacks a readable field, shows a generic error
			// alert.
			e.printStackTrace();
			if (((LoginSetPasswordActivity) outer.activity).mDialog != null) {
				((LoginSetPasswordActivity) outer.activity).mDialog.dismiss();
			}
			outer.activity.alert("设置密码错误！");
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		// Network failures only close the dialog and show no message to the user.
		if (((LoginSetPasswordActivity) outer.activity).mDialog != null) {
			((LoginSetPasswordActivity) outer.activity).mDialog.dismiss();
		}
	}

}
