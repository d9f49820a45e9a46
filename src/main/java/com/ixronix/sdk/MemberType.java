package com.ixronix.sdk;

/**
 *
 * 成员类型枚举
 *
 */
public enum MemberType {
    /**
     * Renaming a constant changes what name() and valueOf() use.
     */
    ACCOUNT,      // 使用成员帐号，即成员登录帐号
    OUT_ID,       // 使用第三方成员ID
    MEMBER_ID     // 使用查询成员的ID
}
