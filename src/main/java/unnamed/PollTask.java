/*
 * Timer callback that repaints its Carousel while animating is set; otherwise it cancels and
 * clears the owner's timer, then repaints once more.
 */
package unnamed;

import java.util.TimerTask;

final class PollTask extends TimerTask {
    private final Carousel owner;

    PollTask(Carousel owner) {
        this.owner = owner;
    }

    public final void run() {
        if (this.owner.animating) {
            this.owner.refresh();
            return;
        }
        this.owner.timer.cancel();
        this.owner.timer = null;
        this.owner.refresh();
    }
}
