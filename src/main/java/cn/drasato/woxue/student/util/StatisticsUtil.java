/*
 * Reports usage events by posting form fields to statistics endpoints named in Constant, and reads
 * device facts for those reports. Login, StartAudioHomeWork and PreviewAudioHomeWork each read the
 * stored ACCESSTOKEN (empty if absent), add their fields and post through HttpUtils. Callers get
 * nothing back, and a catch-all prints any error raised while building a request. The storage and
 * carrier helpers feed Login's deviceDetail, and addInfo tags any RequestParams with app, version
 * and platform fields.
 */
package cn.drasato.woxue.student.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;

import cn.drasato.woxue.student.BaseActivity;
import cn.drasato.woxue.student.Constant;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.http.HttpUtils;
import cn.drasato.woxue.student.http.IRequestCallBack;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class StatisticsUtil {
    /**
     * The context must be a BaseActivity for the network status lookup; any other context throws
     * ClassCastException, which the outer catch prints, and nothing is sent.
     */
    public static void Login(final Context context) {
        try {
            RequestParams params = new RequestParams();
            String accessToken = SharedPreferencesUtils.getPrefString(context, "ACCESSTOKEN", "");
            params.addBodyParameter("accessToken", accessToken);
            // HH gives a 24-hour clock, and the device's default time zone applies because none is
            // set.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());
            params.addBodyParameter("loginTime", formatter.format(curDate));
            params.addBodyParameter("clientId", Utils.getDeviceId(context));
            // Built by joining strings into one JSON object with seven string members. BuildNumber
            // holds Build.MANUFACTURER, and Carrier is empty for operators that getNetName doesn't
            // list.
            String deviceDetailStr = "{\"Version\":\"" + android.os.Build.VERSION.RELEASE + "\",\"Capacity\":\"" + getInternalMemorySize(context) + "\",\"Available\":\"" + getAvailableInternalMemorySize(context) + "\",\"Network\":\"" + ((BaseActivity) context).getNetWorkStatusName(context) + "\",\"Model\":\"" + android.os.Build.MODEL + "\",\"BuildNumber\":\"" + android.os.Build.MANUFACTURER + "\",\"Carrier\":\"" + getNetName(context) + "\"}";
            params.addBodyParameter("deviceDetail", deviceDetailStr);
            HttpUtils httpUtils = new HttpUtils();
            httpUtils.HttpRequestByPost(context, context.getResources().getString(R.string.loading), Constant.StatisticsLogin, params,
                    new IRequestCallBack() {
                        @Override
                        public void onSuccess(String result) {
                            try {
                                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(result);
                                if (jsonObject.has("Status")) {
                                    jsonObject.getString("Status").equals("1");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String msg) {
                        }
                    }, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * oralHomeworkType goes out as decimal text, so 2 becomes "2"; the other fields are sent as
     * given.
     */
    public static void StartAudioHomeWork(final Context context, String messageId, int oralHomeworkType, String paperId, String paperType) {
        try {

            RequestParams params = new RequestParams();

            String accessToken = SharedPreferencesUtils.getPrefString(context, "ACCESSTOKEN", "");
            params.addBodyParameter("accessToken", accessToken);

            params.addBodyParameter("messageId", messageId);

            params.addBodyParameter("oralHomeworkType", String.valueOf(oralHomeworkType));

            params.addBodyParameter("paperId", paperId);

            params.addBodyParameter("paperType", paperType);

            HttpUtils httpUtils = new HttpUtils();
            httpUtils.HttpRequestByPost(context, context.getResources().getString(R.string.loading), Constant.StatisticsStartAudioHW, params,
                    new IRequestCallBack() {
                        @Override
                        public void onSuccess(String result) {
                            try {
                                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(result);
                                if (jsonObject.has("Status")) {
                                    jsonObject.getString("Status").equals("1");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String msg) {
                        }
                    }, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same token, message and paper fields as StartAudioHomeWork, without the type, plus
     * contentStr unchanged in the content field.
     */
    public static void PreviewAudioHomeWork(final Context context, String messageId, String paperId, String paperType, String contentStr) {
        try {

            RequestParams params = new RequestParams();
            String accessToken = SharedPreferencesUtils.getPrefString(context, "ACCESSTOKEN", "");
            params.addBodyParameter("accessToken", accessToken);
            params.addBodyParameter("messageId", messageId);
            params.addBodyParameter("paperId", paperId);
            params.addBodyParameter("paperType", paperType);
            params.addBodyParameter("content", contentStr);

            HttpUtils httpUtils = new HttpUtils();
            httpUtils.HttpRequestByPost(context, context.getResources().getString(R.string.loading), Constant.StatisticsPreviewAudioHW, params,
                    new IRequestCallBack() {
                        @Override
                        public void onSuccess(String result) {
                            try {
                                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(result);
                                if (jsonObject.has("Status")) {
                                    jsonObject.getString("Status").equals("1");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String msg) {
                        }
                    }, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty string when versionName is null or empty, or when the package lookup
     * throws.
     */
    private static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Changes params in place and returns the same object, so it can be used inline while building
     * a request.
     */
    public static RequestParams addInfo(Context context, RequestParams params) {
        params.addBodyParameter("eventApp", "pp");
        params.addBodyParameter("eventVersion", getAppVersionName(context));
        params.addBodyParameter("eventDeviceType", "android");
        return params;
    }

    /**
     * 设备内部存储空间大小
     */
    public static String getInternalMemorySize(Context context) {
        // Total size is block count times block size, as longs. For example, 1,000,000 blocks of
        // 4,096 bytes give 4,096,000,000 bytes, which Formatter turns into a short readable size.
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long totalBlocks = stat.getBlockCountLong();
        long size = totalBlocks * blockSize;
        return Formatter.formatFileSize(context, size);
    }

    /**
     * 设备可用空间大小
     */
    public static String getAvailableInternalMemorySize(Context context) {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        // Counts only the blocks available to the app, not every free block, and scales them by
        // block size in the same way.
        long availableBlocks = stat.getAvailableBlocksLong();
        long blockSize = stat.getBlockSizeLong();
        return Formatter.formatFileSize(context, availableBlocks * blockSize);
    }

    /**
     * @功能描述:获取移动网络运营商名称
     */
    public static String getNetName(Context context) {
        // Three operator codes map to the first carrier name and one code each to the other two; a
        // null or unlisted code, including an empty one, returns an empty string.
        String result = "";
        TelephonyManager telManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telManager.getSimOperator();
        if (operator != null) {
            if (operator.equals("46000") || operator.equals("46002")
                    || operator.equals("46007")) {
                result = "中国移动";
            } else if (operator.equals("46001")) {
                result = "中国联通";
            } else if (operator.equals("46003")) {
                result = "中国电信";
            }
        }
        return result;
    }
}
