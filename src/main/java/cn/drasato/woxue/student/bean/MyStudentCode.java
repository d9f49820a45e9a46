package cn.drasato.woxue.student.bean;

/**
 * 一个学员号（studentCode）
 */
public class MyStudentCode extends StudentItem {
}
