/*
 * Shows one live lesson with its picture, teacher and time, and keeps its chat list current by
 * polling the server. The refresh Runnable posted on refreshHandler fetches the chat for the room
 * named by the "Number" extra and reschedules itself every CHAT_REFRESH ms. onResume starts this
 * loop and onPause stops it. Sending a message uses the same room parameters plus the text, then
 * clears the input and fetches the list at once. The EmotionView inserts emoticon text at the
 * cursor and deletes a whole emoticon or a single character.
 */
package cn.drasato.woxue.student.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.drasato.woxue.student.BaseActivity;
import cn.drasato.woxue.student.Constant;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.adapter.LiveOnlineChatAdapter;
import cn.drasato.woxue.student.bean.LiveOnlineChatEntity;
import cn.drasato.woxue.student.http.HttpUtils;
import cn.drasato.woxue.student.http.IRequestCallBack;
import cn.drasato.woxue.student.http.LogUtil;
import cn.drasato.woxue.student.util.SharedPreferencesUtils;
import cn.drasato.woxue.student.view.EmotionView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播课堂 (extras Title, LinkPic, ShareUrl, ShowTime, Number, StudentClientToken, Domain,
 * TeacherName, TeacherPhoto): the lesson's picture, teacher and time, and the room's chat (room
 * "Number"), read again every CHAT_REFRESH ms while the screen is shown; the emoticon button shows
 * the picker under the chat input.
 */
@ContentView(R.layout.activity_live_online)
public class LiveOnlineActivity extends BaseActivity {

	/**
	 * Poll interval in milliseconds, used as the postDelayed delay.
	 */
	static final int CHAT_REFRESH = 5000;

	@ViewInject(R.id.common_text_tv)
	TextView tvTitle;
	@ViewInject(R.id.live_pic)
	ImageView ivPic;
	@ViewInject(R.id.live_info)
	TextView tvInfo;
	@ViewInject(R.id.live_teacher_photo)
	ImageView ivTeacher;
	@ViewInject(R.id.live_chat_list)
	ListView lvChat;
	@ViewInject(R.id.live_chat_edit)
	EditText etChat;
	@ViewInject(R.id.live_chat_send)
	Button btnSend;
	@ViewInject(R.id.live_chat_emotion)
	ImageView ivEmotion;
	@ViewInject(R.id.live_emotion)
	EmotionView emotionView;

	private LiveOnlineChatAdapter chatAdapter;
	/**
	 * Created with the activity, so it posts to the main thread and the Runnable may touch views
	 * directly.
	 */
	private final Handler refreshHandler = new Handler();
	/**
	 * Each run fetches the list and then queues itself again, giving one request per CHAT_REFRESH
	 * until removeCallbacks cancels the pending post.
	 */
	private final Runnable refresh = new Runnable() {
		@Override
		public void run() {
			getChatList();
			refreshHandler.postDelayed(this, CHAT_REFRESH);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initCommonTitle(true, R.string.live_online);
		tvTitle.setText(receiveBundle.getString("Title", getString(R.string.live_online)));
		tvInfo.setText(receiveBundle.getString("TeacherName", "") + "  " + receiveBundle.getString("ShowTime", ""));
		if (receiveBundle.getString("LinkPic", "").length() > 0) {
			ImageLoader.getInstance().displayImage(receiveBundle.getString("LinkPic"), ivPic);
		}
		if (receiveBundle.getString("TeacherPhoto", "").length() > 0) {
			ImageLoader.getInstance().displayImage(receiveBundle.getString("TeacherPhoto"), ivTeacher);
		}
		chatAdapter = new LiveOnlineChatAdapter(this, receiveBundle.getString("TeacherName", ""));
		lvChat.setAdapter(chatAdapter);
		btnSend.setOnClickListener(this);
		ivEmotion.setOnClickListener(this);
		emotionView.init(this, new EmotionView.ClickInterface() {
			@Override
			public void afterClick(int resource, String str) {
				// Inserts at the cursor rather than appending, so the emoticon lands where the
				// user is typing.
				etChat.getText().insert(etChat.getSelectionStart(), str);
			}

			/** Deletes the emoticon's text before the cursor, else one character. */
			@Override
			public void deleteClick() {
				// Example: "ab【x】" with the cursor at 5 finds "【" at 2. If isEmotionValue accepts
				// "【x】", characters 2 to 5 are removed; otherwise only the character before the
				// cursor is. At position 0, Math.max turns the range into 0..0, which deletes
				// nothing.
				int end = etChat.getSelectionStart();
				String before = etChat.getText().toString().substring(0, end);
				int start = before.lastIndexOf("【");
				etChat.getText().delete(start >= 0 && EmotionView.isEmotionValue(before.substring(start)) ? start : Math.max(0, end - 1), end);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Posted with no delay, so the chat loads as soon as the screen returns and then every
		// CHAT_REFRESH.
		refreshHandler.post(refresh);
	}

	@Override
	protected void onPause() {
		// Without this, the loop would keep polling in the background, and each later onResume
		// would start a second loop beside it.
		refreshHandler.removeCallbacks(refresh);
		super.onPause();
	}

	/**
	 * Both the list and send requests identify the room by the "number" parameter along with the
	 * token.
	 */
	private RequestParams roomParams() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("accessToken", SharedPreferencesUtils.getPrefString(this, "ACCESSTOKEN", ""));
		params.addBodyParameter("number", receiveBundle.getString("Number", ""));
		return params;
	}

	private void getChatList() {
		new HttpUtils().HttpRequestByPost(this, getString(R.string.loading), Constant.LiveChatList, roomParams(),
				new IRequestCallBack() {
					@Override
					public void onSuccess(String result) {
						LogUtil.d("HTTP", "LiveChat=" + result);
						try {
							JSONObject json = new JSONObject(result);
							// A successful reply replaces the adapter's whole list; other
							// statuses, like network failures below, are ignored, and the next
							// tick tries again.
							if ("1".equals(json.getString("Status"))) {
								List<LiveOnlineChatEntity> list = new Gson().fromJson(json.getString("List"),
										new TypeToken<List<LiveOnlineChatEntity>>() {
										}.getType());
								chatAdapter.setData(list);
								chatAdapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				}, false);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.live_chat_emotion) {
			// Toggles the picker between shown and gone on each tap.
			emotionView.setVisibility(emotionView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			return;
		}
		// Clicks on views other than the emoticon and send buttons go to BaseActivity's handler.
		if (v.getId() != R.id.live_chat_send) {
			super.onClick(v);
			return;
		}
		String content = etChat.getText().toString().trim();
		// Input that is blank after trimming is not sent.
		if (content.length() == 0) {
			return;
		}
		RequestParams params = roomParams();
		params.addBodyParameter("content", content);
		new HttpUtils().HttpRequestByPost(this, getString(R.string.loading), Constant.LiveChatSend, params,
				new IRequestCallBack() {
					@Override
					public void onSuccess(String result) {
						try {
							JSONObject json = new JSONObject(result);
							if ("1".equals(json.getString("Status"))) {
								// The input is cleared only after the server accepts the message,
								// so a rejected text stays editable, and the list is refreshed at
								// once instead of waiting for the next poll.
								etChat.setText("");
								getChatList();
							} else {
								alert(json.getString("Error"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}
}
