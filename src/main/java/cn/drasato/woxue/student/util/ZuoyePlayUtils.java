/*
 * Plays one local audio file at a time through a single MediaPlayer held by the singleton.
 * startPlay releases any earlier player before building a new one. Finishing, a player error or a
 * failed start all go through playEnd, which releases the player and reports PLAY_END to the
 * listener. stopPlay called from outside releases the player without reporting.
 */
package cn.drasato.woxue.student.util;

import android.media.MediaPlayer;

/**
 * 作业语音播放：同一时间只播放一段，播放结束时通知 IPlayStatus
 */
public class ZuoyePlayUtils {
	/** 播放结束（播完或出错） */
	private static final int PLAY_END = 0;
	private static ZuoyePlayUtils instance;
	private MediaPlayer mediaPlayer;
	private IPlayStatus iPlayStatus;

	public static synchronized ZuoyePlayUtils getInstance() {
		if (instance == null) {
			instance = new ZuoyePlayUtils();
		}
		return instance;
	}

	public void setiPlayStatus(IPlayStatus iPlayStatus) {
		this.iPlayStatus = iPlayStatus;
	}

	public void startPlay(String localPath) {
		stopPlay();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				playEnd();
			}
		});
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				playEnd();
				// Returning true marks the error as handled, so the completion listener is not
				// called as well and playEnd runs once.
				return true;
			}
		});
		try {
			mediaPlayer.setDataSource(localPath);
			// prepare is synchronous and blocks the calling thread until the file is ready.
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
			playEnd();
		}
	}

	public void stopPlay() {
		if (mediaPlayer != null) {
			try {
				// stop can throw IllegalStateException in some states, such as idle; it is caught
				// so release still runs.
				mediaPlayer.stop();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	private void playEnd() {
		stopPlay();
		if (iPlayStatus != null) {
			iPlayStatus.playRecordStatus(PLAY_END);
		}
	}

	public interface IPlayStatus {
		void playRecordStatus(int status);
	}
}
