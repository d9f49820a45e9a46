/*
 * Callback reporting that a DayData's selected or today status changed to the given boolean.
 */
package cn.drasato.woxue.student.interfaceListener;

import cn.drasato.woxue.student.bean.DayData;

public interface DayDataStatusListener {
    void onSelectedStatusChanged(DayData dayData, boolean status);

    void onTodayStatusChanged(DayData dayData, boolean status);
}
