package unnamed;

import java.util.TimerTask;

/** Repaints the scheduler's page at each tick. */
final class RefreshTask extends TimerTask {
    private final Page screen;

    RefreshTask(RefreshScheduler owner, Page screen) {
        this.screen = screen;
    }

    public final void run() {
        screen.repaint();
    }
}
