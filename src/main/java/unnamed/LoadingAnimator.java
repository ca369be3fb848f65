/*
 * A background thread that cycles the loading animation while AppScreen.running is true. It writes
 * each frame to the shared static AppScreen.frame, pushes it through setFrame at shell.loadingY
 * and repaints the shell every 200 ms.
 */
package unnamed;

final class LoadingAnimator extends Thread {
    private final AppScreen shell;

    LoadingAnimator(AppScreen shell) {
        this.shell = shell;
    }

    public final void run() {
        AppScreen.frame = 0;
        int step = 0;

        while (AppScreen.running) {
            // The four steps give frames 0, 5, 0, 4, so frame 0 shows on every other tick.
            if (step == 0)
                AppScreen.frame = 0;
            else if (step == 1)
                AppScreen.frame = 5;
            else if (step == 2)
                AppScreen.frame = 0;
            else if (step == 3)
                AppScreen.frame = 4;

            AppScreen.setFrame(shell, 1, shell.loadingY, AppScreen.frame);
            shell.repaint();

            if (++step > 3)
                step = 0;

            // Interruption is ignored; the loop ends only when running turns false, and that is
            // checked once per tick.
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
            }
        }
    }
}
