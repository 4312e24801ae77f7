package com.rennorix.lunch;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import imageserver.ImageServer;

/**
 * Starts the app as its launcher does, on a device with a mounted SD card and OpenGL ES 2.0, with
 * the stub image server at the address of the default "lakshya" setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * The bundled recipes in table id order, as the list first shows them.
     */
    static final List<String> ALL_RECIPES = Arrays.asList("Rava Kichadi", "RAGI Mudde", "Kara Kuzhambu", "Lemon Rice", "Curd Rice");
    ImageServer server;

    @Before
    public void prepareDevice() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context context = RuntimeEnvironment.getApplication();
        ConfigurationInfo gl = new ConfigurationInfo();
        // Major version in the high 16 bits and minor version in the low ones, so 0x20000 is 2.0.
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        // The server takes the port of the default address so that first-run downloads reach it.
        server = new ImageServer(Uri.parse(context.getString(R.string.image_server)).getPort());
    }

    @After
    public void stopServer() {
        // Frees the port for the next test's server.
        server.stop();
    }

    /** Starts MainActivity and waits until the first-run download has shown the list. */
    MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> list(activity).getAdapter() != null);
        return activity;
    }

    /** Runs the main looper, with its delayed messages, until done holds or 10 s have passed. */
    static void waitUntil(BooleanSupplier done) {
        // 100 rounds of 100 ms make the 10 s limit. The real sleep lets background work such as
        // downloads progress, which idling the looper alone would not.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle after done holds runs work posted in reaction, such as the layout of new
        // rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static RecyclerView list(MainActivity activity) {
        return (RecyclerView) activity.findViewById(R.id.my_recycler_view);
    }

    /**
     * Indexes of children in the search box's first row.
     */
    static final int MENU = 0, SEARCH_TEXT = 1, VOICE = 2;

    /** The menu button, text field or voice button of the search box. */
    static View searchBoxPart(MainActivity activity, int part) {
        // Child 0 of the search box is its bar of buttons and text; child 1 holds the suggestions.
        return ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.searchbox)).getChildAt(0)).getChildAt(part);
    }

    /** The recipe names in the rows that the list shows. */
    static List<String> shownNames(MainActivity activity) {
        RecyclerView list = list(activity);
        List<String> names = new ArrayList<>();
        // Only rows laid out as children count, so names scrolled off screen would be missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.gridText)).getText().toString());
        }
        return names;
    }
}
