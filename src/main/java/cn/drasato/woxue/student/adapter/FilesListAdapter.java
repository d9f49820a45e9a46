/*
 * Lists the files and folders of a cloud drive directory as rows, and decides what a tap on each
 * row opens. getView fills each row with the name, last editor, size and time, then attaches a
 * click listener. Folders ask FilesListActivity to reload with the folder's path, pictures open a
 * gallery, and other files are routed by extension and by the user's local download record. When a
 * file has no usable record, getPath posts its full path to the server and, through
 * YunPanClickCallBack, hands the returned URL to a new DownloadFile that goes to a preview or
 * download screen. Every extension test takes the text after the last dot.
 */
package cn.drasato.woxue.student.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.drasato.woxue.student.BaseActivity;
import cn.drasato.woxue.student.Constant;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.activity.DownloadFileActivity;
import cn.drasato.woxue.student.activity.FilePreviewActivity;
import cn.drasato.woxue.student.activity.FilesListActivity;
import cn.drasato.woxue.student.activity.Mp3PlayerActivity;
import cn.drasato.woxue.student.bean.DownloadFile;
import cn.drasato.woxue.student.db.DBService;
import cn.drasato.woxue.student.http.HttpUtils;
import cn.drasato.woxue.student.http.IRequestCallBack;
import cn.drasato.woxue.student.http.LogUtil;
import cn.drasato.woxue.student.util.SharedPreferencesUtils;

import com.gokuai.yunkuandroidsdk.GalleryUrlActivity;
import com.gokuai.yunkuandroidsdk.PreviewActivity;
import com.gokuai.yunkuandroidsdk.data.FileData;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * FilesListAdapter 适配器
 */
public class FilesListAdapter extends BaseAdapter {

	/**
	 * Must be an activity, since the click handlers cast it to FilesListActivity or BaseActivity
	 * and start activities from it.
	 */
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<FileData> dataList;
	private String fullPath = "";

	public FilesListAdapter(Context c, ArrayList<FileData> list, String path) {
		context = c;
		inflater = LayoutInflater.from(c);
		dataList = list;
		fullPath = path;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position index itself, not the FileData at that index.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final FileData entity = dataList.get(position);
		// A fresh row is inflated on every call, so no listener or icon from an earlier row
		// carries over; folder rows keep the layout's default icon because only the file branch
		// sets one.
		convertView = inflater.inflate(R.layout.item_fileslist, null);
		TextView fileTitle = (TextView) convertView.findViewById(R.id.fileTitle);
		TextView fileInfo = (TextView) convertView.findViewById(R.id.fileInfo);
		ImageView leftImage = (ImageView) convertView.findViewById(R.id.leftImage);
		fileTitle.setText(entity.getFilename());
		// The info line reads editor, size and creation time separated by three spaces; a size of
		// zero or less leaves the middle field empty.
		String infoStr = entity.getLastMemberName() + "   " + getDataSize(entity.getFilesize()) + "   "
				+ getDateString(entity.getCreateTime());
		fileInfo.setText(infoStr);

		// A dir value of 1 marks a folder, and the tap navigates inside the same list instead of
		// opening a file.
		if (entity.getDir() == 1) {
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((FilesListActivity) context).reloadData(entity.getFullpath(), entity.getFilename());
				}
			});
		} else {
			leftImage.setImageResource(getLeftImageR(entity.getFilename()));
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Pictures are checked first, so they never consult the download record and
					// are shown straight from the remote path passed as localFilePath.
					if (isPicture(entity.getFilename().trim())) {

						Intent intent = new Intent(context, GalleryUrlActivity.class);
						intent.putExtra("localFilePath", entity.getFullpath());
						// 查看图片模式
						intent.putExtra("gallery_mode", 1);
						context.startActivity(intent);

					} else {
						// The download record is looked up by the stored user id and the file's
						// full path.
						String userId = SharedPreferencesUtils.getPrefString(context, "USERID", "");
						DownloadFile mDownloadFile = DBService.getInstance(context).getItemDownloadFile(userId,
								entity.getFullpath());
						// Reads as (record exists and its state is null or "1") or (extension is
						// not txt/mp3), so txt and mp3 reach the branch below only with a finished
						// record; for example notes.TXT with no record becomes notes.txt, fails
						// both parts and goes to the download branch at the end.
						if (mDownloadFile != null
								&& (mDownloadFile.getState() == null || mDownloadFile.getState().equals("1"))
								|| !isSportMyType(entity.getFilename().trim().toLowerCase())) {
							// Previewable extensions are judged from the full path; anything else
							// is fetched by URL and previewed as a new, undownloaded record.
							if (isSportType(entity.getFullpath().trim().toLowerCase())) {
								if (isSportMyType(entity.getFilename().trim().toLowerCase())) {
									// Only txt and mp3 get here, and the condition above
									// guarantees a non-null record, which travels in the
									// activity's sendBundle to the player for mp3 or the previewer
									// for txt.
									if (isMp3(entity.getFilename().trim().toLowerCase())) {
										((BaseActivity) context).sendBundle.putSerializable("DownloadFile",
												mDownloadFile);
										((BaseActivity) context).pullInActivity(Mp3PlayerActivity.class);
									} else {
										((BaseActivity) context).sendBundle.putSerializable("DownloadFile",
												mDownloadFile);
										((BaseActivity) context).pullInActivity(FilePreviewActivity.class);
									}
								} else {
									// Office and pdf files go to the SDK previewer with a FileData
									// copy holding just the path, name, hash and size.
									FileData fileData = new FileData();
									fileData.setFullpath(entity.getFullpath());
									fileData.setFilename(entity.getFilename());
									fileData.setFilehash(entity.getFilehash());
									fileData.setFilesize(Long.parseLong(String.valueOf(entity.getFilesize())));
									Intent intent = new Intent(context, PreviewActivity.class);
									intent.putExtra("filedata", fileData);
									// SDPath points the previewer at the local copy only when the
									// state is "1"; a record with a null state counts as usable
									// above but still gets an empty path here.
									if (mDownloadFile != null && mDownloadFile.getState() != null
											&& mDownloadFile.getState().equals("1")) {
										intent.putExtra("SDPath", mDownloadFile.getFileSDPath());
									} else {
										intent.putExtra("SDPath", "");
									}
									context.startActivity(intent);
								}
							} else {
								String fileName = entity.getFilename().trim();
								// State "0" marks the record as not yet downloaded; its URL is set
								// only after getPath's request succeeds, and nothing opens if it
								// fails.
								final DownloadFile newDownloadFile = new DownloadFile();
								newDownloadFile.setState("0");
								newDownloadFile.setFileName(fileName);
								newDownloadFile.setFullPath(entity.getFullpath());
								newDownloadFile.setFileHash(entity.getFilehash());
								newDownloadFile.setFileSize(String.valueOf(entity.getFilesize()));
								newDownloadFile.setShowPicture("");
								newDownloadFile.setUserId(userId);
								getPath(entity.getFullpath(), new YunPanClickCallBack() {
									@Override
									public void clickCallBack(String url) {
										// The activity's sendBundle is replaced by a new Bundle
										// holding only this record before the preview screen is
										// pulled in.
										newDownloadFile.setUrl(url);
										((BaseActivity) context).sendBundle = new Bundle();
										((BaseActivity) context).sendBundle.putSerializable("DownloadFile",
												newDownloadFile);
										((BaseActivity) context).pullInActivity(FilePreviewActivity.class);
									}
								});
							}
						} else {
							// Undownloaded txt or mp3 files get the same new record, but the
							// fetched URL leads to the download screen instead of the previewer.
							String fileName = entity.getFilename().trim();
							final DownloadFile newDownloadFile = new DownloadFile();
							newDownloadFile.setState("0");
							newDownloadFile.setFileName(fileName);
							newDownloadFile.setFullPath(entity.getFullpath());
							newDownloadFile.setFileHash(entity.getFilehash());
							newDownloadFile.setFileSize(String.valueOf(entity.getFilesize()));
							newDownloadFile.setShowPicture("");
							newDownloadFile.setUserId(userId);
							getPath(entity.getFullpath(), new YunPanClickCallBack() {
								@Override
								public void clickCallBack(String url) {
									newDownloadFile.setUrl(url);
									((BaseActivity) context).sendBundle = new Bundle();
									((BaseActivity) context).sendBundle.putSerializable("DownloadFile",
											newDownloadFile);
									((BaseActivity) context).pullInActivity(DownloadFileActivity.class);
								}
							});
						}
					}
				}
			});
		}
		return convertView;
	}

	/**
	 * Swaps the list reference only; the ListView shows the new data after the caller calls
	 * notifyDataSetChanged.
	 */
	public void setDataList(ArrayList<FileData> data) {
		dataList = data;
	}

	/**
	 * 文件大小
	 * 
	 * @return
	 */
	private String getDataSize(long flength) {
		// Sizes step by 1024: 1536 bytes falls in the KB branch as 1.5, formatted "1.50KB"; 500
		// gives "500bytes"; zero or negative gives an empty string; 1 TB or more gives "size:
		// error".
		DecimalFormat formater = new DecimalFormat("####.00");
		String sizeStr = "";
		if (flength <= 0) {
			sizeStr = "";
		} else if (flength < 1024) {
			sizeStr = flength + "bytes";
		} else if (flength < 1048576) {
			float kbsize = flength / 1024f;
			sizeStr = formater.format(kbsize) + "KB";
		} else if (flength < 1073741824) {
			float mbsize = flength / 1024f / 1024;
			sizeStr = formater.format(mbsize) + "MB";
		} else if (flength < 1099511627776L) {
			float gbsize = flength / 1024f / 1024 / 1024;
			sizeStr = formater.format(gbsize) + "GB";
		} else {
			sizeStr = "size: error";
		}
		return sizeStr;
	}

	/**
	 * get格式化日期
	 * 
	 * @param times
	 *            ：时间戳
	 * @return
	 */
	private String getDateString(long times) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// The timestamp is in seconds, so it is scaled to milliseconds; formatting uses the
		// device's default time zone.
		Date dt = new Date(times * 1000);
		String result = sdf.format(dt);
		return result;
	}

	/**
	 * 设置左侧图标
	 * 
	 * @param path
	 *            ：文件名
	 * @return
	 */
	private int getLeftImageR(String path) {
		int result = R.drawable.ic_yun_other;
		try {
			// lastIndexOf keeps the dot, so "Report.DOCX" gives ".docx" and the Word icon; a name
			// with no dot makes substring throw, and the catch leaves the generic icon.
			String endWith = path.substring(path.lastIndexOf(".")).toLowerCase().toString();
			switch (endWith) {

			case ".mp3":
				result = R.drawable.ic_yun_music;
				break;
			case ".avi":
			case ".mp4":
			case ".rmvb":
			case ".mkv":
			case ".3gp":
				result = R.drawable.ic_yun_viedo;
				break;
			case ".doc":
			case ".docx":
				result = R.drawable.ic_yun_word;
				break;
			case ".ppt":
			case ".pptx":
				result = R.drawable.ic_yun_ppt;
				break;
			case ".xls":
			case ".xlsx":
				result = R.drawable.ic_yun_excel;
				break;
			case ".jpg":
			case ".jpeg":
			case ".gif":
			case ".bmp":
			case ".png":
				result = R.drawable.ic_yun_picture;
				break;
			case ".pdf":
				result = R.drawable.ic_yun_pdf;
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 
	 * @Title: isSportType
	 * @Description: (支持预览的格式文件)
	 * @param fileaName
	 *            文件名或路径
	 * @return 是否支持
	 */
	private boolean isSportType(String fileaName) {
		boolean result = false;
		// Splits on a literal dot and keeps the last piece; a name with no dot yields the whole
		// name, which matches only if it equals one of the extension words.
		String arry[] = fileaName.split("\\.");
		String lastStr = arry[arry.length - 1].toLowerCase();
		switch (lastStr) {
		case "txt":
		case "mp3":
		case "pdf":
		case "docx":
		case "doc":
		case "ppt":
		case "pptx":
		case "pps":
		case "xls":
		case "xlsx":
			result = true;
			break;
		}
		return result;
	}

	/**
	 * 
	 * @Title: isSportMyType
	 * @Description: (自己的打开模式的格式文件)
	 * @param fileaName
	 *            文件名
	 * @return 是否支持
	 */
	private boolean isSportMyType(String fileaName) {
		boolean result = false;
		// Unlike the other extension checks this one does not lowercase, so it matches only
		// lowercase extensions; its callers lowercase the name first.
		String arry[] = fileaName.split("\\.");
		String lastStr = arry[arry.length - 1];
		switch (lastStr) {
		case "txt":
		case "mp3":
			result = true;
			break;
		}
		return result;
	}

	/**
	 * 获取文件路径
	 */
	private void getPath(String fullPath, final YunPanClickCallBack yunPanClickCallBack) {
		// The callback receives the "uri" field only if the reply parses and also has a
		// "thumbnail" key, because getString throws on a missing key and the catch only prints the
		// trace.
		RequestParams params = new RequestParams();
		params.addBodyParameter("fullpath", fullPath);
		HttpUtils http = new HttpUtils();
		http.HttpRequestByPost(context, context.getResources().getString(R.string.loading),
				Constant.GET_MESSAGE_PANPATH, params, new IRequestCallBack() {
					@Override
					public void onSuccess(String result) {
						LogUtil.d("HTTP", "FILEPATH=" + result);
						try {
							JSONObject obj = new JSONObject(result);
							String uri = obj.getString("uri");
							obj.getString("thumbnail");
							yunPanClickCallBack.clickCallBack(uri);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Failure only shows a toast; the callback is never called, so no screen
						// opens.
						Toast.makeText(context, "网络不给力,请稍后再试！", Toast.LENGTH_LONG).show();
					}
				});
	}
	
	/**
	 * Carries the fetched download URL from getPath back to the click handler that built the
	 * DownloadFile.
	 */
	private interface YunPanClickCallBack {
		void clickCallBack(String url);
	}
	
	private boolean isPicture(String fileaName) {
		boolean result = false;
		String arry[] = fileaName.split("\\.");
		String lastStr = arry[arry.length - 1].toLowerCase();
		switch (lastStr) {
		case "jpg":
		case "jpeg":
		case "gif":
		case "bmp":
		case "png":
			result = true;
			break;
		}
		return result;
	}
	
	/**
	 * Case-insensitive match on mp3 alone; it picks the player over the previewer.
	 */
	private boolean isMp3(String fileaName) {
		boolean result = false;
		String arry[] = fileaName.split("\\.");
		String lastStr = arry[arry.length - 1].toLowerCase();
		switch (lastStr) {
		case "mp3":
			result = true;
			break;
		}
		return result;
	}
}
