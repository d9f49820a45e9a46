/*
 * Fetches an update package and hands it to the system installer. onStartCommand returns as soon
 * as the download is queued, and the callback runs later. Success and failure both end in
 * finishDownload, so the downloading flag in UpdateUitls is cleared and the service stops
 * whichever way the download goes.
 */
package cn.drasato.woxue.student.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;

import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.util.UpdateUitls;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 下载新版本: saves the file at the extra "downurl" as "app_name".apk in the cache, then opens the
 * installer on it. Either way UpdateUitls learns that the download is over.
 */
public class UpdateService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can be started but not bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        File dir = new File(getCacheDir(), "update");
        dir.mkdirs();
        // A missing "app_name" extra is joined as the text "null", giving "null.apk".
        File target = new File(dir, intent.getStringExtra("app_name") + ".apk");
        new HttpUtils().download(intent.getStringExtra("downurl"), target.getAbsolutePath(), false, false,
                new RequestCallBack<File>() {
                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        Intent install = new Intent(Intent.ACTION_VIEW);
                        // The authority must match a FileProvider declared for this package whose
                        // paths cover the cache's update folder, or getUriForFile throws.
                        install.setDataAndType(FileProvider.getUriForFile(UpdateService.this,
                                getPackageName() + ".fileprovider", responseInfo.result),
                                "application/vnd.android.package-archive");
                        // NEW_TASK is needed to start an activity from a service, and the read
                        // grant lets the installer open the content URI.
                        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(install);
                        finishDownload();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Toast.makeText(UpdateService.this, R.string.update_failed, Toast.LENGTH_SHORT).show();
                        finishDownload();
                    }
                });
        // If the process is killed, the system does not restart the service with a null intent.
        return START_NOT_STICKY;
    }

    private void finishDownload() {
        // The flag is cleared before stopSelf.
        UpdateUitls.getInstance(getApplicationContext()).setIsDownloading(false);
        stopSelf();
    }
}
