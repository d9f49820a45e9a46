package cn.drasato.woxue.student.bean.homework;

/**
 * 作业
 */
public class Homework {
}
