/*
 * Loads fixed font files from the app's assets and keeps each Typeface in its own static field, so
 * a font is created only on its first request. getTypeface maps a FONT_ constant to the matching
 * getter and returns null for any other value. On the first call, each getter builds its Typeface
 * from font/<name>.ttf through the given Context's AssetManager. After that it returns the stored
 * instance and ignores the Context.
 */
package com.jalvotor.android.reconstruct.util;

import android.content.Context;
import android.graphics.Typeface;

public class FontManager {

    /** the font type lato */
    public static final int FONT_LATO = 100;
    
	/** the font type miso */
	public static final int FONT_MISO = 101;

	/** the font type farr */
   	public static final int FONT_FARR = 102;
   	
   	/**
   	 * Type codes run from 100 to 105 and are the values getTypeface switches on.
   	 */
   	public static final int FONT_BARIOL_LIGHT = 103;
   	
   	public static final int FONT_BARIOL_REGULAR = 104;
   	
   	public static final int FONT_ROBOTO = 105;

    /**
     * Per-font cache: null until the matching getter first runs, then the loaded Typeface for the
     * rest of the process.
     */
    private static Typeface latoTypeface = null;

    private static Typeface misoTypeface = null;

    private static Typeface farrTypeface = null;
    
    private static Typeface bariolLightTypeface = null;
    
    private static Typeface bariolRegularTypeface = null;
    
    private static Typeface robotoTypeface = null;

    /**
     * The constructor.
     */
    public FontManager() {
        // do nothing
    }
    
    /**
     * Get the typeface by the specific type.
     *
     * @param context The context
     * @param type    The type
     * @return The typeface object
     */
    public static Typeface getTypeface(Context context, int type) {
	    Typeface typeface = null;
	    // A type code that matches no case leaves typeface null, and null is returned.
	    switch (type) {
		    case FONT_LATO:{
	    	     typeface = getLatoTypeface(context);
	    	    break;
	    	}
		    case FONT_FARR:{
	    	     typeface = getFarrTypeface(context);
	    	    break;
	    	}
		    case FONT_MISO: {
			    typeface = getMisoTypeface(context);
			    break;
		    }
		    case FONT_BARIOL_LIGHT: {
		    	typeface = getBariolLightTypeface(context);
		    	break;
		    }
		    case FONT_BARIOL_REGULAR: {
		    	typeface = getBariolRegularTypeface(context);
		    	break;
		    }
		    case FONT_ROBOTO:{
	    	     typeface = getRobotoTypeface(context);
	    	    break;
	    	}
	    }

	    return typeface;
    }
    
    public static Typeface getMisoTypeface(final Context context) {
		// The null check limits the asset load to the first call; after that the context argument
		// is not used.
		if (misoTypeface == null) {
			misoTypeface = Typeface.createFromAsset(context.getAssets(),
					"font/Miso_Regular.ttf");
		}

		return misoTypeface;
	}
    
    public static Typeface getLatoTypeface(final Context context) {
	    	if (latoTypeface == null) {
	    		latoTypeface = Typeface.createFromAsset(context.getAssets(),
					"font/Lato_Regular.ttf");
	    	}

	    	return latoTypeface;
	    }
    
    public static Typeface getFarrTypeface(final Context context) {
    	if (farrTypeface == null) {
    		farrTypeface = Typeface.createFromAsset(context.getAssets(), "font/Farr_Regular.ttf");
		}

		return farrTypeface;
    }
    
    public static Typeface getBariolLightTypeface(final Context context) {
    	if (bariolLightTypeface == null) {
    		bariolLightTypeface = Typeface.createFromAsset(context.getAssets(), "font/Bariol_Light.ttf");
		}
    	
    	return bariolLightTypeface;
    }
    
    public static Typeface getBariolRegularTypeface(final Context context) {
    	if (bariolRegularTypeface == null) {
    		bariolRegularTypeface = Typeface.createFromAsset(context.getAssets(), "font/Bariol_Regular.ttf");
		}
    	
    	return bariolRegularTypeface;
    }
    public static Typeface getRobotoTypeface(final Context context) {
    	if (robotoTypeface == null) {
    		robotoTypeface = Typeface.createFromAsset(context.getAssets(), "font/Roboto_Regular.ttf");
		}
    	
    	return robotoTypeface;
    }

}
