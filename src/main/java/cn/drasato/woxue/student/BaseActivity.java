/*
 * Gives every screen the same plumbing. onCreate copies the launching intent's extras into
 * receiveBundle and builds the loading dialog. Subclasses fill sendBundle before pullInActivity
 * hands it to the next screen. initCommonTitle wires the shared back button to onClick, which
 * finishes the screen. A subclass that overrides onClick passes the views it does not handle to
 * super, so the back button keeps working.
 */
package cn.drasato.woxue.student;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.drasato.woxue.student.view.AlertDialog;
import cn.drasato.woxue.student.view.LoadingDialog;

/**
 * 所有页面的基类: extras in receiveBundle, extras for the next screen in sendBundle, the common
 * title, alerts and the loading dialog.
 */
public class BaseActivity extends Activity implements View.OnClickListener {

    /**
     * Built in onCreate, so it is null until super.onCreate has run.
     */
    public LoadingDialog mDialog;

    /** 传给下一个页面的参数 */
    public Bundle sendBundle = new Bundle();

    /** 上一个页面传来的参数 */
    public Bundle receiveBundle = new Bundle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When there are no extras, receiveBundle stays the empty Bundle, so lookups in subclasses
        // return null rather than failing on a null bundle.
        if (getIntent().getExtras() != null) {
            receiveBundle = getIntent().getExtras();
        }
        mDialog = new LoadingDialog(this);
    }

    /** Opens cls with sendBundle as its extras; the next screen starts a new sendBundle. */
    public void pullInActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        intent.putExtras(sendBundle);
        startActivity(intent);
        // A fresh bundle stops this screen's extras from leaking into the next screen it opens.
        sendBundle = new Bundle();
    }

    public void alert(String msg) {
        AlertDialog dialog = new AlertDialog(this);
        dialog.setMessage(msg);
        dialog.show();
    }

    public void initCommonTitle(boolean showBack, int titleResId) {
        ((TextView) findViewById(R.id.common_text_tv)).setText(titleResId);
        View back = findViewById(R.id.commom_left_btn);
        // INVISIBLE rather than GONE keeps the button's space in the layout when there is no back
        // action.
        back.setVisibility(showBack ? View.VISIBLE : View.INVISIBLE);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.commom_left_btn) {
            finish();
        }
    }

    /** 网络类型: "WIFI", "2G", "3G", "4G", or "" offline */
    public String getNetWorkStatusName(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one that is not connected, gives the empty string.
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Mobile networks are mapped by subtype. GPRS, EDGE and CDMA give "2G" and LTE gives "4G".
        // Every other subtype, including unknown ones, falls through to "3G".
        switch (info.getSubtype()) {
            case android.telephony.TelephonyManager.NETWORK_TYPE_GPRS:
            case android.telephony.TelephonyManager.NETWORK_TYPE_EDGE:
            case android.telephony.TelephonyManager.NETWORK_TYPE_CDMA:
                return "2G";
            case android.telephony.TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            default:
                return "3G";
        }
    }
}
