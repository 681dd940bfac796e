/*
 * Plain JUnit tests of the month-name and number-formatting helpers. The default locale is pinned
 * to Brazilian Portuguese for each test and restored after, so results don't depend on the
 * machine's settings.
 */
package com.obdabex.seller;

import static org.junit.Assert.assertEquals;

import com.obdabex.seller.etc.MonthUtil;
import com.obdabex.seller.etc.NumberFormatter;
import com.obdabex.seller.etc.ProductUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Locale;

public class UtilTest {

    private static final Locale PT_BR = new Locale("pt", "BR");
    /**
     * Read when JUnit creates the instance, before pinLocale runs, so it holds the machine's own
     * default.
     */
    private final Locale saved = Locale.getDefault();

    /** A phone set to Brazilian Portuguese. */
    @Before
    public void pinLocale() {
        Locale.setDefault(PT_BR);
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(saved);
    }

    @Test
    public void monthNamesInEnglishAndPortugueseAndAnUnknownOne() {
        // Spaces and case don't matter: " march " still gives "03".
        assertEquals("03", MonthUtil.getMonthNumberByName(" march ", Locale.ENGLISH));
        assertEquals("03", MonthUtil.getMonthNumberByName("Março", PT_BR));
        // An English name looked up among Portuguese names is unknown and gives "0".
        assertEquals("0", MonthUtil.getMonthNumberByName("March", PT_BR));
        assertEquals("March", MonthUtil.getMonthNameByNumber("03", Locale.ENGLISH));
        assertEquals("dezembro", MonthUtil.getMonthNameByNumber("12", PT_BR));
    }

    /** The API sends full English month names, whatever the phone's language. */
    @Test
    public void productUtilsReadsEnglishMonthNamesThroughMonthUtil() {
        assertEquals(11, ProductUtils.getMonthNumber("November"));
        assertEquals(0, ProductUtils.getMonthNumber("Novembro"));
    }

    @Test
    public void numberFormatterFollowsThePhonesLocale() {
        // In pt-BR the currency sign is followed by a non-breaking space, groups use dots and
        // decimals a comma.
        assertEquals("R$\u00a01.234,50", NumberFormatter.format(1234.5));
        assertEquals("1.234,5", NumberFormatter.formatNumber(1234.5));
        assertEquals("25%", NumberFormatter.formatPercentage(0.25));
        assertEquals("1,234.5", NumberFormatter.formatNumberForLocale(1234.5, Locale.US));
    }
}
