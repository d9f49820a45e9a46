/*
 * Binds teacher recommendation items to rows that show a name, a course title and an avatar. A tap
 * on a row's recommend button goes to the caller's OldRecommendNewClickCallBack along with the
 * item's user id. A row view is reused when the list passes one back, and child views are fetched
 * through ViewHolder.get.
 */
package cn.drasato.woxue.student.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.adapter.base.BaseListAdapter;
import cn.drasato.woxue.student.adapter.base.ViewHolder;
import cn.drasato.woxue.student.bean.OldRecommendNewItem;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OldRecommendNewAdapter extends BaseListAdapter<OldRecommendNewItem> {

	private OldRecommendNewClickCallBack callback;

	/**
	 * The callback is required, because the button listener calls it without a null check.
	 */
	public OldRecommendNewAdapter(Activity context, List<OldRecommendNewItem> list,OldRecommendNewClickCallBack oldRecommendNewClickCallBack ) {
		super(context, list);
		callback = oldRecommendNewClickCallBack;
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		// Inflates only when no view is passed for reuse; every field below is set again on each
		// bind.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_old_recommend_new, null);
		}
		final OldRecommendNewItem oldRecommendNewItem = getList().get(position);
		ImageView iv_avatar =  ViewHolder.get(convertView,R.id.adapter_old_recommend_new_acatar);
		TextView tv_name = ViewHolder.get(convertView, R.id.adapter_old_recommend_new_name);
		TextView tv_title = ViewHolder.get(convertView,R.id.adapter_old_recommend_new_title);
		Button b_Recommend = ViewHolder.get(convertView,R.id.adapter_old_recommend_new_recommend);


		tv_name.setText(oldRecommendNewItem.getTeacherName());
		// A course longer than 15 characters is cut to 15 characters plus "...". A null or empty
		// course leaves the title blank.
		if(oldRecommendNewItem.getCourse()!=null&&!oldRecommendNewItem.getCourse().equals("")){
			String course = oldRecommendNewItem.getCourse().length() > 15 ? oldRecommendNewItem.getCourse().substring(0,15)+"..." : oldRecommendNewItem.getCourse();
			tv_title.setText(course);
		}else{
			tv_title.setText("");
		}

		// Universal Image Loader fetches the avatar from the item's logo URL into the image view.
		ImageLoader.getInstance().displayImage(oldRecommendNewItem.getTeacherLogourl(), iv_avatar);

		// Set anew on each bind so a recycled button reports the current item's user id.
		b_Recommend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				callback.clickCallBack(v,oldRecommendNewItem.getUserId());
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		return convertView;
	}

	/**
	 * Implemented by the screen, which gets the tapped button and the teacher's user id.
	 */
	public interface OldRecommendNewClickCallBack{

		void clickCallBack(View view , String userId );
	}

}
