/*
 * Shows the details of a successful sign-in, taken from a JSON string extra, as class name, lesson
 * number, address and time on separate lines.
 */
package cn.drasato.woxue.student.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.drasato.woxue.student.BaseActivity;
import cn.drasato.woxue.student.R;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到成功 (extra SignInSuccessfullyInfo: the sign-in message's JSON, {className, lessonNo,
 * printAddress, signInTime}): shows where and when the student signed in.
 */
@ContentView(R.layout.activity_sign_in_successfully)
public class SignInSuccessfullyActivity extends BaseActivity {

	@ViewInject(R.id.sign_in_info)
	TextView tvInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initCommonTitle(true, R.string.sign_in_successfully);
		try {
			// The "{}" default makes a missing extra give empty fields rather than an exception.
			// optString returns "" for any absent key.
			JSONObject info = new JSONObject(receiveBundle.getString("SignInSuccessfullyInfo", "{}"));
			// With lessonNo 3 the second line reads 第3讲; each field goes on its own line in the
			// fixed order name, lesson, address, time.
			tvInfo.setText(info.optString("className") + "\n第" + info.optString("lessonNo") + "讲\n"
					+ info.optString("printAddress") + "\n签到时间：" + info.optString("signInTime"));
		} catch (JSONException e) {
			// Only text that is not valid JSON reaches this branch; the screen then shows the
			// title string alone.
			tvInfo.setText(R.string.sign_in_successfully);
		}
	}
}
