/*
 * Holds the server base, the app identifiers and every endpoint URL as mutable statics. The static
 * block calls setType("PROD") once, when the class loads, so the URLs are filled before any reader
 * sees them. A later call to setType rewrites all of them, along with unionMode and the pay SDK's
 * base URL. A URL that a caller has already copied into a local variable keeps the old
 * environment.
 */
package cn.drasato.woxue.student;

/**
 * 服务器地址与应用参数。The fields are not final: setType re-points every URL at the chosen
 * environment, and callers read them at call time.
 */
public class Constant {

    /** The one server setting: scheme, host and port of the school's servers on this machine. */
    public static String SERVER = System.getProperty("woxue.server", "http://127.0.0.1:8090");

    /**
     * Apart from unionMode, which setType overwrites, the values in this group are the same in
     * every environment.
     */
    public static String U2AppId = "5001";
    public static String U2AppKey = "u2woxuestudentkey";
    public static String AppId = "wxApp";
    public static String UpdateId = "woxuestudent";
    public static String UpdateAPIToken = "woxueupdatetoken";
    public static String ORDERVERIFYKEY = "woxueorderkey";
    public static String unionMode = "00";
    public static String h5Version = "1.0";

    /**
     * Each URL field from here down is null until setType runs, and is reassigned on every call.
     */
    public static String U2_URL;
    public static String GetLastedVision;
    public static String StatisticsLogin;
    public static String StatisticsStartAudioHW;
    public static String StatisticsPreviewAudioHW;
    public static String OrderClassInfo;
    public static String OrderAdd;
    public static String OrderGetDetails;
    public static String OrderValid;
    public static String Order_AddCart;
    public static String Order_CartList;
    public static String PHP_Shopping_Cart;
    public static String PHP_Shopping_Cart_Number;
    public static String PHP_Course_Detail;
    public static String PHP_Confirm_Order;
    public static String PHP_Business_Hall;
    public static String APP_XDF_PAY;
    public static String RegisterCallBack;
    public static String MyClass;
    public static String GET_SINGLE_MESSAGE;
    public static String CCVIDEO_CANREAD;
    public static String LIKE_POINT;
    public static String LIKE_CANCEL;
    public static String LIKE_DETAIL;
    public static String ADDVIEWED;
    public static String GET_MESSAGE_PANPATH;
    public static String GET_MESSAGE_LIST;
    public static String GET_TEACHER_MESSAGE;
    public static String GET_TEACHER_CLASS;
    public static String GET_HELPER_MESSAGE;
    public static String GET_CLASS_MESSAGE;
    public static String GET_HOMEWORK_ALERT;
    public static String CLEAR_HOMEWORK_ALERT;
    public static String SEND_COMMENT;
    public static String DELETE_COMMENT;
    public static String GET_HOMEWORK_DETAIL;
    public static String SUBMIT_HOMEWORK;
    public static String DELETE_HOMEWORK_ANSWER;
    public static String SEND_EMAIL;
    public static String WrongBookAction;
    public static String WrongBookLessonAll;
    public static String WrongBoookDetailH5;
    public static String StudentCodeList;
    public static String StudentCodeBind;
    public static String FeedbackList;
    public static String FeedbackAdd;
    public static String PanFileList;
    public static String LiveChatList;
    public static String LiveChatSend;
    public static String CCVIDEO_PLAY;
    public static String MyScheduleMonth;
    public static String MyScheduleDay;
    public static String MyScheduleList;
    public static String CourseDetail;
    public static String LessonDetail;
    public static String RecommendLesson;
    public static String ContinueClass;
    public static String CheckEnroll;
    public static String WrongBookClass;
    public static String WrongBookLessonList;
    public static String OrderList;
    public static String AddressList;
    public static String AddressSave;
    public static String CouponList;
    public static String CouponReceivingList;
    public static String CouponTransform;
    public static String RecommendTeacherList;
    public static String RecommendShareData;
    public static String ClassSearch;

    static {
        // Static initializers run in textual order, so SERVER, declared above, already holds its
        // system-property or default value here. The default environment is PROD.
        setType("PROD");
    }

    /**
     * 切换环境: "DEV", "TEST" or "PROD". Each environment has its own base under SERVER; the
     * business API's path holds "wxapiweb", which HttpUtils looks for.
     */
    public static void setType(String type) {
        // PROD gives an empty prefix, so the API base is SERVER + "/wxapiweb/". "TEST" gives the
        // prefix "test-", so the base is SERVER + "/test-wxapiweb/". The comparison is
        // case-sensitive, so any other value, "prod" included, gets a prefix. A null type throws
        // from toLowerCase.
        String env = "PROD".equals(type) ? "" : type.toLowerCase() + "-";
        String u2 = SERVER + "/" + env + "u2/";
        String api = SERVER + "/" + env + "wxapiweb/";
        String php = SERVER + "/" + env + "php/";
        // U2_URL is the only URL built on the u2 base.
        U2_URL = u2 + "api";
        // The update check has its own path beside the three bases, not under any of them.
        GetLastedVision = SERVER + "/" + env + "update/apps/latest/";
        // unionMode is "00" only for PROD; every other type sets "01".
        unionMode = "PROD".equals(type) ? "00" : "01";

        StatisticsLogin = api + "Statistics/Login";
        StatisticsStartAudioHW = api + "Statistics/StartAudioHW";
        StatisticsPreviewAudioHW = api + "Statistics/PreviewAudioHW";
        OrderClassInfo = api + "Order/ClassInfo";
        OrderAdd = api + "Order/Add";
        OrderGetDetails = api + "Order/GetDetails";
        OrderValid = api + "Order/Valid";
        Order_AddCart = api + "Order/AddCart";
        Order_CartList = api + "Order/CartList";
        OrderList = api + "Order/List";
        AddressList = api + "Address/List";
        AddressSave = api + "Address/Save";
        CouponList = api + "Coupon/List";
        CouponReceivingList = api + "Coupon/ReceivingList";
        CouponTransform = api + "Coupon/Transform";
        RecommendTeacherList = api + "Recommend/TeacherList";
        RecommendShareData = api + "Recommend/ShareData";
        ClassSearch = api + "Class/Search";
        RegisterCallBack = api + "User/RegisterCallBack";
        MyClass = api + "Class/MyClass";
        GET_SINGLE_MESSAGE = api + "Message/GetSingle";
        CCVIDEO_CANREAD = api + "Message/CCVideoCanRead";
        LIKE_POINT = api + "Message/Like";
        LIKE_CANCEL = api + "Message/LikeCancel";
        LIKE_DETAIL = api + "Message/LikeDetail";
        ADDVIEWED = api + "Message/AddViewed";
        GET_MESSAGE_PANPATH = api + "Pan/GetPath";
        GET_MESSAGE_LIST = api + "Message/List";
        GET_TEACHER_MESSAGE = api + "Message/TeacherList";
        GET_TEACHER_CLASS = api + "Class/TeacherClass";
        GET_HELPER_MESSAGE = api + "Message/HelperList";
        GET_CLASS_MESSAGE = api + "Message/ClassList";
        GET_HOMEWORK_ALERT = api + "Message/HomeworkAlert";
        CLEAR_HOMEWORK_ALERT = api + "Message/HomeworkAlertClear";
        SEND_COMMENT = api + "Message/Comment";
        DELETE_COMMENT = api + "Message/CommentDelete";
        GET_HOMEWORK_DETAIL = api + "Homework/Detail";
        SUBMIT_HOMEWORK = api + "Homework/Submit";
        DELETE_HOMEWORK_ANSWER = api + "Homework/DeleteAnswer";
        SEND_EMAIL = api + "Pan/SendEmail";
        PanFileList = api + "Pan/List";
        StudentCodeList = api + "User/StudentCodes";
        StudentCodeBind = api + "User/BindStudentCode";
        FeedbackList = api + "Feedback/List";
        FeedbackAdd = api + "Feedback/Add";
        LiveChatList = api + "Live/ChatList";
        LiveChatSend = api + "Live/ChatSend";
        // The video base sits beside the API base, not under it, and ends in a slash so callers
        // can append to it.
        CCVIDEO_PLAY = SERVER + "/" + env + "video/";
        WrongBookAction = api + "WrongBook/Action";
        WrongBookLessonAll = api + "WrongBook/LessonAll";
        MyScheduleMonth = api + "Schedule/Month";
        MyScheduleDay = api + "Schedule/Day";
        MyScheduleList = api + "Schedule/List";
        CourseDetail = api + "Class/CourseDetail";
        LessonDetail = api + "Class/LessonDetail";
        RecommendLesson = api + "Class/Recommend";
        ContinueClass = api + "Class/Continue";
        CheckEnroll = api + "Class/CheckEnroll";
        WrongBookClass = api + "WrongBook/ClassList";
        WrongBookLessonList = api + "WrongBook/LessonList";

        // The page URLs share the php base. PHP_Course_Detail ends in "?" so callers append a
        // query string directly, and APP_XDF_PAY ends in "/".
        PHP_Shopping_Cart = php + "cart";
        PHP_Shopping_Cart_Number = php + "cart/number";
        PHP_Course_Detail = php + "course/detail?";
        PHP_Confirm_Order = php + "order/confirm";
        PHP_Business_Hall = php + "businesshall";
        APP_XDF_PAY = php + "pay/";
        // Writes into the pay SDK's own static field, so switching environment also moves the SDK.
        // Its base is SERVER/env + "pay/", not the php pay page of APP_XDF_PAY.
        com.drasato.xdfpaysdk.Contants.BASEURL = SERVER + "/" + env + "pay/";
        WrongBoookDetailH5 = php + "wrongbook/detail";
    }
}
