/*
 * Holds a delivery address as strings; it is Serializable so it can be passed as a whole object.
 */
package cn.drasato.woxue.student.bean;

import java.io.Serializable;

/**
 * 收货地址
 */
public class DeliverAddress implements Serializable {
	/**
	 * Fixed so serialized copies stay readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;// 收货人
	private String mobile;// 手机号
	private String districtName;// 所在地区
	private String street;// 街道地址

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getMobile() {
		return mobile;
	}

	public String getDistrictName() {
		return districtName;
	}

	public String getStreet() {
		return street;
	}
}
