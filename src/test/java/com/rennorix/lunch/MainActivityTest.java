/*
 * Tests the first start of MainActivity against the stub image server: the bundled recipes in the
 * list, the colors seeded from resources, the one-time image download with its progress dialog and
 * "dowload" flag, the case of an unreachable server, and how rows show stored images or fetch
 * missing ones. Each test starts from AppTest's device with a mounted SD card.
 */
package com.rennorix.lunch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennorix.lunch.Util.SharedPreferenceUtility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/** The start, the first-run image download, and the row images. */
public class MainActivityTest extends AppTest {
    /**
     * The same folder DownloadTask writes into.
     */
    static File images() {
        return new File(Environment.getExternalStorageDirectory(), "recipesimage");
    }

    @Test
    public void startShowsEveryBundledRecipe() {
        MainActivity activity = start();
        // All five rows must be laid out for shownNames to list them.
        assertEquals(ALL_RECIPES, shownNames(activity));
        View row = list(activity).getChildAt(0);
        assertEquals("Tiffin", ((TextView) row.findViewById(R.id.mType)).getText().toString());
        // The row shows the first recipe's duration with the suffix showRecipe also adds.
        assertEquals("20நி", ((TextView) row.findViewById(R.id.mDuration)).getText().toString());
        // The row color and the toolbar color below come from the mRcolor and mTcolor defaults
        // that MainActivity seeds from resources.
        PorterDuffColorFilter rowColor = new PorterDuffColorFilter(0xFFE65100, PorterDuff.Mode.SRC_ATOP);
        assertEquals(rowColor, ((ImageView) row.findViewById(R.id.mRecipe)).getColorFilter());
        assertEquals(rowColor, ((ImageView) row.findViewById(R.id.mShedule)).getColorFilter());
        assertEquals(0xFF2E7D32, ((ColorDrawable) activity.findViewById(R.id.mToolbar).getBackground()).getColor());
        assertEquals("Search", ((EditText) searchBoxPart(activity, SEARCH_TEXT)).getHint().toString());
    }

    @Test
    public void firstStartDownloadsEveryImageOnce() {
        // Built without start() so the progress dialog can be caught while it is still showing.
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals("Fetching data's from server", ((TextView) progress.findViewById(android.R.id.message)).getText().toString());
        waitUntil(() -> !progress.isShowing());
        String[] images = images().list();
        Arrays.sort(images);
        // Each file is named as its URL less the "lakshya" address, so only the bare image names
        // are left.
        assertArrayEquals(new String[]{"curd.png", "kara.png", "lemon.png", "ragi.png", "rava.png"}, images);
        assertTrue(SharedPreferenceUtility.getInstance(progress.getContext()).getBoolean("dowload"));

        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(list(second).getAdapter());
        // The second start shows no new dialog, so once the flag is set the download does not run
        // again.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void unreachableServerStillShowsTheList() {
        // With the server gone, each URL.openStream in DownloadTask fails.
        server.stop();
        MainActivity activity = start();
        assertEquals(5, shownNames(activity).size());
        assertTrue(SharedPreferenceUtility.getInstance(activity).getBoolean("dowload"));
        // The folder exists because mkdirs runs before the failing open, and no file is left
        // because the output stream is opened only after the input stream.
        assertEquals(0, images().list().length);
    }

    @Test
    public void rowsShowStoredImagesAndFetchMissingOnes() {
        RecyclerView list = list(start());
        ImageView image = (ImageView) list.getChildAt(0).findViewById(R.id.mLink);
        assertEquals(R.drawable.dummy, shadowOf(image.getDrawable()).getCreatedFromResId());
        File rava = new File(images(), "rava.png");
        rava.delete();
        // Changing the drawable first makes the check below show that binding reset it to the
        // placeholder.
        image.setImageResource(R.drawable.ic_recipe); // as if the row last showed another recipe
        // Rebinding row 0 finds rava.png missing and starts a new download of it.
        list.getAdapter().onBindViewHolder(list.getChildViewHolder(list.getChildAt(0)), 0);
        assertEquals(R.drawable.dummy, shadowOf(image.getDrawable()).getCreatedFromResId());
        waitUntil(rava::exists);
        assertTrue(rava.length() > 0);
    }

    @Test
    public void withoutSdCardRowsSayThereIsNone() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        start();
        // A mounted state is all CheckForSDCard accepts, so MEDIA_REMOVED counts as no card.
        assertEquals("Oops!! There is no SD Card.", ShadowToast.getTextOfLatestToast());
    }
}
