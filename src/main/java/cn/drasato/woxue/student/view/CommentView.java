/*
 * Shows comments as tappable rows. setDataList and the list constructor drop the old children and
 * rebuild one row per CommentEntity inside an inflated container. Each row shows the author name
 * in colour, an optional reply target and the content, as HTML capped at 5 lines. Touching a row
 * changes its background, and releasing reports the comment's ids, author and the row's bottom y
 * to the callback.
 */
package cn.drasato.woxue.student.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.bean.CommentEntity;

import java.util.List;

/**
 * <p>评论</p>
 */
public class CommentView  extends LinearLayout{
	private CallBackInterface callBackInterface;
	private Context context;
	private List<CommentEntity> dataList; 
	private LayoutInflater inflater;
	private LinearLayout root;

	public CommentView(Context context) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	public CommentView(Context context,List<CommentEntity> dataList) {
		super(context);
		this.context = context;
		this.dataList = dataList;
		inflater = LayoutInflater.from(context);
		initListView();
	}
	
	/**
	 * Leaves context and inflater null; initListView fills them from getContext.
	 */
	public CommentView(Context context,AttributeSet attrs) {
		super(context,attrs);
	}
	
	
	/**
	 * 设置数据
	 */
	public void setDataList(List<CommentEntity> dataList)
	{
		this.dataList = dataList;
		initListView();
	}
	
	/**
	 * 设置监听事件
	 */
	public void setCallBackInterface(CallBackInterface callBackInterface)
	{
		this.callBackInterface = callBackInterface;
	}
	
	/**
	 * 初始化评论内容
	 */
	@SuppressWarnings("deprecation")
	private void initListView()
	{
		// Clearing first makes repeated setDataList calls replace the rows instead of appending to
		// them.
		removeAllViews();
		if(context==null)
		{
			context = this.getContext();
		}
		if(inflater==null)
		{
			inflater = LayoutInflater.from(context);
		}
		root = (LinearLayout) inflater.inflate(R.layout.view_comment, null);
		root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// dataList must be non-null; an empty list gives an empty container.
		for(int i=0;i<dataList.size();i++)
		{
			LinearLayout ItemRoot = (LinearLayout) inflater.inflate(R.layout.item_comment, null);
			final CommentEntity entity = dataList.get(i);
			//内容
			MaxLineTextView commentContent = new MaxLineTextView(context);
			commentContent.setTextSize(14);
			commentContent.setTextColor(context.getResources().getColor(R.color.messagelist_text));
			commentContent.setMaxLine(5);
			
			// Names and content are HTML-escaped, so a name like "<b>" shows literally. A null
			// value shows as the text "null".
			String htmlStr = "<font color='#09b394'>"+htmlText(entity.getUserName())+"</font>";
			// getReplyUserId must be non-null. An empty id means a plain comment ("A：hi");
			// otherwise the row reads "A回复B：hi".
			if(!entity.getReplyUserId().equals(""))
			{
				htmlStr += "回复<font color='#09b394'>"+htmlText(entity.getReplyUserName())+"</font>";
			}	
			htmlStr += "：";
			htmlStr += htmlText(entity.getContent());
			commentContent.setHtmlText(htmlStr);
			ItemRoot.addView(commentContent);
			ItemRoot.setOnTouchListener(new OnTouchListener() {
				
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch(event.getAction()){      
					//按下
			        case MotionEvent.ACTION_DOWN:    
			        	v.setBackgroundResource(R.color.full_bg);
			            break;  
			        //A-按下  A-抬起
			        case MotionEvent.ACTION_UP:                  
			        	v.setBackgroundResource(R.color.messagelist_link_bg);
			        	if(callBackInterface!=null)
			        	{
			        		//设置item的底部在y轴上位置
			    			Rect rect = new Rect();
			    			// rect.bottom is the lowest visible pixel row of the item in global
			    			// coordinates, which is the itemY value passed on.
			    			v.getGlobalVisibleRect(rect);
			    			int itemY = rect.bottom;
			        		callBackInterface.afterClick(entity.getMessageId(), entity.getId(),entity.getUserId(), entity.getUserName(),itemY);
			        	}
			            break;  
			        //取消事件
			        case MotionEvent.ACTION_CANCEL:
			        // A cancelled or outside gesture restores the background without calling back.
			        case MotionEvent.ACTION_OUTSIDE:
			        	v.setBackgroundResource(R.color.messagelist_link_bg);
			            break;
			        default:  
			        	break;
					}
					// Returning true claims the gesture, so the row receives the ACTION_UP that
					// follows ACTION_DOWN.
					return true;
				}
			});
			
			
			ItemRoot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			root.addView(ItemRoot);
		}
		this.addView(root);
	}
	
	private static String htmlText(String s)
	{
		// htmlEncode escapes <, >, &, and quote characters.
		return s == null ? "null" : TextUtils.htmlEncode(s);
	}
	
	/**
	 * 点击监听
	 */
	public interface CallBackInterface
	{
		/**
		 * 点击评论后监听
		 */
		void afterClick(String messageId,String commentId,String userId,String name, int itemY);
	}
}
