package cn.drasato.woxue.student.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.drasato.woxue.student.BaseActivity;
import cn.drasato.woxue.student.Constant;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.bean.DownloadFile;
import cn.drasato.woxue.student.db.DBService;
import cn.drasato.woxue.student.http.HttpUtils;
import cn.drasato.woxue.student.http.IRequestCallBack;
import cn.drasato.woxue.student.http.LogUtil;
import cn.drasato.woxue.student.view.ZoomImageView;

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
 * 消息图片: a message's pictures full screen (extras URLList: their cloud paths, LastNameList,
 * HashList, Position), one page each (MessagePicturesActivity$1), with dots and the thumbnail shown
 * while the big picture loads (MessagePicturesActivity$2). A tap closes it.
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

    List<String> urlList = new ArrayList<String>();
    List<String> lastNameList = new ArrayList<String>();
    List<String> hashList = new ArrayList<String>();
    ZoomImageView[] mImageViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        urlList = receiveBundle.getStringArrayList("URLList");
        lastNameList = receiveBundle.getStringArrayList("LastNameList");
        hashList = receiveBundle.getStringArrayList("HashList");
        int position = receiveBundle.getInt("Position", 0);
        mImageViews = new ZoomImageView[urlList.size()];
        mViewPager.setAdapter(new MessagePicturesActivity$1(this));
        mViewPager.setOnPageChangeListener(new MessagePicturesActivity$2(this));
        mViewPager.setCurrentItem(position);
        initPoints(position);
        initSmallPicture(position);
    }

    /** One dot per picture, the current one marked. */
    void initPoints(int current) {
        pointsLayout.removeAllViews();
        if (urlList.size() <= 1) {
            return;
        }
        for (int i = 0; i < urlList.size(); i++) {
            ImageView point = new ImageView(this);
            point.setPadding(0, 0, (int) (8 * getResources().getDisplayMetrics().density), 0);
            point.setImageResource(i == current ? R.drawable.ic_messagepicturechecked : R.drawable.ic_messagepictureunchecked);
            pointsLayout.addView(point);
        }
    }

    /** Until the big picture is there, the saved thumbnail stands in for it. */
    void initSmallPicture(int current) {
        DownloadFile big = DBService.getInstance(this).getMessagePictureDownloadFile(hashList.get(current), true);
        if (big != null && BitmapFactory.decodeFile(big.getFileSDPath()) != null) {
            smallPictureLayout.setVisibility(View.GONE);
            return;
        }
        DownloadFile small = DBService.getInstance(this).getMessagePictureDownloadFile(hashList.get(current), false);
        Bitmap bitmap = small == null ? null : BitmapFactory.decodeFile(small.getFileSDPath());
        if (bitmap != null) {
            smallPicture.setImageBitmap(bitmap);
        } else {
            smallPicture.setImageResource(R.drawable.ic_nopic);
        }
        smallPictureLayout.setVisibility(View.VISIBLE);
    }

    /** The download address of a picture's cloud path. */
    void getPath(String fullPath, final YunPanClickCallBack callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("fullpath", fullPath);
        new HttpUtils().HttpRequestByPost(this, getString(R.string.loading), Constant.GET_MESSAGE_PANPATH, params,
                new IRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtil.d("HTTP", "FILEPATH=" + result);
                        try {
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

    public interface YunPanClickCallBack {
        void clickCallBack(String url);
    }
}
