/*
 * A Runnable that, when run, starts a repeating RefreshTask for the given screen on its own Timer,
 * first after 20 ms and then every 100 ms.
 */
package unnamed;

import java.util.Timer;

final class RefreshScheduler implements Runnable {
    private Timer timer;
    private RefreshTask task;
    private Page screen;

    RefreshScheduler(Page owner, Page screen) {
        this.screen = screen;
        timer = new Timer();
    }

    @Override
    public final void run() {
        // Each run creates a new task on the same timer, so running this twice gives two repeating
        // tasks.
        task = new RefreshTask(this, screen);
        timer.schedule(task, 20L, 100L);
    }
}
