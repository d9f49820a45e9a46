/*
 * Supplies the month pages of a swipeable calendar: 1000 virtual pages with the current month at
 * page 500, each a grid backed by a MonthGridAdapter. On first use, instantiateItem builds a
 * month's DayData list, caches the grid adapter under the page position through a weak reference,
 * and publishes the list in MyScheduleCalendarTypeFragment.calendarLists under a "year年month月"
 * key. setLessonsDay later reads that list back by its key to flag class days, and
 * notifyGridDateChanged refreshes every grid that is still alive. The shared today field is
 * shifted by a page's month offset while that page is built, then shifted back.
 */
package cn.drasato.woxue.student.adapter;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import cn.drasato.woxue.student.bean.DayData;
import cn.drasato.woxue.student.fragment.MyScheduleCalendarTypeFragment;
import cn.drasato.woxue.student.util.CalendarUtils;
import cn.drasato.woxue.student.util.TimeUtils;
import cn.drasato.woxue.student.view.AllContentGridView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MonthPagerAdapter extends CalendarPagerAdapter {

	/**
	 * Pages run from 0 to 999, which gives about 500 months on either side of the current one.
	 */
	private static final int ADAPTER_ITEM_COUNT = 1000;

	public static final int FIRST_ITEM_POSITION = ADAPTER_ITEM_COUNT / 2;

	MonthGridAdapter adapter = null;

	/**
	 * Weak values let a grid adapter be collected once its page is gone. A cleared entry is
	 * rebuilt on the next instantiateItem for that position.
	 */
	private Map<Integer, WeakReference<MonthGridAdapter>> adapterMap = new HashMap<Integer, WeakReference<MonthGridAdapter>>();  
	
	private Calendar today = Calendar.getInstance();
	
	private String yearMonthAll;
	
	 // 标记指定月份中有课的日期
	 public void setLessonsDay(String lastMonthOrCurrentOrNext,Set<String> lessonsday){
		 // The key must already be in calendarLists, where it is put when that month's page is
		 // built; for any other key, get returns null and the loop throws.
		 Log.i("woxue", "yearMonth:::"+lastMonthOrCurrentOrNext+" , "+MyScheduleCalendarTypeFragment.calendarLists.keySet().toString());
		 for(DayData day: MyScheduleCalendarTypeFragment.calendarLists.get(lastMonthOrCurrentOrNext)){
			 // A day matches when its yyyy-MM-dd string is in lessonsday. Flags are only set here
			 // and never cleared.
			 String yearMonthDay = TimeUtils.longToString(day.getCalendar().getTimeInMillis(), "yyyy-MM-dd");
			 if(lessonsday.contains(yearMonthDay)){
				 day.setIsclass(true);
			 }
		 }
		 // Every page still held is refreshed, so the one for this month is too.
		 notifyGridDateChanged();
	 }
	
	public int getSelectedDayItemPos() {
		Calendar calendar = getSelectedDate().getCalendar();
		
		// Converts the month gap from today into a page index: a gap of 1 gives page 500 and a gap
		// of 2 gives page 501, because of the -1 offset.
		return (CalendarUtils.getIntervalMonths(today, calendar) + MonthPagerAdapter.FIRST_ITEM_POSITION - 1);
	}
	
	public int getTodayItemPos() {
		return FIRST_ITEM_POSITION;
	}
	
    private int getItemPos(Calendar calendar) {
    	return (CalendarUtils.getIntervalMonths(today, calendar) + MonthPagerAdapter.FIRST_ITEM_POSITION - 1);
    }
	
	public void setSelectedDay(Calendar selectedDay) {
		// Works on a copy so the caller's own Calendar is not passed to the grid adapter.
		Calendar selectedCalendar = CalendarUtils.clone(selectedDay);
		
		int pos = getItemPos(selectedCalendar);
        // When that month's grid is alive, the grid selects the day itself. Otherwise a standalone
        // DayData records the choice, and instantiateItem applies it once a page whose range holds
        // the date is built.
        if (adapterMap.get(pos) != null && adapterMap.get(pos).get() != null) {
        	MonthGridAdapter adapter = adapterMap.get(pos).get();
        	adapter.setSelectedDate(selectedCalendar);
        } else {
        	DayData selectedData = new DayData();
        	selectedData.setStatusListener(MonthPagerAdapter.this);
        	selectedData.initial(selectedDay, today, selectedDay, today);
        	setSelectedData(selectedData);
        }
	}

	@Override
	public int getCount() {
		return ADAPTER_ITEM_COUNT;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes ViewPager drop and recreate every page on notifyDataSetChanged
		// instead of reusing it.
		return POSITION_NONE;
	}
	
	@Override
	    public Object instantiateItem(ViewGroup viewPager, int position) {
		   // The flag stays on for the whole build, and the finally block clears it even if
		   // building throws.
		   setIsInit(true);
		   
		   try {
			   GridView view = (GridView) super.instantiateItem(viewPager, position);
	           if (view == null) {
	        	    view = new AllContentGridView(viewPager.getContext());
	        	    view.setNumColumns(fixedColNum);
	           }
	           adapter = null;
	           if (adapterMap.get(position) != null)
	        	   adapter = adapterMap.get(position).get();
	           if (adapter ==  null) {
	        	    // Moves today to the page's month for the build. For example, page 502 adds 2
	        	    // months here, and the matching add below subtracts 2 again, so today is
	        	    // restored after the grid is made.
	        	    today.add(Calendar.MONTH, (position - FIRST_ITEM_POSITION));
	        	    Calendar selectedDate = (getSelectedDate() != null) ? getSelectedDate().getCalendar() : today;
	        	    List<DayData> dayDataList = new ArrayList<DayData>();
		           
					Calendar firstDate = CalendarUtils.getFirstMondayToMonth(today);
					Calendar lastDate = CalendarUtils.getLastSundayToMonth(today);
					int days = CalendarUtils.getIntervalDays(firstDate, lastDate);
					Calendar todayCal = Calendar.getInstance();
					// Creates one DayData per counted day, starting at firstDate, and clones each
					// date so the days do not share one Calendar object.
					for (int i = 0; i < days; i++) {
						DayData data = new DayData();
						data.setStatusListener(MonthPagerAdapter.this);
						Calendar calendar = CalendarUtils.clone(firstDate);
						data.initial(calendar, todayCal, selectedDate, today);
						firstDate.add(Calendar.DAY_OF_YEAR, 1);
						dayDataList.add(data);
					}
					//防止12月的日期数据显示有误
					if(firstDate.get(Calendar.MONTH)==0){
						yearMonthAll = (firstDate.get(Calendar.YEAR)-1) + "年12月";
					}else{
						yearMonthAll = firstDate.get(Calendar.YEAR)+"年"+firstDate.get(Calendar.MONTH)+"月";
					}
					
					// Replaces any list stored earlier under the same key.
					MyScheduleCalendarTypeFragment.calendarLists.put(yearMonthAll, dayDataList);
					Log.d("jl——————yearMonth：", yearMonthAll);
					
		           adapter = new MonthGridAdapter(dayDataList);
		           today.add(Calendar.MONTH, (FIRST_ITEM_POSITION - position));
		           adapterMap.put(position, new WeakReference<MonthGridAdapter>(adapter));
	           }
	           
	           // Selection is applied only to a grid whose range holds the selected date.
	           if (this.getSelectedDate() != null && adapter.inRange(this.getSelectedDate().getCalendar()))
	        	   adapter.setSelectedDate(getSelectedDate() != null ? getSelectedDate().getCalendar() : today);
	           
	           view.setGravity(Gravity.CENTER);
	           view.setAdapter(adapter);

	           viewPager.addView(view);
	           return view;
		   } finally {
			   setIsInit(false);
		   }
	    }
	 
	@Override
	    public void destroyItem(ViewGroup viewPager, int position, Object view) {
	        // Only the view is removed; the adapter stays in adapterMap until it is collected.
	        viewPager.removeView((View) view);
	    }

	@Override
	protected void notifyGridDateChanged() {
		// Cleared references are skipped but not removed from the map.
		Iterator<WeakReference<MonthGridAdapter>> iter = adapterMap.values().iterator();
		while(iter.hasNext()) {
			WeakReference<MonthGridAdapter> adapterRef = iter.next();
			if (adapterRef.get() != null) {
				MonthGridAdapter adapter = adapterRef.get();
				adapter.notifyDataSetChanged();
			}
		}
	}


	@Override
	public Calendar getPageDate(int position) {
		// Works on a clone so adding months leaves today untouched. For example, page 498 gives
		// the date two months before today.
		Calendar pageDate = CalendarUtils.clone(today);
		pageDate.add(Calendar.MONTH, position - FIRST_ITEM_POSITION);
		return pageDate;
	}
}
