/*
 * Feeds recipe slides to a ViewPager. instantiateItem inflates a slide for each position, sets the
 * title and shows the recipe picture from external storage with Picasso, or creates a DownloadTask
 * when the file is missing. It then adds the slide to the container and returns the slide itself
 * as the page key. A click on a slide goes to the onGridClicked listener given to the constructor,
 * and destroyItem removes the slide again.
 */
package com.rennorix.lunch;

import android.content.Context;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

import jp.wasabeef.picasso.transformations.gpu.ContrastFilterTransformation;

public class ImageLoadAdapter extends PagerAdapter {

    Context mContext;
    onGridClicked listener;

    private List<HomeModel> items;
    private LayoutInflater inflater;

    /**
     * Holds the slide most recently inflated, which need not be the visible one, because the pager
     * also builds neighbouring pages.
     */
    private View currentView;

    public interface onGridClicked {
        void onSlideClick(int position, String subtitle, String link, String duration, String title, int softInputMode);
    }

    public ImageLoadAdapter(Context context, List<HomeModel> items, onGridClicked listener) {
        this.items = items;
        this.mContext = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the inflated slide itself as the page object.
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup view, int position) {
        final HomeModel model = items.get(position);
        currentView = inflater.inflate(R.layout.slide, view, false); // Inflating slide.xml layout
        ImageView imgDisplay = (ImageView) currentView.findViewById(R.id.mLink);
        TextView mTitle = (TextView) currentView.findViewById(R.id.mTitleOfRecipe);
        mTitle.setText(model.mName);
        if (CheckForSDCard.isSDCardPresent() == true) {
            File imgFile = new File(Environment.getExternalStorageDirectory() + "/recipesimage/" + model.imageName);
            if (!imgFile.exists()) {
                // With no local file, this slide gets no picture; a DownloadTask is created for
                // the image URL.
                new DownloadTask(mContext, Constants.getImageUrl(mContext, model.imageName));
            } else {
                // Unlike the list rows, no memory policy is set here, so Picasso may serve a
                // cached bitmap.
                Picasso.with(mContext).load(imgFile).placeholder(R.drawable.dummy).error(R.drawable.dummy).transform(new ContrastFilterTransformation(mContext)).into(imgDisplay);
            }
        } else {
            Toast.makeText(mContext, "Oops!! There is no SD Card.", Toast.LENGTH_SHORT).show();
        }
        // The slide must be added to the container before it is returned, or the pager has no view
        // to show for that page.
        view.addView(currentView);
        currentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v){
                // Always passes SOFT_INPUT_STATE_UNCHANGED as the soft input mode, along with the
                // item's stored position and details.
                listener.onSlideClick(model.position, model.subtitle, Constants.getImageUrl(mContext, model.imageName), model.duration, model.mName, WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
            }
        });
        return currentView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the slide returned by instantiateItem, so removing it takes that page out
        // of the pager.
        container.removeView((View) object);
    }
}
