/*
 * No-argument callback signalling that the class selection changed.
 */
package cn.drasato.woxue.student.interfaceListener;

public interface OnClassChangeListener {
    /**班级切换*/
    public void ClassChangeListener();
}
