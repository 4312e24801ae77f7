package com.rennorix.lunch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennorix.lunch.Util.SharedPreferenceUtility;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;

/** Job 1, the start: the home list of every bundled recipe. */
public class MainActivityTest extends AppTest {

    @Test
    public void startShowsEveryBundledRecipe() {
        MainActivity activity = start();
        assertEquals(Arrays.asList("Rava Kichadi", "RAGI Mudde", "Kara Kuzhambu", "Lemon Rice", "Curd Rice"), shownNames(activity));
        RecyclerView list = list(activity);
        assertEquals("Tiffin", ((TextView) list.getChildAt(0).findViewById(R.id.mType)).getText().toString());
        assertEquals("20நி", ((TextView) list.getChildAt(0).findViewById(R.id.mDuration)).getText().toString());
        assertEquals(0xFF2E7D32, ((ColorDrawable) activity.findViewById(R.id.mToolbar).getBackground()).getColor());
        assertEquals("Search", ((android.widget.EditText) ((android.view.ViewGroup) ((android.view.ViewGroup) activity.findViewById(R.id.searchbox)).getChildAt(0)).getChildAt(1)).getHint().toString());
        String[] images = new File(Environment.getExternalStorageDirectory(), "recipesimage").list();
        Arrays.sort(images);
        assertArrayEquals(new String[]{"curd.png", "kara.png", "lemon.png", "ragi.png", "rava.png"}, images);
        assertEquals(true, SharedPreferenceUtility.getInstance(activity).getBoolean("dowload"));
    }
}
