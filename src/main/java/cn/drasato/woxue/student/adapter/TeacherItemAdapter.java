package cn.drasato.woxue.student.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.adapter.base.BaseListAdapter;
import cn.drasato.woxue.student.adapter.base.ViewHolder;
import cn.drasato.woxue.student.bean.TeachersItem;
import cn.drasato.woxue.student.view.CircleImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Shows teacher avatars and names, and marks a teacher as main when their lesson numbers include
 * this adapter's lessonNo.
 */
public class TeacherItemAdapter extends BaseListAdapter<TeachersItem> {

    private Activity context;
    private String lessonNo = "";

    public TeacherItemAdapter(Activity context, List<TeachersItem> list, String lessonNo) {
        super(context, list);
        this.context = context;
        this.lessonNo = lessonNo;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_course_details, null);
        }
        final TeachersItem teachersItem = getList().get(position);


        CircleImageView ci_surname = ViewHolder.get(convertView, R.id.course_details_surname);//姓氏
        TextView tv_name = ViewHolder.get(convertView, R.id.course_details_name);//名字
        ImageView mainTeacher = ViewHolder.get(convertView, R.id.mainTeacher);//主教
        // The badge starts hidden on every bind, so a recycled view keeps none from another teacher.
        mainTeacher.setVisibility(View.GONE);
        // A row for a blank name returns early with no avatar, name or badge.
        if (teachersItem.getTeacherName() == null || teachersItem.getTeacherName().equals("")) {
            ImageLoader.getInstance().cancelDisplayTask(ci_surname);
            ci_surname.setImageDrawable(null);
            tv_name.setText("");
            return convertView;
        }
        ImageLoader.getInstance().displayImage(teachersItem.getLogoUrl(), ci_surname);//头像
        // Names longer than 6 characters are cut, e.g. a 9-character name shows its first 6
        // followed by "...".
        tv_name.setText(teachersItem.getTeacherName().length() > 6 ? (teachersItem.getTeacherName().subSequence(0, 6) + "...") : teachersItem.getTeacherName());//姓名
        List<String> lessonNo=teachersItem.getLessonNo();
        // The badge shows when this teacher's lesson numbers include this lesson.
        for(int i = 0; i < lessonNo.size(); i++){
            if(lessonNo.get(i).equals(this.lessonNo)){
                mainTeacher.setVisibility(View.VISIBLE);//显示主教
                break;
            }
        }
        return convertView;
    }
}
