/*
 * Binds each ClassInfo to a confirm-order row showing class details, a seat label and a coupon
 * toggle. Coupon state lives in the shared WoXueApplication.isSelectMap, keyed by class code,
 * where "0" means no coupon is chosen. The row reads that map when it binds, and the coupon button
 * either resets the entry or opens DiscountCouponActivity to pick a coupon. Every class code shown
 * needs an entry in that map before binding, because the lookup result is compared without a null
 * check.
 */
package cn.drasato.woxue.student.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.WoXueApplication;
import cn.drasato.woxue.student.activity.DiscountCouponActivity;
import cn.drasato.woxue.student.adapter.base.BaseListAdapter;
import cn.drasato.woxue.student.adapter.base.ViewHolder;
import cn.drasato.woxue.student.bean.ClassInfo;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class ConfirmOrderAdapter extends BaseListAdapter<ClassInfo> {

    public ConfirmOrderAdapter(Activity context, List<ClassInfo> list) {
        super(context, list);
    }

    @Override
    public View bindView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a layout is inflated only when no convertView is supplied, and every
        // field below is set again on each bind.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_confirm_order, null);
        }
        final ClassInfo classInfo = getList().get(position);
        Log.d("classInfo", "classInfoclassInfo : " + classInfo.toString());
        TextView tv_classname = ViewHolder.get(convertView, R.id.confirm_order_classname);
        TextView tv_classcode = ViewHolder.get(convertView, R.id.confirm_order_classcode);
        TextView tv_classroom = ViewHolder.get(convertView, R.id.confirm_order_classroom);
        TextView tv_classdate = ViewHolder.get(convertView, R.id.confirm_order_classdate);
        TextView tv_classtime = ViewHolder.get(convertView, R.id.confirm_order_classtime);
        TextView tv_money = ViewHolder.get(convertView, R.id.confirm_order_money);
        TextView tv_rightLabel = ViewHolder.get(convertView, R.id.confirm_order_enrollment_status);
        final TextView tv_coupon = ViewHolder.get(convertView, R.id.confirm_order_coupon);


        tv_classname.setText(classInfo.getClassName());
        tv_classcode.setText(classInfo.getClassCode());
        tv_classroom.setText(classInfo.getLearnPlace());
        // Each '-' in the start and end strings becomes '.', and the two are joined by " - ".
        tv_classdate.setText(classInfo.getLearnStartTime().replace("-", ".") + " - " + classInfo.getLearnEndTime().replace("-", "."));
        tv_money.setText(classInfo.getFees());
        tv_classtime.setText(classInfo.getLearnTime());

        // 右侧标签 正常 ,紧张, 热报的标签
        int studentMaxCount = Integer.valueOf(classInfo.getMaxNum());
        int studentNormalCount = Integer.valueOf(classInfo.getCurrentNum());
        // Remaining seats: 0 or fewer shows full, 1 to 6 shows tight, 7 or more shows hot.
        // Non-numeric counts throw from Integer.valueOf.
        int labelFlagInt = studentMaxCount - studentNormalCount;
        if (labelFlagInt <= 0) {
            tv_rightLabel.setBackgroundResource(R.drawable.ic_gray_bg);
            tv_rightLabel.setText("已满");
        } else if (labelFlagInt >= 1 && labelFlagInt <= 6) {
            tv_rightLabel.setBackgroundResource(R.drawable.ic_red_bg);
            tv_rightLabel.setText("紧张");
        } else if (labelFlagInt >= 7) {
            tv_rightLabel.setBackgroundResource(R.drawable.ic_hot_bg);
            tv_rightLabel.setText("热报");
        }


        // Any value other than "0" counts as a chosen coupon and shows the use-coupon text with
        // the remove mark.
        if (!WoXueApplication.isSelectMap.get(classInfo.getClassCode()).equals("0")) {
            tv_coupon.setText("\t"+mContext.getString(R.string.use_coupons)+"\t"+"|"+"\t"+" × "+"\t");
            tv_coupon.setBackgroundResource(R.drawable.bg_coupons_already_use);
        } else {
            tv_coupon.setText(R.string.add_coupon);
            tv_coupon.setBackgroundResource(R.drawable.bg_coupons_not_use);
        }

        tv_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trace enter and exit calls bracket the whole handler body, so both run on
                // either branch.
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // The map is read again at click time, so the click acts on the current entry,
                // which can differ from the value used at bind time.
                if (!WoXueApplication.isSelectMap.get(classInfo.getClassCode()).equals("0")) {
                    // Removing resets the entry to "0" and restores the add-coupon look directly
                    // on this row, without notifying the adapter.
                    WoXueApplication.isSelectMap.remove(classInfo.getClassCode());
                    WoXueApplication.isSelectMap.put(classInfo.getClassCode(), "0");
                    tv_coupon.setText(R.string.add_coupon);
                    tv_coupon.setBackgroundResource(R.drawable.bg_coupons_not_use);
                    Toast.makeText(mContext, "优惠券已删除", Toast.LENGTH_SHORT).show();
                } else {
                    // Choosing passes the class code as the "ClassCode" extra; this row's look is
                    // not changed here and is redrawn only on its next bind.
                    Bundle bundle = new Bundle();
                    // 传入班级代码
                    bundle.putString("ClassCode", classInfo.getClassCode());
                    Intent intent = new Intent(mContext, DiscountCouponActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // A row click only logs the class code, and only when no coupon is chosen.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                if (WoXueApplication.isSelectMap.get(classInfo.getClassCode()).equals("0")){
                    Log.d("classInfo", "classInfo : " + classInfo.getClassCode());
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });


        return convertView;
    }
}
