/*
 * Refreshes an account on its own thread; an Exception from refresh sets status -1, and loading is
 * then cleared either way.
 */
package unnamed;

final class WorkerThread extends Thread {
	private final Account account;

	WorkerThread(HomePage page, Account account) {
		this.account = account;
	}

	public final void run() {
		try {
			account.refresh();
		} catch (Exception e) {
			account.setStatus(-1);
		}
		account.setLoading(false);
	}
}
