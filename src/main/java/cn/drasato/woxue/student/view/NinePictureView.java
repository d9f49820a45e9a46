/*
 * Builds a vertical grid of thumbnails for a message's pictures and loads each one from a local
 * cache or the network. The list-taking constructors store the context and entities, then
 * setPictures is called to record every picture's full path, extension and hash in index-aligned
 * lists, create one image view per entity and arrange the views into rows. Each thumbnail is
 * looked up by hash in the local database: a decodable cached file is shown at once, otherwise the
 * thumbnail URL is downloaded and a record is inserted once the file decodes. When a message id
 * other than "-1" is given, tapping a thumbnail opens the full picture screen at that index and
 * posts a viewed notice for the message.
 */
package cn.drasato.woxue.student.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.drasato.woxue.student.BaseActivity;
import cn.drasato.woxue.student.Constant;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.WoXueApplication;
import cn.drasato.woxue.student.activity.MessagePicturesActivity;
import cn.drasato.woxue.student.bean.DownloadFile;
import cn.drasato.woxue.student.bean.MessagePictureEntity;
import cn.drasato.woxue.student.db.DBService;
import cn.drasato.woxue.student.http.HttpUtils;
import cn.drasato.woxue.student.http.IRequestCallBack;
import cn.drasato.woxue.student.http.LogUtil;
import cn.drasato.woxue.student.util.SharedPreferencesUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class NinePictureView extends LinearLayout{
	private Context context;
	/**
	 * Picture entities to show; only the two list-taking constructors replace this empty default.
	 */
	private List<MessagePictureEntity> peList=new ArrayList<>();
	/**
	 * urlList, lastNameList and hashList are filled in step with peList, so index j in each
	 * belongs to the same picture, and all three are handed to the viewer on a tap.
	 */
	private List<String> urlList=new ArrayList<>();
	private List<String> lastNameList=new ArrayList<>();
	private List<String> hashList=new ArrayList<>();
	/**
	 * Image views in entity order, filled during setPictures and then placed into rows.
	 */
	private List<FitImageView> pictureList=new ArrayList<FitImageView>();
	/**
	 * The value "-1" means no message id was given, so thumbnails get no tap handler.
	 */
	private String messageId="-1";
	public NinePictureView(Context context) {
		super(context);
	}
	public NinePictureView(Context context, AttributeSet attrs){
        super(context, attrs);
    }
	public NinePictureView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public NinePictureView(Context context, AttributeSet attrs,
			int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
	}

	/**
	 * Keeps the context for inflating and database access; vertical orientation stacks the rows
	 * that setPictures adds.
	 */
	public NinePictureView(Context context, List<MessagePictureEntity> peList){
        super(context);
        this.context = context;
        this.peList = peList;
        this.setOrientation(LinearLayout.VERTICAL);
    }
	/**
	 * Same as the constructor above, plus a message id that turns on tap-to-view and the viewed
	 * request.
	 */
	public NinePictureView(Context context, List<MessagePictureEntity> peList,String messageId){
        super(context);
        this.context = context;
        this.peList = peList;
        this.messageId=messageId;
        this.setOrientation(LinearLayout.VERTICAL);
    }

	//初始化设置照片
	public void setPictures(){
			// First pass fills the parallel lists so each index matches the image view created for
			// it in the second pass.
			for(int j=0;j<peList.size();j++){
	 			urlList.add(peList.get(j).getFullPath());
	 			String nameStr=peList.get(j).getFullPath();
	 			// Keeps the text after the last dot as the extension, e.g. "img/x.png" splits into
	 			// "img/x" and "png", giving "png"; a path with no dot yields the whole path.
	 			nameStr=nameStr.split("\\.")[nameStr.split("\\.").length-1];
	 			lastNameList.add(nameStr);
	 			hashList.add(peList.get(j).getHash());
			}
 		for(int j=0;j<peList.size();j++){
 			LayoutInflater inflater = LayoutInflater.from(context);
			// The inflated item is a LinearLayout whose first child is the image view.
			LinearLayout ll=(LinearLayout) inflater.inflate(R.layout.item_messagepicture, null);
			FitImageView fitPic=(FitImageView) ll.getChildAt(0);
			// The image is taken out of its inflated wrapper because a view that still has a
			// parent cannot be added to another row.
			ViewGroup parent = (ViewGroup) fitPic.getParent();
			if ( parent != null) {
				parent.removeAllViews();
			}
			
			// A lone picture is given setMaxValueInDp(0, 120); with several, each gets
			// setMaxValueInDp(74, 74) and 4 dp top and right margins to space the grid.
			if(peList.size()==1){
				fitPic.setMaxValueInDp(0, 120);
			}else{
				fitPic.setMaxValueInDp(74, 74);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(0, dip2px(context, 4), dip2px(context, 4), 0);
				fitPic.setLayoutParams(layoutParams);
			}
			final String pUrl=peList.get(j).getThumb();
 			// Cache file name is the hash plus "_small." plus the extension, e.g. hash "ab12" and
 			// "jpg" give "ab12_small.jpg".
 			final String pFileName=peList.get(j).getHash()+"_small."+lastNameList.get(j);
			final String pHash=peList.get(j).getHash();
			final String pFullPath=peList.get(j).getFullPath();

			if(!messageId.equals("-1")){
				// The loop index is copied into a final local so the viewer opens at the picture
				// that was tapped.
				final int position=j;
				fitPic.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						// The context must be a BaseActivity; its shared bundle carries the lists
						// and start position to MessagePicturesActivity.
						Bundle sendBundle=((BaseActivity)context).sendBundle;
						sendBundle.putStringArrayList("URLList", (ArrayList<String>) NinePictureView.this.urlList);
						sendBundle.putStringArrayList("LastNameList", (ArrayList<String>) NinePictureView.this.lastNameList);
						sendBundle.putStringArrayList("HashList", (ArrayList<String>) NinePictureView.this.hashList);
						sendBundle.putInt("Position", position);

						((BaseActivity) context).pullInActivity(MessagePicturesActivity.class);
						((BaseActivity) context).overridePendingTransition(R.anim.zoomin,
								R.anim.zoomout);

						// After the viewer starts, the token and message id are posted to the
						// viewed endpoint; a reply is only logged and a failure is ignored.
						String accessToken = SharedPreferencesUtils.getPrefString(context, "ACCESSTOKEN", "");
						RequestParams params = new RequestParams();
						params.addBodyParameter("accessToken",accessToken);
						params.addBodyParameter("messageId",messageId);
						HttpUtils http=new HttpUtils();
						http.HttpRequestByPost(context, context.getResources().getString(R.string.loading), Constant.ADDVIEWED, params, new IRequestCallBack() {
							@Override
							public void onSuccess(String result) {
								LogUtil.d("HTTP", "canread=" + result);
							}
							@Override
							public void onFailure(HttpException error,String msg) {}
						},false);
						NBSEventTraceEngine.onClickEventExit();
					}

				});

			}

			// Looks for an earlier download of this thumbnail by its hash.
			DownloadFile dbFile=DBService.getInstance(context).getMessagePictureDownloadFile(pHash,false);
			if(dbFile!=null){
				// Decoding gives null when the recorded file is gone or unreadable, which leads to
				// a fresh download to the same path.
				Bitmap bit = NBSBitmapFactoryInstrumentation.decodeFile(dbFile.getFileSDPath());
				if(bit!=null){
					fitPic.setImageBitmap(bit);
				}else{
					com.lidroid.xutils.HttpUtils http=new com.lidroid.xutils.HttpUtils();
					// On success the file is decoded again and a new record is inserted; if
					// decoding fails or the download fails, the image stays empty.
					http.download(pUrl, dbFile.getFileSDPath(), true, false, new RequestCallBack<File>() {
						@Override
						public void onStart() {}
						@Override
						public void onLoading(long total, long current, boolean isUploading) {}
						@Override
						public void onFailure(HttpException error, String msg) {}
						@Override
						public void onSuccess(ResponseInfo<File> responseInfo) {
							Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(dbFile.getFileSDPath());
							if(bitmap!=null){
								fitPic.setImageBitmap(bitmap);
								DownloadFile downloadFile=new DownloadFile();
								downloadFile.setFileHash(pHash);
								downloadFile.setFileName(pFileName);
								downloadFile.setFileSDPath(WoXueApplication.MESSAGE_PICTURE+"/"+pFileName);
								downloadFile.setState("1");
								downloadFile.setFileType("MessagePicture_Small");
								// The stored size is the decoded bitmap's byte count, not the file
								// length on disk.
								downloadFile.setFileSize(Integer.toString(bitmap.getByteCount()));
								downloadFile.setFullPath(pFullPath);
								String userId= SharedPreferencesUtils.getPrefString(context,"USERID","");
								downloadFile.setUserId(userId);
								DBService.getInstance(context).insertMessagePictureDownloadFile(downloadFile);
							}
						}
					});
				}
			}else {
				// No record yet, so the thumbnail is saved under the message picture folder with
				// the cache file name.
				final String imagePath=WoXueApplication.MESSAGE_PICTURE+"/"+pFileName;
				Log.d("imagePath", "imagePath : " + imagePath);
				com.lidroid.xutils.HttpUtils http=new com.lidroid.xutils.HttpUtils();
				http.download(pUrl, imagePath, true, false, new RequestCallBack<File>() {
					@Override
					public void onStart() {}
					@Override
					public void onLoading(long total, long current, boolean isUploading) {}
					@Override
					public void onFailure(HttpException error, String msg) {
						// A failed download shows the ic_nopic drawable in place of the thumbnail.
						InputStream is = context.getResources().openRawResource(R.drawable.ic_nopic);
				        BitmapDrawable  bmpDraw = new BitmapDrawable(is);
				        Bitmap bmp = bmpDraw.getBitmap();
						fitPic.setImageBitmap(bmp);
					}
					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(imagePath);
						if(bitmap!=null){
							fitPic.setImageBitmap(bitmap);
							DownloadFile downloadFile=new DownloadFile();
							downloadFile.setFileHash(pHash);
							downloadFile.setFileName(pFileName);
							downloadFile.setFileSDPath(imagePath);
							downloadFile.setState("1");
							downloadFile.setFileType("MessagePicture_Small");
							downloadFile.setFileSize(Integer.toString(bitmap.getByteCount()));
							downloadFile.setFullPath(pFullPath);
							String userId=SharedPreferencesUtils.getPrefString(context, "USERID", "");
							downloadFile.setUserId(userId);
							DBService.getInstance(context).insertMessagePictureDownloadFile(downloadFile);
						}
					}
				});
			 }
			// Added before any download finishes; the asynchronous callbacks fill the image in
			// later.
			pictureList.add(fitPic);
		}
 		
 		/*
		 * 
			2.如果有两张显示两张
			3.如果有三张显示一排三张
			4.如果有四张显示田字
			5.如果有五张，显示3+2的样式
			6.如果是六张，显示两排三列
			7.如果是七张，显示3+3+1的样式
			8.如果是八张，显示3+3+2的样式；
			9.如果是九张显示3排三列；
		 */
		if (peList.size()==1) {
			// One picture sits alone, four form two rows of two, and 2, 3 or 5 to 9 go in rows of
			// three; any other count, including 0 or more than 9, adds no views.
			this.addView(pictureList.get(0));
		}else if (peList.size()==4) {
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout layout=new LinearLayout(context);
            layout.setOrientation(0);
            layout.addView(pictureList.get(0));
            layout.addView(pictureList.get(1));
            this.addView(layout,param);
            
            LinearLayout layout1=new LinearLayout(context);
            layout1.setOrientation(HORIZONTAL);
            layout1.addView(pictureList.get(2));
            layout1.addView(pictureList.get(3));
            this.addView(layout1,param);
		}else if (peList.size() == 2 || peList.size() == 3 || peList.size()>=5 && peList.size()<=9) {
			// Row count is the size divided by three, rounded up: 7 pictures give 7/3 = 2 with
			// remainder 1, so 3 rows laid out 3+3+1.
			int cnt = peList.size() / 3;
            if (peList.size() % 3 != 0) {
                cnt++;
            }
            if (cnt <= 0) {
                cnt = 1;
            }
            for (int i = 0; i < cnt; i++) {
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                LinearLayout layout=new LinearLayout(context);
                layout.setOrientation(0);
                for (int j = 0; j < 3; j++) {
                	// Picture index is row times three plus column; the bound check leaves the
                	// last row short, e.g. with 5 pictures row 1 holds indices 3 and 4 only.
                	if((i*3+j)<pictureList.size()){
                		layout.addView(pictureList.get(i*3+j));
                	}
                }
                this.addView(layout,param);
            }
		}
		
		
	}
	/**
	 * Converts dp to pixels and rounds to nearest, e.g. 4 dp at density 2.625 gives 10.5 + 0.5 =
	 * 11.
	 */
	private int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

		
}
