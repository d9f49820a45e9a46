/*
 * Reports request outcomes: full result text, a single-item result, or a failure with no details.
 */
package cn.drasato.woxue.student.interfaceListener;

public interface IResultListener {
    /**接口数据回调成功*/
    public void onSuccess(String result);

    /**接口数据回调单个数据*/
    public void onSuccessForSingle(String result);


    /**接口数据回调失败*/
    public void onFailure();


}
