/*
 * Stand-in for Umeng's analytics service (MobclickAgent), which no registry serves: events are
 * kept in memory instead of being sent to the vendor's servers.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {

    private static final List<String> events = new ArrayList<String>();

    public static void onEvent(Context context, String eventId) {
        synchronized (events) {
            events.add(eventId);
        }
    }
}
