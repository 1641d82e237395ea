/*
 * Checks DateUtils on timestamps in the year-month-day hour:minute:second form: parseDefault
 * returns null for other layouts and for an empty string instead of throwing, format renders a
 * parsed Date with any pattern, and isSameDay is expected to ignore the time of day.
 */
package com.common.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    @Test
    public void serverTimesParseAndFormat() {
        Date date = DateUtils.parseDefault("2024-03-05 14:07:09");
        assertEquals("03-05 14:07", DateUtils.format(date, "MM-dd HH:mm"));
        assertNull(DateUtils.parseDefault("05/03/2024"));
        assertNull(DateUtils.parseDefault(""));
    }

    @Test
    public void sameDayIgnoresTheTime() {
        assertTrue(DateUtils.isSameDay(DateUtils.parseDefault("2024-03-05 00:00:00"),
                DateUtils.parseDefault("2024-03-05 23:59:59")));
        assertFalse(DateUtils.isSameDay(DateUtils.parseDefault("2024-03-05 23:59:59"),
                DateUtils.parseDefault("2024-03-06 00:00:00")));
        // Same month and day a year apart must differ, so the year is part of the comparison and
        // not only the day.
        assertFalse(DateUtils.isSameDay(DateUtils.parseDefault("2023-03-05 12:00:00"),
                DateUtils.parseDefault("2024-03-05 12:00:00")));
    }
}
