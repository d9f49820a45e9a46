/*
 * Shows recommended classes as rows with name, code, room, date, time, price and a status label,
 * and reports the position of a tapped row to a CallBackInterface. Each getView inflates a new
 * row. The data list can be swapped through setDataList or setData.
 */
package cn.drasato.woxue.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.bean.RecommendLessonEntity;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class RecommendLessonAdapter extends BaseAdapter {


    /**
     * Receives the adapter position of the tapped row.
     */
    public interface CallBackInterface  {
        public void onClickCallBack(int i);
    }

	private Context context;

	private LayoutInflater inflater;

	private List<RecommendLessonEntity> dataList;

	private CallBackInterface callBack;

	public RecommendLessonAdapter(Context context,
			List<RecommendLessonEntity> dataList , CallBackInterface callBack) {
		this.context = context;
		this.dataList = dataList;
		inflater = LayoutInflater.from(context);
		this.callBack = callBack;
	}
	
	/**
	 * Like setData, replaces the list without a refresh, so the caller has to trigger a redraw.
	 */
	public void setDataList(List<RecommendLessonEntity> lessons){
		this.dataList = lessons;
	}

	@Override
	public int getCount() {
		// A null or empty list counts as zero rows, so getView is not reached with a null list.
		if(dataList!=null&&dataList.size()>0){
			return dataList.size();
		}else{
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
			View view = inflater.inflate(R.layout.item_recommendlesson, null);

		final RecommendLessonEntity entity = dataList.get(position);
		TextView className = (TextView) view.findViewById(R.id.classname);
		className.setText(entity.getClassName());
		TextView classCode = (TextView) view.findViewById(R.id.classcode);
		classCode.setText(entity.getClassCode());
		
		TextView classRoom = (TextView) view.findViewById(R.id.classroom);
		classRoom.setText(entity.getClassRoom());
		TextView classDate = (TextView) view.findViewById(R.id.classdate);
		classDate.setText(entity.getClassDate());
		TextView classSprintTime = (TextView) view.findViewById(R.id.classSprintTime);
		classSprintTime.setText(entity.getClassSprintTime());

		TextView money = (TextView) view.findViewById(R.id.money);
		money.setText(entity.getMoney());
		
		TextView rightLabel = (TextView) view.findViewById(R.id.rightLabel);
		// Only flags 1, 2 and 3 set a label; any other value leaves the label as the layout
		// inflates it.
		if (entity.getLabelFlag() == 1) {// 1位已满
			rightLabel.setBackgroundResource(R.drawable.enoughbg);
			rightLabel.setText("已满");
		} else if (entity.getLabelFlag() == 2) {// 2位紧张
			rightLabel.setBackgroundResource(R.drawable.leftbg1);
			rightLabel.setText("紧张");
		} else if (entity.getLabelFlag() == 3) {// 3位热报
			rightLabel.setBackgroundResource(R.drawable.hotbg);
			rightLabel.setText("热报");
		}
		
		// The split line shows under every row but the last: with three items, rows 0 and 1 show
		// it and row 2 hides it.
		if(position < dataList.size() - 1){
			view.findViewById(R.id.splitline).setVisibility(View.VISIBLE);
		}else{
			view.findViewById(R.id.splitline).setVisibility(View.GONE);
		}
		
		// position is final, so the listener reports the row it was built for.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				callBack.onClickCallBack(position);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		
		return view;
	}

	public void setData(List<RecommendLessonEntity> dataList) {
		this.dataList = dataList;
	}

}
