/*
 * Shows one file in one of two ways. If the DownloadFile has a local path that names an existing
 * regular file, its bytes are read with HomeWorkDetailActivity.readFile and shown as UTF-8 text in
 * the scroll view. Otherwise the scroll view is hidden and the web view loads the file's url.
 */
package cn.drasato.woxue.student.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.drasato.woxue.student.BaseActivity;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.bean.DownloadFile;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.IOException;

/**
 * 文件预览 (extra "DownloadFile"): a downloaded text file is shown from the device; a file not kept
 * here opens its download address (url) in the web view.
 */
@ContentView(R.layout.activity_file_preview)
public class FilePreviewActivity extends BaseActivity {

	@ViewInject(R.id.preview_name)
	TextView tvName;
	@ViewInject(R.id.preview_content)
	TextView tvContent;
	@ViewInject(R.id.preview_scroll)
	View scroll;
	@ViewInject(R.id.preview_web)
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initCommonTitle(true, R.string.file_preview);
		DownloadFile file = (DownloadFile) receiveBundle.getSerializable("DownloadFile");
		tvName.setText(file.getFileName());
		// The null check runs first. isFile is false both for a missing path and for a directory,
		// which then fall to the web view.
		if (file.getFileSDPath() != null && new File(file.getFileSDPath()).isFile()) {
			try {
				// The whole file is read into memory. Byte sequences that are not valid UTF-8
				// become replacement characters rather than raising an error.
				tvContent.setText(new String(HomeWorkDetailActivity.readFile(file.getFileSDPath()), "UTF-8"));
			} catch (IOException e) {
				// A read failure reuses the download_failed text and leaves the content empty.
				alert(getString(R.string.download_failed));
			}
		} else {
			scroll.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			webView.loadUrl(file.getUrl());
		}
	}
}
