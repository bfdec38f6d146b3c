/*
 * Steps the default locale through Russian, both Portuguese variants, Spanish, Persian and German,
 * and checks that L.t returns the Russian argument, a translated string or the English key, and
 * that only Persian reports right to left. The saved locale is restored after each test, so other
 * tests keep the JVM's default.
 */
package com.gt2.android;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LTest {
    private final Locale saved = Locale.getDefault();

    @After
    public void restore() {
        Locale.setDefault(saved);
    }

    @Test
    public void textsFollowTheLocaleAndPersianIsRightToLeft() {
        Locale.setDefault(new Locale("ru", "RU"));
        assertEquals("Готово", L.t("Done", "Готово"));
        assertFalse(L.rtl());
        Locale.setDefault(new Locale("pt", "BR"));
        assertEquals("Concluído", L.t("Done", "Готово"));
        // Portugal Portuguese uses a different column from Brazilian Portuguese.
        Locale.setDefault(new Locale("pt", "PT"));
        assertEquals("Predefinição", L.t("Default", "Стандартная"));
        Locale.setDefault(new Locale("es", "ES"));
        assertEquals("Hecho", L.t("Done", "Готово"));
        // Text with no translation entry falls back to the English key.
        assertEquals("No such row", L.t("No such row", "Нет строки"));
        Locale.setDefault(new Locale("fa", "IR"));
        assertEquals("\u0627\u0646\u062c\u0627\u0645 \u0634\u062f", L.t("Done", "Готово"));
        assertTrue(L.rtl());
        // An unsupported language gets English and left to right.
        Locale.setDefault(Locale.GERMANY);
        assertEquals("Done", L.t("Done", "Готово"));
        assertFalse(L.rtl());
    }
}
