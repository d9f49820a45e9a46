/*
 * Reads a student code and rejects an empty one by showing the hint as an alert. Otherwise it
 * posts the code with the stored access token to StudentCodeBind. On Status "1" it shows a toast
 * and closes; any other status shows the server's Error text.
 */
package cn.drasato.woxue.student.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.drasato.woxue.student.BaseActivity;
import cn.drasato.woxue.student.Constant;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.http.HttpUtils;
import cn.drasato.woxue.student.http.IRequestCallBack;
import cn.drasato.woxue.student.http.LogUtil;
import cn.drasato.woxue.student.util.SharedPreferencesUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定学员号: binds one more student code to the signed-in student, then goes back to the list.
 */
@ContentView(R.layout.activity_bind_student_code)
public class BindStudentCode extends BaseActivity {

	@ViewInject(R.id.bind_code)
	EditText etCode;
	@ViewInject(R.id.bind_submit)
	Button btnSubmit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initCommonTitle(true, R.string.bind_student_code);
		btnSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the submit button is handled here. Other views, such as the title's back button, go
		// to BaseActivity.onClick, which finishes the screen.
		if (v.getId() != R.id.bind_submit) {
			super.onClick(v);
			return;
		}
		// Trimming means a code made only of spaces counts as empty.
		String code = etCode.getText().toString().trim();
		if (code.length() == 0) {
			alert(getString(R.string.bind_student_code_hint));
			return;
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("accessToken", SharedPreferencesUtils.getPrefString(this, "ACCESSTOKEN", ""));
		params.addBodyParameter("studentCode", code);
		new HttpUtils().HttpRequestByPost(this, getString(R.string.loading), Constant.StudentCodeBind, params,
				new IRequestCallBack() {
					@Override
					public void onSuccess(String result) {
						LogUtil.d("HTTP", "BindStudentCode=" + result);
						try {
							JSONObject json = new JSONObject(result);
							// Only "1" counts as success. getString throws JSONException when
							// Status or Error is missing; that exception is caught and only
							// printed, so the screen stays open.
							if ("1".equals(json.getString("Status"))) {
								Toast.makeText(BindStudentCode.this, R.string.bind_student_code_ok, Toast.LENGTH_SHORT).show();
								// Finishing returns to the screen that opened this one, which is
								// how the student gets back to the list.
								finish();
							} else {
								alert(json.getString("Error"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}
}
