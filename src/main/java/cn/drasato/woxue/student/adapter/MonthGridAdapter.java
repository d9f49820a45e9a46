/*
 * Draws one month page of the calendar. Each cell shows a DayData's day of the month and is styled
 * from its enabled, selected, today and has-class flags. Every branch sets the background, text
 * colour, bottom icon and click listener afresh, so a recycled cell carries nothing over. The
 * adapter is its own click listener and marks the tapped day selected through the DayData stored
 * as the cell's tag.
 */
package cn.drasato.woxue.student.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.bean.DayData;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MonthGridAdapter extends CalendarGridAdapter implements
		View.OnClickListener {
	public MonthGridAdapter(List<DayData> dayDataList) {
		// The superclass is built with an empty list, and the given list is then placed in the
		// inherited dayDataList field.
		super(new ArrayList<>());

		this.dayDataList = dayDataList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View item = convertView;
		// 只有当View为空时去尝试读取item布局
		if (item == null) {
			item = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.view_calendar_month_item, null);
		}
		TextView dayText = (TextView) item.findViewById(R.id.month_text);

		// 获取当前position对应的日期数据
		DayData itemData = getItem(position);
		// The DayData is stored under a key id so onClick can find this cell's day without knowing
		// its position.
		item.setTag(R.id.week_item_data, itemData);
		// String concatenation turns the day number (1 to 31) into text.
		dayText.setText("" + itemData.getCalendar().get(Calendar.DAY_OF_MONTH));
		// 根据当前时间和当前日期的关系来对View进行设置
		if (itemData.isEnable()) {
			// 当前日期表示选中日期
			if (itemData.isSelected()) {
				// Selected takes priority over today: a selected day that is also today gets
				// today_bg and white text, not uncheck_bg.
				dayText.setBackgroundResource(R.drawable.today_bg);
				dayText.setTextColor(item.getResources().getColor(R.color.white));
				// The white class marker is used only here, on top of today_bg. Elsewhere a class
				// day shows the green marker and a day without a class shows the translate icon.
				if (itemData.isclass()) {
					Drawable drawable_white = parent.getContext()
							.getResources()
							.getDrawable(R.drawable.ico_calendar_white);
					// setCompoundDrawables draws with the bounds already set on the drawable, so
					// each icon is first given its minimum size.
					drawable_white.setBounds(0, 0,
							drawable_white.getMinimumWidth(),
							drawable_white.getMinimumHeight());
					dayText.setCompoundDrawables(null, null, null,
							drawable_white);

				} else {
					Drawable drawable_translate = parent.getContext()
							.getResources()
							.getDrawable(R.drawable.ico_calendar_translate);
					drawable_translate.setBounds(0, 0,
							drawable_translate.getMinimumWidth(),
							drawable_translate.getMinimumHeight());
					dayText.setCompoundDrawables(null, null, null,
							drawable_translate);
				}
			}
			// 当前日期表示今天日期
			else if (itemData.isToday()) {
				dayText.setBackgroundResource(R.drawable.uncheck_bg);
				dayText.setTextColor(item.getResources().getColor(android.R.color.black));
				if (itemData.isclass()) {
					Drawable drawable_green = parent.getContext()
							.getResources()
							.getDrawable(R.drawable.ico_calendar_green);
					drawable_green.setBounds(0, 0,
							drawable_green.getMinimumWidth(),
							drawable_green.getMinimumHeight());
					dayText.setCompoundDrawables(null, null, null,
							drawable_green);

				} else {
					Drawable drawable_translate = parent.getContext()
							.getResources()
							.getDrawable(R.drawable.ico_calendar_translate);
					drawable_translate.setBounds(0, 0,
							drawable_translate.getMinimumWidth(),
							drawable_translate.getMinimumHeight());
					dayText.setCompoundDrawables(null, null, null,
							drawable_translate);
				}

			}
			// 其他可用日期
			else {
				if (itemData.isclass()) {
					Drawable drawable_green = parent.getContext()
							.getResources()
							.getDrawable(R.drawable.ico_calendar_green);
					drawable_green.setBounds(0, 0,
							drawable_green.getMinimumWidth(),
							drawable_green.getMinimumHeight());
					dayText.setCompoundDrawables(null, null, null,
							drawable_green);

				} else {
					Drawable drawable_translate = parent.getContext()
							.getResources()
							.getDrawable(R.drawable.ico_calendar_translate);
					drawable_translate.setBounds(0, 0,
							drawable_translate.getMinimumWidth(),
							drawable_translate.getMinimumHeight());
					dayText.setCompoundDrawables(null, null, null,
							drawable_translate);
				}
				// Clears any background left behind by a recycled selected or today cell.
				dayText.setBackgroundResource(0);
				dayText.setTextColor(item.getResources().getColor(android.R.color.black));
			}
			// Only enabled days take clicks. The disabled branch removes the listener so a reused
			// cell cannot select a greyed-out day.
			item.setOnClickListener(this);
		} else {
			Drawable drawable_translate = parent.getContext().getResources()
					.getDrawable(R.drawable.ico_calendar_translate);
			drawable_translate.setBounds(0, 0,
					drawable_translate.getMinimumWidth(),
					drawable_translate.getMinimumHeight());
			dayText.setCompoundDrawables(null, null, null, drawable_translate);
			dayText.setBackgroundResource(0);
			dayText.setTextColor(item.getResources().getColor(R.color.gray));
			item.setOnClickListener(null);
		}
		return item;
	}

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		// 将点击的日期设为选中状态
		try {
			// The cast and setSelected run inside try, so a missing or wrong tag is printed and
			// the click otherwise does nothing.
			DayData data = (DayData) view.getTag(R.id.week_item_data);
			data.setSelected(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		NBSEventTraceEngine.onClickEventExit();
	}

}
