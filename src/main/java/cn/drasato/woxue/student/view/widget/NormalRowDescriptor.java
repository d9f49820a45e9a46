/*
 * Data for one icon-and-label row; num is a display-mode string that NormalRowView compares with
 * fixed values.
 */
package cn.drasato.woxue.student.view.widget;

public class NormalRowDescriptor extends BaseRowDescriptor {

	public String label;
	public int iconResId;
	public String num;
	
	public NormalRowDescriptor(int iconResId, String label, RowActionEnum action, String num) {
		this.iconResId = iconResId;
		this.label = label;
		this.action = action;
		this.num = num;
	}
	
}
