package cn.drasato.woxue.student.bean;

/**
 * 搜索条件中的科目
 */
public class SubjectsEntity {
}
