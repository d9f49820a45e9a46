/*
 * Holds one comment or reply as eight string fields and builds a list of them from a JSON array,
 * copying each key that is present.
 */
package cn.drasato.woxue.student.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论回复实体类
 * 
 */
public class CommentEntity implements Serializable {
	/**
	 * Every field starts as an empty string, so a key absent from the JSON leaves the field empty
	 * rather than null.
	 */
	private String id = "", userId = "", messageId = "", replyUserName = "";

	private String content = "", sendTime = "", replyUserId = "", userName = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getReplyUserName() {
		return replyUserName;
	}

	public void setReplyUserName(String replyUserName) {
		this.replyUserName = replyUserName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public String getReplyUserId() {
		return replyUserId;
	}

	public void setReplyUserId(String replyUserId) {
		this.replyUserId = replyUserId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Walks the array in order and returns one entity per element that parses; an empty array
	 * gives an empty list, and a null array throws NullPointerException at length().
	 */
	public static List<CommentEntity> getListFromJson(JSONArray commentArray) {
		List<CommentEntity> cList = new ArrayList<CommentEntity>();
		for (int n = 0; n < commentArray.length(); n++) {
			CommentEntity entity = new CommentEntity();
			try {
				JSONObject comment = commentArray.getJSONObject(n);
				// Keys are matched case-sensitively: "id" is lower case while the rest start with
				// a capital, so a differently cased key is skipped and its field keeps its
				// default.
				if (comment.has("id")) {
					entity.setId(comment.getString("id"));
				}
				if (comment.has("UserId")) {
					entity.setUserId(comment.getString("UserId"));
				}
				if (comment.has("UserName")) {
					entity.setUserName(comment.getString("UserName"));
				}
				if (comment.has("ReplyUserId")) {
					entity.setReplyUserId(comment.getString("ReplyUserId"));
				}
				if (comment.has("ReplyUserName")) {
					entity.setReplyUserName(comment.getString("ReplyUserName"));
				}
				if (comment.has("MessageId")) {
					entity.setMessageId(comment.getString("MessageId"));
				}
				if (comment.has("Content")) {
					entity.setContent(comment.getString("Content"));
				}
				if (comment.has("SendTime")) {
					entity.setSendTime(comment.getString("SendTime"));
				}
				// The add comes after all lookups, so an element whose lookup throws is left out
				// instead of being added half-filled.
				cList.add(entity);
			} catch (JSONException e) {
				// The exception is only printed; the loop moves on to the next element and the
				// caller gets no sign that one was dropped.
				e.printStackTrace();
			}
		}

		return cList;
	}
}
