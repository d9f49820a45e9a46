/*
 * Builds the player screen on creation: it injects the views, sets the title from the videoTitle
 * extra or the default string, and attaches the standard playback controls. It then starts
 * streaming the URI formed by appending videoId to CCVIDEO_PLAY.
 */
package cn.drasato.woxue.student.mediaplay;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import cn.drasato.woxue.student.BaseActivity;
import cn.drasato.woxue.student.Constant;
import cn.drasato.woxue.student.R;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 视频播放 (extras videoId, videoTitle, isLimit, messageId): plays the lesson video videoId from
 * Constant.CCVIDEO_PLAY. For a limited video the caller has already counted this view
 * (CCVIDEO_CANREAD).
 */
@ContentView(R.layout.activity_media_play)
public class MediaPlayActivity extends BaseActivity {

	@ViewInject(R.id.common_text_tv)
	TextView tvTitle;
	@ViewInject(R.id.media_video)
	VideoView videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initCommonTitle(true, R.string.media_play);
		// receiveBundle comes from BaseActivity, and the media_play string is used when no
		// videoTitle extra is present.
		tvTitle.setText(receiveBundle.getString("videoTitle", getString(R.string.media_play)));
		videoView.setMediaController(new MediaController(this));
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Toast.makeText(MediaPlayActivity.this, "视频播放失败", Toast.LENGTH_SHORT).show();
				// Returning true marks the error as handled, so VideoView shows only this toast
				// and not its own error dialog.
				return true;
			}
		});
		// Without a videoId extra, an empty string is appended and the base URI alone is played.
		videoView.setVideoURI(Uri.parse(Constant.CCVIDEO_PLAY + receiveBundle.getString("videoId", "")));
		videoView.start();
	}
}
