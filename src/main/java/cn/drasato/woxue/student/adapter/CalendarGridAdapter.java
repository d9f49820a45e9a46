package cn.drasato.woxue.student.adapter;

import android.widget.BaseAdapter;

import cn.drasato.woxue.student.bean.DayData;
import cn.drasato.woxue.student.util.CalendarUtils;

import java.util.Calendar;
import java.util.List;

/**
 * 单月日历适配器
 */
public abstract class CalendarGridAdapter extends BaseAdapter {
    List<DayData> dayDataList;

    public CalendarGridAdapter(List<DayData> dayDataList) {
        this.dayDataList = dayDataList;
    }

    @Override
    public int getCount() {
        return dayDataList.size();
    }

    @Override
    public DayData getItem(int position) {
        return dayDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public boolean inRange(Calendar calendar){
        // getIntervalDays counts both ends, so one less is the date's cell index (the first cell's
        // own date gives 0); outside the list, or on a disabled cell, the date counts as out of
        // range.
        int i= CalendarUtils.getIntervalDays(dayDataList.get(0).getCalendar(),calendar)-1;
        return (i<0||i>=dayDataList.size())?false:dayDataList.get(i).isEnable();
    }

    public void setSelectedDate(Calendar calendar) {
        // Only marks matching days as selected; days already selected stay selected, so clearing
        // the old selection is up to the caller.
        for (DayData dayData : dayDataList) {
            if (CalendarUtils.isSameDay(dayData.getCalendar(),calendar))
                dayData.setSelected(true);
        }
    }
}
