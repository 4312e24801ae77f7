/*
 * Tests the slide drawer that the search box's menu button opens and the recipe dialog reached
 * from a list row or a slide. The menu click goes through HomeFragment to
 * MainActivity.onMenuOpened, and both kinds of click end in MainActivity.showRecipe, so
 * assertShowsRecipe checks the dialog that the latest click produced.
 */
package com.rennorix.lunch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The drawer of recipe slides, and a recipe opened from a row or a slide. */
public class RecipeTest extends AppTest {

    @Test
    public void menuOpensTheDrawerOfSlides() {
        MainActivity activity = start();
        // Child 0 of the search box's bar is the menu button, which reaches
        // MainActivity.onMenuOpened.
        searchBoxPart(activity, MENU).performClick();
        ViewPager slides = (ViewPager) activity.findViewById(R.id.slides);
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer);
        // Robolectric draws no frames: computeScroll moves the drawer as each frame would.
        waitUntil(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(slides);
        });
        assertTrue(drawer.isDrawerOpen(slides));
        // One slide per bundled recipe, as getAllRecipes returns all five.
        assertEquals(5, slides.getAdapter().getCount());
        assertEquals("Rava Kichadi", ((TextView) slides.getChildAt(0).findViewById(R.id.mTitleOfRecipe)).getText().toString());
        ImageView image = (ImageView) slides.getChildAt(0).findViewById(R.id.mLink);
        // The slide shows the dummy drawable that stands in while the image loads.
        assertEquals(R.drawable.dummy, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void rowClickHidesTheKeyboardAndShowsTheRecipe() {
        MainActivity activity = start();
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown first so that the check after the click proves the row click hid
        // it.
        keyboard.showSoftInput(searchBoxPart(activity, SEARCH_TEXT), 0);
        list(activity).getChildAt(1).performClick();
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        // Row 1 is the second recipe in table order; its duration "25" gets the suffix, as in
        // showRecipe.
        assertShowsRecipe("RAGI Mudde", "25நி", "Stir ragi flour into boiling water and shape it into balls.");
    }

    @Test
    public void slideClickShowsTheRecipeWithItsSoftInputMode() {
        MainActivity activity = start();
        searchBoxPart(activity, MENU).performClick();
        ((ViewPager) activity.findViewById(R.id.slides)).getChildAt(0).performClick();
        Dialog recipe = assertShowsRecipe("Rava Kichadi", "20நி", "Roast the rava, then cook it with vegetables, ghee and cashews.");
        // The slide passes SOFT_INPUT_STATE_UNCHANGED, and onSlideClick sets it on the shown
        // dialog's window.
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED, recipe.getWindow().getAttributes().softInputMode);
    }

    static Dialog assertShowsRecipe(String title, String duration, String subtitle) {
        Dialog recipe = ShadowDialog.getLatestDialog();
        assertTrue(recipe.isShowing());
        // The recipe layout's root view, under the dialog's content frame, must be a
        // LockableScrollView.
        assertTrue(((ViewGroup) recipe.findViewById(android.R.id.content)).getChildAt(0) instanceof LockableScrollView);
        assertEquals(title, ((TextView) recipe.findViewById(R.id.recipeTitle)).getText().toString());
        assertEquals(duration, ((TextView) recipe.findViewById(R.id.recipeDuration)).getText().toString());
        assertEquals(subtitle, ((TextView) recipe.findViewById(R.id.recipeSubtitle)).getText().toString());
        // Picasso uses the dummy drawable both while loading and on failure, so the dialog shows
        // it here either way.
        assertEquals(R.drawable.dummy, shadowOf(((ImageView) recipe.findViewById(R.id.recipeImage)).getDrawable()).getCreatedFromResId());
        return recipe;
    }
}
