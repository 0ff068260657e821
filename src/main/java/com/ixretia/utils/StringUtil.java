/*
 * Escapes the five HTML-special characters in a string as entities; a null value throws
 * NullPointerException.
 */
package com.ixretia.utils;

public class StringUtil {

    public static String safeHtml(String value) {
        // Ampersand goes first, otherwise the entities added by later steps would be escaped a
        // second time.
        value = value.replace("&", "&amp;");
        value = value.replace("<", "&lt;");
        value = value.replace(">", "&gt;");
        value = value.replace("\"", "&quot;");
        value = value.replace("'", "&#39;");
        return value;
    }

}
