/*
 * Builder collects texts and listeners, and create inflates the dialog_custom layout into a new
 * dialog with the alert style, filling its title, message and two buttons. Nothing is shown until
 * the caller shows the returned dialog. Each create call builds a fresh dialog and view from the
 * stored values.
 */
package cn.drasato.woxue.student.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.drasato.woxue.student.R;

/**
 * 提示对话框: a title, a message and up to two buttons, built through Builder.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Setters return the builder so calls can be chained; anything left unset stays null.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /** An empty title is hidden, and so is a button that was not set. */
        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context, R.style.alert);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
            TextView titleView = (TextView) layout.findViewById(R.id.custom_dialog_title);
            titleView.setText(title);
            // Hidden for both a null and an empty title.
            titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            ((TextView) layout.findViewById(R.id.custom_dialog_message)).setText(message);
            button(dialog, (Button) layout.findViewById(R.id.custom_dialog_positive), positiveText,
                    positiveListener, DialogInterface.BUTTON_POSITIVE);
            button(dialog, (Button) layout.findViewById(R.id.custom_dialog_negative), negativeText,
                    negativeListener, DialogInterface.BUTTON_NEGATIVE);
            // The content is set after the buttons are wired, so the returned dialog is ready to
            // show.
            dialog.setContentView(layout);
            return dialog;
        }

        private void button(final CustomDialog dialog, Button button, String text,
                            final DialogInterface.OnClickListener listener, final int which) {
            // Only null hides a button, so an empty text still shows it, unlike the title.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener, the dialog stays open unless the listener dismisses it;
                    // without one, a click just dismisses it. Passing BUTTON_POSITIVE or
                    // BUTTON_NEGATIVE lets one listener serve both buttons.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
