/*
 * A single-tap callback, plus an event type whose dispatch calls that callback on the listener it
 * is given.
 */
package org.lanreren.core.events;

/**
 * 点击的回调接口
 */
public interface SingleTapListener
{
    void onMainViewSingleTap();

    public static class SingleTapEvent extends SafeEvent<SingleTapListener>
    {
        public void dispatchSafely(SingleTapListener listener)
        {
            listener.onMainViewSingleTap();
        }
    }
}
