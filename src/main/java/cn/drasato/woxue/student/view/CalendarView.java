/*
 * A month calendar made of a title, a Monday-first weekday header and a pager of month pages. init
 * inflates the layout, finds the views, builds the header, installs a MonthPagerAdapter at its
 * first-item position and then wires the buttons. Each page change updates the title and the
 * shared current-month string in MyScheduleNewActivity, then reports the page's date to the page
 * listener 100 ms later. The selected date, the selection listener and the lesson days all pass
 * through to the pager's adapter.
 */
package cn.drasato.woxue.student.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.activity.MyScheduleNewActivity;
import cn.drasato.woxue.student.adapter.MonthPagerAdapter;
import cn.drasato.woxue.student.interfaceListener.OnClassChangeListener;
import cn.drasato.woxue.student.interfaceListener.OnPageChangedListener;
import cn.drasato.woxue.student.interfaceListener.OnSelectedChangedListener;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.Calendar;
import java.util.Set;

public class CalendarView extends LinearLayout implements View.OnClickListener {
	/**
	 * Must be a CalendarViewPager, because initView casts the found view to that type.
	 */
	private CalendarViewPager pager;  //绑定的ViewPager
	private TextView title; //日历标题-日期
	private LinearLayout indicator; //星期
	private MonthPagerAdapter monthPagerAdapter;
	private OnPageChangedListener onPageChangedListener;
	private OnClassChangeListener onClassChangeListener;
	/**
	 * Set only by updateTitle and returned by monthDate.
	 */
	private Calendar calendarMonth;//当前选中的月历信息

	/**
	 * Used only for postDelayed. The no-argument Handler binds to the constructing thread's
	 * Looper, so the view must be built on a looper thread.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	public CalendarView(Context context) {
		super(context);
		init(context, null);
	}

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	/**
	 * initView must come first, because the later steps use pager, title and indicator. addEvent
	 * comes last, so the initial setCurrentItem never reaches the page listener, which is still
	 * null at that point.
	 */
	private void init(Context context, AttributeSet attrs) {
		Log.i("woxue","CalendarView init...");
		LayoutInflater.from(context).inflate(R.layout.view_calendar_month, this, true);
		setOrientation(VERTICAL);
		initView();
		createIndicator();
		setUIDataInfo();
		addEvent();
	}

	private void initView() {
		pager = (CalendarViewPager) findViewById(R.id.calendar_content);
		title = (TextView) findViewById(R.id.header_info);
		indicator = (LinearLayout) findViewById(R.id.week_indicator);
	}

	private void setUIDataInfo() {
		Log.i("woxue","setUIDataInfo...");
		//-------设置日历标题-日期
		updateTitle(Calendar.getInstance());

		monthPagerAdapter = new MonthPagerAdapter();
		pager.setAdapter(monthPagerAdapter);
		// Keeps three month pages on each side of the current one alive.
		pager.setOffscreenPageLimit(3);
		pager.setCurrentItem(MonthPagerAdapter.FIRST_ITEM_POSITION);
	}

	/**
	 * 设置当前月份中有课的日期
	 * @param days 有课的日期
	 */
	public void setLessonsDay(Set<String> days){
		// The days are filed under the current title text (year, 年, month 1–12, 月). Call this only
		// while the title shows the month the days belong to.
		monthPagerAdapter.setLessonsDay(title.getText().toString(),days);
		monthPagerAdapter.notifyDataSetChanged();
	}

	private void createIndicator() {
		Calendar today = Calendar.getInstance();
		// 今天是星期几
		int dayOfWeek = today.get(Calendar.DAY_OF_WEEK);

		// DAY_OF_WEEK 1 is Sunday, so +1 moves to the next Monday. Otherwise 2 - dayOfWeek moves
		// back to Monday, e.g. Wednesday (4) gives -2.
		if (dayOfWeek == 1) {//当前是星期天
			today.add(Calendar.DAY_OF_MONTH, 1);
		} else {
			today.add(Calendar.DAY_OF_MONTH, 2 - dayOfWeek);
		}

		//星期单数组
		String[] weeks = {"一", "二", "三", "四", "五", "六", "日"};
		TextView item;
		for (int i = 0; i < 7; i++) {
			item = new ScaledTextView(getContext());
			item.setText(weeks[i]);
			item.setTextSize(13);
			item.setTextColor(getResources().getColor(R.color.black));
			item.setGravity(Gravity.CENTER);
			today.add(Calendar.DAY_OF_YEAR, 1);
			// addView gives the label LinearLayout params, which the next line casts to set weight
			// 1, so the seven labels share the width equally.
			indicator.addView(item);
			((LayoutParams) item.getLayoutParams()).weight = 1;
		}
	}

	private void updateTitle(Calendar calendar) {
		if(calendar != null) {
			//获得当前时间
			calendarMonth = calendar;
			// MONTH is zero-based, hence the +1; MONTH 0 gives "…年1月".
			String currentmonth = calendarMonth.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月";
			// A static field shared with the schedule activity and overwritten on every title
			// change.
			MyScheduleNewActivity.currentMonth = currentmonth;
			title.setText(currentmonth);
		}
	}

	public Calendar monthDate(){

		return calendarMonth;
	}

	private void addEvent() {
		findViewById(R.id.header_last).setOnClickListener(this);
		findViewById(R.id.header_next).setOnClickListener(this);
		findViewById(R.id.back_today).setOnClickListener(this);
		findViewById(R.id.change).setOnClickListener(this);

		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(final int position) {
				NBSEventTraceEngine.onPageSelectedEnter(position, this);
				//更新title
				updateTitle(pager.PageDate(position));
				// The listener is called without a null check, so setPageChangedListener must run
				// before the first page change. The date passed is null when the adapter has no
				// selected date.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						onPageChangedListener.onPageChanged(pager.PageDate(position));
					}
				},100);
				NBSEventTraceEngine.onPageSelectedExit();
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
			case R.id.header_last:
				// One page back or forward; ViewPager clamps the index at either end.
				pager.setCurrentItem(pager.getCurrentItem() - 1);
				break;
			case R.id.header_next:
				pager.setCurrentItem(pager.getCurrentItem() + 1);
				break;
			case R.id.back_today:
				// Jumps to the first item, then selecting today moves the pager again to today's
				// page.
				pager.setCurrentItem(MonthPagerAdapter.FIRST_ITEM_POSITION);
				setSelectedDate(Calendar.getInstance());
				break;
			case R.id.change:
				if(onClassChangeListener != null)
					onClassChangeListener.ClassChangeListener();
				break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	public Calendar getSelectedDate() {
		// Null when the adapter has no selected date.
		return pager.getAdapter().getSelectedDate() != null ? pager.getAdapter().getSelectedDate().getCalendar() : null;
	}

	public void setSelectedDate(Calendar calendar) {
		pager.getAdapter().setSelectedDay(calendar);
		pager.setCurrentItem(pager.getAdapter().getSelectedDayItemPos());
	}

	public void setSelectedChangedListener(OnSelectedChangedListener listener) {
		pager.getAdapter().setSelectedChangedListener(listener);
	}

	public void setPageChangedListener(OnPageChangedListener onPageChangedListener) {
		this.onPageChangedListener = onPageChangedListener;
	}

	public void setClassChangedListener(OnClassChangeListener onClassChangeListener){
		this.onClassChangeListener = onClassChangeListener;
	}
}
