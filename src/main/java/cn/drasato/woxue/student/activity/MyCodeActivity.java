/*
 * Shows the student's bound codes and opens BindStudentCode to add another. The list request runs
 * from onResume rather than onCreate. It therefore runs on first display and again after returning
 * from binding, each time replacing the adapter with fresh data. The reply is an envelope: Status
 * "1" carries the MyCode object under "Data", and any other status alerts the "Error" text.
 */
package cn.drasato.woxue.student.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import cn.drasato.woxue.student.BaseActivity;
import cn.drasato.woxue.student.Constant;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.adapter.MyCodeAdapter;
import cn.drasato.woxue.student.bean.MyCode;
import cn.drasato.woxue.student.http.HttpUtils;
import cn.drasato.woxue.student.http.IRequestCallBack;
import cn.drasato.woxue.student.http.LogUtil;
import cn.drasato.woxue.student.util.SharedPreferencesUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的学员号: the student's codes, the main one first; the button binds another (BindStudentCode).
 * The list is loaded again each time the screen comes back.
 */
@ContentView(R.layout.activity_my_code)
public class MyCodeActivity extends BaseActivity {

	@ViewInject(R.id.my_code_list)
	ListView lvCode;
	@ViewInject(R.id.my_code_bind)
	Button btnBind;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initCommonTitle(true, R.string.me_bind_student);
		btnBind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The enter and exit calls bracket the click body for the tracing library, so the
				// navigation must stay between them.
				NBSEventTraceEngine.onClickEventEnter(v, this);
				pullInActivity(BindStudentCode.class);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		getMyCode();
	}

	private void getMyCode() {
		RequestParams params = new RequestParams();
		// Only the access token is sent; the server works out the student from it.
		params.addBodyParameter("accessToken", SharedPreferencesUtils.getPrefString(this, "ACCESSTOKEN", ""));
		new HttpUtils().HttpRequestByPost(this, getString(R.string.loading), Constant.StudentCodeList, params,
				new IRequestCallBack() {
					@Override
					public void onSuccess(String result) {
						LogUtil.d("HTTP", "MyCode=" + result);
						try {
							JSONObject json = new JSONObject(result);
							if ("1".equals(json.getString("Status"))) {
								// getString returns the nested Data object as JSON text, which
								// Gson then maps to MyCode.
								MyCode myCode = new Gson().fromJson(json.getString("Data"), MyCode.class);
								lvCode.setAdapter(new MyCodeAdapter(MyCodeActivity.this, myCode));
							} else {
								alert(json.getString("Error"));
							}
						} catch (JSONException e) {
							// A malformed reply or a missing key is only printed, and any list
							// shown earlier stays in place.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}
}
