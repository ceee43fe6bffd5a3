package evvatec;

import java.util.Arrays;
import java.util.LinkedList;

/**
 * An Ethiopian year with the Gregorian date and the holidays of each of its days, and the
 * conversions between the two calendars. Every date is counted as a Julian Day Number (JDN), so
 * any year is computed rather than looked up.
 */
public class Calendar {
	// JDN of the day before 1 Meskerem of year 1
	private static final long ETHIOPIC_EPOCH = 1724220;

	// Gregorian weekday names by JDN modulo 7
	private static final String [] gregorianDays = {"Monday","Tuesday","Wednesday","Thursday","Friday","Saturday","Sunday"};

	private static final String [] gregorianMonths = {"January","February","March","April","May","June","July","August","September","October","November","December"};

	// Meskerem ... Pagume in Ethiopic
	private static final String [] ethiopianMonths = {"\u1218\u1235\u12a8\u1228\u121d","\u1325\u1245\u121d\u1275","\u1285\u12f3\u122d","\u1273\u1285\u1223\u1225","\u1325\u122d","\u12e8\u12ab\u1272\u1275","\u1218\u130b\u1262\u1275","\u121a\u12eb\u12dd\u12eb","\u130d\u1295\u1266\u1275","\u1230\u1294","\u1210\u121d\u120c","\u1290\u1210\u1234","\u1333\u1309\u121c\u1295"};

	// the Ethiopian year
	private int year;

	/**
	 * @param year an Ethiopian year.
	 */
	public Calendar(int year) {
		this.year = year;
	}

	/**
	 * Lays out the year as 13 months of Day objects and marks its holidays.
	 * @return LinkedList Array of the months, each holding its days in order.
	 */
	public LinkedList[] createEthiopianGregorianCalendar() {
		LinkedList[] months = new LinkedList[13];
		long first = fromEthiopian(year, 1, 1);
		// Pagume has 6 days in a leap year, 5 otherwise
		int length = year % 4 == 3 ? 366 : 365;

		for( int i = 0; i < length; i++) {
			if( i % 30 == 0 )
				months[i / 30] = new LinkedList();
			int [] g = toGregorian(first + i);
			months[i / 30].add(new Day(year, i / 30 + 1, i % 30 + 1, (int)((first + i - ETHIOPIC_EPOCH - 1) % 7), gregorianDays[(int)((first + i) % 7)], g[1], g[0], g[2]));
		}

		mark(months, fromEthiopian(year, 1, 1), "enkutatash", "national");
		mark(months, fromEthiopian(year, 1, 17), "meskel", "religious");
		// Genna stays on 7 January, which is 28 Tahsas in a year after an Ethiopian leap year
		mark(months, fromEthiopian(year, 4, year % 4 == 0 ? 28 : 29), "genna", "religious");
		mark(months, fromEthiopian(year, 5, 11), "timket", "religious");
		mark(months, fromEthiopian(year, 6, 23), "adwa", "national");
		mark(months, fromEthiopian(year, 8, 23), "labour", "national");
		mark(months, fromEthiopian(year, 8, 27), "patriots", "national");
		mark(months, fromEthiopian(year, 9, 20), "derg", "national");
		// Fasika of an Ethiopian year falls in the Gregorian year 8 later
		long fasika = easter(year + 8);
		mark(months, fasika - 2, "siklet", "religious");
		mark(months, fasika, "fasika", "religious");

		return months;
	}

	/**
	 * Adds a holiday to the day of this year at the given JDN.
	 */
	private void mark(LinkedList[] months, long jdn, String holidayName, String holidayType) {
		int offset = (int)(jdn - fromEthiopian(year, 1, 1));
		((Day)months[offset / 30].get(offset % 30)).getHoliday().add(new Day(holidayName, holidayType));
	}

	/**
	 * @param ethiopianDate "date/month/year" of the Ethiopian calendar.
	 * @return the Gregorian date like "11 September 2024", or a message when the input is no date.
	 */
	public static String toGregorianDateUTF8(String ethiopianDate) {
		int [] e = parse(ethiopianDate);
		if( e == null || !Arrays.equals(e, toEthiopian(fromEthiopian(e[2], e[1], e[0]))) )
			return "Not an Ethiopian date: expected date/month/year";

		int [] g = toGregorian(fromEthiopian(e[2], e[1], e[0]));
		return g[0]+" "+gregorianMonths[g[1] - 1]+" "+g[2];
	}

	/**
	 * @param gregorianDate "date/month/year" of the Gregorian calendar.
	 * @return the Ethiopian date with Ethiopic numerals, or a message when the input is no date.
	 */
	public static String toEthiopianDateUTF8(String gregorianDate) {
		int [] g = parse(gregorianDate);
		if( g == null || !Arrays.equals(g, toGregorian(fromGregorian(g[2], g[1], g[0], false))) )
			return "Not a Gregorian date: expected date/month/year";

		int [] e = toEthiopian(fromGregorian(g[2], g[1], g[0], false));
		// Ethiopic numerals have no zero
		if( e[2] < 1 )
			return "Not a date of the Ethiopian era";

		EthiopicNumber en = new EthiopicNumber();
		return en.ethiopicUTF(e[0])+" "+ethiopianMonths[e[1] - 1]+" "+en.ethiopicUTF(e[2]);
	}

	/**
	 * @param year an Ethiopian year.
	 * @return the date in the Gregorian month on which 1 Meskerem of that year falls.
	 */
	public static int whenIsEthNewYearInGregMonth(int year) {
		return toGregorian(fromEthiopian(year, 1, 1))[0];
	}

	/**
	 * @return date, month and year of "date/month/year" written in digits, or null.
	 */
	private static int [] parse(String input) {
		if( input == null || !input.matches("\\d{1,9}/\\d{1,9}/\\d{1,9}") )
			return null;
		String [] parts = input.split("/");
		return new int [] {Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2])};
	}

	/**
	 * JDN of an Ethiopian date; every fourth year, the one before a year divisible by 4, is a
	 * leap year.
	 */
	private static long fromEthiopian(long year, long month, long date) {
		return ETHIOPIC_EPOCH + 365 * (year - 1) + year / 4 + 30 * (month - 1) + date;
	}

	/**
	 * @return date, month and year of the Ethiopian date at a JDN.
	 */
	private static int [] toEthiopian(long jdn) {
		long days = jdn - ETHIOPIC_EPOCH - 1;
		long year = (4 * days + 1463) / 1461;
		long offset = days - (365 * (year - 1) + year / 4);
		return new int [] {(int)(offset % 30 + 1), (int)(offset / 30 + 1), (int)year};
	}

	/**
	 * JDN of a date in the Gregorian calendar, or in the Julian calendar when julian is true.
	 */
	private static long fromGregorian(long year, long month, long date, boolean julian) {
		long a = (14 - month) / 12;
		long y = year + 4800 - a;
		long m = month + 12 * a - 3;
		long jdn = date + (153 * m + 2) / 5 + 365 * y + y / 4;
		return julian ? jdn - 32083 : jdn - y / 100 + y / 400 - 32045;
	}

	/**
	 * @return date, month and year of the Gregorian date at a JDN.
	 */
	private static int [] toGregorian(long jdn) {
		long a = jdn + 32044;
		long b = (4 * a + 3) / 146097;
		long c = a - 146097 * b / 4;
		long d = (4 * c + 3) / 1461;
		long e = c - 1461 * d / 4;
		long m = (5 * e + 2) / 153;
		return new int [] {(int)(e - (153 * m + 2) / 5 + 1), (int)(m + 3 - 12 * (m / 10)), (int)(100 * b + d - 4800 + m / 10)};
	}

	/**
	 * JDN of the Orthodox Easter of a Gregorian year, reckoned in the Julian calendar.
	 */
	private static long easter(int gregorianYear) {
		int d = (19 * (gregorianYear % 19) + 15) % 30;
		int e = (2 * (gregorianYear % 4) + 4 * (gregorianYear % 7) - d + 34) % 7;
		return fromGregorian(gregorianYear, (d + e + 114) / 31, (d + e + 114) % 31 + 1, true);
	}
}
