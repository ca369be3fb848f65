package unnamed;

import java.util.TimerTask;

final class ScrollTask extends TimerTask {
	private final BannerItem view;

	ScrollTask(BannerItem view) {
		this.view = view;
	}

	@Override
	public final void run() {
		if (view.scrollStep != 0) {
			view.scrollOffset += view.scrollStep;
			if (view.scrollOffset < 0 || view.scrollOffset >= view.maxOffset) {
				if (view.scrollOffset < 0) {
					view.scrollOffset = 0;
				}
				if (view.scrollOffset >= view.maxOffset) {
					view.scrollOffset = view.maxOffset;
				}
				view.scrollStep = 0;
			}
		}
		view.position += view.step;
		if (view.position >= view.length || view.position < 0) {
			if (view.step == 1) {
				view.count -= view.step;
			}
			view.position = 0;
			view.step = 0;
		}
		// Stop the timer once neither scrolling nor stepping is in progress.
		if (view.step == 0 && view.scrollStep == 0) {
			view.timer.cancel();
			view.timer = null;
		}
		view.refresh();
	}
}
