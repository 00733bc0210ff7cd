/*
 * Static image lookup backed by two tables: preload fills preloaded up front, while cache collects
 * images from cacheImage or from on-demand loads. getImage checks preloaded first, then cache, and
 * only then builds the image from a png resource under basePath.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class ImageCache {
	private static Hashtable preloaded= new Hashtable();
	private static Hashtable cache= new Hashtable();

	private static String basePath= "";

	public static void preload(String rawImages[], String encodedImages[]) {
		int i=0;
		if(rawImages!=null)
			for(i=0; i<rawImages.length; i++)
				preloaded.put(rawImages[i], createImage(rawImages[i], false) );

		if(encodedImages!=null)
			for(i=0; i<encodedImages.length; i++)
				preloaded.put(encodedImages[i], createImage(encodedImages[i], true) );
	}

	public static void cacheImage(String resName, boolean utf7Encoded) {
		cache.put(resName, createImage(resName, utf7Encoded) );
	}


	/**
	 * For encoded names, raw bytes are read from the record store first; if that fails, or the
	 * name is not encoded, the png resource path is tried. Any error leaves null.
	 */
	private static Image createImage(String name, boolean optInEncoded) {
		Image i=null;

		// try the resource reader first, then fall back to the bundled png
		try {
			if(optInEncoded)
				i=readImageResource(name);

			if(i==null)
				i=Image.createImage("/"+basePath+name+".png");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return i;
	}

	private static Image readImageResource(String name) {
		try {
			byte data[];
			data= RecordStoreUtil.readRawBytes(name);
			return  Image.createImage(data,0,data.length);
		} catch (Exception e) {
			return null;
		}
	}

	public static Image getImage(String resourceid) {
		Image i=null;
		if(preloaded.containsKey(resourceid) )
			i=(Image)preloaded.get(resourceid);
		else if(cache.containsKey(resourceid) )
			i=(Image)cache.get(resourceid);
		else {
			i=createImage(resourceid,false);
			// Failed loads are not stored, so a missing image is tried again on every call.
			if(i!=null) cache.put(resourceid, i);
		}

		return i;
	}
}
