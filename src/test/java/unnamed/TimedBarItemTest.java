package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class TimedBarItemTest {
    @Test
    public void aKeyOrCommandThePlayerTakesIsReportedHandled() throws Exception {
        Phone.start();
        TextLabel player = new TextLabel();
        player.setText("one two three four five six seven eight nine ten eleven twelve thirteen fourteen");
        TimedBarItem t = new TimedBarItem("t", null, null, player);
        t.setSize(60, 30);
        assertTrue(t.onKeyCommand(Canvas.DOWN, 0));
        assertTrue(player.getScrollOffset() > 0);
        player.setUrl("http://x/");
        player.setActionHandler(new ActionHandler() {
            public boolean handle(Logger e) {
                return true;
            }
        });
        assertTrue(t.onCommand(Canvas.FIRE, 0));
    }
}
