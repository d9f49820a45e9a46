/*
 * Feeds a schedule list in which each MyScheduleInfo is one day section and each of its lessons is
 * one row, all flattened into a single run of row positions. getCount builds mPositions, the first
 * row of each section, and getSectionForPosition and getPositionForSection map rows and sections
 * through that table, so getCount must run before either is used. getView draws a lesson row, plus
 * the date header on a section's first row. getPinnedHeaderState and configurePinnedHeader drive
 * the list's floating header with the same date text. isShowSecondYearTitle picks a single section
 * whose header also shows the year.
 */
package cn.drasato.woxue.student.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.drasato.woxue.student.BaseActivity;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.activity.CourseDetailActivity;
import cn.drasato.woxue.student.bean.LessonItem;
import cn.drasato.woxue.student.bean.MyScheduleInfo;
import cn.drasato.woxue.student.util.TimeUtils;
import cn.drasato.woxue.student.view.stickloadrefresh.MoMoRefreshExpandableList;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

public class MyScheduleAdapter extends BaseAdapter implements SectionIndexer,
		MoMoRefreshExpandableList.PinnedHeaderAdapter {

	private Context context;
	private int mCount = 0;
	/**
	 * Start row of each section, in section order; every getCount call rebuilds it.
	 */
	private int[] mPositions;
	private ArrayList<MyScheduleInfo> classBeans = new ArrayList<MyScheduleInfo>();
	/**
	 * Section whose header carries the year; -1 until isShowSecondYearTitle picks one.
	 */
	private int mSecton = -1;
	/**
	 * Permits one year pick; it is cleared once used, so later sections show only month and day.
	 */
	private boolean isSecondYearShow;
	/**
	 * Static, so it is shared by all instances; it holds the year text of the last day checked.
	 */
	private static String year = null;
	final LayoutInflater inflater;
	/**
	 * Year of the device time, the text before its first "-", fixed when the adapter is built.
	 */
	private String getYear = TimeUtils.getDeviceTime().split("-")[0];
	private HashSet set;

	public MyScheduleAdapter(Context context,
			ArrayList<MyScheduleInfo> classBeans, boolean isSecondYear,
			HashSet set) {
		this.context = context;
		this.classBeans = classBeans;
		isSecondYearShow = isSecondYear;
		this.set = set;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Leaves classBeans empty and isSecondYearShow false, so no section is ever picked for a year
	 * header.
	 */
	public MyScheduleAdapter(Context context, HashSet set) {

		this.context = context;
		this.set = set;
		inflater = LayoutInflater.from(context);
	}

	public MyScheduleAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Example: sections with 2, 3 and 1 lessons give mPositions {0, 2, 5} and a count of 6.
		int position = 0;
		mPositions = new int[classBeans.size()];
		for (int i = 0; i < classBeans.size(); i++) {
			mPositions[i] = position;
			position += classBeans.get(i).getLessons().size();
		}
		mCount = position;

		return mCount;
	}

	@Override
	public Object getItem(int position) {

		// Returns the whole day that holds the row, not the lesson in it.
		return classBeans.get(getSectionForPosition(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_my_schedule, null);
			holder = new ViewHolder();
			holder.class_header_layout_header = (LinearLayout) convertView
					.findViewById(R.id.class_header_layout_header);
			holder.class_header_iv = (ImageView) convertView
					.findViewById(R.id.class_header_iv);
			holder.class_header_time = (TextView) convertView
					.findViewById(R.id.class_header_time);

			holder.class_item_room_address = (TextView) convertView
					.findViewById(R.id.class_item_room_address);

			holder.view_vertical_line = convertView
					.findViewById(R.id.view_vertical_line);
			holder.class_item_tv_start_time = (TextView) convertView
					.findViewById(R.id.class_item_tv_start_time);
			holder.class_item_tv_end_time = (TextView) convertView
					.findViewById(R.id.class_item_tv_end_time);
			holder.class_item_tv_title = (TextView) convertView
					.findViewById(R.id.class_item_tv_title);
			holder.class_item_tv_num = (TextView) convertView
					.findViewById(R.id.class_item_tv_num);
			holder.tvLessonNumberAndCount = (TextView) convertView
					.findViewById(R.id.tvLessonNumberAndCount);
			holder.llLessionNumberArea = (LinearLayout) convertView
					.findViewById(R.id.llLessionNumberArea);
			holder.tvCourseName = (TextView)convertView.findViewById(R.id.tvCourseName);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The lesson index inside its day is position minus the day's start row; with starts {0,
		// 2, 5}, row 3 is lesson 1 of section 1.
		int section = getSectionForPosition(position);
		int location = getPositionForSection(section);
		final MyScheduleInfo classBean = classBeans.get(section);
		final LessonItem lessonsBeans = classBeans.get(section).getLessons()
				.get(position - location);


		//根据时间设置颜色
		if(section==0)
		{
			// Section 0, the first day in the list, is drawn green and every later section gray.
			holder.view_vertical_line.setBackgroundColor(context.getResources()
					.getColor(R.color.green));
			holder.class_item_tv_start_time.setTextColor(context.getResources()
					.getColor(R.color.green));
			holder.class_item_tv_end_time.setTextColor(context.getResources()
					.getColor(R.color.green));
		}else {
			holder.view_vertical_line.setBackgroundColor(context.getResources()
					.getColor(R.color.gray));
			holder.class_item_tv_start_time.setTextColor(context.getResources()
					.getColor(R.color.text_grey));
			holder.class_item_tv_end_time.setTextColor(context.getResources()
					.getColor(R.color.text_grey));
		}
		//课程列表
		if (!TextUtils.isEmpty(lessonsBeans.getLessonStartTime()))
		{
			// When a time is empty the else branch sets blank text, so a recycled row never keeps
			// an earlier lesson's time.
			holder.class_item_tv_start_time.setText(TimeUtils.timeHourMinute(lessonsBeans.getLessonStartTime()));
		}else{
			holder.class_item_tv_start_time.setText("");
		}
		if (!TextUtils.isEmpty(lessonsBeans.getLessonEndTime())){
			holder.class_item_tv_end_time.setText(TimeUtils.timeHourMinute(lessonsBeans.getLessonEndTime()));
		}else{
			holder.class_item_tv_end_time.setText("");
		}

		holder.class_item_tv_title.setText(lessonsBeans.getClassDetail()
				.getClassName());

		holder.class_item_tv_num.setText(lessonsBeans.getClassCode());
	

		holder.class_item_room_address.setText(lessonsBeans.getRoom()
				.getRoomName());

		// The "number/count" area shows only when both lesson number and count are non-empty;
		// otherwise GONE hides it.
		if(!TextUtils.isEmpty(lessonsBeans.getLessonNo())&&!TextUtils.isEmpty(lessonsBeans.getLessonCount())){
			holder.llLessionNumberArea.setVisibility(View.VISIBLE);
			holder.tvLessonNumberAndCount.setText(lessonsBeans.getLessonNo() + "/" + lessonsBeans.getLessonCount() + "课次");
		}else{
			holder.llLessionNumberArea.setVisibility(View.GONE);
		}

		if(!TextUtils.isEmpty(lessonsBeans.getCourseName())){
			holder.tvCourseName.setVisibility(View.VISIBLE);
			holder.tvCourseName.setText(lessonsBeans.getCourseName());
		}else {
			holder.tvCourseName.setVisibility(View.GONE);
		}


		// Only a section's first row shows the date header; other rows hide it because a recycled
		// view may still have it visible.
		if (position == location) {
			holder.class_header_layout_header.setVisibility(View.VISIBLE);
			String str[] = classBeans.get(section).getDay().split("-");

			// Runs before the mSecton test below, so the year pick can happen while this very
			// header is drawn.
			isShowSecondYearTitle(str, section);
			if (mSecton == section) {
				holder.class_header_time.setText(TimeUtils
						.getStringYearDateMonth(classBeans.get(section)
								.getDay())
						+ "  "
						+ TimeUtils.getWeekStr(classBeans.get(section).getDay()));
			} else {
				holder.class_header_time.setText(TimeUtils
						.getStringDateMonth(classBeans.get(section).getDay())
						+ "  "
						+ TimeUtils.getWeekStr(classBeans.get(section).getDay()));
			}
		} else {
			holder.class_header_layout_header.setVisibility(View.GONE);
		}

		// A new listener is set on every bind so a recycled row opens its current lesson. Context
		// must be a BaseActivity: the values go into its sendBundle before pullInActivity starts
		// CourseDetailActivity.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSEventTraceEngine.onClickEventEnter(view, this);
				// Logs an analytics event for the tap.
				MobclickAgent.onEvent(context, "kebiaoxiangqing");
				((BaseActivity) context).sendBundle.putSerializable("ClassCode",
						lessonsBeans.getClassCode());
				((BaseActivity) context).sendBundle.putSerializable(
						"roomName", lessonsBeans.getRoom().getRoomName());
				((BaseActivity) context).sendBundle.putSerializable(
						"LessonNo", lessonsBeans.getLessonNo());
				((BaseActivity) context)
						.pullInActivity(CourseDetailActivity.class);
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		return convertView;
	}
	/**
	 * 是否显示第二年的年份
	 * 
	 * @param str
	 * @param section
	 */
	private void isShowSecondYearTitle(String str[], int section) {
		// 第二年某月某日 加入年份
		year = str[0];
		// A pick happens only for a day outside the device's year and only while isSecondYearShow
		// is set; the first such section drawn, by getView or configurePinnedHeader, is the one
		// kept.
		if (!year.equals(getYear)) {
			if (isSecondYearShow) {
				mSecton = section;
				isSecondYearShow = false;
			}

		}
	}


	@Override
	public int getPinnedHeaderState(int position) {
		// Positions here are one past the adapter rows, so position 0 yields state 0 and is never
		// mapped.
		position = position - 1;
		if (position < 0) {
			return 0;
		}
		// Returns 2 when the row is the last of its section, else 1. With starts {0, 2, 5}, an
		// incoming 2 becomes row 1, section 0, next start 2, so 2. The last section has no next
		// start (-1) and gets 1.
		int section = getSectionForPosition(position);
		int firstPosition = getPositionForSection(section + 1);
		if (firstPosition != -1 && position == firstPosition - 1) {
			return 2;
		}
		return 1;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		// Shifts by one like getPinnedHeaderState, then fills the floating header with the same
		// date text getView uses.
		position = position - 1;
		int section = getSectionForPosition(position);
		String str[] = classBeans.get(section).getDay().split("-");
		TextView lSectionHeader = (TextView) header
				.findViewById(R.id.class_header_time);

		isShowSecondYearTitle(str, section);
		if (mSecton == section) {
			lSectionHeader.setText(TimeUtils.getStringYearDateMonth(classBeans
					.get(section).getDay())
					+ "  "
					+ TimeUtils.getWeekStr(classBeans.get(section).getDay()));
		} else {
			lSectionHeader.setText(TimeUtils.getStringDateMonth(classBeans.get(
					section).getDay())
					+ "  "
					+ TimeUtils.getWeekStr(classBeans.get(section).getDay()));
		}
	}

	@Override
	public Object[] getSections() {
		return classBeans.toArray();
	}

	@Override
	public int getPositionForSection(int section) {
		// A section outside the list gives -1, which getPinnedHeaderState reads as no following
		// section.
		if (section < 0 || section >= classBeans.size()) {
			return -1;
		}
		return mPositions[section];
	}

	@Override
	public int getSectionForPosition(int position) {
		// Relies on mCount and mPositions from the last getCount; rows out of range give -1.
		if (position < 0 || position >= mCount) {
			return -1;
		}
		// A miss returns -(insertion point) - 1, so -index - 2 is the section just before the
		// insertion point: row 3 in {0, 2, 5} gives -3, then 1.
		int index = Arrays.binarySearch(mPositions, position);

		return index >= 0 ? index : -index - 2;
	}

	public void onPinnedHeaderClick(int position) {

		position = position - 1;
		int section = getSectionForPosition(position);
		MyScheduleInfo classBean = classBeans.get(section);
	}

	/**
	 * Holds the row's child views so a recycled row skips findViewById.
	 */
	class ViewHolder {
		LinearLayout class_header_layout_header;

		ImageView class_header_iv;

		TextView class_header_time;

		View view_vertical_line;

		TextView class_item_tv_start_time;

		TextView class_item_tv_end_time;

		TextView class_item_tv_title;

		TextView class_item_tv_count;

		TextView class_item_tv_num;

		TextView class_item_tv_xu;

		TextView class_item_room_address;

		ImageView class_item_im_xb;

		ImageView class_item_im_kk;

		ImageView class_item_im_isnew;

		ImageView class_item_im_pic;
		TextView tvLessonNumberAndCount;
		LinearLayout llLessionNumberArea;
        TextView tvCourseName;
	}

}
