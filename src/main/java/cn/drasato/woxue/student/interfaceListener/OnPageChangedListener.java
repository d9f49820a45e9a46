/*
 * Callback that receives the selected date as a Calendar each time the page switches.
 */
package cn.drasato.woxue.student.interfaceListener;

import java.util.Calendar;

public interface OnPageChangedListener {
    /**
     * 当页面切换时回调该方法
     *
     * @param selectedDate 当前选中的日期
     */
    void onPageChanged(Calendar selectedDate);
}
