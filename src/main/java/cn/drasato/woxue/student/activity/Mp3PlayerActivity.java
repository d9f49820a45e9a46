/*
 * Plays one local audio file named by the launching bundle. onCreate builds a MediaPlayer and
 * prepares it synchronously. The play button toggles between start and pause, and onDestroy
 * releases the player. If preparation throws, the player is released and set to null and the
 * button is disabled, so the play branch of onClick is never reached without a prepared player.
 */
package cn.drasato.woxue.student.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.drasato.woxue.student.BaseActivity;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.bean.DownloadFile;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 音频播放 (extra "DownloadFile"): plays the downloaded mp3 from the device; the button plays and
 * pauses.
 */
@ContentView(R.layout.activity_mp3_player)
public class Mp3PlayerActivity extends BaseActivity {

	@ViewInject(R.id.mp3_name)
	TextView tvName;
	@ViewInject(R.id.mp3_play)
	Button btnPlay;

	private MediaPlayer player;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initCommonTitle(true, R.string.mp3_player);
		DownloadFile file = (DownloadFile) receiveBundle.getSerializable("DownloadFile");
		tvName.setText(file.getFileName());
		btnPlay.setOnClickListener(this);
		player = new MediaPlayer();
		try {
			player.setDataSource(file.getFileSDPath());
			// prepare() blocks until the file is ready; a missing or unreadable path throws and
			// lands in the catch below.
			player.prepare();
		} catch (Exception e) {
			player.release();
			player = null;
			btnPlay.setEnabled(false);
			alert(getString(R.string.mp3_failed));
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.mp3_play) {
			super.onClick(v);
		} else if (player.isPlaying()) {
			player.pause();
			btnPlay.setText(R.string.mp3_play);
		} else {
			// start() resumes from the paused position, or begins from the start right after
			// preparation.
			player.start();
			btnPlay.setText(R.string.mp3_pause);
		}
	}

	@Override
	protected void onDestroy() {
		// After the failure path in onCreate the player is already released and null, so there is
		// nothing to free.
		if (player != null) {
			player.release();
		}
		super.onDestroy();
	}
}
