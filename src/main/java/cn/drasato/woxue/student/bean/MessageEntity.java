/*
 * Holds one message as an int type, a numeric id, texts, teacher and class identifiers, cover,
 * link and order fields, plus an optional PaymentEntity. Everything goes through plain getters and
 * setters with no checks. The teacher, cover, link and order strings start empty. Title, time,
 * content, indicate, classInSchoolId, the class code list and the payment entity start null.
 * toString joins most fields into one line.
 */
package cn.drasato.woxue.student.bean;

import java.util.List;

public class MessageEntity {
    /**
     * A plain int chosen by the caller; nothing in this class maps its values to meanings.
     */
    private int type;
    private int id;
    private String title;
    private String time;
    private String teacherName = "";
    /**
     * The field and both accessors all use the spelling teahcerLogoUrl, so renaming one means
     * renaming all three to keep the getter and setter pair matched.
     */
    private String teahcerLogoUrl = "";
    private String content;
    private String indicate;
    private PaymentEntity paymentEntity;

    /**
     * Stored and returned as given, with no copy, so a caller that changes the list changes this
     * message; it is null until setClassCodeList runs.
     */
    private List<String> classCodeList;
    private String classInSchoolId;
    private String teacherId = "";
    private String coverUrl = "";
    /**
     * A string, not a boolean; this class gives no meaning to its values.
     */
    private String isShowCover = "";
    private String url = "";
    private String headerTitle = "";
    private String order = "";
    /**
     * Kept as text, so any arithmetic needs parsing by the caller.
     */
    private String money = "";
    private String proInfo = "";

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIndicate() {
        return indicate;
    }

    public void setIndicate(String indicate) {
        this.indicate = indicate;
    }

    public PaymentEntity getPaymentEntity() {
        return paymentEntity;
    }

    public void setPaymentEntity(PaymentEntity paymentEntity) {
        this.paymentEntity = paymentEntity;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String name) {
        this.teacherName = name;
    }


    public String getTeahcerLogoUrl() {
        return teahcerLogoUrl;
    }

    public void setTeahcerLogoUrl(String teahcerLogoUrl) {
        this.teahcerLogoUrl = teahcerLogoUrl;
    }

    public List<String> getClassCodeList() {
        return classCodeList;
    }

    public void setClassCodeList(List<String> classCodeList) {
        this.classCodeList = classCodeList;
    }

    public String getClassInSchoolId() {
        return classInSchoolId;
    }

    public void setClassInSchoolId(String classInSchoolId) {
        this.classInSchoolId = classInSchoolId;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getIsShowCover() {
        return isShowCover;
    }

    public void setIsShowCover(String isShowCover) {
        this.isShowCover = isShowCover;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getProInfo() {
        return proInfo;
    }

    public void setProInfo(String proInfo) {
        this.proInfo = proInfo;
    }

    @Override
    public String toString() {
        // The label reads teacherNamer, and classCodeList is left out. Null fields print as
        // "null". PaymentEntity defines no toString, so it prints as Object's class-name-and-hash
        // text.
        return "MessageEntity [type=" + type + ", id=" + id + ", title="
                + title + ", time=" + time + ", content=" + content
                + ", indicate=" + indicate + ", paymentEntity="
                + paymentEntity + ",teacherNamer=" + teacherName +
                ",teahcerLogoUrl=" + teahcerLogoUrl +
                ",classInSchoolId=" + classInSchoolId +
                ",teacherId=" + teacherId +
                ",coverUrl=" + coverUrl +
                ",isShowCover=" + isShowCover +
                ",url=" + url +
                ",headerTitle=" + headerTitle +
                ",order=" + order +
                ",money=" + money +
                ",proInfo=" + proInfo +
                "]";
    }

}
