/*
 * Checks Calendar against known dates: conversions both ways, rejection of malformed or
 * out-of-range input, the layout and holidays of whole years, and the new-year date. The year
 * tests read Day objects by month index and zero-based day index, so months[3].get(28) is 29
 * Tahsas.
 */
package evvatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.LinkedList;

import org.junit.Test;

public class CalendarTest {
	// 1 Meskerem 2017 in Ethiopic
	private static final String MESKEREM_1_2017 = "\u1369 \u1218\u1235\u12a8\u1228\u121d \u1373\u137b\u1372\u136f";

	@Test
	public void convertsEthiopianToGregorian() {
		// 1 Meskerem 2017 is JDN 2460565, which toGregorian turns into 11 September 2024.
		assertEquals("11 September 2024", Calendar.toGregorianDateUTF8("1/1/2017"));
		// Pagume 6 of the leap year 2015
		assertEquals("11 September 2023", Calendar.toGregorianDateUTF8("6/13/2015"));
	}

	@Test
	public void convertsGregorianToEthiopian() {
		assertEquals(MESKEREM_1_2017, Calendar.toEthiopianDateUTF8("11/9/2024"));
	}

	@Test
	public void answersInputThatIsNoDateWithAMessage() {
		// Each one fails the digit pattern or the round trip: 31/1/2017 comes back as 1/2/2017,
		// and 6/13/2016 as 1/1/2017 because 2016 is no leap year.
		String [] ethiopian = {"a/1/2017", "1/2017", "", null, "1/14/2017", "31/1/2017", "6/13/2016"};
		for( int i = 0; i < ethiopian.length; i++ )
			assertTrue(ethiopian[i], Calendar.toGregorianDateUTF8(ethiopian[i]).startsWith("Not"));
		// 1/1/1 is a real Gregorian date but falls before Ethiopian year 1, so it gets the era
		// message, which also starts with Not.
		String [] gregorian = {"11-9-2024", "29/2/2023", "1/13/2024", "1/1/1"};
		for( int i = 0; i < gregorian.length; i++ )
			assertTrue(gregorian[i], Calendar.toEthiopianDateUTF8(gregorian[i]).startsWith("Not"));
	}

	@Test
	public void laysOutAYearWithWeekdaysAndHolidays() {
		LinkedList[] months = new Calendar(2017).createEthiopianGregorianCalendar();
		assertEquals(13, months.length);
		for( int m = 0; m < 12; m++ )
			assertEquals(30, months[m].size());
		// 2017 % 4 is 1, so Pagume has 5 days; 2015 % 4 is 3, a leap year, so it has 6.
		assertEquals(5, months[12].size());
		assertEquals(6, new Calendar(2015).createEthiopianGregorianCalendar()[12].size());

		Day first = (Day)months[0].getFirst();
		assertEquals("2017 1 1 0 Wednesday 9 11 2024", describe(first));
		assertEquals("[enkutatash]", holidays(first));
		assertEquals("[meskel]", holidays((Day)months[0].get(16)));
		// 2017 % 4 is not 0, so Genna is marked on 29 Tahsas, here 7 January 2025.
		assertEquals("2017 4 29 6 Tuesday 1 7 2025", describe((Day)months[3].get(28)));
		assertEquals("[genna]", holidays((Day)months[3].get(28)));
		assertEquals("[siklet]", holidays((Day)months[7].get(9)));
		assertEquals("2017 8 12 4 Sunday 4 20 2025", describe((Day)months[7].get(11)));
		assertEquals("[fasika]", holidays((Day)months[7].get(11)));
	}

	@Test
	public void movesGennaAndFasikaWithTheYear() {
		LinkedList[] months = new Calendar(2016).createEthiopianGregorianCalendar();
		// after the leap year 2015 Genna is on 28 Tahsas, still 7 January
		assertEquals("2016 4 28 4 Sunday 1 7 2024", describe((Day)months[3].get(27)));
		assertEquals("[genna]", holidays((Day)months[3].get(27)));
		assertEquals("[]", holidays((Day)months[3].get(28)));
		// Holidays keep the order of the mark calls, so patriots comes before fasika when both
		// fall on 27 Miyazya.
		assertEquals("[patriots, fasika]", holidays((Day)months[7].get(26)));
	}

	@Test
	public void findsTheNewYearInSeptember() {
		assertEquals(11, Calendar.whenIsEthNewYearInGregMonth(2017));
		assertEquals(12, Calendar.whenIsEthNewYearInGregMonth(2016));
		// Gregorian century years without a leap day push 1 Meskerem later, here to 20 September.
		assertEquals(20, Calendar.whenIsEthNewYearInGregMonth(3000));
	}

	private static String describe(Day d) {
		return d.getYear()+" "+d.getMonth()+" "+d.getDate()+" "+d.getDay()+" "+d.getGregorianDay()+" "+d.getGregorianMonth()+" "+d.getGregorianDate()+" "+d.getGregorianYear();
	}

	private static String holidays(Day d) {
		LinkedList names = new LinkedList();
		for( int h = 0; h < d.getHoliday().size(); h++ )
			names.add(((Day)d.getHoliday().get(h)).getHolidayName());
		return names.toString();
	}
}
