package evvatec;

import java.util.LinkedList;

/**
 * One day of an Ethiopian year with the same day in the Gregorian calendar, as XMLer writes it.
 * A holiday is a Day too, holding only its name and type.
 */
public class Day {
	// weekday numbers in the order of a week's row, Monday to Sunday
	private static final int [] weekDays = {5,6,0,1,2,3,4};

	private int year;
	private int month;
	private int date;
	// days since 1 Meskerem of year 1 modulo 7, 0 being Wednesday
	private int day;

	private String gregorianDay;
	private int gregorianMonth;
	private int gregorianDate;
	private int gregorianYear;

	// holidays on this day, each a Day
	private LinkedList holiday = new LinkedList();
	private String holidayName;
	private String holidayType;

	public Day(int year, int month, int date, int day, String gregorianDay, int gregorianMonth, int gregorianDate, int gregorianYear) {
		this.year = year;
		this.month = month;
		this.date = date;
		this.day = day;
		this.gregorianDay = gregorianDay;
		this.gregorianMonth = gregorianMonth;
		this.gregorianDate = gregorianDate;
		this.gregorianYear = gregorianYear;
	}

	/**
	 * A holiday.
	 * @param holidayName key of the holiday in evvatec_holiday_properties.xml
	 * @param holidayType such as "national" or "religious"
	 */
	public Day(String holidayName, String holidayType) {
		this.holidayName = holidayName;
		this.holidayType = holidayType;
	}

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}

	public int getDate() {
		return date;
	}

	public int getDay() {
		return day;
	}

	public String getGregorianDay() {
		return gregorianDay;
	}

	public int getGregorianMonth() {
		return gregorianMonth;
	}

	public int getGregorianDate() {
		return gregorianDate;
	}

	public int getGregorianYear() {
		return gregorianYear;
	}

	public int [] getWeekDays() {
		return weekDays;
	}

	public LinkedList getHoliday() {
		return holiday;
	}

	public String getHolidayName() {
		return holidayName;
	}

	public String getHolidayType() {
		return holidayType;
	}
}
