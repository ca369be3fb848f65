package unnamed;

import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/** The comment box of a reply, retweet or favourite on a detail; Ok posts it. */
final class TweetForm extends Thread {
    private final DetailScreen composer;
    private final String category;

    TweetForm(DetailScreen composer, String category) {
        this.composer = composer;
        this.category = category;
    }

    public final void run() {
        TextBox box = new TextBox(category, "", 140, TextField.ANY);
        composer.showNative(box, new TweetCommandListener(this, box));
    }

    static DetailScreen getComposer(TweetForm form) {
        return form.composer;
    }

    static String getCategory(TweetForm form) {
        return form.category;
    }
}
