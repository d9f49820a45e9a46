/*
 * Renders each chat message as one HTML line: a shortened, escaped sender name followed by the
 * escaped message body, in which EmotionView has placed emoticon images. A name equal to
 * teacherName colours the whole line, while other names are wrapped in a yellow font tag.
 * getImageGetterInstance turns each image source into a drawable resource sized to 20 dp.
 */
package cn.drasato.woxue.student.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.bean.LiveOnlineChatEntity;
import cn.drasato.woxue.student.view.EmotionView;

import java.util.ArrayList;
import java.util.List;

public class LiveOnlineChatAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater inflater;
	private List<LiveOnlineChatEntity> dataList;
	private String teacherName="";
	public LiveOnlineChatAdapter(Context context,String teacherName) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.dataList = new ArrayList<LiveOnlineChatEntity>();
		this.teacherName = teacherName;
	}
	
	/**
	 * Replaces the list without refreshing the view, so notifyDataSetChanged must follow.
	 */
	public void setData(List<LiveOnlineChatEntity> dataList){
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList.size() ;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each row gets a fresh view, so the teacher colour set below never lingers on another
		// sender's row.
		View view = inflater.inflate(R.layout.item_liveonlinechat, null);
		TextView tvChat = (TextView)view.findViewById(R.id.chatContent);
		LiveOnlineChatEntity liveOnlineChatEntity = dataList.get(position);
		
		String userinfo = "";
		
		// Names longer than 6 characters keep only their first 5 plus "...". For example,
		// "abcdefgh" (8 characters) becomes "abcde...：", while a 6-character name is shown whole.
		if ( liveOnlineChatEntity.getUserName().length() > 6) {
			// Escaping the name with htmlEncode stops any angle brackets in it from being read as
			// tags by Html.fromHtml.
			if ( liveOnlineChatEntity.getUserName().equals(teacherName)) {
				tvChat.setTextColor(context.getResources().getColor(R.color.text_class_item_money));
				userinfo = TextUtils.htmlEncode(liveOnlineChatEntity.getUserName().substring(0, 5)) + "...：";
			}else{
				userinfo = "<font color='#ffde00'>" + TextUtils.htmlEncode(liveOnlineChatEntity.getUserName().substring(0, 5)) + "...：</font>";
			}
			
		}else{
			if ( liveOnlineChatEntity.getUserName().equals(teacherName)) {
				tvChat.setTextColor(context.getResources().getColor(R.color.text_class_item_money));
				userinfo = TextUtils.htmlEncode(liveOnlineChatEntity.getUserName())+"：";
			}else{
				userinfo = "<font color='#ffde00'>" + TextUtils.htmlEncode(liveOnlineChatEntity.getUserName())+"：</font>";
			}
		}
		
		// The message body is escaped like the name, then EmotionView turns its labels into
		// images whose sources are drawable resource ids.
		String chatHtml = EmotionView.getEmotionHtml(TextUtils.htmlEncode(liveOnlineChatEntity.getChatContent()));
		chatHtml = userinfo + chatHtml;
		tvChat.setText(Html.fromHtml(chatHtml, getImageGetterInstance(), null));
		return view;
	}
	// 更换成Html的形式加载，用标签替换掉图片
	public Html.ImageGetter getImageGetterInstance() {
		Html.ImageGetter imgGetter = new Html.ImageGetter() {
			public Drawable getDrawable(String source) {
				// The source must be a decimal resource id, because Integer.parseInt throws
				// NumberFormatException for anything else.
				int id = Integer.parseInt(source);
				Drawable d = context.getResources().getDrawable(id);
				// The drawable needs bounds to take up space in the text; both sides are set to 20
				// dp converted to pixels.
				d.setBounds(0, 0, dip2px(20), dip2px(20));
				return d;
			}
		};
		return imgGetter;
	}
	// 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	private int dip2px(float dpValue) {
		// At a density of 2.0, 20 dp gives 20 × 2.0 + 0.5 = 40.5, which the cast truncates to 40
		// px. Adding 0.5 makes the cast round to the nearest pixel.
		final float scale = this.context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);

	}

}
