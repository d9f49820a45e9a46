/*
 * Static input checks that reject null or blank strings first, then require the whole string to
 * match a regular expression.
 */
package cn.drasato.woxue.student.util;

public class StringValid {

    /**
     * 验证手机号
     */
    public static boolean mobilePhone(String mobilePhone) {
        // Exactly 11 digits starting with 1, e.g. 13812345678; surrounding spaces fail because
        // only the blank check trims.
        String regStr = "(1[0-9])\\d{9}";
        return isEmpty(mobilePhone) ? false : mobilePhone.matches(regStr);
    }

    /**
     * 验证用户名
     */
    public static boolean checkUserName(String userName) {
        // A letter then 2 to 15 letters, digits or underscores: 3 to 16 characters in all.
        String regStr = "^[a-zA-Z]{1}[a-zA-Z0-9_]{2,15}$";
        return isEmpty(userName) ? false : userName.matches(regStr);
    }

    /**
     * 验证电子邮箱
     */
    public static boolean checkEmail(String email) {
        if (isEmpty(email))
            return false;
        String regStr = "^([a-z0-9A-Z]+[-|_|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
        return email.matches(regStr);
    }

    /**
     * 验证身份证
     */
    public static boolean checkIdentityNo(String identityNo) {
        if (isEmpty(identityNo))
            return false;
        // Uppercasing lets a trailing lowercase x pass; the string must be 15 digits, or 17 digits
        // plus a digit or X, with a nonzero first digit.
        identityNo = identityNo.toUpperCase();
        String regStr = "^[1-9]{1}[0-9]{14}|^[1-9]{1}[0-9]{16}([0-9]|X){1}$";
        return identityNo.matches(regStr);
    }

    /**
     * 验证两个字符串是否相等
     */
    public static boolean sameStr(String str1, String str2) {
        // Returns false when either side is null, even when both are.
        if (str1 == null || str2 == null)
            return false;

        return str1.equals(str2);
    }

    public static boolean isEmpty(String str) {
        if (str == null) {
            return true;
        } else {
            return str.trim().equals("");
        }
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

}
