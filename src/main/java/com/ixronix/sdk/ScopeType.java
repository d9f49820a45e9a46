package com.ixronix.sdk;

/**
 *
 * 搜索范围类型枚举：
 *
 */
public enum ScopeType {
    /**
     * Renaming a constant changes what name() and valueOf() use.
     */
    FILENAME,       // 仅文件名
    TAG,          // 仅标签
    CONTENT,      // 所有内容
}
