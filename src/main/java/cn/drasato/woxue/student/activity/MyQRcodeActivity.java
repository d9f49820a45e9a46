/*
 * Shows the stored name and student code and offers two actions. The show button is routed through
 * the activity's onClick and opens a dialog fragment that draws the code as a QR image. The scan
 * button has its own listener, which logs an analytics event and starts the capture activity. The
 * QR content is read back from the code text view, so it matches what onCreate loaded from
 * preferences.
 */
package cn.drasato.woxue.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.drasato.woxue.student.BaseActivity;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.fragment.QRCodeFragment;
import cn.drasato.woxue.student.util.SharedPreferencesUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.umeng.analytics.MobclickAgent;

import org.cyvevo.li.qrcode.activity.CaptureActivity;

/**
 * 我的二维码: shows the student's code as a QR code (QRCodeFragment) and opens the scanner.
 */
@ContentView(R.layout.activity_my_qrcode)
public class MyQRcodeActivity extends BaseActivity {

	/** 二维码边长 (px) */
	static final int QRCODE_SIZE = 480;

	@ViewInject(R.id.my_qrcode_name)
	TextView tvName;
	@ViewInject(R.id.my_qrcode_code)
	TextView tvCode;
	@ViewInject(R.id.my_qrcode_show)
	Button btnShow;
	@ViewInject(R.id.my_qrcode_scan)
	Button btnScan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initCommonTitle(true, R.string.me_my_qrcode);
		tvName.setText(SharedPreferencesUtils.getPrefString(this, "USER_NAME", ""));
		tvCode.setText(SharedPreferencesUtils.getPrefString(this, "STUDENTCODE", ""));
		// The activity itself is the listener, so this click arrives in onClick below; other views
		// fall through to BaseActivity.
		btnShow.setOnClickListener(this);
		btnScan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// The event is logged before the scanner starts, so it is counted even if scanning
				// is abandoned.
				MobclickAgent.onEvent(MyQRcodeActivity.this, "saoyisao");
				Intent intent = new Intent(MyQRcodeActivity.this, CaptureActivity.class);
				startActivity(intent);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.my_qrcode_show) {
			QRCodeFragment fragment = new QRCodeFragment();
			// The image is square, QRCODE_SIZE on each side, and its caption is the name followed
			// by the screen-title string.
			fragment.setQRCode(tvCode.getText().toString(), QRCODE_SIZE, QRCODE_SIZE,
					tvName.getText() + getString(R.string.me_my_qrcode));
			// The "QRCode" tag identifies the dialog in the fragment manager.
			fragment.show(getFragmentManager(), "QRCode");
		} else {
			super.onClick(v);
		}
	}
}
