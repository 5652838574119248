// Stand-in of the Bukkit API (not served here): only the members that are called.
package org.bukkit;

public enum ChatColor {
    /**
     * No colour constants here, unlike Bukkit's ChatColor.
     */
    ;

    /** Turns altColorChar followed by a colour or format code (0-9, a-f, k-o, r, x) into '§' and that code in lower case. */
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        char[] chars = textToTranslate.toCharArray();
        for (int i = 0; i < chars.length - 1; i++) {
            char code = Character.toLowerCase(chars[i + 1]);
            if (chars[i] == altColorChar && "0123456789abcdefklmnorx".indexOf(code) > -1) {
                chars[i] = '\u00A7';
                chars[i + 1] = code;
            }
        }
        return new String(chars);
    }
}
