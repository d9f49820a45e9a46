/*
 * Downloads the file described by the "DownloadFile" extra into a "download" folder under the
 * app's files directory, then reuses the same button to open it. onClick routes the button. When
 * the state is "1", the object goes to the player or the preview screen and this screen closes.
 * Otherwise a download starts, unless one is already running. The success callback writes the new
 * state and local path into the object and inserts it through DBService, so the next tap opens the
 * file.
 */
package cn.drasato.woxue.student.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.drasato.woxue.student.BaseActivity;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.bean.DownloadFile;
import cn.drasato.woxue.student.db.DBService;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;

/**
 * 文件下载 (extra "DownloadFile", state "0" with its url): saves the file on the device, keeps it
 * in DBService with state "1" and its path, then opens it (mp3 in the player, others in the preview).
 */
@ContentView(R.layout.activity_download_file)
public class DownloadFileActivity extends BaseActivity {

	@ViewInject(R.id.download_name)
	TextView tvName;
	@ViewInject(R.id.download_size)
	TextView tvSize;
	@ViewInject(R.id.download_progress)
	ProgressBar pbDownload;
	@ViewInject(R.id.download_btn)
	Button btnDownload;

	DownloadFile downloadFile;
	/**
	 * Stops a second tap from starting a parallel download; both download callbacks clear it.
	 */
	private boolean downloading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initCommonTitle(true, R.string.download_file);
		downloadFile = (DownloadFile) receiveBundle.getSerializable("DownloadFile");
		tvName.setText(downloadFile.getFileName());
		tvSize.setText(downloadFile.getFileSize() + " 字节");
		// Clicks land in the onClick override below, which passes ids other than the download
		// button on to BaseActivity.
		btnDownload.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.download_btn) {
			super.onClick(v);
		} else if ("1".equals(downloadFile.getState())) {
			sendBundle.putSerializable("DownloadFile", downloadFile);
			// The extension test ignores case: "Lesson.MP3" opens Mp3PlayerActivity, while
			// "a.mp3.txt" goes to FilePreviewActivity.
			pullInActivity(downloadFile.getFileName().toLowerCase().endsWith(".mp3") ? Mp3PlayerActivity.class
					: FilePreviewActivity.class);
			finish();
		} else if (!downloading) {
			download();
		}
	}

	private void download() {
		downloading = true;
		File dir = new File(getFilesDir(), "download");
		// The result of mkdirs is not checked; a folder that already exists is fine.
		dir.mkdirs();
		// The hash prefix keeps two files that share a name apart; for example, hash ab12 and
		// a.pdf give "ab12_a.pdf".
		final File target = new File(dir, downloadFile.getFileHash() + "_" + downloadFile.getFileName());
		new HttpUtils().download(downloadFile.getUrl(), target.getPath(), false, false, new RequestCallBack<File>() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				// When the total is unknown (0 or less), the bar is left alone. 512 of 2048 bytes
				// gives (512 × 100) / 2048 = 25.
				if (total > 0) {
					pbDownload.setProgress((int) (current * 100 / total));
				}
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				downloading = false;
				pbDownload.setProgress(100);
				// State and path are set before the insert, so the stored record already counts as
				// downloaded.
				downloadFile.setState("1");
				downloadFile.setFileSDPath(target.getPath());
				DBService.getInstance(DownloadFileActivity.this).insertItemDownloadFile(downloadFile);
				// Only the label changes; the next tap reaches the state "1" branch of onClick.
				btnDownload.setText(R.string.download_open);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				downloading = false;
				alert(getString(R.string.download_failed));
			}
		});
	}
}
