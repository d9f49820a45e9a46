/*
 * Lists a teacher's classes, inflating a new row for each one with its name, code, address, date,
 * fee and status. The status background is chosen from keywords found in the status text. A tap
 * logs an analytics event and builds a course-detail URL from the class's teacher code, school id
 * and class code plus the stored access token. It then puts that URL in the launching activity's
 * send bundle and opens the web view.
 */
package cn.drasato.woxue.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.drasato.woxue.student.BaseActivity;
import cn.drasato.woxue.student.Constant;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.activity.WebViewActivity;
import cn.drasato.woxue.student.bean.TeacherClassEntity;
import cn.drasato.woxue.student.util.SharedPreferencesUtils;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 老师详情适配器
 * 
 */
public class TeacherClassAdapter extends BaseAdapter {
	private List<TeacherClassEntity> dataList;
	private LayoutInflater inflater;
	private Context context;

	public TeacherClassAdapter(Context context, List<TeacherClassEntity> dataList) {
		this.context = context;
		this.dataList = dataList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the entity; callers must read dataList to get the class.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a fresh view on every call and ignores convertView, so no recycled row carries
		// over another class's state.
		View view = inflater.inflate(R.layout.item_teacherclass, null);
		final TeacherClassEntity entity = dataList.get(position);

		TextView className = (TextView) view.findViewById(R.id.className);
		className.setText(entity.getClassName());

		TextView classCode = (TextView) view.findViewById(R.id.classCode);
		classCode.setText(entity.getClassCode());

		TextView classAddress = (TextView) view.findViewById(R.id.classAddress);
		classAddress.setText(entity.getClassAddress());

		TextView classDate = (TextView) view.findViewById(R.id.classDate);
		classDate.setText(entity.getClassDate());

		TextView fee = (TextView) view.findViewById(R.id.fee);
		fee.setText(entity.getFee());

		TextView registStatusName = (TextView) view.findViewById(R.id.registStatusName);
		registStatusName.setText(entity.getRegistStatusName());
		// The checks run in order and the first keyword match wins. A status containing none of
		// these keywords keeps the layout's default background.
		if (entity.getRegistStatusName().contains("热报")) {
			registStatusName.setBackgroundResource(R.drawable.ic_hot_bg);
		} else if (entity.getRegistStatusName().contains("紧张")) {
			registStatusName.setBackgroundResource(R.drawable.ic_red_bg);
		} else if (entity.getRegistStatusName().contains("已满") || entity.getRegistStatusName().contains("未开") || entity.getRegistStatusName().contains("已开")) {
			registStatusName.setBackgroundResource(R.drawable.ic_gray_bg);
		}

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// Records the tap under the event id m_ketangkecheng before building the URL.
				MobclickAgent.onEvent(context,"m_ketangkecheng");
				String accessToken = SharedPreferencesUtils.getPrefString(context, "ACCESSTOKEN", "");
				StringBuffer stringBuffer = new StringBuffer();
				// Builds the detail URL by plain concatenation with no encoding.
				stringBuffer.append(Constant.PHP_Course_Detail);
				stringBuffer.append("teacherCode="+ entity.getTeacherCode());
				stringBuffer.append("&schoolId="+ entity.getSchoolId());
				stringBuffer.append("&classCode="+ entity.getClassCode());
				// Context must be a BaseActivity: the next lines cast it to fill its send bundle
				// with the URL and type "1" before starting the web view.
				stringBuffer.append("&accessToken="+ accessToken);
				((BaseActivity)context).sendBundle.putString("UrlString",stringBuffer.toString());
				((BaseActivity)context).sendBundle.putString("Type","1");
				((BaseActivity)context).pullInActivity(WebViewActivity.class);
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		return view;
	}
}
