/*
 * Browses a tree of cloud-drive folders inside one screen, using a stack of {fullPath, name}
 * pairs. reloadData pushes a folder, and loadFolder fetches the listing of the top folder from
 * Constant.PanFileList into the adapter. Back pops one level and fetches again until only the
 * starting folder is left; a further Back leaves the screen. The title shows the top folder's
 * name, and the email button opens SendEmailFragment for that folder.
 */
package cn.drasato.woxue.student.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.drasato.woxue.student.BaseActivity;
import cn.drasato.woxue.student.Constant;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.adapter.FilesListAdapter;
import cn.drasato.woxue.student.fragment.SendEmailFragment;
import cn.drasato.woxue.student.http.HttpUtils;
import cn.drasato.woxue.student.http.IRequestCallBack;
import cn.drasato.woxue.student.http.LogUtil;
import cn.drasato.woxue.student.util.SharedPreferencesUtils;

import com.gokuai.yunkuandroidsdk.data.FileData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 云盘文件: one cloud-drive folder (extras SendEmailFullPath, SendEmailContent: its path and name).
 * A sub-folder opens in place (reloadData); back goes up again, then closes the screen. The
 * button mails the folder shown (SendEmailFragment).
 */
@ContentView(R.layout.activity_files_list)
public class FilesListActivity extends BaseActivity {

	@ViewInject(R.id.files_list)
	ListView lvFiles;
	@ViewInject(R.id.common_text_tv)
	TextView tvTitle;
	@ViewInject(R.id.files_send_email)
	View btnSendEmail;

	private FilesListAdapter adapter;
	/** The folders opened, each {fullPath, name}; the last one is shown. */
	private ArrayList<String[]> folders = new ArrayList<String[]>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initCommonTitle(true, R.string.files_list);
		// Defaults to "" when the extra is missing, so the stack entries are never null and
		// folder[1].length() cannot fail.
		String fullPath = receiveBundle.getString("SendEmailFullPath", "");
		// The adapter starts empty; each loadFolder answer fills it.
		adapter = new FilesListAdapter(this, new ArrayList<FileData>(), fullPath);
		lvFiles.setAdapter(adapter);
		btnSendEmail.setOnClickListener(this);
		reloadData(fullPath, receiveBundle.getString("SendEmailContent", ""));
	}

	public void reloadData(String fullPath, String fileName) {
		// Every call pushes a new entry, even for a path already on the stack, and each Back
		// removes exactly one.
		folders.add(new String[]{fullPath, fileName});
		loadFolder();
	}

	private void loadFolder() {
		// The stack holds at least one entry from onCreate on, so this index is always valid.
		String[] folder = folders.get(folders.size() - 1);
		// An empty name shows the files_list title instead, as for a root opened without
		// SendEmailContent.
		tvTitle.setText(folder[1].length() > 0 ? folder[1] : getString(R.string.files_list));
		RequestParams params = new RequestParams();
		params.addBodyParameter("accessToken", SharedPreferencesUtils.getPrefString(this, "ACCESSTOKEN", ""));
		params.addBodyParameter("fullpath", folder[0]);
		new HttpUtils().HttpRequestByPost(this, getString(R.string.loading), Constant.PanFileList, params,
				new IRequestCallBack() {
					@Override
					public void onSuccess(String result) {
						LogUtil.d("HTTP", "PanList=" + result);
						try {
							JSONObject json = new JSONObject(result);
							if ("1".equals(json.getString("Status"))) {
								ArrayList<FileData> list = new Gson().fromJson(json.getString("List"),
										new TypeToken<ArrayList<FileData>>() {
										}.getType());
								// The old rows stay on screen until this answer arrives. They also
								// stay when the request fails.
								adapter.setDataList(list);
								adapter.notifyDataSetChanged();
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

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.files_send_email) {
			String[] folder = folders.get(folders.size() - 1);
			SendEmailFragment sef = new SendEmailFragment();
			sef.setData(this, folder[0], folder[1]);
			sef.show(getFragmentManager(), "EmailDialog");
		} else if (v.getId() == R.id.commom_left_btn && folders.size() > 1) {
			onBackPressed();
		} else {
			super.onClick(v);
		}
	}

	@Override
	public void onBackPressed() {
		if (folders.size() > 1) {
			// After the pop, the parent folder is fetched again; listings are not cached.
			folders.remove(folders.size() - 1);
			loadFolder();
		} else {
			super.onBackPressed();
		}
	}
}
