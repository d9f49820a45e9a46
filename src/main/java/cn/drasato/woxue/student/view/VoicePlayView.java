/*
 * A compound view that plays one voice clip while an animation runs, and downloads the clip first
 * when the local file is missing. init binds the child views and the tap-to-stop listener, and it
 * must run before play, which reads voiceAnimation. Every UI change goes through the handler.
 * Message 1 starts the animation and playback, 2 resets the view and hides it, and 3 shows it. The
 * end of playback and a failed download take the same path: reset, hide, then onPlayEnd.
 */
package cn.drasato.woxue.student.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.util.ZuoyePlayUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.File;

public class VoicePlayView extends LinearLayout {
	private CallBackInterface callBack;
	private Context context;
	private ImageView voiceImg;
	private ImageView voiceImgStop;
	private AnimationDrawable voiceAnimation;
	private LinearLayout voiceParent;
	/**
	 * Local file path. It is checked with exists, used as the download target, and compared in
	 * play to detect a second tap on the same clip; httpUrl is the remote source.
	 */
	private String voiceUrl="";
	private String httpUrl="";

	public VoicePlayView(Context context) {
		super(context);
	}

	public VoicePlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VoicePlayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public VoicePlayView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}
	/**
	 * Message codes: 1 starts playback, 2 stops and hides, 3 makes the view visible.
	 */
	Handler handler=new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				voiceImgStop.setVisibility(View.GONE);
				voiceImg.setVisibility(View.VISIBLE);

				voiceAnimation.start();
				final File f=new File(voiceUrl);
				//注册录音播放结束监听
				ZuoyePlayUtils.getInstance().setiPlayStatus(new ZuoyePlayUtils.IPlayStatus() {
					@Override
					public void playRecordStatus(int status) {
						voiceStop();//播放结束后设置为默认状态
						setVisibility(View.GONE);
						if(callBack!=null){
							callBack.onPlayEnd();
						}
					}
				});
				if(f.exists()){
					ZuoyePlayUtils.getInstance().startPlay(voiceUrl);
				}else{
					HttpUtils http=new HttpUtils();
					// Playback starts only from onSuccess; a failed download ends the same way a
					// finished clip does.
					http.download(httpUrl, voiceUrl, true, false, new RequestCallBack<File>(){

						@Override
						public void onStart() {
							
						}

						@Override
						public void onLoading(long total, long current, boolean isUploading) {
							
						}

						@Override
						public void onSuccess(ResponseInfo<File> responseInfo) {
							ZuoyePlayUtils.getInstance().startPlay(voiceUrl);
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							voiceStop();
							setVisibility(View.GONE);
							if(callBack!=null){
								callBack.onPlayEnd();
							}
						}});
				}
				// Fires as soon as playback is requested, before any download has finished.
				if(callBack!=null){
					callBack.afterClickVoice();
				}
				break;
			case 2:
				voiceStop();
				setVisibility(View.GONE);
				break;
			case 3:
				setVisibility(View.VISIBLE);
				break;
			}
		};
	};

	/**
	 * voiceAnimation must be an AnimationDrawable set as voiceImg's drawable, otherwise the cast fails.
	 */
	public void init(final Context context, CallBackInterface callBack) {
		this.context = context;
		this.callBack = callBack;
		voiceImg = (ImageView) findViewById(R.id.voiceImg);
		voiceImgStop = (ImageView) findViewById(R.id.voiceImgStop);
		voiceAnimation = (AnimationDrawable) voiceImg.getDrawable();
		voiceParent = (LinearLayout) findViewById(R.id.voiceParent);
		voiceParent.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				ZuoyePlayUtils.getInstance().stopPlay();
				Message m=new Message();
				m.what=2;
				handler.sendMessage(m);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}

	/**
	 * voiceUrl must be non-null because equals is called on it. Messages 1 and 3 are queued in
	 * that order, so the view is shown after playback is set up.
	 */
	public void play(String httpUrl,String voiceUrl) {
		ZuoyePlayUtils.getInstance().stopPlay();
		//判断voiceAnimation是否正在播放
		if(voiceUrl.equals(this.voiceUrl) && voiceAnimation.isRunning()){
			Message m=new Message();
			m.what=2;
			handler.sendMessage(m);
		}else{
			this.httpUrl=httpUrl;
			this.voiceUrl=voiceUrl;
			Message m=new Message();
			m.what=1;
			handler.sendMessage(m);

			Message m1=new Message();
			m1.what=3;
			handler.sendMessage(m1);
		}
	}

	/**
	 *播放停止，设置为默认状态
	 */
	public void voiceStop() {
		// If init has not run, the null fields throw here, and the exception is printed instead of
		// propagating.
		try {
			voiceAnimation.stop();
			voiceImg.setVisibility(View.GONE);
			voiceImgStop.setVisibility(View.VISIBLE);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	private int dip2px(float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel: 15dp at density 1.5 gives 22.5 + 0.5 = 23.
		return (int) (dpValue * scale + 0.5f);
	}



	/**
	 * afterClickVoice follows a start request; onPlayEnd follows the end of playback or a failed
	 * download.
	 */
	public interface CallBackInterface {
		void afterClickVoice();

		void onShow();

		void onPlayEnd();
	}
}
