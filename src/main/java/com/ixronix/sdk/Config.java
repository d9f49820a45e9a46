package com.ixronix.sdk;

/**
 * 云库开放平台SDK配置类
 */
public class Config {

    /**
     * UserAgent头
     */
    public static final String USER_AGENT = "Yunku3JavaSDK";
}
