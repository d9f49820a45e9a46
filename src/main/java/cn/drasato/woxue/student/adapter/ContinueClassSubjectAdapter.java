/*
 * Binds one row per subject, each holding a nested ListView of that subject's classes, driven by a
 * new ContinueClassLessonAdapter built on every bind. The shared Handler and any enroll-check list
 * are handed to each nested adapter, so toggles in the inner rows post to the same Handler. A
 * subject marked selected here makes its nested adapter select all of its classes.
 */
package cn.drasato.woxue.student.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.adapter.base.BaseListAdapter;
import cn.drasato.woxue.student.adapter.base.ViewHolder;
import cn.drasato.woxue.student.bean.CheckEnrollItem;
import cn.drasato.woxue.student.bean.ClassesContinueItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContinueClassSubjectAdapter extends BaseListAdapter<ClassesContinueItem> {
    boolean isAllSelect = false;
    //用来控制CheckBox的选中状况
    private Map<Integer, Boolean> isSelectMap = new HashMap<>();
    Handler handler;

    /**
     * Set by setCheckEnroll; only nested adapters built on later binds see it, because each bind
     * builds a new nested adapter.
     */
    List<CheckEnrollItem> checkEnrollItems;

    public ContinueClassSubjectAdapter(Activity context, List<ClassesContinueItem> list,Handler handler) {
        super(context, list);
        this.handler = handler;
        for (int i = 0; i < list.size(); i++) {
            isSelectMap.put(i, false);
        }

    }
    //用来设置按钮的全选和全不选状态的
    public void setSelectAll(boolean isSelectAll){
        if(isSelectAll){
            for (int i = 0; i < list.size(); i++) {
                isSelectMap.put(i, true);
            }
        }else{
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
        // Same toggle and all-selected check as the lesson adapter, but keyed by subject position.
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

    public void setCheckEnroll(List<CheckEnrollItem> checkEnrollItems){
        this.checkEnrollItems = checkEnrollItems;
    }


    @Override
    public View bindView(final int position, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_continue_class_subject, null);
        }
        ClassesContinueItem classesItem = getList().get(position);

        TextView tv_title = ViewHolder.get(convertView, R.id.continue_class_subject_title);
        TextView tv_classId = ViewHolder.get(convertView, R.id.continue_class_subject_number);
        ListView lv_lesson = ViewHolder.get(convertView, R.id.continue_class_subject_lesson);

        tv_title.setText(classesItem.getSubjectName());
        // Shows the number of classes in parentheses.
        tv_classId.setText("(" + classesItem.getClasses().size() + ")");
        // A new adapter starts with every class deselected, so inner selections are not kept
        // across rebinds unless the subject itself is selected.
        ContinueClassLessonAdapter classLessonAdapter = new ContinueClassLessonAdapter(mContext,classesItem.getClasses(),handler,checkEnrollItems);
        lv_lesson.setAdapter(classLessonAdapter);

        // Only true is passed down; an unselected subject leaves the new adapter in its all-false
        // start state.
        if(isSelectMap.get(position)){
            classLessonAdapter.setSelectAll(true);
        }
        return convertView;
    }

}
