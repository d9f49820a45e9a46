/*
 * Stand-in for android.support.v4.app.NotificationCompat: the copy in support-v4 19.1.0 (the one
 * Maven Central serves) lacks setVisibility and VISIBILITY_PUBLIC. Classes in stubs/ come before
 * the support-v4 jar on the class path, so this one is used; its Builder hands every call on to
 * android.app.Notification.Builder.
 */
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class NotificationCompat {

    public static final int VISIBILITY_PUBLIC = Notification.VISIBILITY_PUBLIC;

    public static class Builder {

        private final Notification.Builder builder;

        @SuppressWarnings("deprecation")
        public Builder(Context context) {
            builder = new Notification.Builder(context);
        }

        public Builder setContentTitle(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public Builder setTicker(CharSequence ticker) {
            builder.setTicker(ticker);
            return this;
        }

        public Builder setContentIntent(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        public Builder setSmallIcon(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        public Builder setFullScreenIntent(PendingIntent intent, boolean highPriority) {
            builder.setFullScreenIntent(intent, highPriority);
            return this;
        }

        public Builder setVisibility(int visibility) {
            builder.setVisibility(visibility);
            return this;
        }

        public Notification build() {
            return builder.build();
        }
    }
}
