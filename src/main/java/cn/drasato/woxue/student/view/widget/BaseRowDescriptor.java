/*
 * Common base for row data; holds the action reported on tap.
 */
package cn.drasato.woxue.student.view.widget;

public class BaseRowDescriptor {

	public RowActionEnum action;
	
}
