/*
 * Carries one chat-room line as user name, date and content strings. Each starts empty rather than
 * null, so reading an unset field returns "" and never null.
 */
package cn.drasato.woxue.student.bean;

/**
 * 聊天室数据实体类
 */
public class LiveOnlineChatEntity {
    private String userName = "";
    private String chatDate = "";
    private String chatContent = "";


    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getChatDate() {
        return chatDate;
    }

    public void setChatDate(String chatDate) {
        this.chatDate = chatDate;
    }

    public String getChatContent() {
        return chatContent;
    }

    public void setChatContent(String chatContent) {
        this.chatContent = chatContent;
    }
}
