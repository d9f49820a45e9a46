package cn.drasato.woxue.student.bean;

/**
 * Public fields with no accessors; any code can read or replace them directly.
 */
public class UserInfoH5 {

	
	/**
	 * Holds a credential, so keep it out of logs and printed output.
	 */
	public String accessToken;//School API认证令牌
	public String schoolId; //schoolErp id 
	public String studentCode; // 学生id
	public String studentName;//当前学生姓名
	public String userId; //当前登录账号ID  
}
