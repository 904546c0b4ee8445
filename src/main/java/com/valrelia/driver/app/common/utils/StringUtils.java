/*
 * Static helpers that mask phone and car numbers and check a name against a CJK character range.
 */
package com.valrelia.driver.app.common.utils;

public class StringUtils {

    /** convert phone to ***
     */
    public static String convertToSecretPhone(String phone) {
        // Only 11-character input is masked, keeping the first three and last four characters, so
        // 12345678901 becomes 123****8901. Anything else, including null, returns null.
        if (phone != null && phone.length() == 11) {
            phone = phone.substring(0, 3) + "****" + phone.substring(7, 11);
            return phone;
        }
        else {
            return null;
        }
    }

    /** convert car number to *****
     */
    public static String convertToSecretCarnumber(String carNumber) {
        // Only 7-character input is masked, for example ABCDEFG becomes A***EFG. Anything else
        // returns an empty string, not null.
        if (carNumber != null && carNumber.length() == 7) {
            carNumber = carNumber.substring(0, 1) + "***" + carNumber.substring(4, 7);
            return carNumber;
        }
        else {
            return "";
        }
    }

    /** check chinese characters
     */
    public static boolean checkChineseName(String name) {
        // A null name throws. The pattern accepts 1 to 4 characters, all within U+4E00 to U+9FFF.
        return name.matches("^[\u4E00-\u9FFF]{1,4}$");
    }


}
