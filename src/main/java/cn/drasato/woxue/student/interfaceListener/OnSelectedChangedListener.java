package cn.drasato.woxue.student.interfaceListener;

import java.util.Calendar;

/**
 * outRange tells whether the newly selected date falls within the data range.
 */
public interface OnSelectedChangedListener {
    /**
     * 当选中日期变化回调该方法
     *
     * @param selectedDate 当前选中的日期
     * @param outRange     该日期是否在有数据的范围内
     */
    void onSelectedChanged(Calendar selectedDate, boolean outRange);
}
