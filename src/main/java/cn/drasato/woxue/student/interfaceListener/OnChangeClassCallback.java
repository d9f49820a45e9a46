/*
 * Callback that passes an int index when a class change is requested.
 */
package cn.drasato.woxue.student.interfaceListener;

public interface OnChangeClassCallback {
    void changeClass(int index);
}
