/*
 * Payment-service constants: the base URL, built from Constant.SERVER when the class is first
 * loaded, the app id the server supplies, and the response codes with their messages.
 */
package com.drasato.xdfpaysdk;

import cn.drasato.woxue.student.Constant;

/**
 * 西单付常量
 */
public class Contants {

    /**
     * 支付服务地址；Constant.setType 随环境重设。
     */
    public static String BASEURL = Constant.SERVER + "/pay/";

    /**
     * 微信 AppId，取支付信息时由服务端给出。
     */
    public static String APP_ID = "";

    /**
     * 支付服务返回码
     */
    public enum ResponseStatus {
        S_CODE_SUCCESS("0000", "成功"),
        S_CODE_NETWORK_ERROR("-1", "网络异常，请稍后重试");

        public final String code;
        public final String msg;

        ResponseStatus(String code, String msg) {
            this.code = code;
            this.msg = msg;
        }
    }
}
