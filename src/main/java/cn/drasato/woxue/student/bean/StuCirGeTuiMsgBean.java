/*
 * Serializable message with a method string, a nested StuCirGeTuiContentBean, and message and
 * comment ids. messageId and commentId start empty, while method and content start null, so a
 * caller must null-check getContent before reading it. Serializing this also writes the nested
 * content bean, which is itself Serializable.
 */
package cn.drasato.woxue.student.bean;

import java.io.Serializable;

public class StuCirGeTuiMsgBean implements Serializable {
    private String method;
    private StuCirGeTuiContentBean content;
    private String messageId = "";
    private String commentId = "";

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public StuCirGeTuiContentBean getContent() {
        return content;
    }

    public void setContent(StuCirGeTuiContentBean content) {
        this.content = content;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }
}
