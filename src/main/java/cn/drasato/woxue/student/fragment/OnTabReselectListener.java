/*
 * Callback interface with one method, run when a tab is reselected.
 */
package cn.drasato.woxue.student.fragment;

public interface OnTabReselectListener {
    void onTabReselect();
}
