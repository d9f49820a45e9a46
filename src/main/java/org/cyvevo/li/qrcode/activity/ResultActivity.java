package org.cyvevo.li.qrcode.activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import org.cyvevo.li.qrcode.R;
import org.cyvevo.li.qrcode.utils.QRConstants;

/**
 * 扫描结果: the decoded text and the scanned frame; tapping the text opens a link (ResultActivity$1).
 */
public class ResultActivity extends Activity {

	String result;
	int funny = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result);
		result = getIntent().getStringExtra(QRConstants.QRRESULT_KEY);
		TextView text = (TextView) findViewById(R.id.result_text);
		text.setText(result);
		text.setOnClickListener(new ResultActivity$1(this));
		byte[] png = getIntent().getByteArrayExtra(CaptureActivity.BARCODE_BITMAP);
		if (png != null) {
			((ImageView) findViewById(R.id.result_image)).setImageBitmap(BitmapFactory.decodeByteArray(png, 0, png.length));
		}
	}
}
