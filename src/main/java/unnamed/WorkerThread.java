package unnamed;

final class WorkerThread extends Thread {
	private final Account worker;

	WorkerThread(HomePage page, Account worker) {
		this.worker = worker;
	}

	public final void run() {
		try {
			worker.refresh();
		} catch (Exception e) {
			worker.setStatus(-1);
		}
		worker.setLoading(false);
	}
}
