/*
 * Shows a small popup of like, comment and share actions beside a message's button, and carries
 * out the like toggle itself. show() records the message id and current like flag, sets the like
 * icon and builds a fresh PopupWindow. The click handlers created in the constructor dismiss that
 * window, so show() must run before any of them fire. Tapping like plays a grow-and-shrink
 * animation and sends a like or cancel request. It then refetches the like list and reports the
 * recomputed flag, user list and id-to-name map through the callback.
 */
package cn.drasato.woxue.student.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.drasato.woxue.student.Constant;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.bean.MessageLikeUser;
import cn.drasato.woxue.student.http.HttpUtils;
import cn.drasato.woxue.student.http.IRequestCallBack;
import cn.drasato.woxue.student.http.LogUtil;
import cn.drasato.woxue.student.util.SharedPreferencesUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageButtonShowView {

	private Context context;
	private LinearLayout showView;
	private PopupWindow popupWindow;
	private ImageView likeBtn;
	private LinearLayout likeLL;
	private RelativeLayout commentLL;
	private LinearLayout shareLL;
	/**
	 * Holds "1" when the current user has liked the message, otherwise "0"; show() sets it and a
	 * successful like-detail reply overwrites it.
	 */
	private String isLike="0";
	private String messageId="";
	/**
	 * Implemented by the owner to react to the popup closing and to each of the three actions;
	 * onLikeClick receives the flag and likers recomputed from the server.
	 */
	public interface InterfaceCallBack
	{
		public void onDismiss();
		public void onLikeClick(String isLike,List<MessageLikeUser> likeUsers,HashMap<String,String> likeMap);
		public void onParentCommentBtnClick();
		public void onShareClick();
	}
	private InterfaceCallBack callBack;
	public MessageButtonShowView(Context mContext,InterfaceCallBack myCallBack) {
		context=mContext;
		callBack=myCallBack;
		// Inflated once and reused as the content of every PopupWindow that show() creates.
		showView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.messagebuttonshowview, null);
		likeBtn=(ImageView) showView.findViewById(R.id.likeBtn);
		likeLL=(LinearLayout) showView.findViewById(R.id.likeLL);
		likeLL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				likeAnimation();
			}
		});
		commentLL=(RelativeLayout) showView.findViewById(R.id.commentLL);
		commentLL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Dismissing fires the dismiss listener set in show(), so onDismiss reaches the
				// callback before onParentCommentBtnClick, which is posted 310 ms later on this
				// thread's Handler.
				popupWindow.dismiss();
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						callBack.onParentCommentBtnClick();
					}
				}, 310);
			}
		});
		shareLL=(LinearLayout) showView.findViewById(R.id.shareLL);
		shareLL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Share notifies the callback first and closes the popup right after, with no
				// delay.
				callBack.onShareClick();
				popupWindow.dismiss();
			}
		});
	}
	/**
	 * Runs two scale animations on the like icon about its centre: one grows it to 1.4 times, the
	 * other brings it from 1.4 back to 1. Neither has a start offset, so inside the set both span
	 * the same 400 ms. The first one's end swaps the icon, and the second one's end starts the
	 * network round trip.
	 */
	private void likeAnimation()
	{
		AnimationSet animationSet=new AnimationSet(true);
		ScaleAnimation sa1=new ScaleAnimation(1F, 1.4F, 1F, 1.4F, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		sa1.setDuration(400);
		sa1.setFillAfter(true);
		sa1.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation arg0) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation arg0) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation arg0) {
				// Shows the opposite of the current state ahead of the server reply: a liked
				// message ("1") gets btn_unup, anything else gets btn_up. isLike itself is not
				// changed here.
				if(isLike.equals("1"))
				{
					likeBtn.setImageResource(R.drawable.btn_unup);
				}
				else
				{
					likeBtn.setImageResource(R.drawable.btn_up);
				}
			}
		});
		animationSet.addAnimation(sa1);
		ScaleAnimation sa2=new ScaleAnimation(1.4F, 1F, 1.4F, 1F, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		sa2.setDuration(400);
		sa2.setFillAfter(true);
		sa2.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation arg0) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation arg0) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation arg0) {
				// The popup closes 300 ms after the animation ends, while the request below
				// carries on.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						popupWindow.dismiss();
					}
				}, 300);
				String accessToken= SharedPreferencesUtils.getPrefString(context, "ACCESSTOKEN", "");
				RequestParams params=new RequestParams();
				params.addBodyParameter("accessToken", accessToken);
				params.addBodyParameter("MessageId", messageId);
				HttpUtils http=new HttpUtils();
				// isLike still holds the pre-tap state, so "1" sends a cancel and any other value
				// sends a like; both requests carry the stored access token and the message id.
				String urlStr= Constant.LIKE_POINT;
				if(isLike.equals("1"))
				{
					urlStr=Constant.LIKE_CANCEL;
				}
				http.HttpRequestByPost(context, context.getResources().getString(R.string.loading), urlStr, params, new IRequestCallBack() {
					
					@Override
					public void onSuccess(String response) {
						LogUtil.d("HTTP", "getLikePointOrCancel="+response);
						try {
							// 返回内容须为合法JSON，之后重新获取点赞列表
							NBSJSONObjectInstrumentation.init(response);
							// Rather than take the state from the toggle reply, the code asks for
							// the current like list and derives the state from it.
							HttpUtils detailHttp=new HttpUtils();
							String detailUrl=Constant.LIKE_DETAIL;
							String accessToken= SharedPreferencesUtils.getPrefString(context, "ACCESSTOKEN", "");
							RequestParams detailParams=new RequestParams();
							detailParams.addBodyParameter("accessToken", accessToken);
							detailParams.addBodyParameter("MessageId", messageId);
							detailHttp.HttpRequestByPost(context, context.getResources().getString(R.string.loading), detailUrl, detailParams, new IRequestCallBack() {
								
								@Override
								public void onSuccess(String response) {
									LogUtil.d("HTTP", "getLikeDetail="+response);
									try {
										JSONObject obj=NBSJSONObjectInstrumentation.init(response);
										// A Status other than "1" leaves isLike and the icon as
										// the animation left them and skips the callback.
										if(obj.getString("Status").equals("1"))
										{
											List<MessageLikeUser> likeUsers=new ArrayList<>();
											HashMap<String, String> likeMap=new HashMap<>();
											if(obj.has("Info"))
											{
												JSONObject infoObject=obj.getJSONObject("Info");
												// Info holds one array under a key that is not
												// fixed, so the array is read from whichever key the
												// iterator yields first.
												JSONArray info=infoObject.getJSONArray(infoObject.keys().next().toString());
												for(int in=0;in<info.length();in++)
												{
													JSONObject likerJson=info.getJSONObject(in);
													MessageLikeUser likeUser=new MessageLikeUser();
													likeUser.setUserId(likerJson.getString("UserId"));
													likeUser.setName(likerJson.getString("Name"));
													likeUser.setStudentCode(likerJson.getString("StudentCode"));
													likeUsers.add(likeUser);
													// Keyed by UserId, so a repeated user id keeps the
													// last name, while likeUsers keeps every entry.
													likeMap.put(likerJson.getString("UserId"), likerJson.getString("Name"));
												}
											}
											String id=SharedPreferencesUtils.getPrefString(context, "USERID", "");
											String flag="0";
											// The flag is "1" only if the logged-in USERID is
											// among the likers; e.g. likers with ids 5 and 9 and a
											// stored id of 9 give "1", and a stored id of 7 gives
											// "0".
											if(likeMap.containsKey(id))
											{
												flag="1";
											}
											isLike=flag;
											callBack.onLikeClick(flag, likeUsers, likeMap);
											// The icon follows the recomputed flag, using the same
											// mapping that show() uses.
											if(isLike.equals("0"))
											{
												likeBtn.setImageResource(R.drawable.btn_unup);
											}
											else
											{
												likeBtn.setImageResource(R.drawable.btn_up);
											}
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								
								@Override
								public void onFailure(HttpException e, String s) {
									
								}
							});
						} catch (JSONException e1) {
							e1.printStackTrace();
							// A reply that is not valid JSON restores the icon that matches the
							// unchanged isLike, undoing the swap made when the grow animation
							// ended.
							if(isLike.equals("0"))
							{
								likeBtn.setImageResource(R.drawable.btn_unup);
							}
							else
							{
								likeBtn.setImageResource(R.drawable.btn_up);
							}
						}
					}
					
					@Override
					public void onFailure(HttpException e, String s) {
						// A failed toggle request also puts back the icon for the pre-tap state.
						likeBtn.setImageResource(isLike.equals("1") ? R.drawable.btn_up : R.drawable.btn_unup);
					}
				});
			}
		});
		animationSet.addAnimation(sa2);
		likeBtn.startAnimation(animationSet);
	}
	/**
	 * buttonView supplies the anchor position; mIsLike is expected as "1" for liked and anything
	 * else for not liked.
	 */
	public void show(View buttonView,String mMessageId,String mIsLike)
	{
		isLike=mIsLike;
		messageId=mMessageId;
		if(isLike.equals("1"))
		{
			likeBtn.setImageResource(R.drawable.btn_up);
		}
		else
		{
			likeBtn.setImageResource(R.drawable.btn_unup);
		}
		// A new window is built on every call; the true argument makes it focusable. The dismiss
		// listener below forwards each dismissal, whatever its cause, to onDismiss.
		popupWindow = new PopupWindow(showView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets every touch go on to the popup's normal handling.
				return false;
			}
		});
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.corner_gray_bg_little));
		popupWindow.setAnimationStyle(R.style.popwin_anim_style);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				callBack.onDismiss();
			}
		});
		int[] location=new int[2];
		// Fills location with the anchor's screen x and y; with gravity 0 these place the popup's
		// top-left corner, shifted 210 dp to the left.
		buttonView.getLocationOnScreen(location);
		// 弹窗显示在按钮左侧
		popupWindow.showAtLocation(buttonView, 0, location[0]-dip2px(210), location[1]);
	}
	/**
	 * Converts dp to pixels, rounding to the nearest pixel: 210 dp at density 2.0 gives 420.5,
	 * cast to 420, and at density 1.5 gives 315.5, cast to 315.
	 */
	private int dip2px(float dpValue)
	{
		float scale=context.getResources().getDisplayMetrics().density;
		return (int) (dpValue*scale+0.5f);
	}
}
