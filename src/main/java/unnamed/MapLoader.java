/*
 * Runs on its own thread to fetch a static map image for a coordinate string and show it on the
 * owning MapScreen. It marks the screen loading and busy, normalises args[0] into "lat,lon", and
 * builds a URL sized to the map view. It then downloads the image and displays the view. On any
 * exception it sets an error status and shows a message through the AppConfig. The busy and
 * loading flags are cleared afterwards either way.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Image;

import com.widgets.app.AppConfig;

/**
 * Background Map Loader Wrapper Object
 */
final class MapLoader extends Thread 
{
    private final String[] args;
    private final MapScreen owner;
    private final AppConfig listener;

    MapLoader(MapScreen display, String[] args, AppConfig listener)
    {
        this.owner = display;
        this.args = args;
        this.listener = listener;
    }

    public final void run()
    {
    	// now loading
        this.owner.setLoading(true);
        this.owner.setBusy(true);
        
        InputStream input = null;
        
        try
        {
            // Normalises args[0]. A leading space is dropped, spaces become commas and a trailing
            // comma is removed, so " 1.5 36.8 " gives "1.5,36.8". Text after the last '|' is kept,
            // so "x|24.99,121.5" gives "24.99,121.5".
            String stars = this.args[0].startsWith(" ") ? this.args[0].substring(1).replace(' ', ',') : this.args[0].replace(' ', ',');
            stars =  stars.endsWith(",") ? stars.substring(0, stars.length() - 1) : stars;
            stars = stars.indexOf("|") >= 0 ? stars.substring(stars.lastIndexOf('|') + 1, stars.length()) : stars;
            stars = stars.indexOf("|") >= 0 ? stars.substring(0, stars.indexOf('|')) : stars;

            // fall back to a default location if no coordinates are given
            if(stars.length() == 0 || StringUtils.isUrl(stars))
            {
                // Empty input or a URL falls back to a fixed centre, and args[0] is set to "h".
                stars = "-1.283333,36.816667";
                this.args[0] = "h";
            }
            
            // set the destination
            MapScreen.setMapUrl(this.owner, "http://maps.google.com/staticmap?center=" + stars + "&markers=" + stars + "&zoom=13&size=" + MapScreen.getMapView(this.owner).getWidth() + "x" + MapScreen.getMapView(this.owner).getHeight() + "&format=jpg&maptype=mobile");
            	
            Image mapImage = null;
            // The stream is kept in input so both close blocks can release it.
            if((mapImage = Image.createImage(input = HttpClient.openStream(MapScreen.getMapUrl(owner)))) != null)
            {
                MapScreen.getMapView(this.owner).setImages(new Image[]{ mapImage });
            }

            this.owner.display(MapScreen.getMapView(this.owner));

            try 
            {
                if(input != null) 
                {
                	input.close();
                }
            } 
            catch(Exception e) 
            {
                
            }
        }
        catch (Exception e)
        {
        	// Any failure in fetching or decoding leaves a status text that is also shown to the
        	// user with the exception text.
        	MapScreen.setStatus(this.owner, "Oops. No map!");
        	Logger.logError(e.toString());
        	
        	this.listener.showMessage(MapScreen.getStatus(owner) + " " + e.toString());
        }
        finally
        {
            try 
            {
                if(input != null) 
                {
                	input.close();
                }
            } 
            catch(Exception e) 
            {
                
            }
        }
        
        // done loading
        this.owner.setBusy(false);
        this.owner.setLoading(false);
    }
}
