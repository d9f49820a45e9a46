/*
 * Callback that receives the action of whichever row was tapped.
 */
package cn.drasato.woxue.student.view.widget;

public interface OnRowClickListener {

	public void onRowClick(RowActionEnum action);
	
}
