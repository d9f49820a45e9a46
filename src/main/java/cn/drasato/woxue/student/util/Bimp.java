/*
 * A single static list shared by every user of this class in the process.
 */
package cn.drasato.woxue.student.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选图片的路径
 */
public class Bimp {
	public static List<String> drr = new ArrayList<String>();
}
