/*
 * Sends a new password for the logged-in user once it is at least six characters long. The click
 * shows a loading dialog, builds a signed POST and hands it to HttpUtils with a ResetPwdCallback.
 * That callback closes the dialog and navigates on success. The login name comes from shared
 * preferences, and the verification code comes from the activity's receiveBundle.
 */
package cn.drasato.woxue.student.activity;

import android.view.View;

import cn.drasato.woxue.student.Constant;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.http.HttpUtils;
import cn.drasato.woxue.student.util.SharedPreferencesUtils;
import cn.drasato.woxue.student.util.Utils;
import cn.drasato.woxue.student.view.LoadingDialog;

import com.lidroid.xutils.http.RequestParams;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.UUID;

class SetPasswordClickListener implements View.OnClickListener {

	final LoginSetPasswordActivity activity;

	SetPasswordClickListener(LoginSetPasswordActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);

		// Length is measured after trimming, so " 12345 " counts as 5 characters and is rejected.
		if (activity.setPW.getText().toString().trim().length() < 6) {
			activity.alert("请输入至少6位密码！");
			// The early return must close the trace itself to keep it paired with the enter call
			// above.
			NBSEventTraceEngine.onClickEventExit();
			return;
		}

		((LoginSetPasswordActivity) activity).mDialog.show(LoadingDialog.LoadingType.LOADING,
				activity.getResources().getString(R.string.loading));

		// A fresh GUID per click goes into both the signature string and the body, so each request
		// carries its own value.
		String GUID = UUID.randomUUID().toString();

		// Falls back to an empty string when no login name is stored.
		String user = SharedPreferencesUtils.getPrefString(activity, "LOGIN_NAME", "");
		String PWD = activity.setPW.getText().toString().trim();
		// The whole concatenation is lowercased before hashing, including the password, while
		// newPwd below sends the password in its typed case.
		String sourceSign = new StringBuffer().append("ResetPwdForNewUser").append(Constant.U2AppId).append(GUID)
				.append(user).append(activity.receiveBundle.getString("Code")).append(PWD).append(Constant.U2AppKey)
				.toString().toLowerCase();
		String sign = Utils.MD5(sourceSign);


		RequestParams params = new RequestParams();
		params.addBodyParameter("method", "ResetPwdForNewUser");
		params.addBodyParameter("appid", Constant.U2AppId);
		params.addBodyParameter("guid", GUID);
		params.addBodyParameter("user", user);
		// The body repeats each value used in the signature string, except the app key.
		params.addBodyParameter("code", activity.receiveBundle.getString("Code"));
		params.addBodyParameter("newPwd", PWD);
		params.addBodyParameter("sign", sign);
		HttpUtils http = new HttpUtils();
		http.HttpRequestByPost(activity, activity.getResources().getString(R.string.loading), Constant.U2_URL, params,
				new ResetPwdCallback(SetPasswordClickListener.this));

		NBSEventTraceEngine.onClickEventExit();
	}

}
