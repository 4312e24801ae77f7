/*
 * Sets up the launcher screen and answers the three click callbacks that HomeFragment and the two
 * adapters raise. onCreate fills in any unset settings from resources before content is built,
 * then adds HomeFragment only on a fresh start. A menu click loads every recipe from the database
 * into the slide pager and opens the drawer; a row or slide click goes to showRecipe, which builds
 * a dialog and returns it so the slide path can adjust its window.
 */
package com.rennorix.lunch;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennorix.lunch.Util.SharedPreferenceUtility;
import com.squareup.picasso.Picasso;

/**
 * The launcher. Shows HomeFragment, a drawer of recipe slides opened from its menu, and a recipe
 * picked from either of them.
 */
public class MainActivity extends FragmentActivity implements HomeFragment.onMenuOpen, HomeAdapter.IClicked, ImageLoadAdapter.onGridClicked {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unset settings take their defaults from the resources.
        seedSetting("mTcolor", R.string.toolbar_color);
        seedSetting("mRcolor", R.string.row_icon_color);
        seedSetting("lakshya", R.string.image_server);
        setContentView(R.layout.activity_main);
        // On recreation the fragment manager restores HomeFragment itself, so adding it again
        // would stack a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new HomeFragment()).commit();
        }
    }

    private void seedSetting(String key, int defaultValue) {
        SharedPreferenceUtility preferences = SharedPreferenceUtility.getInstance(this);
        // getString gives "" for an unset key, so a setting that was stored as an empty string is
        // replaced by the default too.
        if (preferences.getString(key).length() == 0) {
            preferences.setString(key, getString(defaultValue));
        }
    }

    @Override
    public void onMenuOpened() {
        DatabaseUtil database = new DatabaseUtil(this);
        // openDatabase opens read-write without the create flag, so lunch.db must already exist,
        // built by DatabaseUtil.createDatabase; this path never builds it.
        database.openDatabase();
        ViewPager slides = (ViewPager) findViewById(R.id.slides);
        // Each recipe's position is its index in this list, as getAllRecipes sets it.
        slides.setAdapter(new ImageLoadAdapter(this, database.getAllRecipes(), this));
        ((DrawerLayout) findViewById(R.id.drawer)).openDrawer(slides);
    }

    @Override
    public void onItemClick(int position, View view, String subtitle, String link, String duration, String title) {
        // The position and view of the clicked row are not used.
        showRecipe(subtitle, link, duration, title);
    }

    @Override
    public void onSlideClick(int position, String subtitle, String link, String duration, String title, int softInputMode) {
        // The mode is applied after the dialog is shown, since showRecipe returns only then.
        showRecipe(subtitle, link, duration, title).getWindow().setSoftInputMode(softInputMode);
    }

    private Dialog showRecipe(String subtitle, String link, String duration, String title) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.recipe);
        ((TextView) dialog.findViewById(R.id.recipeTitle)).setText(title);
        ((TextView) dialog.findViewById(R.id.recipeDuration)).setText(duration + "நி");
        ((TextView) dialog.findViewById(R.id.recipeSubtitle)).setText(subtitle);
        // The dummy drawable stands in while the image loads and stays if loading fails.
        Picasso.with(this).load(link).placeholder(R.drawable.dummy).error(R.drawable.dummy).into((ImageView) dialog.findViewById(R.id.recipeImage));
        dialog.show();
        return dialog;
    }
}
