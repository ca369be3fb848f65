/*
 * Declares two callbacks: handle, which receives a StreamReader, and finish, which takes nothing.
 */
package unnamed;

public interface Listener {
	public void handle(StreamReader stream);
	public void finish();
}
