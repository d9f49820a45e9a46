package cn.drasato.woxue.student.http;

import com.lidroid.xutils.exception.HttpException;

/**
 * 网络请求回调: HttpUtils hands each request's start, progress, result and failure on here, on the
 * main thread.
 */
public abstract class IRequestCallBack {

    /**
     * onStart and onLoading do nothing by default. Only onSuccess and onFailure must be
     * implemented.
     */
    public void onStart() {
    }

    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(String result);

    public abstract void onFailure(HttpException e, String msg);
}
