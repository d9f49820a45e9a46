/*
 * Shows cart items in rows with a check mark each, and keeps a selection flag per class code, all
 * false at start. setSelectAll, setSelectItem and setIsSelectMap change that selection and redraw
 * the list. A tap on a row's check area toggles its code and then sends the handler a Message:
 * what is 0 when the item is now selected and 1 when it is now unselected, with the class code in
 * obj. A tap on the detail area opens the lesson detail activity.
 */
package cn.drasato.woxue.student.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.drasato.woxue.student.BaseActivity;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.activity.LessonDetailActivity;
import cn.drasato.woxue.student.adapter.base.BaseListAdapter;
import cn.drasato.woxue.student.adapter.base.ViewHolder;
import cn.drasato.woxue.student.bean.ShoppingCartItem;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShoppingCartAdapter extends BaseListAdapter<ShoppingCartItem> {
    /**
     * Keyed by class code, so items sharing a code share one flag.
     */
    private Map<String,Boolean> isSelectMap = new HashMap<>();
    boolean isAllSelect = false;
    /**
     * Receives one Message per check toggle from the row listener.
     */
    Handler handler;

    public ShoppingCartAdapter(Activity context, List<ShoppingCartItem> list, Handler handler) {
        super(context, list);
        this.handler = handler;
        // Every item in the starting list begins unselected.
        for(int i = 0 ;i < list.size();i++){
            isSelectMap.put(list.get(i).getClassCode(),false);

        }
    }

    /**
     * Sets every current item's flag to true or false, then redraws.
     */
    public void  setSelectAll(boolean isAll){
        if (isAll){
            int sum = 0;
            for(int i = 0 ;i < list.size();i++){
                isSelectMap.put(list.get(i).getClassCode(),true);
                sum = sum + Integer.valueOf(list.get(i).getFee());
            }
        }else {
            for(int i = 0 ;i < list.size();i++){
                isSelectMap.put(list.get(i).getClassCode(),false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Flips one code's flag and redraws. The code must already be in the map, since unboxing a
     * missing entry throws NullPointerException. Deselecting also clears isAllSelect.
     */
    public void  setSelectItem(String classCode){
        if (isSelectMap.get(classCode)){
            isSelectMap.remove(classCode);
            isSelectMap.put(classCode,false);
            isAllSelect = false;
        }else {
            isSelectMap.remove(classCode);
            isSelectMap.put(classCode,true);
        }
        notifyDataSetChanged();
    }
    /**
     * Stores the caller's map itself as the selection, so the caller's later changes to it are
     * seen on the next bind.
     */
    public void  setIsSelectMap(Map<String,Boolean> isSelectMap){
        this.isSelectMap = isSelectMap;
        notifyDataSetChanged();
    }

    @Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_shopping_cart, null);
        }
        final ShoppingCartItem shoppingCartItem = getList().get(position);

        RelativeLayout rl_isCheck = ViewHolder.get(convertView, R.id.shopping_cart_is_select_rl);//是否选中
        LinearLayout ll_intoDetails = ViewHolder.get(convertView, R.id.shopping_cart_into_details);//跳转到课程详情
        ImageView iv_IsSelect = ViewHolder.get(convertView, R.id.shopping_cart_is_select);//是否选中
        TextView tv_name = ViewHolder.get(convertView, R.id.shopping_cart_name);//名字
        TextView tv_teacherName = ViewHolder.get(convertView, R.id.shopping_cart_teacher_name);//教师名字
        TextView tv_date= ViewHolder.get(convertView, R.id.shopping_cart_date);//日期
        TextView tv_time= ViewHolder.get(convertView, R.id.shopping_cart_time);//时间
        TextView tv_money = ViewHolder.get(convertView, R.id.shopping_cart_money);//钱
        TextView tv_label = ViewHolder.get(convertView, R.id.shopping_cart_right_label);
        tv_name.setText(shoppingCartItem.getClassName());
        // Keeps the text before the first space of each date; "yyyy-MM-dd HH:mm" becomes
        // "yyyy-MM-dd", then "yyyy.MM.dd". A date with no space makes indexOf return -1 and
        // substring throw.
        String startDate = shoppingCartItem.getClassStartDate().substring(0, shoppingCartItem.getClassStartDate().indexOf(" "));
        String endDate = shoppingCartItem.getClassEndDate().substring(0,shoppingCartItem.getClassEndDate().indexOf(" "));
        tv_date.setText((startDate).replace("-", ".") + " - " + (endDate).replace("-", "."));
        tv_time.setText(shoppingCartItem.getClassSprintTime());
        tv_money.setText(shoppingCartItem.getFee());

        int studentMaxCount = Integer.valueOf(shoppingCartItem.getStudentMaxCount());
        int studentNormalCount = Integer.valueOf(shoppingCartItem.getStudentNormalCount());
        // Same seat thresholds as the search rows: max 20 and count 20 give 0, which is shown as
        // "已满".
        int labelFlagInt = studentMaxCount - studentNormalCount;
        Log.d("labelFlagInt","labelFlagInt : "+labelFlagInt);
        if (labelFlagInt <= 0) {
            tv_label.setBackgroundResource(R.drawable.ic_gray_bg);
            tv_label.setText("已满");
        } else if (labelFlagInt>= 1 && labelFlagInt <= 6) {
            tv_label.setBackgroundResource(R.drawable.ic_red_bg);
            tv_label.setText("紧张");
        } else if (labelFlagInt >= 7) {
            tv_label.setBackgroundResource(R.drawable.ic_hot_bg);
            tv_label.setText("热报");
        }
        // Only codes present in the map set the check image.
        if (isSelectMap.get(shoppingCartItem.getClassCode())!=null){
            if (isSelectMap.get(shoppingCartItem.getClassCode())){
                iv_IsSelect.setImageResource(R.drawable.check_icon_true);
            }else {
                iv_IsSelect.setImageResource(R.drawable.check_icon_false);
            }
        }

        rl_isCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
               // The toggle runs first, so the read just after sees the new state when choosing
               // what.
               setSelectItem(shoppingCartItem.getClassCode());
                Message message = new Message();
                if (isSelectMap.get(shoppingCartItem.getClassCode())){
                    message.what = 0;
                }else {
                    message.what = 1;
                }
                // arg2 is always 0 and obj carries the toggled class code for the handler.
                message.arg2 = 0;
                message.obj = shoppingCartItem.getClassCode();
                handler.sendMessage(message);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        ll_intoDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                ((BaseActivity) mContext).pullInActivity(LessonDetailActivity.class);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
		return convertView;
	}

}
