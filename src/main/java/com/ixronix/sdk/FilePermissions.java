package com.ixronix.sdk;

/**
 *
 * 表述文件或目录操作权限的枚举
 *
 */
public enum FilePermissions {
    /**
     * Declaration order fixes ordinal values; reordering changes ordinal() and compareTo results.
     */
    FILE_READ,         // 文件可读（下载）
    FILE_PREVIEW,     // 文件可预览
    FILE_WRITE,       // 文件可写入（追加），不含删除权限
    FILE_DELETE,      // 文件可删除
}
