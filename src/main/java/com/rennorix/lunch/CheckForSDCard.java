package com.rennorix.lunch;

import android.os.Environment;

/**
 * Tells whether external storage, where recipe images are kept, can be used.
 */
public class CheckForSDCard {

    /**
     * A read-only mount counts as absent too, since images are written there.
     */
    public static boolean isSDCardPresent() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
