package unnamed;

/**
 * A background job: run() does the work of execute().
 */
public abstract class Task extends Thread {
	public void run() {
		execute();
	}

	public abstract void execute();
}
