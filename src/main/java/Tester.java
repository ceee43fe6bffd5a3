/*
 * Constructs a Calendar for 2000 without keeping it, then prints the labelled result of the static
 * call for 3000.
 */
import evvatec.Calendar;

public class Tester {
	public static void main(String [] args) {
		new Calendar(2000);
		// The static call does not use the instance built above.
		System.out.println("Ethiopian New Year Date:\t"+Calendar.whenIsEthNewYearInGregMonth(3000));
	}
}
