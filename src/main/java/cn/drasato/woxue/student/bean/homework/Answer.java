package cn.drasato.woxue.student.bean.homework;

/**
 * 作业答案
 */
public class Answer {
}
