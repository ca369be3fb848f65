/*
 * Mutable holder for one String value, read and replaced through its getter and setter.
 */
package unnamed;

public final class StringHolder 
{
	public final String getValue() {
		return value;
	}
	public final void setValue(String _value) {
		this.value = _value;
	}
	
	private String value;
}
