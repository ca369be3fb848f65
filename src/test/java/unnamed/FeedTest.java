/*
 * Runs a full account session against the stub server. It opens the first home item and waits for
 * the carousel, banner and links to fill. It then checks the images, including the fallback for
 * one that fails, moves the focus and the banner's cover flow, and adds the top story. Finally it
 * checks the record store, stops the server and builds a new Account to show that the kept lists
 * are read back without the network.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import com.widgets.app.AppConfig;

public class FeedTest {
    @Test
    public void anAccountShowsItsWidgetsFilledFromTheServerAndKeepsThemInRms() throws Exception {
        AppConfig app = Phone.start();
        HomePage home = (HomePage) Phone.shown();
        Phone.fire(home, home.focused);
        Phone.waitFor("News page", new Phone.Check() {
            public boolean ok() {
                return Phone.shown().getName().equals("News");
            }
        });
        final Account news = (Account) Phone.shown();
        Phone.waitFor("filled widgets", new Phone.Check() {
            public boolean ok() {
                // The expected counts are three carousel items, one banner image and two links
                // from the stub server's data.
                return news.getCarousel().getItemCount() == 3 && Account.getBanner(news).getImageCount() == 1
                        && ((LinkItem) Phone.named(news, "links")).getCount() == 2;
            }
        });
        assertEquals("Harbour bridge opens to cyclists", news.getCarousel().getLabel(0));
        assertEquals("Local team reaches the final", Account.getBanner(news).getText(0));
        Phone.waitFor("carousel images", new Phone.Check() {
            public boolean ok() {
                // Each image URL must be requested exactly once.
                return Phone.server.count("/img/news1.png") == 1 && Phone.server.count("/img/banner.png") == 1;
            }
        });
        final Image[] images = (Image[]) Pen.field(news.getCarousel(), "images");
        Phone.waitFor("the default image where one fails", new Phone.Check() {
            public boolean ok() {
                // The third image fails to load, so its slot must hold the shared default image,
                // while the first slot keeps its own image.
                return Phone.server.count("/img/missing.gif") == 1 && images[2] == AppConfig.defaultImage;
            }
        });
        assertNotSame(AppConfig.defaultImage, images[0]);
        news.setFocus(news.getCarousel());
        Phone.key(Phone.code(Canvas.RIGHT));
        assertEquals(1, news.getCarousel().getSelectedIndex());
        BannerItem banner = Account.getBanner(news);
        Phone.fire(news, Phone.named(news, "Top story"));
        Phone.waitFor("the top story screen", new Phone.Check() {
            public boolean ok() {
                return news.focused == Account.getBanner(news);
            }
        });
        // DOWN from the banner reaches the All news component, and UP returns to the very same
        // banner object.
        Phone.key(Phone.code(Canvas.DOWN));
        assertEquals("All news", news.focused.getText());
        Phone.key(Phone.code(Canvas.UP));
        assertSame(banner, news.focused);
        Phone.key(Phone.code(Canvas.RIGHT));
        Phone.waitFor("the cover flow to move", new Phone.Check() {
            public boolean ok() throws Exception {
                // The move is over once the banner's private animTimer is null; position is then
                // expected to be -1.
                return Pen.field(Account.getBanner(news), "animTimer") == null;
            }
        });
        assertEquals(-1, Pen.field(banner, "position"));
        Phone.key(Page.FIRE_KEY);
        Phone.waitFor("the top story's detail", new Phone.Check() {
            public boolean ok() {
                return Phone.shown() instanceof DetailScreen && ((AppScreen) Phone.shown()).contentBox.items.size() == 4;
            }
        });
        DetailTest.choose((DetailScreen) Phone.shown(), "Add");
        assertTrue(DetailTest.message().indexOf("Added Local team reaches the final to top.") >= 0);
        // The headlines store holds three models, and the first has the first carousel label as
        // its title.
        Vector kept = RecordStoreManager.loadRecords("News_headlines");
        assertEquals(3, kept.size());
        assertEquals("Harbour bridge opens to cyclists", ((Model) kept.elementAt(0)).getTitle());

        // The next start reads the kept lists before the network answers.
        Phone.server.stop();
        // The server is stopped before this fresh Account is built, so its three carousel items
        // and two links come from the kept records.
        Account again = new Account(app, "News", "/res/templates/News.xml", new FeedItem(), new String[]{}, new String[]{}, null, 0, 0);
        assertEquals(3, again.getCarousel().getItemCount());
        assertEquals(2, ((LinkItem) Phone.named(again, "links")).getCount());
    }
}
