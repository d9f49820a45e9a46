/*
 * Turns a server message-list response into MessageItemEntity objects, one per message, and also
 * turns each send time into a short relative label. getListFromJSON parses the outer JSON and
 * picks the message array. For each element it copies the common fields (id, sender, content,
 * likes). When a Share object is present, it then fills the link, homework and
 * MsgTypeCode-specific fields; a message without Share may carry a Pictures list instead. The
 * caller's CallBackInterface receives each message id as it is read, and its callBack runs once at
 * the end if any message was kept. getDateFormat is a standalone helper that fills the dateFormat
 * field.
 */
package cn.drasato.woxue.student.bean;

import android.content.Context;
import android.text.TextUtils;

import cn.drasato.woxue.student.bean.homework.TpsEntity;
import cn.drasato.woxue.student.util.SharedPreferencesUtils;

import com.google.gson.annotations.SerializedName;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mutable holder for one message. Most String fields start as "" or "0", so reading a field the
 * parser never filled gives an empty or zero value. The exceptions are classInSchoolId,
 * homeworkDetailItem, commentList, Share and id, which start null. Because it implements
 * Serializable, writing it with Java serialization also needs the nested objects and list elements
 * it holds to be serializable.
 */
public class MessageItemEntity implements Serializable {
    private String messageId = "";
    private String title = "";
    private String content = "";
    private String addDate = "";
    private String dateFormat = "";
    /**
     * Copied from Like.Status, which must be present whenever a Like object is present; stays "0"
     * when the message has no Like.
     */
    private String likeStatus = "0";
    /**
     * Replaced with a new list, not appended to, when Like.Users exists; otherwise it stays the
     * empty list it starts as.
     */
    private List<MessageLikeUser> likeUsers = new ArrayList<MessageLikeUser>();
    private String isLike = "0";

    /**
     * Set from the message's optional IsHomework key; the string is stored as received, not
     * checked.
     */
    private String isHomework = "0";
    /**
     * This and the next three fields come only from optional keys inside Share, so messages
     * without Share keep "0" and "".
     */
    private String homeworkStatus = "0";
    private String homeworkStatusMsg = "";
    private String submittedNum = "0";
    private String submittedNumMsg = "";

    /**
     * Share.content, which is required: a Share without content throws, and the whole message is
     * dropped from the result.
     */
    private String linkString = "";
    /**
     * Share.link, filled for types 5 and 12 and for any other type whose link is not blank; for
     * classroom links an access token may have been appended.
     */
    private String linkUrl = "";
    private String linkPic = "";
    /**
     * linkFullPath and linkSize are filled only for type 5; linkHash is filled for types 5 and 10,
     * and linkccId only for type 10.
     */
    private String linkFullPath = "";
    private String linkSize = "";
    private String linkHash = "";
    private String linkccId = "";
    /**
     * Filled only for type 10 from Share.lastView and Share.isLimit; other messages keep the
     * defaults "0" and "1".
     */
    private String linkLastView = "0";
    private String linkIsLimit = "1";
    /**
     * shareUrl and playUrl are read from Share only for type 12.
     */
    private String shareUrl = "";
    private String playUrl = "";

    //视频
    private String uri = "";
    /**
     * preview, like uri above it, is read from Share only when the type is 5.
     */
    private String preview = "";

    /**
     * These five fields hold type-12 Share values (showTime, askEndTime, number,
     * studentClientToken, domain) and stay "" for every other type.
     */
    private String showTime = "";
    private String askEndTime = "";
    private String onLineNumber = "";
    private String onLineStudentClientToken = "";
    private String onLineDomain = "";

    /**
     * True exactly when the message had a Share object; both non-Share paths set it to false, so a
     * parsed entity never holds null here.
     */
    private Boolean isShowLink = false;

    /**
     * Taken from SendUserAvatar when present.
     */
    private String logoUrl = "";
    private String teacherId = "";
    /**
     * Filled only by the type-1 branch that runs when Share has no usable link, one code per
     * element of the Message's class array.
     */
    private List<String> classCodeList = new ArrayList<String>();
    /**
     * Has no initializer, so it stays null unless the type-1 class branch runs; that branch
     * overwrites it for each class element, so the last element's schoolId wins.
     */
    private String classInSchoolId;
    /**
     * SendUserId is a required key; its absence drops the message.
     */
    private String sendUserId = "";
    /**
     * Optional SendTimeGroup string, kept as received.
     */
    private String sendTimeGroup = "";
    /**
     * grades and courses come from the Message's teacher object for type 1 only.
     */
    private String grades = "";
    private String courses = "";
    /**
     * Required orderId of the Message JSON when the type is 4; a missing key drops the message.
     */
    private String orderId = "";
    /**
     * Defaults to 1 for an unparsed entity. The parser always overwrites it with the parsed
     * MsgTypeCode.
     */
    private int msgTypeCode = 1;
    //消息的原始json
    private String messageJSON = "";
    /**
     * Holds top-level Pictures only for messages without Share; homework pictures go into
     * homeworkDetailItem's own list instead.
     */
    private List<MessagePictureEntity> filePictures = new ArrayList<MessagePictureEntity>();

    //评论列表
    private List<CommentEntity> commentList;
    /**
     * Built from Share.homeworkDetail and stays null when that object is absent.
     */
    private HomeworkDetailItem homeworkDetailItem;
    @SerializedName("Share")
    public ZuoYeMsgAlertItemShare Share;

    @SerializedName("id")
    public String id;//消息id

    public HomeworkDetailItem getHomeworkDetailItem() {
        return homeworkDetailItem;
    }

    /**
     * Called by the parser only after the whole homework detail, including pan, pictures, video
     * and Tps, has been assembled.
     */
    public void setHomeworkDetailItem(HomeworkDetailItem homeworkDetailItem) {
        this.homeworkDetailItem = homeworkDetailItem;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddDate() {
        return addDate;
    }

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public String getLikeStatus() {
        return likeStatus;
    }

    public void setLikeStatus(String likeStatus) {
        this.likeStatus = likeStatus;
    }

    public List<MessageLikeUser> getLikeUsers() {
        return likeUsers;
    }

    public void setLikeUsers(List<MessageLikeUser> likeUsers) {
        this.likeUsers = likeUsers;
    }

    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public String getIsHomework() {
        return isHomework;
    }

    public void setIsHomework(String isHomework) {
        this.isHomework = isHomework;
    }

    public String getHomeworkStatus() {
        return homeworkStatus;
    }

    public void setHomeworkStatus(String homeworkStatus) {
        this.homeworkStatus = homeworkStatus;
    }

    public String getHomeworkStatusMsg() {
        return homeworkStatusMsg;
    }

    public void setHomeworkStatusMsg(String homeworkStatusMsg) {
        this.homeworkStatusMsg = homeworkStatusMsg;
    }

    public String getSubmittedNum() {
        return submittedNum;
    }

    public void setSubmittedNum(String submittedNum) {
        this.submittedNum = submittedNum;
    }

    public String getSubmittedNumMsg() {
        return submittedNumMsg;
    }

    public void setSubmittedNumMsg(String submittedNumMsg) {
        this.submittedNumMsg = submittedNumMsg;
    }

    public String getLinkString() {
        return linkString;
    }

    public void setLinkString(String linkString) {
        this.linkString = linkString;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public String getAskEndTime() {
        return askEndTime;
    }

    public void setAskEndTime(String askEndTime) {
        this.askEndTime = askEndTime;
    }

    public String getLinkPic() {
        return linkPic;
    }

    public void setLinkPic(String linkPic) {
        this.linkPic = linkPic;
    }

    public String getLinkFullPath() {
        return linkFullPath;
    }

    public void setLinkFullPath(String linkFullPath) {
        this.linkFullPath = linkFullPath;
    }

    public String getLinkSize() {
        return linkSize;
    }

    public void setLinkSize(String linkSize) {
        this.linkSize = linkSize;
    }

    public String getLinkHash() {
        return linkHash;
    }

    public void setLinkHash(String linkHash) {
        this.linkHash = linkHash;
    }

    public String getLinkccId() {
        return linkccId;
    }

    public void setLinkccId(String linkccId) {
        this.linkccId = linkccId;
    }

    public String getLinkLastView() {
        return linkLastView;
    }

    public void setLinkLastView(String linkLastView) {
        this.linkLastView = linkLastView;
    }

    public String getLinkIsLimit() {
        return linkIsLimit;
    }

    public void setLinkIsLimit(String linkIsLimit) {
        this.linkIsLimit = linkIsLimit;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getOnLineNumber() {
        return onLineNumber;
    }

    public void setOnLineNumber(String onLineNumber) {
        this.onLineNumber = onLineNumber;
    }

    public String getOnLineStudentClientToken() {
        return onLineStudentClientToken;
    }

    public void setOnLineStudentClientToken(String onLineStudentClientToken) {
        this.onLineStudentClientToken = onLineStudentClientToken;
    }

    public String getOnLineDomain() {
        return onLineDomain;
    }

    public void setOnLineDomain(String onLineDomain) {
        this.onLineDomain = onLineDomain;
    }

    /**
     * Returns the wrapper type, so a caller that unboxes it depends on the parser having set true
     * or false.
     */
    public Boolean getIsShowLink() {
        return isShowLink;
    }

    public void setIsShowLink(Boolean isShowLink) {
        this.isShowLink = isShowLink;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public List<String> getClassCodeList() {
        return classCodeList;
    }

    public void setClassCodeList(List<String> classCodeList) {
        this.classCodeList = classCodeList;
    }

    /**
     * May return null when the message was not a type-1 class message.
     */
    public String getClassInSchoolId() {
        return classInSchoolId;
    }

    public void setClassInSchoolId(String classInSchoolId) {
        this.classInSchoolId = classInSchoolId;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
    }

    public int getMsgTypeCode() {
        return msgTypeCode;
    }

    /**
     * The raw string of the message's Message field, kept so that later code can re-parse it; ""
     * when the field was absent.
     */
    public String getMessageJSON() {
        return messageJSON;
    }

    public void setMessageJSON(String messageJSON) {
        this.messageJSON = messageJSON;
    }

    public String getSendTimeGroup() {
        return sendTimeGroup;
    }

    public void setSendTimeGroup(String sendTimeGroup) {
        this.sendTimeGroup = sendTimeGroup;
    }

    public String getGrades() {
        return grades;
    }

    public void setGrades(String grades) {
        this.grades = grades;
    }

    public String getCourses() {
        return courses;
    }

    public void setCourses(String courses) {
        this.courses = courses;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setMsgTypeCode(int msgTypeCode) {
        this.msgTypeCode = msgTypeCode;
    }

    public List<MessagePictureEntity> getFilePictures() {
        return filePictures;
    }

    public void setFilePictures(List<MessagePictureEntity> filePictures) {
        this.filePictures = filePictures;
    }

    /**
     * Returns null, not an empty list, unless the message was type 12 with a Comment array.
     */
    public List<CommentEntity> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentEntity> commentList) {
        this.commentList = commentList;
    }

    /**
     * Same as the four-argument form with msgType 0, so every array element is read directly as a
     * message object.
     */
    public static List<MessageItemEntity> getListFromJSON(String json, CallBackInterface callBackInterface, Context context) {
        return getListFromJSON(json, callBackInterface, context, 0);
    }

    /**
     * Parses one response string into entities. Control runs from the outer Status/array
     * selection, through a per-element try that copies fields, to one final callback. A message is
     * kept only if every required read for its path succeeds. Any JSONException inside an element
     * prints its stack trace and skips just that element, so one bad message never hides the
     * others. The returned list is new and never null.
     */
    public static List<MessageItemEntity> getListFromJSON(String json, CallBackInterface callBackInterface, Context context, int msgType) {
        // Collects only the messages that parse fully; it is returned even when empty.
        List<MessageItemEntity> dataList = new ArrayList<MessageItemEntity>();
        JSONArray jsonArray = null;
        JSONObject jsonObj = null;
        try {
            // A null or empty input skips parsing, so the result is an empty list and callBack is
            // not invoked.
            if (!TextUtils.isEmpty(json)) {
                jsonObj = NBSJSONObjectInstrumentation.init(json);
                // Only Status equal to 1 yields an array. A missing or different Status leaves
                // jsonArray null and gives an empty result.
                if (jsonObj.has("Status") && jsonObj.getInt("Status") == 1) {
                    if (jsonObj.has("MsgList"))
                        jsonArray = jsonObj.getJSONArray("MsgList");
                    // Checked after MsgList, so when a response has both keys the Info array is
                    // the one used.
                    if (jsonObj.has("Info"))
                        jsonArray = jsonObj.getJSONArray("Info");
                }
            }
        } catch (JSONException e) {
            // Malformed outer JSON, or a MsgList or Info that is not an array, ends here with an
            // empty result.
            e.printStackTrace();
        }
        if (jsonArray != null) {
            // Each element gets its own try block, so a failure stops only the current iteration.
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    MessageItemEntity mEntity = new MessageItemEntity();
                    JSONObject msgObj = null;
                    // Only msgType 6 unwraps a nested Message object; 0 and every other value
                    // treat the element itself as the message.
                    if (msgType == 0) {
                        msgObj = jsonArray.getJSONObject(i);
                    } else if (msgType == 6) {
                        JSONObject msgObjZuoye = jsonArray.getJSONObject(i);
                        if (msgObjZuoye.has("Message"))
                            msgObj = msgObjZuoye.getJSONObject("Message");
                    } else {
                        msgObj = jsonArray.getJSONObject(i);
                    }
                    // A type-6 element without "Message" is skipped, like an item that fails below.
                    if (msgObj == null) {
                        continue;
                    }
                    // id, MsgTypeCode, SendUserId, SendTime and SendUserName are read with
                    // getString, so a missing key throws and drops this message.
                    mEntity.setMessageId(msgObj.getString("id"));
                    // Reported before the rest of the message is read. A message that fails
                    // afterwards still updates the last id: with three elements where the third
                    // lacks SendTime, setLastId sees the third id while the list holds two
                    // entries.
                    callBackInterface.setLastId(msgObj.getString("id"));
                    // Parsed with Integer.parseInt, so a non-numeric MsgTypeCode raises
                    // NumberFormatException. The JSONException handlers do not catch it, so it
                    // leaves the method.
                    final int msgTypeCode = Integer.parseInt(msgObj.getString("MsgTypeCode"));
                    mEntity.setMsgTypeCode(msgTypeCode);
                    mEntity.setSendUserId(msgObj.getString("SendUserId"));
                    if (msgObj.has("Content"))
                        mEntity.setContent(msgObj.getString("Content"));
                    // Stores the raw Message string; the type 1, 4 and type-5 fallback branches
                    // re-parse it with getString("Message"), which throws if it is absent.
                    if (msgObj.has("Message"))
                        mEntity.setMessageJSON(msgObj.getString("Message"));
                    mEntity.setAddDate(msgObj.getString("SendTime"));
                    // The label is computed once, relative to the device clock at parse time, so
                    // it does not age while the entity is held.
                    mEntity.setDateFormat(getDateFormat(msgObj.getString("SendTime")));
                    if (msgObj.has("Like")) {
                        // Like.Status is required once Like exists; IsLike and Users are optional.
                        JSONObject likeObj = msgObj.getJSONObject("Like");
                        mEntity.setLikeStatus(likeObj.getString("Status"));
                        if (likeObj.has("Users")) {
                            JSONArray likeusersjsonArray = likeObj.getJSONArray("Users");
                            List<MessageLikeUser> listMessageLikeUser = new ArrayList<>();
                            for (int m = 0; m < likeusersjsonArray.length(); m++) {
                                // Each like user must have UserId, Name and StudentCode; one
                                // incomplete user drops the whole message.
                                JSONObject likeusersjsonObject = likeusersjsonArray.getJSONObject(m);
                                MessageLikeUser messageLikeUser = new MessageLikeUser();
                                messageLikeUser.setUserId(likeusersjsonObject.getString("UserId"));
                                messageLikeUser.setName(likeusersjsonObject.getString("Name"));
                                messageLikeUser.setStudentCode(likeusersjsonObject.getString("StudentCode"));
                                listMessageLikeUser.add(messageLikeUser);
                            }
                            mEntity.setLikeUsers(listMessageLikeUser);
                        }
                        if (likeObj.has("IsLike")) {
                            mEntity.setIsLike(likeObj.getString("IsLike"));
                        }
                    }

                    if (msgObj.has("IsHomework")) {
                        mEntity.setIsHomework(msgObj.getString("IsHomework"));
                    }
                    if (msgObj.has("SendTimeGroup")) {
                        mEntity.setSendTimeGroup(msgObj.getString("SendTimeGroup"));
                    }
                    // The title shown for a message is the sender's name, not a subject line.
                    mEntity.setTitle(msgObj.getString("SendUserName"));
                    if (msgObj.has("SendUserAvatar")) {
                        mEntity.setLogoUrl(msgObj.getString("SendUserAvatar"));
                    }
                    // Exactly one of three paths runs: Share (link and type-specific data), else
                    // top-level Pictures, else nothing extra.
                    if (msgObj.has("Share")) {
                        final JSONObject share = msgObj.getJSONObject("Share");
                        mEntity.setIsShowLink(true);
                        mEntity.setLinkString(share.getString("content"));
                        if (share.has("homeworkStatus")) {
                            mEntity.setHomeworkStatus(share.getString("homeworkStatus"));
                        }
                        if (share.has("homeworkStatusMsg")) {
                            mEntity.setHomeworkStatusMsg(share.getString("homeworkStatusMsg"));
                        }
                        if (share.has("submittedNum")) {
                            mEntity.setSubmittedNum(share.getString("submittedNum"));
                        }
                        if (share.has("submittedNumMsg")) {
                            mEntity.setSubmittedNumMsg(share.getString("submittedNumMsg"));
                        }
                        if (share.has("pic")) {
                            mEntity.setLinkPic(share.getString("pic"));
                        }

                        // Every key inside homeworkDetail and its Pan, Video and Tps objects is
                        // optional, except origin and thumb on each homework picture.
                        if (share.has("homeworkDetail")) {
                            final JSONObject jsonObjHomeworkDetail = share.getJSONObject("homeworkDetail");
                            HomeworkDetailItem homeworkDetailItemIn = new HomeworkDetailItem();
                            if (jsonObjHomeworkDetail.has("id")) {
                                homeworkDetailItemIn.id = jsonObjHomeworkDetail.getString("id");
                            }
                            if (jsonObjHomeworkDetail.has("SendTime")) {
                                homeworkDetailItemIn.SendTime = jsonObjHomeworkDetail.getString("SendTime");
                            }
                            if (jsonObjHomeworkDetail.has("Title")) {
                                homeworkDetailItemIn.Title = jsonObjHomeworkDetail.getString("Title");
                            }
                            if (jsonObjHomeworkDetail.has("Content")) {
                                homeworkDetailItemIn.Content = jsonObjHomeworkDetail.getString("Content");
                            }

                            if (jsonObjHomeworkDetail.has("Pan")) {
                                final JSONObject jsonObjPan = jsonObjHomeworkDetail.getJSONObject("Pan");
                                // Only keys present in Pan are copied, so any absent value keeps
                                // whatever default the ZuoYePan object starts with.
                                ZuoYePan zuoyePanSub = new ZuoYePan();
                                if (jsonObjPan.has("preview")) {
                                    zuoyePanSub.preview = jsonObjPan.getString("preview");
                                }
                                if (jsonObjPan.has("pic")) {
                                    zuoyePanSub.pic = jsonObjPan.getString("pic");
                                }
                                //文件名
                                if (jsonObjPan.has("content")) {
                                    zuoyePanSub.content = jsonObjPan.getString("content");
                                }

                                if (jsonObjPan.has("uri")) {
                                    zuoyePanSub.uri = jsonObjPan.getString("uri");
                                }
                                //文件大小
                                if (jsonObjPan.has("filesize")) {
                                    zuoyePanSub.filesize = jsonObjPan.getString("filesize");
                                }


                                if (jsonObjPan.has("size")) {
                                    zuoyePanSub.size = jsonObjPan.getString("size");
                                }


                                //文件存储的全路径
                                if (jsonObjPan.has("fullpath")) {
                                    zuoyePanSub.fullpath = jsonObjPan.getString("fullpath");
                                }


                                //文件的hash
                                if (jsonObjPan.has("hash")) {
                                    zuoyePanSub.hash = jsonObjPan.getString("hash");
                                }

                                homeworkDetailItemIn.zuoyePan = zuoyePanSub;
                            }

                            //添加文件图片
                            if (jsonObjHomeworkDetail.has("Pictures")) {
                                List<MessagePictureEntity> picturesIn = new ArrayList<MessagePictureEntity>();
                                JSONArray ps = jsonObjHomeworkDetail.getJSONArray("Pictures");
                                // A picture missing origin or thumb throws, which drops the whole
                                // message, not just that picture.
                                for (int n = 0; n < ps.length(); n++) {
                                    MessagePictureEntity p = new MessagePictureEntity();
                                    p.setOrigin(ps.getJSONObject(n).getString("origin"));
                                    p.setThumb(ps.getJSONObject(n).getString("thumb"));

                                    if (ps.getJSONObject(n).has("fullpath")) {
                                        p.setFullPath(ps.getJSONObject(n).getString("fullpath"));
                                    }
                                    //文件的hash
                                    if (ps.getJSONObject(n).has("hash")) {
                                        p.setHash(ps.getJSONObject(n).getString("hash"));
                                    }
                                    picturesIn.add(p);
                                }
                                // Appends to the list that HomeworkDetailItem already holds,
                                // instead of replacing it.
                                homeworkDetailItemIn.filePictures.addAll(picturesIn);
                            }
                            //添加Video
                            if (jsonObjHomeworkDetail.has("Video")) {
                                final JSONObject jsonObjVideo = jsonObjHomeworkDetail.getJSONObject("Video");
                                // Each optional Video key is copied only when present; ccId may be
                                // read more than once, and the value stays the same.
                                ZuoyeVideo zuoyeVideoSub = new ZuoyeVideo();
                                if (jsonObjVideo.has("ccId")) {
                                    zuoyeVideoSub.ccId = jsonObjVideo.getString("ccId");
                                }
                                //文件hash
                                if (jsonObjVideo.has("hash")) {
                                    zuoyeVideoSub.hash = jsonObjVideo.getString("hash");
                                }
                                if (jsonObjVideo.has("timelimit")) {
                                    zuoyeVideoSub.timelimit = jsonObjVideo.getString("timelimit");
                                }
                                if (jsonObjVideo.has("status")) {
                                    zuoyeVideoSub.status = jsonObjVideo.getString("status");
                                }
                                if (jsonObjVideo.has("statusMsg")) {
                                    zuoyeVideoSub.statusMsg = jsonObjVideo.getString("statusMsg");
                                }
                                if (jsonObjVideo.has("content")) {
                                    zuoyeVideoSub.content = jsonObjVideo.getString("content");
                                }

                                if (jsonObjVideo.has("pic")) {
                                    zuoyeVideoSub.pic = jsonObjVideo.getString("pic");
                                }

                                if (jsonObjVideo.has("lastView")) {
                                    zuoyeVideoSub.lastView = jsonObjVideo.getString("lastView");
                                }

                                if (jsonObjVideo.has("ccId")) {
                                    zuoyeVideoSub.ccId = jsonObjVideo.getString("ccId");
                                }
                                if (jsonObjVideo.has("ccId")) {
                                    zuoyeVideoSub.ccId = jsonObjVideo.getString("ccId");
                                }

                                homeworkDetailItemIn.zuoyeVideo = zuoyeVideoSub;
                            }

                            //添加Tps
                            if (jsonObjHomeworkDetail.has("Tps")) {
                                final JSONObject jsonObjTps = jsonObjHomeworkDetail.getJSONObject("Tps");
                                // Tps link, pic and content are each optional and copied only when
                                // present.
                                TpsEntity tpsEntity = new TpsEntity();
                                if (jsonObjTps.has("link")) {
                                    tpsEntity.setLink(jsonObjTps.getString("link"));
                                }
                                if (jsonObjTps.has("pic")) {
                                    tpsEntity.setPic(jsonObjTps.getString("pic"));
                                }
                                if (jsonObjTps.has("content")) {
                                    tpsEntity.setContent(jsonObjTps.getString("content"));
                                }
                                homeworkDetailItemIn.Tps = tpsEntity;
                            }
                            mEntity.setHomeworkDetailItem(homeworkDetailItemIn);
                        }


                        //针对type 5
                        if (msgTypeCode == 5) {
                            //文件云平台地址
                            if (share.has("uri")) {
                                mEntity.setUri(share.getString("uri"));
                            }
                            //文件预览图片
                            if (share.has("preview")) {
                                mEntity.setPreview(share.getString("preview"));
                            }

                            //文件全路径，没有时取Message中第一个folder的路径
                            if (share.has("fullpath")) {
                                // When Share lacks fullpath, the path comes from the first element
                                // of the Message JSON's folder array. An empty folder array or a
                                // first folder without fullpath leaves linkFullPath as "".
                                mEntity.setLinkFullPath(share.getString("fullpath"));
                            } else {
                                // This re-parse needs a Message string that holds a JSON object;
                                // otherwise it throws and the message is dropped.
                                JSONObject msg = NBSJSONObjectInstrumentation.init(msgObj.getString("Message"));
                                if (msg.has("folder")) {
                                    JSONArray folders = msg.getJSONArray("folder");
                                    if (folders.length() > 0) {
                                        JSONObject folder = folders.getJSONObject(0);
                                        if (folder.has("fullpath")) {
                                            mEntity.setLinkFullPath(folder.getString("fullpath"));
                                        }
                                    }
                                }
                            }

                            if (share.has("filesize")) {
                                mEntity.setLinkSize(share.getString("filesize"));
                            }
                            if (share.has("hash")) {
                                mEntity.setLinkHash(share.getString("hash"));
                            }
                            if (share.has("link")) {
                                mEntity.setLinkUrl(share.getString("link"));
                            }
                        } else if (msgTypeCode == 12) {
                            // For type 12, link is copied even when blank, unlike the generic
                            // branch below.
                            if (share.has("link")) {
                                mEntity.setLinkUrl(share.getString("link"));
                            }

                            if (share.has("showTime")) {
                                mEntity.setShowTime(share.getString("showTime"));
                            }
                            if (share.has("askEndTime")) {
                                mEntity.setAskEndTime(share.getString("askEndTime"));
                            }
                            if (share.has("number")) {
                                mEntity.setOnLineNumber(share.getString("number"));
                            }
                            if (share.has("studentClientToken")) {
                                mEntity.setOnLineStudentClientToken(share.getString("studentClientToken"));
                            }
                            if (share.has("domain")) {
                                mEntity.setOnLineDomain(share.getString("domain"));
                            }
                            if (share.has("shareUrl")) {
                                mEntity.setShareUrl(share.getString("shareUrl"));
                            }

                            //检查是否有Comment
                            if (msgObj.has("Comment")) {
                                JSONArray commentArray = msgObj.getJSONArray("Comment");
                                List<CommentEntity> cList = new ArrayList<CommentEntity>();
                                for (int n = 0; n < commentArray.length(); n++) {
                                    CommentEntity entity = new CommentEntity();
                                    JSONObject comment = commentArray.getJSONObject(n);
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
                                    cList.add(entity);
                                }
                                mEntity.setCommentList(cList);
                            }


                            if (share.has("playUrl")) {
                                mEntity.setPlayUrl(share.getString("playUrl"));
                            }
                        } else if (msgTypeCode != 5 && msgTypeCode != 12 && share.has("link") && !share.getString("link").trim().equals("")) {
                            String linkStr = share.getString("link");
                            // A link containing /Mobile_Teacher_Classroom gets "&accessToken="
                            // plus the stored ACCESSTOKEN preference, or nothing after the equals
                            // sign when that preference is unset. For example,
                            // ".../Mobile_Teacher_Classroom?id=7" becomes
                            // ".../Mobile_Teacher_Classroom?id=7&accessToken=" followed by the
                            // token.
                            if (linkStr.contains("/Mobile_Teacher_Classroom")) {
                                linkStr += "&accessToken=" + SharedPreferencesUtils.getPrefString(context, "ACCESSTOKEN", "");
                            }
                            mEntity.setLinkUrl(linkStr);
                            // A type-1 message with a link takes only the teacher data; its class
                            // array is not read on this path.
                            if (msgTypeCode == 1) {
                                JSONObject msg = NBSJSONObjectInstrumentation.init(msgObj.getString("Message"));
                                if (msg.has("teacher")) {
                                    JSONObject teacher = msg.getJSONObject("teacher");
                                    if (teacher.has("userId")) {
                                        mEntity.setTeacherId(teacher.getString("userId"));
                                    }
                                    if (teacher.has("grades")) {
                                        mEntity.setGrades(teacher.getString("grades"));
                                    }
                                    if (teacher.has("courses")) {
                                        mEntity.setCourses(teacher.getString("courses"));
                                    }
                                }
                            }
                        } else if (msgTypeCode == 1) {
                            JSONObject msg = NBSJSONObjectInstrumentation.init(msgObj.getString("Message"));
                            JSONArray classArray = msg.getJSONArray("class");
                            List<String> classCodeList = new ArrayList<String>();
                            for (int j = 0; j < classArray.length(); j++) {
                                classCodeList.add(classArray.getJSONObject(j).getString("classCode"));
                                // Overwritten on each pass. For classes with schoolIds "a", "b"
                                // and "c", classInSchoolId ends as "c", while classCodeList keeps
                                // all three codes in array order.
                                mEntity.setClassInSchoolId(classArray.getJSONObject(j).getString("schoolId"));
                            }
                            mEntity.setClassCodeList(classCodeList);
                            if (msg.has("teacher")) {
                                JSONObject teacher = msg.getJSONObject("teacher");
                                if (teacher.has("userId")) {
                                    mEntity.setTeacherId(teacher.getString("userId"));
                                }
                                if (teacher.has("grades")) {
                                    mEntity.setGrades(teacher.getString("grades"));
                                }
                                if (teacher.has("courses")) {
                                    mEntity.setCourses(teacher.getString("courses"));
                                }
                            }
                        } else if (msgTypeCode == 4) {
                            // Type 4 needs both a Message string and an orderId inside it; either
                            // missing drops the message.
                            JSONObject msg = NBSJSONObjectInstrumentation.init(msgObj.getString("Message"));
                            mEntity.setOrderId(msg.getString("orderId"));
                        } else if (msgTypeCode == 10) {
                            // Type-10 values are optional; absent ones keep the field defaults "",
                            // "0" and "1".
                            if (share.has("ccId")) {
                                mEntity.setLinkccId(share.getString("ccId"));
                            }
                            if (share.has("hash")) {
                                mEntity.setLinkHash(share.getString("hash"));
                            }
                            if (share.has("lastView")) {
                                mEntity.setLinkLastView(share.getString("lastView"));
                            }
                            if (share.has("isLimit")) {
                                mEntity.setLinkIsLimit(share.getString("isLimit"));
                            }
                        }
                    } else if (msgObj.has("Pictures")) {
                        // Without Share, the message's top-level pictures go into filePictures,
                        // replacing the initial empty list.
                        mEntity.setIsShowLink(false);
                        List<MessagePictureEntity> pictures = new ArrayList<MessagePictureEntity>();
                        JSONArray ps = msgObj.getJSONArray("Pictures");
                        for (int n = 0; n < ps.length(); n++) {
                            MessagePictureEntity p = new MessagePictureEntity();
                            // As in the homework list, origin and thumb are required here, while
                            // fullpath and hash are optional.
                            p.setOrigin(ps.getJSONObject(n).getString("origin"));
                            p.setThumb(ps.getJSONObject(n).getString("thumb"));
                            if (ps.getJSONObject(n).has("fullpath")) {
                                p.setFullPath(ps.getJSONObject(n).getString("fullpath"));
                            }
                            //文件的hash
                            if (ps.getJSONObject(n).has("hash")) {
                                p.setHash(ps.getJSONObject(n).getString("hash"));
                            }
                            pictures.add(p);
                        }
                        mEntity.setFilePictures(pictures);
                    } else {
                        // A message with neither Share nor Pictures is still kept, holding only
                        // the common fields.
                        mEntity.setIsShowLink(false);
                    }
                    // Reached only when every read above succeeded, so a kept entity always has
                    // its required fields.
                    dataList.add(mEntity);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        if (dataList.size() > 0) {
            // Invoked at most once per call, after all elements, and only when at least one
            // message survived parsing.
            callBackInterface.callBack();
        }
        return dataList;
    }

    /**
     * Lets the caller track paging state. setLastId runs once for each element whose id could be
     * read, in array order, and callBack runs once at the end when the result is non-empty.
     */
    public interface CallBackInterface {
        public void setLastId(String id);

        public void callBack();
    }

    //把发送时间转换为相对时间的描述（几分钟前、几小时前、几天前或月日）
    public static String getDateFormat(String dateString) {
        // Stays "" when the input does not match the pattern, so an unparseable SendTime yields an
        // empty label rather than an error.
        String result = "";
        // Created on each call and parsed in the device's default time zone; the text must start
        // with year-month-day hour:minute:second.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date sendDate;
        try {
            sendDate = df.parse(dateString);
            java.sql.Date now = new java.sql.Date(System.currentTimeMillis());
            // Elapsed milliseconds from the send time to now; it is negative for a send time in
            // the future.
            long diff = now.getTime() - sendDate.getTime();
            // Integer division splits the difference into whole days, then leftover hours, then
            // leftover minutes. For example, 2 days 3 hours 10 minutes gives days=2, hours=3,
            // minutes=10.
            long days = diff / (1000 * 60 * 60 * 24);
            long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
            long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
            if (days >= 1) {
                // One to four whole days print as a count, such as "2天前"; five or more print the
                // month and day without the year.
                if (1 <= days && days < 5) {
                    result = Long.toString(days) + "天前";
                } else {
                    SimpleDateFormat formatter = new SimpleDateFormat("M月d日");
                    result = formatter.format(sendDate);
                }
            } else {
                // Under a day, any whole hour wins: 90 minutes gives hours=1 and "1小时前".
                if (hours >= 1)
                    result = Long.toString(hours) + "小时前";
                else {
                    // Clamps under-a-minute gaps to one minute, so 30 seconds shows "1分钟前". A
                    // future send time gives days, hours and minutes that are all zero or
                    // negative, so it also ends here as "1分钟前".
                    if (minutes <= 0) {
                        minutes = 1;
                    }
                    result = Long.toString(minutes) + "分钟前";
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public String toString() {
        // Lists only part of the state. Homework, online, share and play, comment, homework-detail
        // and Gson-keyed fields are not included.
        return "MessageItemEntity{" +
                "messageId='" + messageId + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", addDate='" + addDate + '\'' +
                ", dateFormat='" + dateFormat + '\'' +
                ", likeStatus='" + likeStatus + '\'' +
                ", likeUsers=" + likeUsers +
                ", isLike='" + isLike + '\'' +
                ", linkString='" + linkString + '\'' +
                ", linkUrl='" + linkUrl + '\'' +
                ", linkPic='" + linkPic + '\'' +
                ", linkFullPath='" + linkFullPath + '\'' +
                ", linkSize='" + linkSize + '\'' +
                ", linkHash='" + linkHash + '\'' +
                ", linkccId='" + linkccId + '\'' +
                ", linkLastView='" + linkLastView + '\'' +
                ", uri='" + uri + '\'' +
                ", preview='" + preview + '\'' +
                ", isShowLink=" + isShowLink +
                ", logoUrl='" + logoUrl + '\'' +
                ", teacherId='" + teacherId + '\'' +
                ", classCodeList=" + classCodeList +
                ", classInSchoolId='" + classInSchoolId + '\'' +
                ", sendUserId='" + sendUserId + '\'' +
                ", sendTimeGroup='" + sendTimeGroup + '\'' +
                ", grades='" + grades + '\'' +
                ", courses='" + courses + '\'' +
                ", orderId='" + orderId + '\'' +
                ", msgTypeCode=" + msgTypeCode +
                ", messageJSON='" + messageJSON + '\'' +
                ", filePictures=" + filePictures +
                '}';
    }
}
