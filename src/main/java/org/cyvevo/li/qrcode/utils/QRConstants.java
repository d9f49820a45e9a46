/*
 * String constants for the QR scanning code: a result key, plus result and close action names.
 */
package org.cyvevo.li.qrcode.utils;

public class QRConstants {
    public static final String QRRESULT_KEY = "qrtext";
    public static final String QRRESULT = "com.steve.li.qrcode.scanning.result";
    public static final String QRCLOSE = "com.steve.li.qrcode.scanning.close";
}
