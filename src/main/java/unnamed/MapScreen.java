/*
 * Shows a map page: the constructor lays out the header, a map view under it and the menu bar.
 * load clears the view and the status and starts a MapLoader on the urls, and display adds a view
 * and repaints. The static accessors read and write a screen's map view, url and status.
 */
package unnamed;

import com.widgets.app.AppConfig;

/** The "Google Maps" page: MapLoader fetches the map of an item into its map view. */
public final class MapScreen extends AppScreen {
    private final MapView mapView = new MapView();
    private String mapUrl = "";
    private String status = "";

    public MapScreen(AppConfig midlet) {
        super(midlet, "Google Maps");
        setRightLabel("Back");
        addComponent(header);
        mapView.setPosition(0, header.getHeight());
        mapView.setSize(screenWidth, getContentHeight() - header.getHeight());
        addComponent(menuBar);
    }

    void load(String[] titles, String[] texts, String[] urls, int index) {
        mapView.setImages(new javax.microedition.lcdui.Image[0]);
        setStatus(this, "");
        new MapLoader(this, urls, app).start();
    }

    void display(MapView view) {
        addComponent(view);
        repaint();
    }

    /**
     * Any command text, whatever it says, goes back.
     */
    public void onCommandText(String command) {
        app.goTo("back");
    }

    static MapView getMapView(MapScreen s) {
        return s.mapView;
    }

    static String getMapUrl(MapScreen s) {
        return s.mapUrl;
    }

    static void setMapUrl(MapScreen s, String url) {
        s.mapUrl = url;
    }

    static String getStatus(MapScreen s) {
        return s.status;
    }

    /**
     * Keeps the status in the field and also hands it to the screen's own setStatus.
     */
    static void setStatus(MapScreen s, String status) {
        s.status = status;
        s.setStatus(status);
    }
}
