package cn.drasato.woxue.student.view.widget;

/**
 * Identifies which row was clicked; passed to OnRowClickListener.onRowClick.
 */
public enum RowActionEnum {
    MY,//我的常卡
    XUEBA,//学霸笔记
    BIND_STUDENT, //家长
    MY_CARD,  //我的卡券
    MY_ORDER,
    FEED_BACK, //e信建议
    SETTINGS,  //我的设置
    MY_CLASS,  //我的班级
    MY_SCHEDULE, //我的课表
    NEW_VERSION, //版本检测
    LEARN_HISTORY,//学习历史
    MY_QRCODE //我的二维码
}
