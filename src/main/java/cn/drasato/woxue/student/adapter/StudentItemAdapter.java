/*
 * Binds each student to a row of the course-details layout. The avatar is loaded from the
 * student's small avatar URL into the circular image view, and the student's name is shown as
 * text.
 */
package cn.drasato.woxue.student.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.adapter.base.BaseListAdapter;
import cn.drasato.woxue.student.adapter.base.ViewHolder;
import cn.drasato.woxue.student.bean.StudentItem;
import cn.drasato.woxue.student.view.CircleImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class StudentItemAdapter extends BaseListAdapter<StudentItem> {

    private Activity context;

    public StudentItemAdapter(Activity context, List<StudentItem> list) {
        super(context, list);
        this.context = context;
    }


    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is passed in; the image and name are set on
        // every bind.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_course_details, null);
        }
        final StudentItem studentItem = getList().get(position);


        CircleImageView ci_surname = ViewHolder.get(convertView, R.id.course_details_surname);//姓氏
        TextView tv_name = ViewHolder.get(convertView, R.id.course_details_name);//名字
        // The image loader fetches the avatar and displays it in this view.
        ImageLoader.getInstance().displayImage(studentItem.getAvatarSmallUrl(), ci_surname);//头像
        tv_name.setText(studentItem.getStudentName());//姓名

        return convertView;
    }

}
