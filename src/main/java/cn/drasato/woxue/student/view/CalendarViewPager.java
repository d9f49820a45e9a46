/*
 * A ViewPager that accepts only CalendarPagerAdapter, so getAdapter can return that type and
 * PageDate can ask it for the date of a page.
 */
package cn.drasato.woxue.student.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import cn.drasato.woxue.student.adapter.CalendarPagerAdapter;

import java.util.Calendar;

public class CalendarViewPager extends ViewPager {

	public CalendarViewPager(Context context) {
		super(context);
	}

	public CalendarViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(CalendarPagerAdapter adapter) {
		super.setAdapter(adapter);
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		// Any other adapter, including null, makes this throw a RuntimeException.
		if(!(adapter instanceof CalendarPagerAdapter)) {
			throw new RuntimeException("Adapter类型错误，必须使用CalendarPagerAdapter及其子类");
		}
		super.setAdapter(adapter);
	}

	@Override
	public CalendarPagerAdapter getAdapter() {
		return (CalendarPagerAdapter)super.getAdapter();
	}
	
	public Calendar PageDate(int pos){
		// Null when there is no adapter or no selected date.
		return getAdapter() != null && getAdapter().getSelectedDate() != null ? getAdapter().getPageDate(pos) : null;
	}
}
