package cn.drasato.woxue.student.bean;

/**
 * 搜索条件中的学期
 */
public class QuartersEntity {
}
