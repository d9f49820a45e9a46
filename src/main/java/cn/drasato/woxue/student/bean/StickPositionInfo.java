/*
 * Immutable record of one group in a grouped list: the group's flag plus its first and end
 * indexes. All three are fixed by the constructor and can only be read afterwards.
 */
package cn.drasato.woxue.student.bean;

/**
 * 分组列表中一组的标识及其首末位置
 */
public class StickPositionInfo {
	private String flag;
	private int firstIndex;
	private int endIndex;

	public StickPositionInfo(String flag, int firstIndex, int endIndex) {
		this.flag = flag;
		this.firstIndex = firstIndex;
		this.endIndex = endIndex;
	}

	public String getFlag() {
		return flag;
	}

	public int getFirstIndex() {
		return firstIndex;
	}

	public int getEndIndex() {
		return endIndex;
	}
}
