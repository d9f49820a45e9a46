/*
 * Shows a dialog holding a QR code image for a URL, a title and a close control. The caller passes
 * the URL, bitmap size and title through setQRCode before showing it. onSaveInstanceState writes
 * these four values to the Bundle, and onCreateView reads them back when the dialog is recreated.
 * onCreateView then draws the bitmap with QRCodeUtil.
 */
package cn.drasato.woxue.student.fragment;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.util.QRCodeUtil;

import com.lidroid.xutils.ViewUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class QRCodeFragment extends DialogFragment {
    private String url = "";
    private int width = 0;
    private int height = 0;
    private String title = "";

    /**
     * Must be called before the dialog is shown. A recreated dialog sets the values again from its
     * saved state.
     */
    public void setQRCode(String url, int width, int height, String title) {
        this.url = url;
        this.width = width;
        this.height = height;
        this.title = title;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature must be requested before the content view is set, so this runs before
        // inflating.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_qrcode, container);
        ViewUtils.inject(QRCodeFragment.this, view);
        // On recreation the saved values replace the field defaults; the keys must match those
        // written in onSaveInstanceState.
        if (savedInstanceState != null) {
            setQRCode(savedInstanceState.getString("url"), savedInstanceState.getInt("width"),
                    savedInstanceState.getInt("height"), savedInstanceState.getString("title"));
        }

        LinearLayout closeQRCode = (LinearLayout) view.findViewById(R.id.closeQRCode);

        closeQRCode.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The trace enter and exit calls wrap the dismiss so the click is recorded as one
                // event.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                QRCodeFragment.this.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        TextView qrCodeTitle = (TextView)view.findViewById(R.id.QRCodeTitle);
        qrCodeTitle.setText(title);

        ImageView qrcodeImage = (ImageView)view.findViewById(R.id.QRCodeImage);
        // The bitmap is rebuilt each time the view is created, from the current url, width and
        // height fields.
        Bitmap bm =  QRCodeUtil.create2DCoderBitmap(url, width, height);
        qrcodeImage.setImageBitmap(bm);

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The four keys written here are the ones onCreateView reads when savedInstanceState is
        // present.
        super.onSaveInstanceState(outState);
        outState.putString("url", url);
        outState.putInt("width", width);
        outState.putInt("height", height);
        outState.putString("title", title);
    }

    public void onDismiss(DialogInterface dialog) {
        // Only delegates to the superclass; adds no behaviour of its own.
        super.onDismiss(dialog);
    }
}
