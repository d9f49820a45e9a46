/*
 * Signs a student in with a mobile number and an SMS code, or, when the incoming bundle holds a
 * "Code" key, shows only the set-password panel. In login mode the two buttons check the number
 * with StringValid before SmsUtil sends or verifies a code. Verification answers through
 * loginHandler, whose message 1 hands the login JSON to onLogin. onLogin saves the account fields
 * to shared preferences. For an account whose HasPassword is "0", it starts this same activity
 * again with the saved login code, so that second instance opens in set-password mode.
 */
package cn.drasato.woxue.student.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.drasato.woxue.student.BaseActivity;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.util.SharedPreferencesUtils;
import cn.drasato.woxue.student.util.SmsUtil;
import cn.drasato.woxue.student.util.StatisticsUtil;
import cn.drasato.woxue.student.util.StringValid;
import cn.drasato.woxue.student.view.LoadingDialog;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录: 手机号 + 短信验证码 (U2 SmsLogin)。A new user (HasPassword "0") then gets this screen again
 * with the login code as "Code" and sets a password (SetPasswordClickListener).
 */
@ContentView(R.layout.activity_login_set_password)
public class LoginSetPasswordActivity extends BaseActivity {

	@ViewInject(R.id.login_panel)
	View loginPanel;
	@ViewInject(R.id.login_mobile)
	EditText etMobile;
	@ViewInject(R.id.login_sms)
	EditText etSms;
	@ViewInject(R.id.login_get_sms)
	Button btnGetSms;
	@ViewInject(R.id.login_btn)
	Button btnLogin;
	@ViewInject(R.id.set_pw_panel)
	View setPwPanel;
	@ViewInject(R.id.set_pw)
	EditText setPW;
	@ViewInject(R.id.set_pw_eye)
	ImageView ivEye;
	@ViewInject(R.id.set_pw_submit)
	Button btnSubmit;

	/** SmsUtil.verifyLoginSms posts 1 with the login JSON. */
	Handler loginHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Only message 1 reaches onLogin; returning true marks every message as handled, so
			// the Handler's own handleMessage never runs.
			if (msg.what == 1) {
				onLogin((String) msg.obj);
			}
			return true;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// Only the key's presence decides the mode, not its value.
		boolean setPassword = receiveBundle.containsKey("Code");
		initCommonTitle(setPassword, setPassword ? R.string.set_password : R.string.login);
		loginPanel.setVisibility(setPassword ? View.GONE : View.VISIBLE);
		setPwPanel.setVisibility(setPassword ? View.VISIBLE : View.GONE);
		btnGetSms.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		ivEye.setOnTouchListener(new PasswordVisibilityTouchListener(this));
		btnSubmit.setOnClickListener(new SetPasswordClickListener(this));
	}

	@Override
	public void onClick(View v) {
		String mobile = etMobile.getText().toString().trim();
		switch (v.getId()) {
		case R.id.login_get_sms:
			if (!StringValid.mobilePhone(mobile)) {
				alert(getString(R.string.login_bad_mobile));
				return;
			}
			SmsUtil.sendLoginSms(this, mobile, null);
			break;
		case R.id.login_btn:
			String sms = etSms.getText().toString().trim();
			// The number is checked before the code, so when both are wrong only the bad-mobile
			// alert shows.
			if (!StringValid.mobilePhone(mobile)) {
				alert(getString(R.string.login_bad_mobile));
			} else if (sms.length() == 0) {
				alert(getString(R.string.login_no_sms));
			} else {
				mDialog.show(LoadingDialog.LoadingType.LOADING, getString(R.string.loading));
				SmsUtil.verifyLoginSms(this, loginHandler, sms, mobile);
			}
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	/** Keeps the user's fields, then opens the home screen, or this screen to set a password. */
	private void onLogin(String login) {
		// Dismissed before parsing so the dialog also closes when the JSON is bad.
		mDialog.dismiss();
		try {
			JSONObject json = new JSONObject(login);
			// getString throws on a missing key; fields saved before that key stay saved, and the
			// catch only alerts, so no screen opens.
			SharedPreferencesUtils.setPrefString(this, "ACCESSTOKEN", json.getString("AccessToken"));
			SharedPreferencesUtils.setPrefString(this, "USERID", json.getString("UserId"));
			SharedPreferencesUtils.setPrefString(this, "LOGIN_NAME", json.getString("LoginName"));
			SharedPreferencesUtils.setPrefString(this, "USER_NAME", json.getString("UserName"));
			SharedPreferencesUtils.setPrefString(this, "STUDENTCODE", json.getString("StudentCode"));
			SharedPreferencesUtils.setPrefString(this, "SCHOOLID", json.getString("SchoolId"));
			SharedPreferencesUtils.setPrefString(this, "SCHOOLNAME", json.getString("SchoolName"));
			StatisticsUtil.Login(this);
			// optString yields "" when HasPassword is absent, so such a reply counts as having a
			// password and goes to MainActivity.
			if ("0".equals(json.optString("HasPassword"))) {
				sendBundle.putString("Code", SharedPreferencesUtils.getPrefString(this, "LOGINSMS", ""));
				pullInActivity(LoginSetPasswordActivity.class);
			} else {
				pullInActivity(MainActivity.class);
			}
			// Finishing after either start keeps Back from returning to the login form.
			finish();
		} catch (JSONException e) {
			alert(e.getMessage());
		}
	}
}
