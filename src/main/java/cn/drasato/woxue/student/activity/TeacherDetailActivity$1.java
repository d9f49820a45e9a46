package cn.drasato.woxue.student.activity;

import android.view.View;
import android.widget.Toast;

import cn.drasato.woxue.student.adapter.MessageAdapter;
import cn.drasato.woxue.student.bean.MessageItemEntity;
import cn.drasato.woxue.student.bean.MessageLikeUser;
import cn.drasato.woxue.student.util.SharedPreferencesUtils;

import java.util.List;

/**
 * 消息列表的回调事件
 */
class TeacherDetailActivity$1 implements MessageAdapter.MessageCallBack
{
	TeacherDetailActivity activity;
	TeacherDetailActivity$1(TeacherDetailActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void clickIsLike(int positiont, String isLike, List<MessageLikeUser> lu)
	{
		// positiont indexes dynamicDataList directly, so it must be a position in that list.
		activity.dynamicDataList.get(positiont).setIsLike(isLike);
		activity.dynamicDataList.get(positiont).setLikeUsers(lu);
	}

	/**
	 * 评论按钮的回调事件
	 */
	@Override
	public void commentBtnClick(String messageId)
	{
		activity.onCommentBtnClick(messageId);
	}

	/**
	 * 评论列表点击事件回调
	 */
	@Override
	public void commentItemClick(String messageId, String messageItemId, String userId, String userName, int viewY)
	{
		// userId 等于我自己的时候.是删除评论事件
		if (userId.equals(SharedPreferencesUtils.getPrefString(activity, "USERID", "")))
		{
			activity.deleteComment(messageItemId, messageId);
		} else
		{
			// Replying is allowed only within the message's comment window; otherwise a toast
			// explains it has expired.
			boolean messageIsInTime = activity.isInTime(messageId);
			if (messageIsInTime)
			{
				activity.showSendCommentFragment(viewY);
				// The ids are kept on the activity so the later send knows which message and
				// comment it replies to.
				activity.sendCommentMessageId = messageId;
				activity.sendCommendItemId = messageItemId;
				activity.sendComment.setHint("回复" + userName + ":");
			} else
			{
				Toast.makeText(activity, "评论有效期已过，暂时无法评论。", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 回复底部按钮的点击事件
	 */
	@Override
	public void messageButtonClick(View v, String messageId)
	{
		activity.buttonClickMessageId = messageId;
		// If no message with that id is found the state defaults to "0".
		String isLike = "0";
		// 得到messageId所对应的项目是否点赞的状态值
		for (int j = 0; j < activity.dynamicDataList.size(); j++)
		{
			if (activity.dynamicDataList.get(j).getMessageId().equals(activity.buttonClickMessageId))
			{
				isLike = activity.dynamicDataList.get(j).getIsLike();
				break;
			}
		}
		activity.messageButtonShowView.show(v, activity.buttonClickMessageId, isLike);
	}

	/**
	 * 作业的状态修改后的回调事件，set一个值
	 */
	@Override
	public void afterSetHomeworkStatus(MessageItemEntity messageItemEntity)
	{
		for (int i = 0; i < activity.dynamicDataList.size(); i++)
		{
			if (activity.dynamicDataList.get(i).getMessageId().equals(messageItemEntity.getMessageId()))
			{
				// Only the first entry with a matching id is replaced; the loop stops there.
				activity.dynamicDataList.set(i, messageItemEntity);
				break;
			}
		}
	}
}
