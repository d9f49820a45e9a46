/*
 * Data for the profile row: photo string, name label, detail line beneath it, and tap action.
 */
package cn.drasato.woxue.student.view.widget;

public class ProfileRowDescriptor extends BaseRowDescriptor {

	public String photo;
	public String label;
	public String detailLabel;
	
	public ProfileRowDescriptor(String photo, String label, 
			String detailLabel, RowActionEnum action) {
		this.photo = photo;
		this.label = label;
		this.detailLabel = detailLabel;
		this.action = action;
	}
}
