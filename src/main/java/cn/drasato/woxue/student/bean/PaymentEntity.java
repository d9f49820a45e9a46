/*
 * Five private fields with no accessors; outside the class, they can only be reached through
 * reflection.
 */
package cn.drasato.woxue.student.bean;

public class PaymentEntity {
    private int id;
    private String title;
    private String cost;
    private String details;
    private String orderNumber;
}
