package org.lanreren.core.events;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SingleTapEventTest {

    @Test
    public void singleTapEventReachesOnlyItsListener() {
        final int[] taps = { 0 };
        SingleTapListener listener = new SingleTapListener() {
            @Override
            public void onMainViewSingleTap() {
                taps[0]++;
            }
        };
        SingleTapListener.SingleTapEvent event = new SingleTapListener.SingleTapEvent();
        event.dispatchOn(listener);
        event.dispatchOn(new Object());
        assertEquals(1, taps[0]);
    }
}
