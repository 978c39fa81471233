/*
 * "13812345678" passes; spaces, dashes, a +86 prefix or null fail.
 */
package cn.dorbevik.toshow.util;

/**
 * Mainland mobile numbers: 1 and ten more digits.
 */
public class PhoneValidator {
    public static boolean isValidPhone(String phone) {
        return phone != null && phone.matches("^1\\d{10}$");
    }
}
