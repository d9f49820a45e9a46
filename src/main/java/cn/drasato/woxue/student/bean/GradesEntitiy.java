package cn.drasato.woxue.student.bean;

/**
 * 搜索条件中的年级
 */
public class GradesEntitiy {
}
