/*
 * Read-only data for the order confirmation page. It holds the student's details in the nested
 * UserInfo, the classes being ordered, the total renewal discount as a string, and the delivery
 * options. Every getter returns its field as stored, so callers must handle a null list or an
 * empty discount string themselves.
 */
package cn.drasato.woxue.student.bean;

import java.util.List;

/**
 * 确认订单页数据（OrderClassInfo 返回）：学员信息、班级列表、续班优惠总额、配送方式
 */
public class ShoppingCartDescribe {
	private UserInfo userInfo;
	private List<ClassInfo> classInfo;
	private String classVoucherFeesTotal;// 续班优惠总额，可为""
	/**
	 * The options are DeliverWayItem, the same base type that OrderDeliverWay extends for the
	 * order detail.
	 */
	private List<DeliverWayItem> deliverWay;

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public List<ClassInfo> getClassInfo() {
		return classInfo;
	}

	public String getClassVoucherFeesTotal() {
		return classVoucherFeesTotal;
	}

	public List<DeliverWayItem> getDeliverWay() {
		return deliverWay;
	}

	/**
	 * 学员信息
	 */
	public static class UserInfo {
		private String userName;
		private String mobile;
		private String studentCode;

		public String getUserName() {
			return userName;
		}

		public String getMobile() {
			return mobile;
		}

		public String getStudentCode() {
			return studentCode;
		}
	}
}
