/*
 * Stand-in for the GeTui (个推) push SDK's com.igexin.sdk.PushManager (no registry serves it): a
 * plain push service. sendFeedbackMessage, the receipt for a pass-through message, is recorded
 * here and accepted.
 */
package com.igexin.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    /** The receipts sent, each {taskid, messageid, actionid}. */
    private final List<String[]> feedbacks = new ArrayList<String[]>();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        feedbacks.add(new String[]{taskid, messageid, String.valueOf(actionid)});
        return true;
    }
}
