/*
 * Binds a list of ClassesItem rows for continuing enrollment. Each row has a selection check,
 * class details, a seat label and a link to the lesson detail screen. Selection is kept per
 * position in isSelectMap, which starts false for every row; setSelectAll and setSelectItem change
 * it and refresh the list, and setSelectItem reports whether every row is now selected. An
 * optional list of CheckEnrollItem results, keyed by class code, decides whether a row may be
 * selected: message code "1" allows it, while other codes grey the row and show a reason instead.
 * Each toggle posts a Message to the supplied Handler with what 0 for selected, 1 for deselected,
 * and the class code as obj.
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
import android.widget.Toast;

import cn.drasato.woxue.student.BaseActivity;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.activity.LessonDetailActivity;
import cn.drasato.woxue.student.adapter.base.BaseListAdapter;
import cn.drasato.woxue.student.adapter.base.ViewHolder;
import cn.drasato.woxue.student.bean.CheckEnrollItem;
import cn.drasato.woxue.student.bean.ClassesItem;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContinueClassLessonAdapter extends BaseListAdapter<ClassesItem> {
    /**
     * True when every row is selected; any deselect clears it, and setSelectItem sets it again
     * when all entries are true.
     */
    boolean isAllSelect = false;
    Handler handler;
    //用来控制CheckBox的选中状况
    private Map<Integer, Boolean> isSelectMap = new HashMap<>();
    /**
     * Enroll-check results keyed by class code; if a code appears twice, the later item in the
     * list wins.
     */
    private Map<String, CheckEnrollItem> checkEnrollMap = new HashMap<>();

    public ContinueClassLessonAdapter(Activity context, List<ClassesItem> list,
                                      Handler handler, List<CheckEnrollItem> checkEnrollItems) {
        super(context, list);
        this.handler = handler;
        // Keys are list positions 0 to size-1, matching the list given here; rows added to the
        // list later have no entry.
        for (int i = 0; i < list.size(); i++) {
            isSelectMap.put(i, false);
        }
        Log.d("checkEnrollItems", "checkEnrollItemscheckEnrollItems : " + checkEnrollItems);
        // A null list leaves checkEnrollMap empty, and bindView then treats every row as
        // selectable.
        if (null != checkEnrollItems) {
            for (int i = 0; i < checkEnrollItems.size(); i++) {
                checkEnrollMap.put(checkEnrollItems.get(i).getClassCode(), checkEnrollItems.get(i));
            }
        }
    }

    //用来设置按钮的全选和全不选状态的
    public void setSelectAll(boolean isSelectAll) {
        if (isSelectAll) {
            // Walks the inherited list field, sets every position to the requested state, then
            // redraws all rows.
            for (int i = 0; i < list.size(); i++) {
                isSelectMap.put(i, true);
            }
        } else {
            for (int i = 0; i < list.size(); i++) {
                isSelectMap.put(i, false);
            }
        }
        isAllSelect = isSelectAll;
        this.notifyDataSetChanged();
    }

    /**
     * 条目按钮点击时
     *
     * @param position
     */
    public boolean setSelectItem(int position) {
        // Flips one entry, and any deselect drops isAllSelect. Example: with 3 rows where 0 and 2
        // are selected, clicking row 1 sets all three true, the loop finds no false and the method
        // returns true.
        if (isSelectMap.get(position)) {
            isSelectMap.remove(position);
            isSelectMap.put(position, false);
            isAllSelect = false;
        } else {
            isSelectMap.remove(position);
            isSelectMap.put(position, true);
        }
        notifyDataSetChanged();

        //判断是否已全选
        boolean isAll = true;
        // The loop reads keys 0 to size-1, which relies on the contiguous position keys set in the
        // constructor.
        for (int i = 0; i < isSelectMap.size(); i++) {
            if (!isSelectMap.get(i)) {
                isAll = false;
                break;
            }
        }
        if (isAll) {
            isAllSelect = true;
        }
        return isAllSelect;
    }

    public void setCheckEnroll(List<CheckEnrollItem> checkEnrollItems) {
    }

    @Override
    public View bindView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_continue_class_lesson, null);
        }
        final ClassesItem classesItem = getList().get(position);

        final CheckEnrollItem checkEnrollItem;
        // An empty map means there are no check results at all. A non-empty map with no entry for
        // this class also yields null, and both cases allow free selection.
        if (0 == checkEnrollMap.size()) {
            checkEnrollItem = null;
        } else {
            checkEnrollItem = checkEnrollMap.get(classesItem.getClassCode());
        }


        Log.d("classesItem", "classesItem : " + classesItem.toString());
        RelativeLayout rl_isCheck = ViewHolder.get(convertView, R.id.continue_calss_is_select_rl);
        LinearLayout ll_intoDetails = ViewHolder.get(convertView, R.id.continue_calss_into_details);
        LinearLayout layout = ViewHolder.get(convertView, R.id.continue_calss_label);
        final ImageView iv_isSelect = ViewHolder.get(convertView, R.id.continue_calss_is_select);
        TextView tv_name = ViewHolder.get(convertView, R.id.continue_class_name);
        TextView tv_teacher = ViewHolder.get(convertView, R.id.continue_calss_teacher);
        TextView tv_code = ViewHolder.get(convertView, R.id.continue_calss_code);
        TextView tv_room = ViewHolder.get(convertView, R.id.continue_calss_room);
        TextView tv_date = ViewHolder.get(convertView, R.id.continue_calss_date);
        TextView tv_money = ViewHolder.get(convertView, R.id.continue_calss_money);
        TextView tv_label = ViewHolder.get(convertView, R.id.continue_calss_right_label);

        Log.d("checkEnrollItem", "checkEnrollItem " + checkEnrollItem);

        //设置字体颜色
        if (null != checkEnrollItem && null != checkEnrollItem.getMsgCode() && !checkEnrollItem.getMsgCode().equals("1")) {
            tv_name.setTextColor(mContext.getResources().getColor(R.color.full_bg));
            tv_teacher.setTextColor(mContext.getResources().getColor(R.color.full_bg));
            tv_code.setTextColor(mContext.getResources().getColor(R.color.full_bg));
            tv_room.setTextColor(mContext.getResources().getColor(R.color.full_bg));
            tv_date.setTextColor(mContext.getResources().getColor(R.color.full_bg));
            tv_money.setTextColor(mContext.getResources().getColor(R.color.full_bg));
            tv_label.setTextColor(mContext.getResources().getColor(R.color.full_bg));
        }

        tv_name.setText(classesItem.getClassName());
        tv_code.setText(classesItem.getClassCode());
        tv_room.setText(classesItem.getPrintAddress());

        StringBuffer sBuffer = new StringBuffer();
        // Each teacher name is followed by one space, including the last one.
        for (int i = 0; i < classesItem.getTeachers().size(); i++) {
            sBuffer.append(classesItem.getTeachers().get(i).getTeacherName()).append(" ");
        }
        tv_teacher.setText(sBuffer.toString());
        // Keeps only the part before the first space, so both time strings must contain a space;
        // without one, indexOf gives -1 and substring throws.
        String startDate = classesItem.getClassStartTime().substring(0, classesItem.getClassStartTime().indexOf(" "));
        String endDate = classesItem.getClassEndTime().substring(0, classesItem.getClassEndTime().indexOf(" "));
        // Start and end dates are joined by "-" with no spaces around it.
        tv_date.setText(startDate.replace("-", ".") + "-" + endDate.replace("-", "."));
        tv_money.setText(classesItem.getFee());

        // 右侧标签 正常 ,紧张, 热报的标签
        int studentMaxCount = Integer.valueOf(classesItem.getStudentMaxCount()) ;
        int studentNormalCount = Integer.valueOf(classesItem.getStudentCount());
        int labelFlagInt = studentMaxCount - studentNormalCount;
        // Same seat thresholds as the order screen: 0 or fewer full, 1 to 6 tight, 7 or more hot.
        if (labelFlagInt <= 0) {
            tv_label.setBackgroundResource(R.drawable.ic_gray_bg);
            tv_label.setText("\t已满\t");
        } else if (labelFlagInt >= 1 && labelFlagInt <= 6) {
            tv_label.setBackgroundResource(R.drawable.ic_red_bg);
            tv_label.setText("\t紧张\t");
        } else if (labelFlagInt >= 7) {
            tv_label.setBackgroundResource(R.drawable.ic_hot_bg);
            tv_label.setText("\t热报\t");
        }



        // With a check result, the icon shows as checked only when the row is selected and its
        // code is "1"; without a check result, it follows isSelectMap alone.
        if (null != checkEnrollItem && null != checkEnrollItem.getMsgCode()) {

            if (isSelectMap.get(position) && checkEnrollItem.getMsgCode().equals("1")) {
                iv_isSelect.setImageResource(R.drawable.check_icon_true);
            } else {
                iv_isSelect.setImageResource(R.drawable.check_icon_false);
            }
        } else {
            if (isSelectMap.get(position)) {
                iv_isSelect.setImageResource(R.drawable.check_icon_true);
            } else {
                iv_isSelect.setImageResource(R.drawable.check_icon_false);
            }
        }



        rl_isCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // A row whose code is not "1" never toggles: it shows a toast with the reason for
                // codes 2 to 5, and empty text for any other code.
                if (null != checkEnrollItem && null != checkEnrollItem.getMsgCode()) {
                    if (checkEnrollItem.getMsgCode().equals("1")) {
                        // setSelectItem runs first, so the message reflects the new state: what is
                        // 0 after selecting and 1 after deselecting; arg2 is always 0.
                        setSelectItem(position);
                        Message message = new Message();
                        if (isSelectMap.get(position)) {
                            message.what = 0;
                        } else {
                            message.what = 1;
                        }
                        message.arg2 = 0;
                        message.obj = classesItem.getClassCode();
                        handler.sendMessage(message);
                    } else {
                        String msg = "";
                        if (checkEnrollItem.getMsgCode().equals("2")) {
                            msg = "不符合报尖子或者目标的条件!";
                        } else if (checkEnrollItem.getMsgCode().equals("3")) {
                            msg = "不满足升班关系!";
                        } else if (checkEnrollItem.getMsgCode().equals("4")) {
                            msg = "未开放报名!";
                        } else if (checkEnrollItem.getMsgCode().equals("5")) {
                            msg = "不可网报!";
                        }
                        Toast.makeText(mContext,msg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // With no check result, the row toggles and posts the same message as an
                    // allowed row.
                    setSelectItem(position);
                    Message message = new Message();
                    if (isSelectMap.get(position)) {
                        message.what = 0;
                    } else {
                        message.what = 1;
                    }
                    message.arg2 = 0;
                    message.obj = classesItem.getClassCode();
                    handler.sendMessage(message);


                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // Passes an empty userId, the class code, the first teacher's code and the school id
        // through the activity's shared bundle. This needs mContext to be a BaseActivity and the
        // class to have at least one teacher.
        ll_intoDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                ((BaseActivity) mContext).sendBundle.putString("userId", "");
                ((BaseActivity) mContext).sendBundle.putString("classCode", classesItem.getClassCode());
                ((BaseActivity) mContext).sendBundle.putString("teacherCode", classesItem.getTeachers().get(0).getTeacherCode());
                ((BaseActivity) mContext).sendBundle.putString("schoolId", classesItem.getSchoolId());
                ((BaseActivity) mContext).pullInActivity(LessonDetailActivity.class);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return convertView;
    }
}
