/*
 * Holds one calendar cell's date and its selected, today, enabled and class flags, and reports
 * selected and today changes to an optional DayDataStatusListener. initial stores the date and
 * derives the flags from a today date, a selected date and the displayed month. It calls setEnable
 * before setSelected because setSelected ignores requests on a disabled cell. The listener only
 * hears about changes made after setStatusListener has run.
 */
package cn.drasato.woxue.student.bean;

import cn.drasato.woxue.student.interfaceListener.DayDataStatusListener;
import cn.drasato.woxue.student.util.CalendarUtils;

import java.util.Calendar;

/**
 * 每天数据的实体对象
 */
public class DayData {
    //日期数据
    private Calendar calendar;
    //是否被选中
    private boolean selected;
    //今天
    private boolean today;
    //当前月
    private boolean enable;
    /**
     * Set only through setIsclass; initial leaves it untouched.
     */
    private boolean isclass;
    //监听回调接口
    private DayDataStatusListener statusListener;

    public Calendar getCalendar() {
        return calendar;
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * 设置被选中
     */
    public void setSelected(boolean selected) {
        // On a disabled cell the call is dropped, the old flag is kept and no listener call is
        // made.
        if (enable) {
            this.selected = selected;

            // 被选择后，需要触发选中通知
            if (statusListener != null) {
                // The listener fires on every call to an enabled cell, even when the value is
                // unchanged.
                statusListener.onSelectedStatusChanged(this, selected);
            }
        }
    }

    public boolean isToday() {
        return today;
    }

    /**
     * 设置是否是今天
     */
    public void setToday(boolean today) {
        this.today = today;

        // 需要触发今天状态通知
        if (statusListener != null) {
            // Fires on every call, whether or not the cell is enabled.
            statusListener.onTodayStatusChanged(this, today);
        }
    }

    public boolean isclass() {
        return isclass;
    }

    /**
     * 设置是否是有课时
     */
    public void setIsclass(boolean isclass) {
        this.isclass = isclass;
    }

    public boolean isEnable() {
        return enable;
    }

    /**
     * 设置是否可以操作
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public DayDataStatusListener getStatusListener() {
        return statusListener;
    }

    public void setStatusListener(DayDataStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    /**
     * 初始化数据
     */
    public void initial(Calendar calendar, Calendar today, Calendar selectedDate, Calendar monthDate) {
        this.calendar = calendar;

        // 判定是否是同一个月的，用作判定是否可以点击
        setEnable(calendar.get(Calendar.MONTH) == monthDate.get(Calendar.MONTH));
        setToday(CalendarUtils.isSameDay(calendar, today));
        // Must follow setEnable. Only the MONTH field is compared, not the year. A reused object
        // on a cell outside the month keeps its previous selected flag.
        setSelected(CalendarUtils.isSameDay(calendar, selectedDate));
    }
}
