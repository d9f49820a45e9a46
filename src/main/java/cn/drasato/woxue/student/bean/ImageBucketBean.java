/*
 * Groups a named folder with its image list and an image count that starts at zero.
 */
package cn.drasato.woxue.student.bean;

import java.util.List;

/**
 * 图片文件夹实体类型
 */
public class ImageBucketBean {
    public String bucketName;
    public int count = 0;
    public List<ImageBean> imageList;
}
