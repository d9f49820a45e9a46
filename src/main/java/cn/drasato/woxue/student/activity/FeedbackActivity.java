/*
 * Keeps one list, dataList, oldest first. Each page loaded by getFeedbackListV is added at its
 * front, and each message sent with the button is added at its end. onCreate binds the adapter to
 * that list and loads page 1. It also hands this activity to FeedbackScrollListener and
 * FeedbackFocusListener. hasRequest marks a page request in flight and hasMoreData records whether
 * the last page was full. Those two, together with pageIndex, pageSize and the mVisible fields,
 * are package-visible.
 */
package cn.drasato.woxue.student.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import cn.drasato.woxue.student.BaseActivity;
import cn.drasato.woxue.student.Constant;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.adapter.FeedbackAdapter;
import cn.drasato.woxue.student.bean.FeedbackItem;
import cn.drasato.woxue.student.http.HttpUtils;
import cn.drasato.woxue.student.http.IRequestCallBack;
import cn.drasato.woxue.student.http.LogUtil;
import cn.drasato.woxue.student.util.SharedPreferencesUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈: the conversation with the school, newest at the bottom; scrolling to the top loads the
 * page before (FeedbackScrollListener). A sent message is added at the bottom.
 */
@ContentView(R.layout.activity_feedback)
public class FeedbackActivity extends BaseActivity {

	@ViewInject(R.id.feedback_list)
	ListView lvFeedback;
	@ViewInject(R.id.edit_feedback)
	EditText edit_feedback;
	@ViewInject(R.id.feedback_send)
	Button btnSend;

	FeedbackAdapter feedbackAdapter;
	/**
	 * The adapter is always given this same list object back after each change.
	 */
	private List<FeedbackItem> dataList = new ArrayList<FeedbackItem>();
	int mVisibleItemCount;
	int mVisibleLastIndex;
	/**
	 * Set just before the first load and cleared at the end of both getFeedbackListV callbacks.
	 */
	boolean hasRequest = false;
	/**
	 * Becomes false when a page returns fewer rows than were asked for.
	 */
	boolean hasMoreData = true;
	/**
	 * getFeedbackListV takes the page as a parameter and never changes this field.
	 */
	int pageIndex = 1;
	int pageSize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initCommonTitle(true, R.string.me_feedback);
		feedbackAdapter = new FeedbackAdapter(this, dataList, SharedPreferencesUtils.getPrefString(this, "USERID", ""));
		lvFeedback.setAdapter(feedbackAdapter);
		// Raised before the call so the flag also covers the very first load.
		hasRequest = true;
		getFeedbackListV(pageIndex, pageSize);
		lvFeedback.setOnScrollListener(new FeedbackScrollListener(this));
		edit_feedback.setOnFocusChangeListener(new FeedbackFocusListener(this));
		btnSend.setOnClickListener(this);
	}

	private RequestParams tokenParams() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("accessToken", SharedPreferencesUtils.getPrefString(this, "ACCESSTOKEN", ""));
		return params;
	}

	/** Loads page pageIndex (1 = the newest) and puts it above what is shown. */
	void getFeedbackListV(final int pageIndex, final int pageSize) {
		RequestParams params = tokenParams();
		params.addBodyParameter("pageIndex", String.valueOf(pageIndex));
		params.addBodyParameter("pageSize", String.valueOf(pageSize));
		new HttpUtils().HttpRequestByPost(this, getString(R.string.loading), Constant.FeedbackList, params,
				new IRequestCallBack() {
					@Override
					public void onSuccess(String result) {
						LogUtil.d("HTTP", "Feedback=" + result);
						try {
							JSONObject json = new JSONObject(result);
							if ("1".equals(json.getString("Status"))) {
								List<FeedbackItem> page = new Gson().fromJson(json.getString("Data"),
										new TypeToken<List<FeedbackItem>>() {
										}.getType());
								// With pageSize 10, a page of 7 rows ends paging. A full page of
								// 10 keeps it true, so one more request may come back empty.
								hasMoreData = page.size() == pageSize;
								// The page is inserted as one block at index 0, in the order the
								// server sent it.
								dataList.addAll(0, page);
								feedbackAdapter.setDataList(dataList);
								// Page 1 scrolls to the last row. A later page selects index
								// page.size(), the row that was on top before, so the view does
								// not jump. With 10 rows shown and 10 loaded, the selection is 10,
								// the old row 0.
								lvFeedback.setSelection(pageIndex == 1 ? dataList.size() - 1 : page.size());
							} else {
								alert(json.getString("Error"));
							}
						} catch (JSONException e) {
							// A parse error is only logged; hasRequest is still cleared below.
							e.printStackTrace();
						}
						// Placed outside the try so that the flag clears whatever the outcome.
						hasRequest = false;
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						hasRequest = false;
					}
				});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.feedback_send) {
			super.onClick(v);
			return;
		}
		String content = edit_feedback.getText().toString().trim();
		// Text made only of spaces trims to length 0 and is refused.
		if (content.length() == 0) {
			alert(getString(R.string.feedback_hint));
			return;
		}
		RequestParams params = tokenParams();
		params.addBodyParameter("content", content);
		new HttpUtils().HttpRequestByPost(this, getString(R.string.loading), Constant.FeedbackAdd, params,
				new IRequestCallBack() {
					@Override
					public void onSuccess(String result) {
						LogUtil.d("HTTP", "FeedbackAdd=" + result);
						try {
							JSONObject json = new JSONObject(result);
							if ("1".equals(json.getString("Status"))) {
								// The item added is the server's copy of the new message from
								// "Data", appended at the bottom.
								dataList.add(new Gson().fromJson(json.getString("Data"), FeedbackItem.class));
								feedbackAdapter.setDataList(dataList);
								lvFeedback.setSelection(dataList.size() - 1);
								// The input is cleared only on success, so text that failed to
								// send stays for another try.
								edit_feedback.setText("");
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
