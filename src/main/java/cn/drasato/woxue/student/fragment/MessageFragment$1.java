package cn.drasato.woxue.student.fragment;

import cn.drasato.woxue.student.bean.MessageItemEntity;
import cn.drasato.woxue.student.bean.MessageLikeUser;
import cn.drasato.woxue.student.view.MessageButtonShowView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Reacts to the popup buttons for the message whose id is held in buttonClickMessageId, which must
 * be set before the popup is shown.
 */
class MessageFragment$1 implements MessageButtonShowView.InterfaceCallBack {
    final /* synthetic */ MessageFragment this$0;

    MessageFragment$1(final MessageFragment this$0) {
        this.this$0 = this$0;
    }

    public void onDismiss() {
        this.this$0.messageAdapter.setMessageButtonDismiss(this.this$0.buttonClickMessageId);
    }

    /**
     * Updates only the first matching message, then refreshes the adapter's like names, comments
     * and data. If no id matches, nothing changes.
     */
    public void onLikeClick(final String isLike, final List<MessageLikeUser> lu, final HashMap<String, String> hm) {
        int i = 0;
        while (i < this.this$0.dataList.size()) {
            if (this.this$0.dataList.get(i).getMessageId().equals(this.this$0.buttonClickMessageId)) {
                this.this$0.dataList.get(i).setIsLike(isLike);
                this.this$0.dataList.get(i).setLikeUsers(lu);
                this.this$0.messageAdapter.setLikeNames(this.this$0.buttonClickMessageId, hm);
                this.this$0.messageAdapter.setCommentView(this.this$0.buttonClickMessageId, this.this$0.dataList.get(i).getCommentList());
                this.this$0.messageAdapter.setData(this.this$0.dataList);

                return;
			}
            i++;
		}
	}

    public void onParentCommentBtnClick() {
        this.this$0.onCommentBtnClick(this.this$0.buttonClickMessageId);
    }

    public void onShareClick() {
        // Builds a JSON-like string from the matching message's fields, each value quoted and
        // escaped as a JSON string.
        int i = 0;
        while (i < this.this$0.dataList.size()) {
            if (this.this$0.dataList.get(i).getMessageId().equals(this.this$0.buttonClickMessageId)) {
                String s = "{'title':" + JSONObject.quote(this.this$0.dataList.get(i).getLinkString()) + ",";
                s = ((s + "'image':" + JSONObject.quote(this.this$0.dataList.get(i).getLinkPic()) + ",") + "'url':" + JSONObject.quote(this.this$0.dataList.get(i).getShareUrl()) + ",") + "'content':" + JSONObject.quote(this.this$0.dataList.get(i).getShowTime()) + "}";
                this.this$0.share(s);

                return;
			}
            i++;
		}
	}
}
