package evvatec;

import java.util.LinkedList;

/**
 * A last-in first-out stack of long values, used by EthiopicNumber to add up the groups of an
 * Ethiopic numeral.
 */
public class LongStack {
	private LinkedList values = new LinkedList();

	/**
	 * Puts a value on top of the stack.
	 * @param value long
	 */
	public void push(long value) {
		values.addFirst(Long.valueOf(value));
	}

	/**
	 * Takes the value on top of the stack off it.
	 * @return the value pushed last.
	 */
	public long pop() {
		return ((Long)values.removeFirst()).longValue();
	}

	public boolean isEmpty() {
		return values.isEmpty();
	}
}
