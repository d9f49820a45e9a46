/*
 * Base list adapter that holds the activity, an inflater and the row list, and sends each getView
 * to the subclass's bindView. Row counts, items and ids all come from the one list.
 */
package cn.drasato.woxue.student.adapter.base;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：持有数据列表，子类在 bindView 中填充每一行
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
	protected Activity mContext;
	protected LayoutInflater mInflater;
	/**
	 * Held by reference, so changes the owner makes show after notifyDataSetChanged.
	 */
	protected List<T> list;

	public BaseListAdapter(Activity context, List<T> list) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
	}

	public List<T> getList() {
		return list;
	}

	@Override
	public int getCount() {
		// A null list counts as no rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the id, so ids move when rows are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return bindView(position, convertView, parent);
	}

	public abstract View bindView(int position, View convertView, ViewGroup parent);
}
