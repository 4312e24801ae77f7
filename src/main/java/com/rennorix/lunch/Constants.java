package com.rennorix.lunch;

import android.content.Context;

import com.rennorix.lunch.Util.SharedPreferenceUtility;

/**
 * Addresses of the recipe image server.
 */
public class Constants {

    /**
     * The image server's base URL, setting "lakshya", followed by the image name.
     */
    public static String getImageUrl(Context context, String imageName) {
        // No separator is added, so the setting must end with "/" unless every image name starts
        // with one.
        return SharedPreferenceUtility.getInstance(context).getString("lakshya") + imageName;
    }
}
