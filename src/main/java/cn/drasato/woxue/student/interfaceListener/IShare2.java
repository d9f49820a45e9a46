/*
 * Single hook whose implementers supply the second one-click share logic.
 */
package cn.drasato.woxue.student.interfaceListener;

/**
 * 一键分享2 逻辑
 */

public interface IShare2 {
    public void share2Logic();

}
