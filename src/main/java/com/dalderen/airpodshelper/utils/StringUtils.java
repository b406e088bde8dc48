/*
 * Small string and number helpers: hex encoding of bytes, converting hex digits to binary or to
 * integers, null-safe equality, an empty-string placeholder, and decimal formatting that rounds
 * half up and then trims trailing zeros. The hex decoders accept only 0-9 and uppercase A-F; any
 * other character, lowercase included, is read as zero.
 */
package com.dalderen.airpodshelper.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class StringUtils {

    /**
     * Emits two uppercase hex digits per byte. Formatter treats a negative byte as unsigned, so
     * {0x0A, (byte) 0xFF} gives "0AFF", and an empty array gives "".
     */
    public static String encodeHex(byte[] bytes) {
        StringBuilder buf = new StringBuilder();
        for (byte b : bytes)
            buf.append(String.format("%02X", b));
        return buf.toString();
    }

    /**
     * Each character becomes four bits in order, so "A5" gives "10100101" and the result is always
     * four times the input length; a null argument throws NullPointerException.
     */
    public static StringBuilder hexToBinary(String data) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length(); ++i) {
            char ch = data.charAt(i);
            toBinary(sb, ch);
        }
        return sb;
    }

    private static StringBuilder toBinary(StringBuilder sb, char ch) {
        switch (ch) {
            case '0':
                sb.append("0000");
                break;
            case '1':
                sb.append("0001");
                break;
            case '2':
                sb.append("0010");
                break;
            case '3':
                sb.append("0011");
                break;
            case '4':
                sb.append("0100");
                break;
            case '5':
                sb.append("0101");
                break;
            case '6':
                sb.append("0110");
                break;
            case '7':
                sb.append("0111");
                break;
            case '8':
                sb.append("1000");
                break;
            case '9':
                sb.append("1001");
                break;
            case 'A':
                sb.append("1010");
                break;
            case 'B':
                sb.append("1011");
                break;
            case 'C':
                sb.append("1100");
                break;
            case 'D':
                sb.append("1101");
                break;
            case 'E':
                sb.append("1110");
                break;
            case 'F':
                sb.append("1111");
                break;
            default:
                // Characters outside 0-9 and A-F, including 'a' to 'f', append "0000" rather than
                // failing, so "a5" gives "00000101".
                sb.append("0000");
                break;
        }
        return sb;
    }

    /**
     * Two nulls count as equal; exactly one null counts as unequal.
     */
    public static boolean equals(String str1, String str2) {
        if (str1 == null && str2 == null) {
            return true;
        } else if (str1 != null && str2 != null) {
            return str1.equals(str2);
        } else {
            return false;
        }
    }

    /**
     * 未知转换
     */
    public static String getUnKnowStr(String str) {
        // Both null and empty input return the "未知" placeholder.
        if (TextUtils.isEmpty(str)) {
            return "未知";
        }
        return str;
    }

    /**
     * 把数字的小数点后面无效的0和无效的小数点去掉
     *
     * @param num 需要去除的数字
     * @return 去除后的数字
     */
    public static String rvZeroAndDot(String num) {
        // Null or empty input returns "0".
        if (TextUtils.isEmpty(num)) {
            return "0";
        }
        // Runs only when a dot appears after the first character, so "100" keeps its zeros and
        // ".50" is left as it is. Trailing zeros go first and then a dangling dot: "1.500" becomes
        // "1.5", and "2.000" becomes "2." and then "2".
        if (num.indexOf(".") > 0) {
            //正则表达
            num = num.replaceAll("0+?$", "");//去掉后面无用的零
            num = num.replaceAll("[.]$", "");//如小数点后面全是零则去掉小数点
        }
        return num;
    }


    /**
     * 保留Digits位小数，并去掉无效的0和小数点
     *
     * @param num    数字
     * @param Digits 保留的小数位数
     * @return 格式化后的字符串
     */
    public static String rvZeroAndDotFormatDoubleNum(double
                                                             num, int Digits) {
        // With 2 digits, 2.5 gives "2.50" and then "2.5", and 3.0 gives "3.00" and then "3".
        return rvZeroAndDot(formatByNumPoint(num, Digits));
    }

    /**
     * 四舍五入保留Digits位小数
     */
    public static String formatByNumPoint(double num, int Digits) {
        // BigDecimal.valueOf takes the double's shortest decimal form, so 2.675 rounds to "2.68".
        // NaN or infinity throws NumberFormatException.
        BigDecimal b = BigDecimal.valueOf(num);
        // HALF_UP rounds ties away from zero, so 1.005 with 2 digits gives "1.01" and -1.005 gives
        // "-1.01". The string keeps exactly Digits decimals, so 3 with 2 gives "3.00".
        BigDecimal f2 = b.setScale(Digits, RoundingMode.HALF_UP);
        return f2.toString();
    }


    /**
     * Maps one hex digit to a value from 0 to 15, e.g. 'C' gives 12; unmatched characters keep the
     * initial 0, so '0' and 'x' both give 0.
     */
    public static int convertToHexInt(char ch) {
        int ret = 0;
        switch (ch) {
            case '0':
                ret = 0;
                break;
            case '1':
                ret = 1;
                break;
            case '2':
                ret = 2;
                break;
            case '3':
                ret = 3;
                break;
            case '4':
                ret = 4;
                break;
            case '5':
                ret = 5;
                break;
            case '6':
                ret = 6;
                break;
            case '7':
                ret = 7;
                break;
            case '8':
                ret = 8;
                break;
            case '9':
                ret = 9;
                break;
            case 'A':
                ret = 10;
                break;
            case 'B':
                ret = 11;
                break;
            case 'C':
                ret = 12;
                break;
            case 'D':
                ret = 13;
                break;
            case 'E':
                ret = 14;
                break;
            case 'F':
                ret = 15;
                break;
        }
        return ret;
    }
}
