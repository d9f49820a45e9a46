/*
 * Serializable holder for one homework detail's id, title, send time, text, pictures and attached
 * video, Tps and pan objects. Content starts empty and filePictures starts as an empty list.
 */
package cn.drasato.woxue.student.bean;

import cn.drasato.woxue.student.bean.homework.TpsEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeworkDetailItem implements Serializable {
    public String id;
    public String Title;
    public String Content="";
    public List<MessagePictureEntity> filePictures=new ArrayList<MessagePictureEntity>();
    public String SendTime;
    public ZuoyeVideo zuoyeVideo;
    public TpsEntity Tps;
    public ZuoYePan zuoyePan;
}
