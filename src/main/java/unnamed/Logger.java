/*
 * Prints messages to standard output with "LOG: " or "ERR: " prefixes; instances also carry a
 * payload object and an integer code.
 */
package unnamed;

public class Logger {

	public Logger(Object payload, int code, Object extra){
		this.payload = payload;
		this.code = code;
	
	}
	
	public final Object getPayload() {
		return payload;
	}
	private Object payload;

	public final int getCode() {
		return code;
	}
	private int code;
	
	public Logger(){}
	
	public static void log(String msg){
		System.out.println("LOG: " + msg);
	}
	
	public static void logError(String msg){
		System.out.println("ERR: " + msg);
	}
}
