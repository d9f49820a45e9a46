package cn.drasato.woxue.student.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.adapter.base.BaseListAdapter;
import cn.drasato.woxue.student.adapter.base.ViewHolder;
import cn.drasato.woxue.student.bean.DeliverWayItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows delivery options with one check mark per row. The checks come from isChooseMap, which the
 * constructor fills from each item's isReceiveOwn flag. setItemSelect replaces them with a single
 * chosen position and redraws the list.
 */
public class DeliverWayAdapter extends BaseListAdapter<DeliverWayItem> {
	/**
	 * Maps each list position to whether it is checked. bindView expects a key for every position
	 * it draws.
	 */
	private Map<Integer, Boolean> isChooseMap = new HashMap<Integer, Boolean>();

	public DeliverWayAdapter(Activity context, List<DeliverWayItem> list) {
		super(context, list);
		// Initial choice comes from items whose getIsReceiveOwn() is "true"; several items may start
		// checked.
		for (int i = 0; i < list.size(); i++) {
			// getIsReceiveOwn() must not be null.
			if (list.get(i).getIsReceiveOwn().equals("true")) {
				isChooseMap.put(i, true);
			} else {
				isChooseMap.put(i, false);
			}
		}
	}
	
	/**
	 * Clears every position up to list.size(), then marks only the given one. With 3 items,
	 * setItemSelect(1) leaves {0:false, 1:true, 2:false}. Refilling from the current size also
	 * covers items added after construction.
	 */
	public void setItemSelect(int position) {
		for (int i = 0; i < list.size(); i++) {
			isChooseMap.put(i, false);
		}
		isChooseMap.remove(position);
		isChooseMap.put(position, true);
		notifyDataSetChanged();
		
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_shipping_way, null);
        }
        DeliverWayItem deliverWayItem = getList().get(position);
        TextView tv_name = ViewHolder.get(convertView, R.id.shipping_way_title);
        ImageView iv_checkView = ViewHolder.get(convertView, R.id.shipping_way_is_check);
        
        tv_name.setText(deliverWayItem.getName()+"   "+deliverWayItem.getFees());
        
        // The Boolean is unboxed, so a position with no entry in the map throws
        // NullPointerException.
        if (isChooseMap.get(position)) {
        	iv_checkView.setImageResource(R.drawable.check_icon_true);
		}else {
			iv_checkView.setImageResource(R.drawable.check_icon_false);
		}
        
		return convertView;
	}

}
