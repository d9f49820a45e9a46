package cn.drasato.woxue.student.activity;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.WoXueApplication;
import cn.drasato.woxue.student.bean.DownloadFile;
import cn.drasato.woxue.student.db.DBService;
import cn.drasato.woxue.student.util.ImageUtils;
import cn.drasato.woxue.student.util.SharedPreferencesUtils;
import cn.drasato.woxue.student.view.ZoomImageView;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Viewpager适配器
 * 
 */
class MessagePicturesActivity$1 extends PagerAdapter
{
	MessagePicturesActivity activity;
	MessagePicturesActivity$1(MessagePicturesActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public boolean isViewFromObject(View arg0, Object arg1)
	{
		// The object returned by instantiateItem is the page view itself, so identity comparison
		// is enough.
		return arg0 == arg1;
	}

	@Override
	public int getCount()
	{
		// The page count follows urlList; hashList and lastNameList are indexed by the same
		// position and must be at least as long.
		return activity.urlList.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		// The cached view is only detached, not cleared, so instantiateItem can add the same
		// instance again later.
		container.removeView(activity.mImageViews[position]);
	}

	/**
	 * 载入当前position对应的图片，已创建过的直接复用
	 */
	@Override
	public Object instantiateItem(ViewGroup container, final int position)
	{
		// Views are cached per position in mImageViews, so a page scrolled back into range is
		// re-added instead of rebuilt; the array must be at least as long as urlList.
		if (activity.mImageViews[position] == null)
		{
			final ZoomImageView zoomImageView = new ZoomImageView(activity,new ZoomImageView.onClickCallBack()
			{
				@Override
				public void longPressClick()
				{
				}

				@Override
				public void clickCallBack()
				{
					activity.finish();
					activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
				}
			}, activity.urlList.get(position),activity.lastNameList.get(position));
			final String pHash = activity.hashList.get(position);
			// Cache file name is the hash plus "_big." plus the extension; for hash "ab12" and
			// extension "jpg" it is "ab12_big.jpg".
			final String pFileName = activity.hashList.get(position) + "_big." + activity.lastNameList.get(position);
			final String pFullPath = activity.urlList.get(position);
			// 从表中找出已下载的大图
			DownloadFile file = DBService.getInstance(activity).getMessagePictureDownloadFile(activity.hashList.get(position),true);
			// A stored record only saves the download when its file still decodes; a missing or
			// unreadable file falls through to a fresh download.
			if (file != null)
			{
				Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(file.getFileSDPath());
				if (bitmap != null)
					zoomImageView.setImageBitmap(bitmap);
				else
				{
					activity.getPath(activity.urlList.get(position),new MessagePicturesActivity.YunPanClickCallBack()
					{
						@Override
						public void clickCallBack(String url)
						{
							zoomImageView.setUrl(url);
							ImageLoader.getInstance().loadImage(url, new ImageLoadingListener()
							{
								@Override
								public void onLoadingStarted(String arg0, View arg1)
								{
								}

								@Override
								public void onLoadingFailed(String arg0, View arg1, FailReason arg2)
								{
								}

								// 大图加载完毕：1 缩略图消失。2 下载的文件记录，插入到表里，3 保存到共享文件中
								@Override
								public void onLoadingComplete(String imageUri, View arg1, Bitmap arg2)
								{
									// The thumbnail layout is hidden only if this page is still on
									// screen, because loads for neighbouring pages finish in the
									// background.
									if (activity.mViewPager.getCurrentItem() == position)
										activity.smallPictureLayout.setVisibility(View.GONE);
									// On a null bitmap nothing is recorded or saved, so the next
									// visit downloads again.
									if (arg2 != null)
									{
										DownloadFile file = new DownloadFile();
										file.setFileHash(pHash);
										file.setFileName(pFileName);
										file.setFileSDPath(WoXueApplication.MESSAGE_PICTURE + pFileName);
										file.setState("1");
										file.setFileType("MessagePicture_Big");
										file.setFileSize(Integer.toString(arg2.getByteCount()));
										file.setFullPath(pFullPath);
										String userId = SharedPreferencesUtils.getPrefString(activity, "USERID", "");
										file.setUserId(userId);
										// The record is inserted before the file is written, so a
										// failed save leaves a record whose file will not decode
										// and the download path runs again.
										DBService.getInstance(activity).insertMessagePictureDownloadFile(file);
										ImageUtils.saveBitmap(WoXueApplication.MESSAGE_PICTURE, pFileName, arg2,true);
										zoomImageView.setImageBitmap(arg2);;
									}
								}

								@Override
								public void onLoadingCancelled(String arg0, View arg1)
								{
								}
							});
						}
					});
				}
			}
			else
			{
				activity.getPath(activity.urlList.get(position),new MessagePicturesActivity.YunPanClickCallBack()
				{
					@Override
					public void clickCallBack(String url)
					{
						zoomImageView.setUrl(url);
						ImageLoader.getInstance().loadImage(url, new ImageLoadingListener()
						{
							@Override
							public void onLoadingStarted(String arg0, View arg1)
							{
							}

							@Override
							public void onLoadingFailed(String arg0, View arg1, FailReason arg2)
							{
							}

							// 大图加载完毕：1 缩略图消失。2 下载的文件记录，插入到表里，3 保存到共享文件中
							@Override
							public void onLoadingComplete(String imageUri, View arg1, Bitmap arg2)
							{
								// The thumbnail layout is hidden only if this page is still on
								// screen, because loads for neighbouring pages finish in the
								// background.
								if (activity.mViewPager.getCurrentItem() == position)
									activity.smallPictureLayout.setVisibility(View.GONE);
								if (arg2 != null)
								{
									DownloadFile file = new DownloadFile();
									file.setFileHash(pHash);
									file.setFileName(pFileName);
									file.setFileSDPath(WoXueApplication.MESSAGE_PICTURE + pFileName);
									file.setState("1");
									file.setFileType("MessagePicture_Big");
									file.setFileSize(Integer.toString(arg2.getByteCount()));
									file.setFullPath(pFullPath);
									String userId = SharedPreferencesUtils.getPrefString(activity, "USERID", "");
									file.setUserId(userId);
									// The record is inserted before the file is written, so a
									// failed save leaves a record whose file will not decode and
									// the download path runs again.
									DBService.getInstance(activity).insertMessagePictureDownloadFile(file);
									ImageUtils.saveBitmap(WoXueApplication.MESSAGE_PICTURE, pFileName, arg2,true);
									zoomImageView.setImageBitmap(arg2);
								}
							}

							@Override
							public void onLoadingCancelled(String arg0, View arg1)
							{
							}
						});
					}
				});
			}
			container.addView(zoomImageView);
			activity.mImageViews[position] = zoomImageView;
			return zoomImageView;
		} else
		{
			container.addView(activity.mImageViews[position]);
			return activity.mImageViews[position];
		}
	}
}
