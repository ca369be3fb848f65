/*
 * Runs one timer step of a BannerItem's animation. It advances selectProgress by pendingMove,
 * clamped to 0 through focusRange, and stepIndex by direction, resetting both once stepIndex
 * leaves 0 through maxSteps - 1. When both motions have stopped, it cancels and clears the item's
 * animTimer, then repaints.
 */
package unnamed;

import java.util.TimerTask;

final class ScrollTask extends TimerTask {
	private final BannerItem view;

	ScrollTask(BannerItem view) {
		this.view = view;
	}

	@Override
	public final void run() {
		if (view.pendingMove != 0) {
			view.selectProgress += view.pendingMove;
			// Clamping ends the move; the upper bound is focusRange itself, so focusRange 10 with
			// progress 12 becomes 10 with pendingMove 0.
			if (view.selectProgress < 0 || view.selectProgress >= view.focusRange) {
				if (view.selectProgress < 0) {
					view.selectProgress = 0;
				}
				if (view.selectProgress >= view.focusRange) {
					view.selectProgress = view.focusRange;
				}
				view.pendingMove = 0;
			}
		}
		view.stepIndex += view.direction;
		if (view.stepIndex >= view.maxSteps || view.stepIndex < 0) {
			// Finishing a forward run of steps lowers position by 1 before the step state resets.
			if (view.direction == 1) {
				view.position -= view.direction;
			}
			view.stepIndex = 0;
			view.direction = 0;
		}
		// Stop the timer once neither scrolling nor stepping is in progress.
		if (view.direction == 0 && view.pendingMove == 0) {
			view.animTimer.cancel();
			view.animTimer = null;
		}
		view.refresh();
	}
}
