/*
 * Loads images from the application JAR or over HTTP and keeps them in a static cache keyed by
 * string. loadImage checks the cache before fetching, and resizeImage draws scaled copies pixel by
 * pixel. readResource returns the raw bytes of a bundled resource. Fetch failures in loadImage are
 * printed and produce null rather than an exception.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageLoader 
{
  /**
   * Shared by loadImage, which keys entries by URL, and resizeImage, which uses the caller's key;
   * entries are only ever added.
   */
  private static Hashtable cache = new Hashtable();
  
  public static byte[] readResource(String name)
  {
       // Lookup goes through String's class, so names need a leading "/" to resolve from the JAR
       // root. A missing resource gives a null stream, and the first read then fails.
       InputStream I = name.getClass().getResourceAsStream(name);
       ByteArrayOutputStream out = new ByteArrayOutputStream();
       while (true) {
           int read;
           try {
               // Reads one byte at a time; an IOException is rethrown unchecked.
               read = I.read();
           }
           catch (IOException ex) {
               throw new RuntimeException(ex.getMessage());
           }
           if (read < 0) {
               break;
           }
           out.write(read);
       }
       byte[] data = out.toByteArray();
       try {
           I.close();
           out.close();
       }
       catch (IOException ex) {
       }
       return data;
  }

  /*
   * Image loading
   */
  public static Image loadImage(String url, boolean cacheImage)
  {
      // The cache is consulted even when cacheImage is false.
      Image image = (Image)cache.get(url);
                    
      if(image == null)
      {
	      HttpConnection conn = null;
	      InputStream is = null;
          
          try 
          {
              // local/ami resource
              if(url.startsWith("/"))
              {
                  // A leading "/" means a bundled resource rather than a network address.
                  image = Image.createImage(url);
              }
              
              // http resource
              else
              {
	              // Spaces in the URL are sent as %20.
	              conn = (HttpConnection)Connector.open(StringUtils.replace(url, " ", "%20"));
	              conn.setRequestMethod("GET");
                  
	              // standard request headers
	              conn.setRequestProperty("Content-Length","0");
	              conn.setRequestProperty("Connection","close");
	              
	              // caching directives
	              conn.setRequestProperty("Pragma", "no-cache");
	              conn.setRequestProperty("Content-Language","en-US");
	              
                  is = conn.openInputStream();
                  image = Image.createImage(is);                  
              }
              
          } 
          catch(OutOfMemoryError e) 
          {
              // Running out of memory yields null and asks for garbage collection, so the caller
              // can carry on.
              image = null;
              System.out.print(e.toString());
              System.gc();
              System.gc();
          } 
          catch (IOException e) 
          {
              System.out.print(e.toString());
          }
          catch(Exception e)
          {
              System.out.print(e.toString());
          }
          finally
          {
              try 
              {
                  if(is != null) 
                  {
                      is.close();
                  }
                  if(conn != null) 
                  {
                      conn.close();
                  }
              } 
              catch(Exception e) 
              {
                  System.out.print(e.toString());
              }
          }
      }
      
      // Only non-null images are cached, and only on request.
      if(cacheImage && image != null)
      {
          cache.put(url, image);
      }
      
      return image;
  }
  
  /*
  * Image Scaling
  */
 public Image resizeImage(String key, Image img, int limitWidth, int limitHeight)
 {
     // Instance form that always caches the result under key.
     return resizeImage(key, img, limitWidth, limitHeight, true);
 }
 
 public static Image resizeImage(String key, Image src, int limitWidth, int limitHeight, boolean cacheImage)
 {
   if(src == null)
   {
       return src;
   }

   int srcWidth = src.getWidth();
   int srcHeight = src.getHeight();

   if(srcWidth != 0 && srcHeight != 0 && src != null)
   {
       int dstWidth = limitWidth;
       int dstHeight = limitHeight;

       // -1 keeps the aspect ratio for that side
       if (limitHeight == -1)
           dstHeight = srcHeight * dstWidth / srcWidth;

       if (limitWidth == -1)
           dstWidth = srcWidth * dstHeight / srcHeight;

       Image dst = Image.createImage(dstWidth, dstHeight);
       Graphics gri = dst.getGraphics();

       for (int dy = 0; dy < dstHeight; dy++)
       {
           for (int dx = 0; dx < dstWidth; dx++)
           {
               // Nearest-neighbour copy: the clip exposes one destination pixel, and the source is
               // shifted so its pixel (dx0,dy0) lands there. With 200 wide scaled to 50, dx 10
               // takes dx0 40 and draws at offset -30.
               gri.setClip(dx, dy, 1, 1);
               int dx0 = dx * srcWidth / dstWidth;
               int dy0 = dy * srcHeight / dstHeight;
               gri.drawImage(src, dx - dx0, dy - dy0, Graphics.TOP | Graphics.LEFT);
           }
       }
       
       // Immutable copy of the drawn image; this is what is cached and returned.
       Image inmutable = Image.createImage(dst);
       if (cacheImage)
           cache.put(key, inmutable);
       
       return inmutable;
   }
   
   return src;
 }
}
