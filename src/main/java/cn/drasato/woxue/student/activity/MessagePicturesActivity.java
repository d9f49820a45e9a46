/*
 * Shows a message's pictures full screen, one zoomable page each, with indicator dots and a
 * thumbnail shown over a page until its big picture is available. onCreate reads three parallel
 * lists and a start position from the incoming bundle; each page's hash looks up cached downloads
 * in DBService. When no decodable big picture is cached, the page asks the server to turn its
 * cloud path into a download address and loads that with ImageLoader. It then records the file in
 * the database and saves the bitmap under the message picture folder, so later lookups by hash can
 * find it. Pages are built once per position and kept in mImageViews for reuse.
 */
package cn.drasato.woxue.student.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.drasato.woxue.student.BaseActivity;
import cn.drasato.woxue.student.Constant;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.WoXueApplication;
import cn.drasato.woxue.student.bean.DownloadFile;
import cn.drasato.woxue.student.db.DBService;
import cn.drasato.woxue.student.http.HttpUtils;
import cn.drasato.woxue.student.http.IRequestCallBack;
import cn.drasato.woxue.student.http.LogUtil;
import cn.drasato.woxue.student.util.ImageUtils;
import cn.drasato.woxue.student.util.SharedPreferencesUtils;
import cn.drasato.woxue.student.view.ZoomImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息图片: a message's pictures full screen (extras URLList: their cloud paths, LastNameList,
 * HashList, Position), one page each (PicturePagerAdapter), with dots and the thumbnail shown
 * while the big picture loads. A tap closes it.
 */
@ContentView(R.layout.activity_message_pictures)
public class MessagePicturesActivity extends BaseActivity {

    @ViewInject(R.id.message_pictures_pager)
    ViewPager mViewPager;
    @ViewInject(R.id.message_pictures_small)
    View smallPictureLayout;
    @ViewInject(R.id.message_pictures_small_img)
    ImageView smallPicture;
    @ViewInject(R.id.message_pictures_points)
    LinearLayout pointsLayout;

    /**
     * URLList, LastNameList and HashList are read by the same index, so all three need an entry
     * for every page.
     */
    List<String> urlList = new ArrayList<String>();
    List<String> lastNameList = new ArrayList<String>();
    List<String> hashList = new ArrayList<String>();
    /**
     * One slot per picture, filled when a page is first instantiated and never cleared, so a
     * page's view survives after the pager removes it.
     */
    ZoomImageView[] mImageViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        // These assignments replace the empty initial lists; the bundle must carry URLList, since
        // its size sets the page count below.
        urlList = receiveBundle.getStringArrayList("URLList");
        lastNameList = receiveBundle.getStringArrayList("LastNameList");
        hashList = receiveBundle.getStringArrayList("HashList");
        // Position defaults to 0, the first picture.
        int position = receiveBundle.getInt("Position", 0);
        mImageViews = new ZoomImageView[urlList.size()];
        mViewPager.setAdapter(new PicturePagerAdapter());
        /**
         * 页面改变监听事件
         */
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            /** 当页面发生滚动的时候执行 */
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            /** 滚动的状态发生改变的时候执行：比如 从停止点击屏幕准备开始滚动的时候 */
            @Override
            public void onPageScrollStateChanged(int state) {
                /** state 为 SCROLL_STATE_SETTLING 时刷新指示点和缩略图 */
                if(state == ViewPager.SCROLL_STATE_SETTLING) {
                    // While settling, getCurrentItem already names the page the pager is moving
                    // to, so dots and thumbnail follow the new page before the scroll ends.
                    initPoints(mViewPager.getCurrentItem());
                    initSmallPicture(mViewPager.getCurrentItem());
                }
            }
            /** 当页面处于最新状态的时候执行 */
            @Override
            public void onPageSelected(int position) {
                // Page selection only reports to NBSEventTraceEngine; the dots and thumbnail are
                // refreshed in onPageScrollStateChanged instead.
                NBSEventTraceEngine.onPageSelectedEnter(position, this);
                NBSEventTraceEngine.onPageSelectedExit();
            }
        });
        // The starting page's dots and thumbnail are drawn directly rather than waiting for a
        // scroll state change.
        mViewPager.setCurrentItem(position);
        initPoints(position);
        initSmallPicture(position);
    }

    /** One dot per picture, the current one marked. */
    void initPoints(int current) {
        pointsLayout.removeAllViews();
        // A single picture, or none, gets no dots, and the removeAllViews above clears any left
        // over.
        if (urlList.size() <= 1) {
            return;
        }
        for (int i = 0; i < urlList.size(); i++) {
            ImageView point = new ImageView(this);
            // 8 dp of right padding converted to pixels, e.g. 16 px at density 2.0.
            point.setPadding(0, 0, (int) (8 * getResources().getDisplayMetrics().density), 0);
            point.setImageResource(i == current ? R.drawable.ic_messagepicturechecked : R.drawable.ic_messagepictureunchecked);
            pointsLayout.addView(point);
        }
    }

    /** Until the big picture is there, the saved thumbnail stands in for it. */
    void initSmallPicture(int current) {
        // The true flag asks for the big-picture record and false for the thumbnail record, both
        // keyed by the picture's hash.
        DownloadFile big = DBService.getInstance(this).getMessagePictureDownloadFile(hashList.get(current), true);
        // A record alone is not enough; its file must still decode, otherwise the thumbnail is
        // shown.
        if (big != null && BitmapFactory.decodeFile(big.getFileSDPath()) != null) {
            smallPictureLayout.setVisibility(View.GONE);
            return;
        }
        DownloadFile small = DBService.getInstance(this).getMessagePictureDownloadFile(hashList.get(current), false);
        Bitmap bitmap = small == null ? null : BitmapFactory.decodeFile(small.getFileSDPath());
        if (bitmap != null) {
            smallPicture.setImageBitmap(bitmap);
        } else {
            // Without a decodable thumbnail, a placeholder image takes its place.
            smallPicture.setImageResource(R.drawable.ic_nopic);
        }
        smallPictureLayout.setVisibility(View.VISIBLE);
    }

    /** The download address of a picture's cloud path. */
    void getPath(String fullPath, final YunPanClickCallBack callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("fullpath", fullPath);
        // POSTs the cloud path as fullpath, showing the loading text while the request runs.
        new HttpUtils().HttpRequestByPost(this, getString(R.string.loading), Constant.GET_MESSAGE_PANPATH, params,
                new IRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtil.d("HTTP", "FILEPATH=" + result);
                        try {
                            // The callback runs only when the reply parses and has a "uri"; after
                            // a parse error or a failed request no load starts and the thumbnail
                            // stays.
                            callBack.clickCallBack(new JSONObject(result).getString("uri"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {
                    }
                });
    }

    /**
     * Receives the resolved download address from getPath.
     */
    public interface YunPanClickCallBack {
        void clickCallBack(String url);
    }

    /**
     * Viewpager适配器
     *
     */
    private class PicturePagerAdapter extends PagerAdapter {
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity is the match.
            return view == object;
        }

        @Override
        public int getCount() {
            return urlList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; its slot in mImageViews stays filled for when the page comes
            // back.
            container.removeView(mImageViews[position]);
        }

        /**
         * 载入当前position对应的图片，已创建过的直接复用
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // A page is built only on its first visit; later visits reuse the cached view.
            if (mImageViews[position] == null) {
                final ZoomImageView zoomImageView = new ZoomImageView(MessagePicturesActivity.this,new ZoomImageView.onClickCallBack() {
                    @Override
                    public void longPressClick() {
                    }

                    @Override
                    public void clickCallBack() {
                        // A tap closes the viewer with the zoom animations; a long press does
                        // nothing.
                        finish();
                        overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
                    }
                }, urlList.get(position),lastNameList.get(position));
                final String pHash = hashList.get(position);
                // The saved file's name is the hash plus "_big." and the extension, e.g. hash "a1"
                // with extension "jpg" gives "a1_big.jpg".
                final String pFileName = hashList.get(position) + "_big." + lastNameList.get(position);
                final String pFullPath = urlList.get(position);
                // 从表中找出已下载的大图
                DownloadFile file = DBService.getInstance(MessagePicturesActivity.this).getMessagePictureDownloadFile(hashList.get(position),true);
                if (file != null) {
                    // A record whose file no longer decodes falls back to downloading again.
                    Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(file.getFileSDPath());
                    if (bitmap != null)
                        zoomImageView.setImageBitmap(bitmap);
                    else {
                        getPath(urlList.get(position),new MessagePicturesActivity.YunPanClickCallBack() {
                            @Override
                            public void clickCallBack(String url) {
                                // Hands the view the resolved address before the load starts.
                                zoomImageView.setUrl(url);
                                ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String imageUri, View view) {
                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    }

                                    // 大图加载完毕：1 缩略图消失。2 下载的文件记录，插入到表里，3 保存到共享文件中
                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        // ViewPager also builds neighbouring pages in advance, so
                                        // only the page on screen may hide the shared thumbnail.
                                        if (mViewPager.getCurrentItem() == position)
                                            smallPictureLayout.setVisibility(View.GONE);
                                        // A failed or cancelled load does nothing, leaving the
                                        // thumbnail in place.
                                        if (loadedImage != null) {
                                            DownloadFile file = new DownloadFile();
                                            file.setFileHash(pHash);
                                            file.setFileName(pFileName);
                                            file.setFileSDPath(WoXueApplication.MESSAGE_PICTURE + pFileName);
                                            file.setState("1");
                                            file.setFileType("MessagePicture_Big");
                                            // The size stored is the decoded bitmap's byte count
                                            // in memory, not the size of the saved file.
                                            file.setFileSize(Integer.toString(loadedImage.getByteCount()));
                                            file.setFullPath(pFullPath);
                                            String userId = SharedPreferencesUtils.getPrefString(MessagePicturesActivity.this, "USERID", "");
                                            file.setUserId(userId);
                                            // The record's path is MESSAGE_PICTURE plus the file
                                            // name, the same folder and name passed to saveBitmap
                                            // on the next line.
                                            DBService.getInstance(MessagePicturesActivity.this).insertMessagePictureDownloadFile(file);
                                            ImageUtils.saveBitmap(WoXueApplication.MESSAGE_PICTURE, pFileName, loadedImage,true);
                                            zoomImageView.setImageBitmap(loadedImage);
                                        }
                                    }

                                    @Override
                                    public void onLoadingCancelled(String imageUri, View view) {
                                    }
                                });
                            }
                        });
                    }
                }
                else {
                    // Same resolve, download and store steps as above, for a picture with no
                    // big-picture record yet.
                    getPath(urlList.get(position),new MessagePicturesActivity.YunPanClickCallBack() {
                        @Override
                        public void clickCallBack(String url) {
                            zoomImageView.setUrl(url);
                            ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                }

                                // 大图加载完毕：1 缩略图消失。2 下载的文件记录，插入到表里，3 保存到共享文件中
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    if (mViewPager.getCurrentItem() == position)
                                        smallPictureLayout.setVisibility(View.GONE);
                                    if (loadedImage != null) {
                                        DownloadFile file = new DownloadFile();
                                        file.setFileHash(pHash);
                                        file.setFileName(pFileName);
                                        file.setFileSDPath(WoXueApplication.MESSAGE_PICTURE + pFileName);
                                        file.setState("1");
                                        file.setFileType("MessagePicture_Big");
                                        file.setFileSize(Integer.toString(loadedImage.getByteCount()));
                                        file.setFullPath(pFullPath);
                                        String userId = SharedPreferencesUtils.getPrefString(MessagePicturesActivity.this, "USERID", "");
                                        file.setUserId(userId);
                                        DBService.getInstance(MessagePicturesActivity.this).insertMessagePictureDownloadFile(file);
                                        ImageUtils.saveBitmap(WoXueApplication.MESSAGE_PICTURE, pFileName, loadedImage,true);
                                        zoomImageView.setImageBitmap(loadedImage);
                                    }
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                }
                            });
                        }
                    });
                }
                container.addView(zoomImageView);
                // Cached after adding so the next instantiation of this position reuses it.
                mImageViews[position] = zoomImageView;
                return zoomImageView;
            } else {
                // The cached view was removed in destroyItem, so it is added back to the
                // container.
                container.addView(mImageViews[position]);
                return mImageViews[position];
            }
        }
    }
}
