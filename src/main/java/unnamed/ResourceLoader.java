/*
 * Creates each image once per path and returns the cached copy on later calls. A failed load
 * prints the trace, caches nothing and returns null. unloadImage drops the entry, so the next load
 * reads the resource again.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Image cache keyed by resource path.
 */
public final class ResourceLoader {
   public static Hashtable cache = new Hashtable();

   public static Image loadImage(String path) {
      Image image = (Image)cache.get(path);
      if(image == null) {
         try {
            image = Image.createImage(path);
            cache.put(path, image);
         } catch (IOException e) {
            e.printStackTrace();
         }
      }

      return image;
   }

   public static void unloadImage(String path) {
      cache.remove(path);
   }
}
