package com.caldanor.jhcw.util;

/**
 * 格式校验
 */
public class RegularUtil {

    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CODES = "10X98765432";

    /**
     * 18位身份证号: 17 digits and a check character (digit or X) that matches the weighted sum of
     * the first 17 digits (mod 11).
     */
    public static boolean isIDCard(String idCard) {
        if (idCard == null || !idCard.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return Character.toUpperCase(idCard.charAt(17)) == ID_CHECK_CODES.charAt(sum % 11);
    }

    /**
     * 邮编: 6 digits.
     */
    public static boolean isPostCode(String postCode) {
        return postCode != null && postCode.matches("\\d{6}");
    }
}
