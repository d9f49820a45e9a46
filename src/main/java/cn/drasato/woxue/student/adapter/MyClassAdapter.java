/*
 * Builds a sectioned class list for sticky headers. Groups of MyClassList are ordered by class
 * state "1", then "3", then "2", and their items are flattened into myClassItems. Each group gets
 * a StickPositionInfo holding its state flag and a half-open index range into that list. getView
 * binds one item and opens ClassTeacherMessageHistoryActivity on click. The header and section
 * methods find the range that contains a position and read its flag.
 */
package cn.drasato.woxue.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.drasato.woxue.student.BaseActivity;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.activity.ClassTeacherMessageHistoryActivity;
import cn.drasato.woxue.student.bean.MyClassItem;
import cn.drasato.woxue.student.bean.MyClassList;
import cn.drasato.woxue.student.bean.StickPositionInfo;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class MyClassAdapter extends BaseAdapter implements SectionIndexer,
StickyListHeadersAdapter {

	final LayoutInflater inflater;
	private Context context;
	private ArrayList<MyClassItem> myClassItems;
	private List<StickPositionInfo> positionInfos;
	private ArrayList<MyClassList> classLists;
	/**
	 * Slot 0 holds the state "1" list, slot 1 the "3" list and slot 2 the "2" list, so the slot
	 * number fixes the order in which groups are shown.
	 */
	private HashMap<Integer, MyClassList> classListMap = new HashMap<Integer, MyClassList>();
	MyClassList myClassList;

	public MyClassAdapter(Context context, ArrayList<MyClassList> myClassLists) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.myClassItems = new ArrayList<MyClassItem>();
		this.positionInfos = new ArrayList<StickPositionInfo>();
		this.classLists = new ArrayList<MyClassList>();
		// Lists whose state is null or other than "1", "2" or "3" are dropped; a later list with
		// the same state replaces an earlier one in the map.
		for (int m = 0; m < myClassLists.size(); m++) {
			if(myClassLists.get(m).getClassState()!=null){
			if (myClassLists.get(m).getClassState().equals("1")) {
				classListMap.put(0, myClassLists.get(m));
			} else if (myClassLists.get(m).getClassState().equals("3")) {
				classListMap.put(1, myClassLists.get(m));
			} else if (myClassLists.get(m).getClassState().equals("2")) {
				classListMap.put(2, myClassLists.get(m));
			}
			}
		}
		// Walking slots 0 to 2 yields groups in state order "1", "3", "2" and skips states that
		// have no list.
		for (int k = 0; k < 3; k++) {
			MyClassList myClassList = classListMap.get(k);
			if (myClassList != null) {
				this.classLists.add(myClassList);
			}
		}
		// frontIndex is taken before a group's items are appended and the end after, so ranges are
		// contiguous and the end is exclusive. For example, groups of 3 and 2 classes give [0,3)
		// and [3,5).
		for (int i = 0; i < classLists.size(); i++) {
			int frontIndex = myClassItems.size();
			for (int n = 0; n < classLists.get(i).getClasses().size(); n++) {
				myClassItems.add(classLists.get(i).getClasses().get(n));
			}
			this.positionInfos.add(new StickPositionInfo(
					(classLists.get(i).getClassState() == null ? "0"
							: classLists.get(i).getClassState().toString()),
					frontIndex, myClassItems.size()));
		}
	}

	@Override
	public int getCount() {
			return myClassItems.size();
	}

	@Override
	public Object getItem(int position) {
		return myClassItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_my_class, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_my_class_name = (TextView) convertView
					.findViewById(R.id.my_class_name);
			viewHolder.tv_my_class_number = (TextView) convertView
					.findViewById(R.id.my_class_number);
			viewHolder.tv_my_class_address = (TextView) convertView
					.findViewById(R.id.my_class_address);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The item is captured per bind and the listener is set on every call, so a recycled row
		// opens the class it currently shows.
		final MyClassItem myClassItem = myClassItems.get(position);
		viewHolder.tv_my_class_name.setText(myClassItem.getClassName());
		viewHolder.tv_my_class_number.setText(myClassItem.getClassCode());
		viewHolder.tv_my_class_address.setText(myClassItem.getPrintAddress());
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The item travels in the BaseActivity's sendBundle under "MyClassItem" and must
				// be stored before pullInActivity runs. The context must be a BaseActivity or the
				// cast throws.
				NBSEventTraceEngine.onClickEventEnter(v, this);
				((BaseActivity) context).sendBundle.putSerializable("MyClassItem", myClassItem);
				((BaseActivity)context).pullInActivity(ClassTeacherMessageHistoryActivity.class);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		return convertView;

	}

	static class ViewHolder {

		TextView tv_my_class_name;
		TextView tv_my_class_number;
		TextView tv_my_class_address;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {

		// A fresh header is inflated on each call and convertView is ignored. The title is chosen
		// by flag: "1" started, "2" finished, "3" not yet started.
		convertView = inflater.inflate(R.layout.adapter_my_schedule_header,
				null);
		TextView title = (TextView) convertView
				.findViewById(R.id.class_header_time);
		for (int i = 0; i < positionInfos.size(); i++) {
			int firstIndex = positionInfos.get(i).getFirstIndex();
			int endIndex = positionInfos.get(i).getEndIndex();
			if (position >= firstIndex && position < endIndex) {
				if (positionInfos.get(i).getFlag().equals("1")) {
					title.setText("已开课");
				} else if (positionInfos.get(i).getFlag().equals("2")) {
					title.setText("已结课");
				} else if (positionInfos.get(i).getFlag().equals("3")) {
					title.setText("未开课");
				}
			}
		}
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// The header ID is the group's state number, so every row in a group shares one header.
		// For example, position 4 with ranges [0,3) flag "1" and [3,5) flag "3" returns 3, and a
		// position outside all ranges returns 0.
		int headerId = 0;
		for (int i = 0; i < positionInfos.size(); i++) {
			int firstIndex = positionInfos.get(i).getFirstIndex();
			int endIndex = positionInfos.get(i).getEndIndex();
			if (position >= firstIndex && position < endIndex) {
				headerId = Integer.valueOf(positionInfos.get(i).getFlag());
			}
		}
		return headerId;
	}

	@Override
	public int getPositionForSection(int section) {
		int position = 0;
		for (int i = 0; i < positionInfos.size(); i++) {
			// Returns the first index of the group with that state; 0 when no group has it.
			if (Integer.valueOf(positionInfos.get(i).getFlag()) == section) {
				position = positionInfos.get(i).getFirstIndex();
				break;

			}
		}
		return position;
	}

	@Override
	public int getSectionForPosition(int position) {
		// This returns the state value rather than the group's place in the order, which matches
		// getPositionForSection, since that method searches by flag.
		int sectionIndex = 0;
		for (int i = 0; i < positionInfos.size(); i++) {
			int firstIndex = positionInfos.get(i).getFirstIndex();
			int endIndex = positionInfos.get(i).getEndIndex();
			if (position >= firstIndex && position < endIndex) {
				sectionIndex = Integer.valueOf(positionInfos.get(i).getFlag());
			}
		}
		return sectionIndex;
	}

	@Override
	public Object[] getSections() {
		// No section objects are supplied, so callers get null.
		return null;
	}

}
