package unnamed;

import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/** The comment box of a reply, retweet or favourite on a detail; Ok posts it. */
final class TweetForm extends Thread {
    private final DetailScreen screen;
    private final String category;

    TweetForm(DetailScreen screen, String category) {
        this.screen = screen;
        this.category = category;
    }

    public final void run() {
        TextBox box = new TextBox(category, "", 140, TextField.ANY);
        screen.showNative(box, new TweetCommandListener(this, box));
    }

    static DetailScreen getScreen(TweetForm form) {
        return form.screen;
    }

    static String getCategory(TweetForm form) {
        return form.category;
    }
}
