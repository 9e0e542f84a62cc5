package com.fennefen.manager.util;

/**
 * Checks of user-entered profile fields.
 */
public class ValidateUtils {

    /** A nickname: 1 to 10 Chinese characters, digits or letters. */
    public static boolean isValidNickname(String nickname) {
        return nickname != null && nickname.matches("[\\u4e00-\\u9fa5A-Za-z0-9]{1,10}");
    }
}
