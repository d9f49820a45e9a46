/*
 * Base pager for a calendar that tracks which day cell is today and which is selected, and reports
 * selection changes to a listener. Pages reuse a pool of grid views: destroyItem puts a removed
 * view into gridViews and instantiateItem takes the first pooled view back out, so subclasses must
 * fill the pool before paging starts. Cells report through the two status callbacks. When a
 * different cell is selected, the old one is cleared and subclasses redraw through
 * notifyGridDateChanged. While a subclass has isInit set, selection events are not passed to the
 * listener.
 */
package cn.drasato.woxue.student.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.drasato.woxue.student.bean.DayData;
import cn.drasato.woxue.student.interfaceListener.DayDataStatusListener;
import cn.drasato.woxue.student.interfaceListener.OnSelectedChangedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public abstract class CalendarPagerAdapter extends PagerAdapter implements DayDataStatusListener {
    /**
     * Both hold the cell objects themselves, and onSelectedStatusChanged compares them by
     * identity, not by date.
     */
    private DayData todayData, selectedData;
    private OnSelectedChangedListener selectedChangedListener;
    private boolean isInit;//为真时不回调选中日期的接口
    protected List<View> gridViews = new ArrayList<>();
    protected static final int fixedColNum=7;

    public DayData getTodayData() {
        return todayData;
    }

    public void setTodayData(DayData todayData) {
        this.todayData = todayData;
    }

    public DayData getSelectedDate() {
        return selectedData;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Returns the head of the pool, or null when the pool is empty; the view is not added to
        // the container here.
        View view= gridViews.size()!=0? gridViews.get(0):null;
        if(gridViews.size()!=0)gridViews.remove(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        // The removed view goes back into the pool so the next instantiateItem can reuse it.
        gridViews.add(view);
    }

    public void setSelectedData(DayData dayData) {
        selectedData = dayData;
    }


    /**
     * 当日期格子被选中时触发事件,回调日期被选中接口
     *
     * @param dayData
     * @param selected
     */
    @Override
    public void onSelectedStatusChanged(DayData dayData, boolean selected) {
        // The listener hears both selecting and deselecting, unless isInit is set.
        if (!isInit&&selectedChangedListener!=null)
            selectedChangedListener.onSelectedChanged(dayData.getCalendar(), selected);
        // Only a different cell starts the swap: the previous cell is cleared before the new one
        // is stored, then the grid is redrawn.
        if (selected&&dayData!=getSelectedDate()) {
            if (getSelectedDate() != null)
                getSelectedDate().setSelected(false);
            setSelectedData(dayData);
            notifyGridDateChanged();
        }
    }

    @Override
    public void onTodayStatusChanged(DayData dayData, boolean today) {
        // A false today flag is ignored, so todayData keeps the last cell that was reported as
        // today.
        if (today)
            setTodayData(dayData);
    }

    public void setSelectedChangedListener(OnSelectedChangedListener selectedChangedListener) {
        this.selectedChangedListener = selectedChangedListener;
    }

    protected void setIsInit(boolean isInit){
        this.isInit=isInit;
    }

    protected abstract void notifyGridDateChanged();
    public abstract void setSelectedDay(Calendar calendar);
    public abstract Calendar getPageDate(int pageIndex);
    public abstract int getTodayItemPos();
    public abstract int getSelectedDayItemPos();
}
