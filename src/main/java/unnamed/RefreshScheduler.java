package unnamed;

import java.util.Timer;

final class RefreshScheduler implements Runnable {
    private Timer timer;
    private RefreshTask task;
    private Screen screen;

    RefreshScheduler(Screen owner, Screen screen) {
        this.screen = screen;
        timer = new Timer();
    }

    @Override
    public final void run() {
        task = new RefreshTask(this, screen);
        timer.schedule(task, 20L, 100L);
    }
}
