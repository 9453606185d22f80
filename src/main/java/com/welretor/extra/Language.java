/*
 * Lists the three supported languages. getSuffix gives the two-letter suffix used in drawable
 * names. fromInteger turns 0 to 2 back into constants in declaration order, which undoes
 * ordinal(), and returns null for any other value.
 */
package com.welretor.extra;

public enum Language {
    UKRAINIAN,
    ENGLISH,
    RUSSIAN;

    public static String getSuffix(Language language) {
        // "ua" is the starting value, so the UKRAINIAN case only needs to break.
        String suffix = "ua";
        switch (language) {
            case UKRAINIAN:
                break;
            case ENGLISH:
                suffix = "en";
                break;
            case RUSSIAN:
                suffix = "ru";
        }
        return suffix;
    }

    public static Language fromInteger(int x) {
        switch (x) {
            case 0:
                return UKRAINIAN;
            case 1:
                return ENGLISH;
            case 2:
                return RUSSIAN;
        }
        return null;
    }
}
