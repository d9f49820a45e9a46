/*
 * Shows the scanned text and, when the intent carries PNG bytes, the frame thumbnail. Tapping text
 * that begins with "http" opens it with ACTION_VIEW; tapping other text shows a cycle of toasts.
 */
package org.cyvevo.li.qrcode.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import org.cyvevo.li.qrcode.R;
import org.cyvevo.li.qrcode.utils.QRConstants;

/**
 * 扫描结果: the decoded text and the scanned frame; tapping the text opens a link.
 */
public class ResultActivity extends Activity {

	String result;
	/**
	 * Counts taps on text that is not a link and picks the next toast.
	 */
	int funny = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result);
		result = getIntent().getStringExtra(QRConstants.QRRESULT_KEY);
		TextView text = (TextView) findViewById(R.id.result_text);
		text.setText(result);
		text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text;
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// startsWith("http") also matches "https" links.
				if (result.startsWith("http")) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri content_url = Uri.parse(result);
					intent.setData(content_url);
					startActivity(intent);
				} else {
					switch (funny) {
						case 0:
							text = "你为什么要点我?";
							break;
						case 1:
							text = "你继续啊!?";
							break;
						case 2:
							text = "你敢再点击一次吗?";
							break;
						case 3:
							text = "这样会很累的!@_@";
							break;
						case 4:
							text = "你真乖，我们再来一次!";
							// Resetting to 0 here is followed by funny++ below, so the fifth tap
							// leaves 1: taps show messages 0, 1, 2, 3, 4, then 1, 2, 3, 4 over and
							// over, and the first message never returns.
							funny = 0;
							break;
						default:
							text = "你为什么要点我?";
							break;
					}
					Toast.makeText(ResultActivity.this, text, Toast.LENGTH_SHORT).show();
					funny++;
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		byte[] png = getIntent().getByteArrayExtra(CaptureActivity.BARCODE_BITMAP);
		// The image is left as laid out when no bytes were passed.
		if (png != null) {
			((ImageView) findViewById(R.id.result_image)).setImageBitmap(BitmapFactory.decodeByteArray(png, 0, png.length));
		}
	}
}
