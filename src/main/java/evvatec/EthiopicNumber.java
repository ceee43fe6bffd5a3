package evvatec;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

/**
 * The class provides translations between Ethiopian numerals, the corresponding Unicode chars
 * and the ASCII Arabic numbers.
 * 
 * @see #toModern
 */
public class EthiopicNumber {
	// to store ethiopic numbers like 10000 100 10 for use in ethiopicUnicode 
	private long [] num = new long[128];
	/**
	 * Write position into num, shared by every call on this instance; ethiopicUnicode and
	 * ethiopicUTF reset it before decomposing.
	 */
	private int index = 0;
	// constant number of ASCII used in ethiopic
	private final int TENTHOUSAND = 10000;
	private final int HUNDRED = 100;
	private final int TEN = 10;

	private Hashtable ethiopicToModern = new Hashtable(); 
	private Hashtable modernToEthiopic = new Hashtable();

	// scale of ethiopic numbers
	private int [] ethiopicNumbersScale = {1,2,3,4,5,6,7,8,9,10,20,30,40,50,60,70,80,90,100,10000};

	// ethiopic numbers: 1 2 3 ... 10-90 100 10000    the last two are for 100 and 10000 
	private char[] ethiopicNumbers = {'\u1369','\u136a','\u136b','\u136c','\u136d','\u136e','\u136f','\u1370','\u1371','\u1372','\u1373','\u1374','\u1375','\u1376','\u1377','\u1378','\u1379','\u137a','\u137b','\u137c'};

	/**
	 * The two arrays pair by index, so they must keep the same length and order.
	 */
	public EthiopicNumber() {
		for( int i=0; i < ethiopicNumbers.length; i++) {
			ethiopicToModern.put(""+ethiopicNumbers[i],""+ethiopicNumbersScale[i]);
		}

		for( int i=0; i < ethiopicNumbers.length; i++) {
			modernToEthiopic.put(""+ethiopicNumbersScale[i],""+ethiopicNumbers[i]);
		}
	}

	/**
	 * Translates an ethiopic number in a char form to modern ASCII Arabic decimal number.
	 *  @param c of type char An Ethiopic number in Unicode.
	 */
	public int getModern(char c) {
		// A char outside the table has no entry, so parseInt receives null and throws
		// NumberFormatException.
		return Integer.parseInt((String)ethiopicToModern.get(""+c));
	}

	/**
	 * Translates ASCII Arabic number to corresponding Ethiopic char
	 * @param num Arabic decimal number.
	 */
	public char getEthiopic(long num) {
		// num must be one of the scale values; any other value has no entry and fails on charAt.
		return ((String)modernToEthiopic.get(""+num)).charAt(0);
	}

	/**
	 * Translates a modern ASCII Arabic decimal number to a string of ethiopic numbers in Unicode.
	 * @param modern A modern ASCII Arabic decimal number.
	 */
	public String ethiopicUnicode(long modern) {
		index = 0;
		toEthiopic(modern);

		// build a String containing ethiopic numbers
		StringBuffer sb = new StringBuffer();
		for( int i = 0; i < index; i++ )
			sb.append(getEthiopic(num[i]));

		return sb.toString();
	}

	/**
	 * Translates a modern ASCII Arabic decimal number to a string of ethiopic numbers in UTF-8.
	 * @param modern A modern ASCII Arabic decimal number.
	 */
	public String ethiopicUTF(long modern) {
		index = 0;
		toEthiopic(modern);

		// build a String containing ethiopic numbers
		StringBuffer sb = new StringBuffer();
		for( int i=0; i < index; i++ )
			sb.append(getEthiopic(num[i]));

		String result = "";
		try {
			// On UnsupportedEncodingException the result stays the empty string.
			result = new String(sb.toString().getBytes("UTF-8"),"UTF-8");
		}
		catch(UnsupportedEncodingException uee) {
			System.out.println(uee);
		}

		return result;
	}

	/**
	 * An auxiliary function for ethiopic that transforms a decimal number to an array of ethiopic
	 * numbers. Serves to recursively resolve 10, 100, 10000 numeral values from Ethiopic digits.
	 * @param x of type long Modern ASCII Arabic decimal integer. 
	 *
	 * @see #ethiopicUnicode
	 */
	public void toEthiopic(long x) {
		long r = 0;
		long q = 0;

		// Decomposes x into a sequence of scale values. E.g. 12345 gives 10000, 20, 3, 100, 40, 5.
		// A leading 1 is never written before 100 or 10000. x must be positive: 0 or a negative
		// value lands in the last branch and has no numeral.
		if( x >= TENTHOUSAND ) {
			r = x % TENTHOUSAND;
			q = x / TENTHOUSAND;

			// recursively decompose q
			if ( q > 1 )
				toEthiopic(q);

			// store TENTHOUSAND on the array	
			num[index++] = TENTHOUSAND; 

			// recursively decompose r
			if( r > 0 )	
				toEthiopic(r);
		}
		else if( x >= HUNDRED ) {
			r = x % HUNDRED; 
			q = x / HUNDRED;

			// recursively decompose
			if ( q > 1 )
				toEthiopic(q);

			// store HUNDRED 
			num[index++] = HUNDRED;

			// recursively decompose r
			if( r > 0 )	
				toEthiopic(r);
		}
		else if( x >= TEN ) {
			r = x % TEN; 
			q = x / TEN ;

			// store the tens
			num[index++] = q * TEN;

			// recursively decompose r
			if( r > 0 )	
				toEthiopic(r);
		} 
		else
			num[index++] = x;
	}

	// debug output of the decomposed numbers
	void print() {
		for(int i = 0; i < index; i++) 
			System.out.println(i+" : "+num[i]);
	}


	/**
	 * Translates a valid Ethiopic number string in Unicode from Ge'ez block into an ASCII Arabic 
	 * decimal valued integer. 
	 * @param ethiopic string.
	 * @return modern decimal valued integer.
	 */
	public long toModern(String ethiopic) {
		// a stack used to keep track of tokens
		LongStack operands = new LongStack();
		// E.g. the digits 3, 100 give 300; 100, 10000 push 100 first and then replace it with
		// 1000000.
		long token = 0;

		// ethiopic numbers are scanned from left to right 
		for( int i=0; i < ethiopic.length(); i++) {

			// the operand is calculated by looking two tokens advance
			
			int digit = getModern(ethiopic.charAt(i));
			// -1 marks the last character, which always pushes the running token.
			int lookAhead = ((i == (ethiopic.length()-1)) ? -1 : getModern(ethiopic.charAt(i+1)));
			
			// expression to support 1*100 == 100; otherwise 0 is never incremented
			token = token==0 && digit==HUNDRED ? 1 : token;

			// the following operations depend on the looked-ahead value
			// else it is to incorrectly handle numbers
			if( digit < TENTHOUSAND ) { 
				// 100 multiplies the token accumulated so far; every other digit adds to it.
				token = digit==HUNDRED ? token * digit : token + digit;

				// modulated by 100 or 10000?
				if( lookAhead == TENTHOUSAND ) {
					if( ! operands.isEmpty() ) 
						operands.push(token + operands.pop());
					else
						operands.push(token);
				}
				else if( lookAhead == -1 ) {
					if( ! operands.isEmpty() ) 
						operands.push(token + operands.pop());
					else
						operands.push(token);
				}
			}
			else if( digit == TENTHOUSAND ) {
				// 10000 multiplies everything on the stack, and the token starts over for the next
				// group.
				token = 0;
				if( ! operands.isEmpty() ) 
					operands.push( digit * operands.pop() );
				else
					operands.push( digit );
			}	
		}

		return operands.pop();
	}


}
