package com.gt2.android;

import java.util.Locale;

/** UI texts in the device's language: Russian inline, the others from {@link LTranslations}. */
final class L {
    private L() {}

    /** -1 = Russian, 0 = English (the fallback), 1..4 = the LTranslations columns. */
    private static int lang() {
        // The current locale is read on every call, so a language change applies to new texts.
        Locale locale = Locale.getDefault();
        switch (locale.getLanguage()) {
            case "ru": return -1;
            case "pt": return "BR".equals(locale.getCountry()) ? 1 : 3;
            case "es": return 2;
            case "fa": return 4;
            default: return 0;
        }
    }

    static String t(String english, String russian) {
        int lang = lang();
        if (lang < 0) return russian;
        String translated = LTranslations.get(lang, english);
        return translated == null ? english : translated;
    }

    /** Persian is written right to left. */
    static boolean rtl() {
        return lang() == 4;
    }
}
