/*
 * Groups a city area code and name with its list of SchoolAreas; toString prints all three, and
 * the list through its own toString.
 */
package cn.drasato.woxue.student.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市区域 实体
 */
public class CityAreasEntity {
	private String cityAreaCode;// 城市区域代码
	private String cityAreaName;// 城市区域名称
	/**
	 * Starts as an empty list, so an entity built with the no-argument constructor returns a
	 * non-null list; the other constructor and setSchoolAreas store the caller's list reference as
	 * given, null included.
	 */
	private List<SchoolAreas> schoolAreas = new ArrayList<SchoolAreas>();

	public CityAreasEntity(String cityAreaCode, String cityAreaName,
			List<SchoolAreas> schoolAreas) {
		super();
		this.cityAreaCode = cityAreaCode;
		this.cityAreaName = cityAreaName;
		this.schoolAreas = schoolAreas;
	}

	public CityAreasEntity() {
		super();
	}

	public String getCityAreaCode() {
		return cityAreaCode;
	}

	public void setCityAreaCode(String cityAreaCode) {
		this.cityAreaCode = cityAreaCode;
	}

	public String getCityAreaName() {
		return cityAreaName;
	}

	public void setCityAreaName(String cityAreaName) {
		this.cityAreaName = cityAreaName;
	}

	public List<SchoolAreas> getSchoolAreas() {
		return schoolAreas;
	}

	public void setSchoolAreas(List<SchoolAreas> schoolAreas) {
		this.schoolAreas = schoolAreas;
	}

	@Override
	public String toString() {
		return "CityAreasEntity [cityAreaCode=" + cityAreaCode
				+ ", cityAreaName=" + cityAreaName + ", schoolAreas="
				+ schoolAreas + "]";
	}

}
