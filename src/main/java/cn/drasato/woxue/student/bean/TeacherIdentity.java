/*
 * Declares a type with no fields or methods, carrying no data.
 */
package cn.drasato.woxue.student.bean;

public class TeacherIdentity {

}
