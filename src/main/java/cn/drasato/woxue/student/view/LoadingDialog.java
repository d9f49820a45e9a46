/*
 * Shows a modal message with either a spinner (LOADING) or a status image (other types). show
 * keeps it up until dismissed, and showForAWhile closes it after a delay. dismissWithType closes
 * the current dialog and, 100 ms later, reopens it with a result type and message, closes it after
 * LENGTH_SHORT and then calls the listener given. All timing runs through mHandler: DISMISS_WHAT
 * closes the dialog and calls mDismissListener, and DELAYED_DISMISS_WITH_TYPE carries a
 * DelayedModel for the reopen. mDismissListener is shared state, set on the dismissWithType path
 * and cleared by showForAWhile.
 */
package cn.drasato.woxue.student.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.drasato.woxue.student.R;

public class LoadingDialog extends Dialog {

    private static final String TAG = LoadingDialog.class.getSimpleName();

    private static final int DISMISS_WHAT = 0x1;
    private static final int DELAYED_DISMISS_WITH_TYPE = 0x5;

    /**
     * Delays in milliseconds, passed as the delay of the handler's delayed close message.
     */
    public static final int LENGTH_SHORT = 600;

    public static final int LENGTH_LONG = 2000;

    public enum LoadingType {
        LOADING, SUCCESS, FAIL, INFO, PROMPT, QUESTION
    }

    LoadingDialogDismissListener mDismissListener;

    String mMessage;

    ProgressBar mProgressBar;

    ImageView mStatusImage;

    TextView mMessageText;

    public LoadingDialog(Context context) {
        super(context, R.style.loading_dialog_style);
        setContentView(R.layout.dialog_loading_layout);
        this.mProgressBar = (ProgressBar) this.findViewById(R.id.progress_bar);
        this.mStatusImage = (ImageView) this.findViewById(R.id.status_image);
        this.mMessageText = (TextView) this.findViewById(R.id.message);

        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
    }

    public void showForAWhile(LoadingType loadingType, int strId) {
        String message = getContext().getResources().getString(strId);
        showForAWhile(loadingType, message);
    }

    public void showForAWhile(LoadingType loadingType, String message) {
        showForAWhile(loadingType, message, LENGTH_SHORT);
    }

    /**
     * delayed is the number of milliseconds before the automatic close.
     */
    public void showForAWhile(LoadingType loadingType, String message, int delayed) {
        this.mMessage = message;
        this.mMessageText.setText(message);
        changeStatusByLoadingType(loadingType);
        show();
        // Cleared so that a listener left from an earlier dismissWithType does not fire on this
        // timed close.
        this.mDismissListener = null;
        // Any pending close is cancelled first, so only the latest delay counts: a call with 2000
        // followed by one with 600 closes 600 ms after the second call.
        mHandler.removeMessages(DISMISS_WHAT);
        mHandler.sendEmptyMessageDelayed(DISMISS_WHAT, delayed);
    }

    public void show(LoadingType loadingType, int strId) {
        String message = getContext().getResources().getString(strId);
        show(loadingType, message);
    }

    /**
     * No close timer is set here, but a close already pending from showForAWhile is not cancelled
     * and will still close the dialog.
     */
    public void show(LoadingType loadingType, String message) {
        changeStatusByLoadingType(loadingType);
        this.mMessage = message;
        this.mMessageText.setText(message);
        super.show();
    }

    public void dismissWithType(LoadingType loadingType, int strId,
                                LoadingDialogDismissListener dismissListener) {
        String message = getContext().getResources().getString(strId);
        dismissWithType(loadingType, message, dismissListener);
    }

    public void dismissWithType(LoadingType loadingType, String message,
                                LoadingDialogDismissListener dismissListener) {
        // The current dialog closes at once; the result version appears 100 ms later.
        if (isShowing())
            dismiss();
        // The three arguments travel to the handler in a DelayedModel as the message object.
        mHandler.sendMessageDelayed(mHandler.obtainMessage(DELAYED_DISMISS_WITH_TYPE, new DelayedModel(loadingType,
                message, dismissListener)), 100);
    }

    public void changeStatusByLoadingType(LoadingType loadingType) {
        // LOADING shows only the spinner; every other type shows only the status image.
        if (LoadingType.LOADING == loadingType) {
            this.mProgressBar.setVisibility(View.VISIBLE);
            this.mStatusImage.setVisibility(View.GONE);
        } else {
            this.mProgressBar.setVisibility(View.GONE);
            this.mStatusImage.setVisibility(View.VISIBLE);
            // Only SUCCESS and FAIL set an image; the other result types keep whatever image was
            // last shown.
            switch (loadingType) {
                case SUCCESS:
                    this.mStatusImage.setImageResource(R.drawable.loading_success_icon);
                    break;

                case FAIL:
                    this.mStatusImage.setImageResource(R.drawable.ic_homework_error);
                    break;

                case INFO:
                    break;

                case PROMPT:
                    break;

                case QUESTION:
                    break;
            }
        }
    }

    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case DISMISS_WHAT:
                    LoadingDialog.this.dismiss();
                    if (null != LoadingDialog.this.mDismissListener) {
                        LoadingDialog.this.mDismissListener.onDismiss();
                    }
                    break;

                case DELAYED_DISMISS_WITH_TYPE:
                    DelayedModel model = (DelayedModel) msg.obj;
                    LoadingDialog.this.show(model.getLoadingType(), model.getMessage());
                    // The listener is stored after show, and the close armed next is what calls
                    // it, about 700 ms after dismissWithType (100 ms plus LENGTH_SHORT). Any
                    // earlier close timer is cancelled first.
                    LoadingDialog.this.mDismissListener = model.getDismissListener();
                    LoadingDialog.this.mHandler.removeMessages(DISMISS_WHAT);
                    LoadingDialog.this.mHandler.sendEmptyMessageDelayed(DISMISS_WHAT, LENGTH_SHORT);
                    break;

                default:
                    break;
            }

            // Returning false lets the Handler's own handleMessage run as well, which does nothing
            // here.
            return false;
        }
    });

    /**
     * Holds dismissWithType's arguments between posting and handling the delayed message.
     */
    private class DelayedModel {

        public DelayedModel(LoadingType loadingType, String message,
                            LoadingDialogDismissListener dismissListener) {
            this.loadingType = loadingType;
            this.message = message;
            this.dismissListener = dismissListener;
        }

        private LoadingType loadingType;

        private String message;

        private LoadingDialogDismissListener dismissListener;

        public LoadingType getLoadingType() {
            return loadingType;
        }

        public String getMessage() {
            return message;
        }

        public LoadingDialogDismissListener getDismissListener() {
            return dismissListener;
        }

        public void setLoadingType(LoadingType loadingType) {
            this.loadingType = loadingType;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        @SuppressWarnings("unused")
        public void setDismissListener(LoadingDialogDismissListener dismissListener) {
            this.dismissListener = dismissListener;
        }

    }

    public interface LoadingDialogDismissListener {
        void onDismiss();
    }
}
