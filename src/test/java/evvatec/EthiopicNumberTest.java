/*
 * Checks that 2017 becomes four Ethiopic characters and that toModern reads back each listed
 * number as ethiopicUnicode writes it.
 */
package evvatec;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EthiopicNumberTest {
	@Test
	public void toModernReadsBackEthiopicUnicode() {
		EthiopicNumber en = new EthiopicNumber();
		assertEquals("\u1373\u137b\u1372\u136f", en.ethiopicUnicode(2017));
		long [] numbers = {12345, 2017, 100, 10000, 20000, 1010000, 7};
		for( int i = 0; i < numbers.length; i++ )
			assertEquals(numbers[i], en.toModern(en.ethiopicUnicode(numbers[i])));
	}
}
