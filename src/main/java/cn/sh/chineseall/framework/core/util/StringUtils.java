/*
 * Provides null-tolerant string checks and a split built on Spring's tokenizer.
 */
package cn.sh.chineseall.framework.core.util;

public abstract class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    public static boolean isNotBlank(String text) {
        // trim strips every character up to and including a space, so "  " is blank but not empty.
        return text != null && !text.trim().isEmpty();
    }

    /**
     * Splits at any of the separator characters and leaves out empty parts; null gives null.
     */
    public static String[] split(String text, String separatorChars) {
        if (text == null) {
            return null;
        }
        // Tokens are not trimmed and empty ones are dropped: split("a,,b c", ", ") gives [a, b,
        // c].
        return org.springframework.util.StringUtils.tokenizeToStringArray(text, separatorChars, false, true);
    }
}
