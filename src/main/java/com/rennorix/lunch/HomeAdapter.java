/*
 * Shows recipe items in a RecyclerView and narrows them by a name prefix. Each bind fills the
 * row's texts, tints two icons with a stored colour, and either loads the recipe picture from
 * external storage through Picasso or creates a DownloadTask when the file is absent; it also
 * sends row clicks to the hosting context's IClicked callback. The adapter holds two list
 * references: allItems, the constructor list, which filtering only reads, and items, which the
 * filter replaces on the UI thread before notifyDataSetChanged. Because of that swap, getItemCount
 * and binding always follow the latest filter result.
 */
package com.rennorix.lunch;

import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rennorix.lunch.Util.SharedPreferenceUtility;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;
import jp.wasabeef.picasso.transformations.gpu.ContrastFilterTransformation;

public class HomeAdapter extends RecyclerView.Adapter implements Filterable{
    /**
     * The list on screen; it starts as the constructor list and is replaced by each published
     * filter result.
     */
    List<HomeModel> items;
    /**
     * Never reassigned, so every filter pass scans the full constructor list even after items has
     * been narrowed.
     */
    final List<HomeModel> allItems;
    /**
     * Set only when the context passed to the constructor implements IClicked; each row click is
     * sent to it.
     */
    IClicked clickListener;
    public interface IClicked {
        /**
         * Receives the item's stored position, the clicked view, and the item's subtitle, image
         * URL, duration and name.
         */
        void onItemClick(int position, View view, String subtitle, String link, String duration, String title);
    }

    Context mContext;

    public HomeAdapter(Context context, List<HomeModel> items) {
        this.items = items;
        this.allItems = items;
        this.mContext = context;
        if (mContext instanceof HomeAdapter.IClicked) {
            this.clickListener = (HomeAdapter.IClicked) mContext;
        }
    }

    /**
     * Holds the views of one grid item.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public View mView;
        public TextView titleText, durationText, categoryText;
        public ImageView scheduleImage, recipeImage, linkImage;

        public ViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            itemView.findViewById(R.id.card_view);
            titleText = (TextView) itemView.findViewById(R.id.gridText);
            durationText = (TextView) itemView.findViewById(R.id.mDuration);
            categoryText = (TextView) itemView.findViewById(R.id.mType);
            linkImage = (ImageView) itemView.findViewById(R.id.mLink);
            recipeImage = (ImageView) itemView.findViewById(R.id.mRecipe);
            scheduleImage = (ImageView) itemView.findViewById(R.id.mShedule);
        }
    }


    /**
     * Create a new {@link ViewHolder}
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the custom layout
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.homegrid_item, parent, false);
        // Return a new holder instance
        return new ViewHolder(itemView);
    }

    /**
     * Bind the content into the {@link ViewHolder}
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder myHolder = (ViewHolder) holder;
        final HomeModel model = items.get(position);
        myHolder.titleText.setText(model.mName);
        myHolder.categoryText.setText(model.mCategory);
        // A fixed suffix is appended to the duration text of every row.
        myHolder.durationText.setText(model.duration + "நி");
        // The value stored under mRcolor must be a string Color.parseColor accepts, such as
        // #RRGGBB, or binding throws IllegalArgumentException; both icons get the same tint.
        myHolder.scheduleImage.setColorFilter(Color.parseColor(SharedPreferenceUtility.getInstance(mContext).getString("mRcolor")));
        myHolder.recipeImage.setColorFilter(Color.parseColor(SharedPreferenceUtility.getInstance(mContext).getString("mRcolor")));
        ImageView imageView = myHolder.linkImage;
        // A local file under recipesimage is shown when it exists. When it is missing, a
        // DownloadTask is created and the view shows the dummy image on this bind.
        if (CheckForSDCard.isSDCardPresent() == true) {
            File imgFile = new File(Environment.getExternalStorageDirectory() + "/recipesimage/" + model.imageName);
            if (!imgFile.exists()) {
                // A recycled row may still hold another recipe's picture.
                Picasso.with(mContext).cancelRequest(imageView);
                imageView.setImageResource(R.drawable.dummy);
                new DownloadTask(mContext, Constants.getImageUrl(mContext, model.imageName));
            } else {
                // NO_CACHE and NO_STORE make Picasso neither read from nor write to its memory
                // cache, so a file rewritten on disk is read afresh on each bind; the contrast
                // filter runs before the circle crop.
                Picasso.with(mContext).load(imgFile).placeholder(R.drawable.dummy).error(R.drawable.dummy).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).transform(new ContrastFilterTransformation(mContext)).transform(new CropCircleTransformation()).into(imageView);
            }
        } else {
            Toast.makeText(mContext, "Oops!! There is no SD Card.", Toast.LENGTH_SHORT).show();
        }

        Log.e("Url", model.imageName);
        myHolder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.hideKeyboard(mContext, v);
                // model.position is the value stored on the item, not the bind position, which
                // shifts once the list has been filtered.
                clickListener.onItemClick(model.position, v, model.subtitle, Constants.getImageUrl(mContext, model.imageName), model.duration, model.mName);
            }
        });
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            //Runs on the UI thread
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast holds because performFiltering always puts an ArrayList of HomeModel
                // into values.
                items = (List<HomeModel>) filterResults.values;
                notifyDataSetChanged();
            }


            //Implemented on the background thread
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();
                List<HomeModel> filteredArrayNames = new ArrayList<>();
                // The term is lower-cased here and each name below, so matching ignores case.
                charSequence = charSequence.toString().toLowerCase();

                // Scans the full list the adapter was built with, so a shorter term brings back
                // what a longer one left out.
                for (int i = 0; i < allItems.size(); i++) {
                    HomeModel recipe = allItems.get(i);
                    // Only prefixes match: the term "Ra" becomes "ra", which keeps "Rasam" but
                    // drops "Tomato Rasam"; an empty term matches every name, because
                    // startsWith("") is true.
                    if (recipe.mName.toLowerCase().startsWith(charSequence.toString())) {
                        filteredArrayNames.add(recipe);
                    }
                }

                // count is set to the size of the new list, so it always equals the number of
                // entries in values.
                filterResults.count = filteredArrayNames.size();
                filterResults.values = filteredArrayNames;
                Log.e("VALUES", filterResults.values.toString());
                return filterResults;
            }
        };
    }

    @Override
    public final int getItemCount() {
        // Counts the current list, which after filtering is the latest result rather than the full
        // list.
        return items.size();
    }
}
