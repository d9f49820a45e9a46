// Stand-in for the GoKuai (够快云库) SDK's com.gokuai.base.utils.Util: only toHexString, which YKUtils calls.
package com.gokuai.base.utils;

public class Util {

    /** The bytes as lower-case hex, two digits each. */
    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
