package cn.drasato.woxue.student.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;
import java.util.TimeZone;

public class CalendarUtilsTest {

    private static Calendar day(int y, int m, int d) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("America/New_York"));
        c.clear();
        c.set(y, m - 1, d, 12, 0);
        return c;
    }

    @Test
    public void monthGridAndPagesCountBothEnds() {
        // February 2026 starts on a Sunday and ends on a Saturday: the grid runs Mon 26 Jan .. Sun 1 Mar
        Calendar first = CalendarUtils.getFirstMondayToMonth(day(2026, 2, 14));
        Calendar last = CalendarUtils.getLastSundayToMonth(day(2026, 2, 14));
        assertEquals(26, first.get(Calendar.DAY_OF_MONTH));
        assertEquals(1, last.get(Calendar.DAY_OF_MONTH));
        assertEquals(35, CalendarUtils.getIntervalDays(first, last));
        // across the daylight-saving change of 8 March the count stays by date
        assertEquals(32, CalendarUtils.getIntervalDays(day(2026, 3, 1), day(2026, 4, 1)));
        assertEquals(0, CalendarUtils.getIntervalDays(day(2026, 3, 2), day(2026, 3, 1)));
        // MonthPagerAdapter: page = months + 500 - 1, so this month is 1 and the one before is 0
        assertEquals(1, CalendarUtils.getIntervalMonths(day(2026, 1, 31), day(2026, 1, 1)));
        assertEquals(0, CalendarUtils.getIntervalMonths(day(2026, 1, 1), day(2025, 12, 31)));
        assertEquals(14, CalendarUtils.getIntervalMonths(day(2026, 1, 1), day(2027, 2, 1)));
    }
}
