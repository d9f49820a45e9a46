package cn.drasato.woxue.student.fragment;

import android.view.View;

import cn.drasato.woxue.student.adapter.MessageAdapter;
import cn.drasato.woxue.student.bean.MessageItemEntity;
import cn.drasato.woxue.student.bean.MessageLikeUser;
import cn.drasato.woxue.student.util.SharedPreferencesUtils;

import java.util.List;

class MessageFragment$5 implements MessageAdapter.MessageCallBack {
    final /* synthetic */ MessageFragment this$0;

    MessageFragment$5(MessageFragment this$0) {
        this.this$0 = this$0;
    }

    /**
     * Replaces the first entry with the same message id with the updated object; if none matches,
     * the list stays as it is.
     */
    public void afterSetHomeworkStatus(MessageItemEntity mie) {
        int in = 0;
        while (in < this.this$0.dataList.size()) {
            if (this.this$0.dataList.get(in).getMessageId().equals(mie.getMessageId())) {
                this.this$0.dataList.set(in, mie);
                return;
            }
            in++;
        }
    }

    public void clickIsLike(final int positiont, final String isLike, final List<MessageLikeUser> lu) {
        // A stale or out-of-range position is caught and only logged, so the tap is ignored.
        try {
            this.this$0.dataList.get(positiont).setIsLike(isLike);
            this.this$0.dataList.get(positiont).setLikeUsers(lu);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void commentBtnClick(final String messageId) {
        this.this$0.onCommentBtnClick(messageId);
    }

    public void commentItemClick(final String messId, final String pid, final String sendCommendItemUerIdt, final String itemUserName, final int itemY) {
        // Tapping someone else's comment opens a reply to them; tapping one's own comment deletes
        // it instead. The user id comes from stored preferences.
        if (!sendCommendItemUerIdt.equals(SharedPreferencesUtils.getPrefString(this.this$0.context, "USERID", ""))) {
            this.this$0.showSendCommentFragment(itemY);
            this.this$0.sendCommentMessageId = messId;
            this.this$0.sendCommendItemId = pid;
            this.this$0.sendComment.setHint("回复" + itemUserName + ":");

            return;
		}
        this.this$0.deleteComment(pid, messId);
    }

    public void messageButtonClick(final View buttonView, final String mesId) {
        this.this$0.buttonClickMessageId = mesId;
        // Defaults to "0" when the message is no longer in the list.
        String isLikeStr = "0";
        for (int i = 0; i < this.this$0.dataList.size(); i++) {
            if (this.this$0.dataList.get(i).getMessageId().equals(this.this$0.buttonClickMessageId)) {
                isLikeStr = this.this$0.dataList.get(i).getIsLike();
                break;
            }
        }
        this.this$0.messageButtonShowView.show(buttonView, this.this$0.buttonClickMessageId, isLikeStr);
    }
}
