/*
 * Opens the map from a timeline item's detail and checks the static map request. It then stops the
 * server to get the failure dialog, and restarts it on the same port to show the map again without
 * the failure text.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class MapTest {
    @Test
    public void mapShowsTheImageOfTheItemsPlaceOrTheFailure() throws Exception {
        Phone.start();
        Phone.twitter();
        DetailScreen detail = DetailTest.open("Twitter", "timeline", "Map");
        DetailTest.choose(detail, "Map");
        final MapView view = MapScreen.getMapView((MapScreen) AppScreen.app.findPage("Google Maps"));
        Phone.waitFor("the map", new Phone.Check() {
            public boolean ok() {
                return Phone.shown().getName().equals("Google Maps") && Phone.shown().components.contains(view);
            }
        });
        // The item's coordinates are sent as both center and marker, with zoom 13 and the view's
        // own size, so a 176 by 150 view asks for size=176x150.
        assertEquals(1, Phone.server.count("center=-33.8523,151.2108&markers=-33.8523,151.2108&zoom=13&size=" + view.getWidth() + "x" + view.getHeight()));
        Phone.key(((AppScreen) Phone.shown()).rightSoftKey);
        assertSame(detail, Phone.shown());

        Phone.server.stop();
        DetailTest.choose(detail, "Map");
        assertTrue(DetailTest.message().indexOf("Oops. No map!") >= 0);
        // The server restarts on the old port so the app's URLs still reach it; the later count of
        // one staticmap request refers to this new server.
        Phone.server = stubs.WidgetServer.start(Phone.server.port(), "stubs/widgets.txt");
        // Two right soft key presses lead back from the failure to the detail.
        Phone.key(((AppScreen) Phone.shown()).rightSoftKey);
        Phone.key(((AppScreen) Phone.shown()).rightSoftKey);
        assertSame(detail, Phone.shown());
        DetailTest.choose(detail, "Map");
        Phone.waitFor("the map again", new Phone.Check() {
            public boolean ok() {
                return Phone.server.count("staticmap") == 1 && Phone.shown().getName().equals("Google Maps");
            }
        });
        Pen p = new Pen();
        Phone.shown().paint(p);
        // A successful repaint must not draw the failure text from the earlier attempt.
        assertNull(p.find("Oops. No map!", -1));
    }
}
