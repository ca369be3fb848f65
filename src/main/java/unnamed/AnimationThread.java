package unnamed;

/**
 * This class is the AnimationThread for the App.
 */
final class AnimationThread extends Thread {
	
	private final AppScreen owner;
	
	/**
	 * Creates the thread for the given screen.
	 * 
	 * @param owner the AppScreen this Thread will animate.
	 */
	AnimationThread(final AppScreen owner) {
		this.owner = owner;
	}
	
	/**
	 * The run method continuously animates the AnimationThread by cycling
	 * through the frames of the AnimationThread.
	 */
	public final void run() {
		AppScreen.frame = 0;
		int index = 0;
		int sequence[] = {0, 5, 0, 4 };
		
		while (AppScreen.running) {
			
			AppScreen.frame = sequence[index];
			
			AppScreen.setFrame(owner, 0, owner.busyY, AppScreen.frame);
			owner.repaint();
			
			index++;
			if (index > 3)
				index = 0;
			
			try {
				Thread.sleep(120);
			} catch (final InterruptedException ie) {
			}
		}
	}
	
}
