/*
 * Hosts the recipe list with a persistent search box and, on first use, downloads every recipe
 * image before the list is shown. Each onStart reopens the database, wires the search box, calls
 * loadRecipes and registers a local broadcast receiver. loadRecipes reads all recipes from the
 * database and then takes one of two paths. If the stored "dowload" flag is unset, it runs
 * DownloadingUrlTask, which saves each image under recipesimage with a progress dialog and then
 * builds the adapter and sets the flag; otherwise it builds the adapter at once. Typed terms and
 * "custom-event-name" broadcasts both filter that adapter, submitted searches are stored in the
 * search table, and stored searches come back as suggestions.
 */
package com.rennorix.lunch;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Toast;

import com.rennorix.lunch.Util.SharedPreferenceUtility;
import com.quinny898.library.persistentsearch.SearchBox;
import com.quinny898.library.persistentsearch.SearchResult;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

public class HomeFragment extends Fragment {
    DatabaseUtil database;
    /**
     * Stays null until loadRecipes or the first-run download builds one, which is why the
     * filtering paths check it.
     */
    HomeAdapter adapter;
    DownloadingUrlTask downloadingTask;
    //Recycler
    RecyclerView recyclerView;
    /**
     * The recipes last read from the database; the download task walks this list and the adapter
     * is built on it.
     */
    List<HomeModel> items;
    /**
     * Overwritten by the download task for each item in turn, so after a run they hold the last
     * item's URL and file name.
     */
    String url = "", fileName = "";
    Context mContext;
    private RecyclerView.LayoutManager layoutManager;
    private SearchBox searchBox;
    private View toolbar;
    /**
     * Created by the first download task's onPreExecute and reused by later runs; it is dismissed
     * in onPostExecute and onStop.
     */
    public ProgressDialog progressDialog;
    public interface onMenuOpen {
        void onMenuOpened();
    }
    /**
     * Set in onStart only when the activity implements onMenuOpen; the search box's menu button
     * calls it.
     */
    public onMenuOpen menuOpenListener;

    /**
     * Filters the list with the text of a received "custom-event-name" broadcast,
     * or reloads all recipes when that text is empty.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            // The intent must carry a non-null "message" extra. Non-empty text filters the current
            // adapter, once the first-run download has set it; empty text reloads the full list.
            if (message.length() > 0) {
                if (adapter != null) {
                    adapter.getFilter().filter(message);
                }
            } else {
                loadRecipes();
            }
        }
    };

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_frag, container, false);
        return view;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onStart() {
        // All setup runs in onStart, so it repeats each time the fragment starts: the database is
        // closed and reopened, listeners are set, recipes are reloaded and the receiver is
        // registered again.
        mContext = getActivity();
        if (mContext instanceof onMenuOpen) {
            this.menuOpenListener = (onMenuOpen) mContext;
        }
        try {
            if (database != null) {
                // The previous start's handle is closed before a new DatabaseUtil replaces it, so
                // repeated starts do not stack open handles.
                database.db.close();
            }
            database = new DatabaseUtil(getActivity());
            // createDatabase runs before openDatabase; an IOException from either is only printed,
            // and setup carries on.
            database.createDatabase();
            database.openDatabase();
        } catch (IOException io) {
            io.printStackTrace();
        }
        // getView is not null here because onCreateView returned the inflated layout before
        // onStart runs.
        View view = this.getView();
        recyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);
        toolbar = view.findViewById(R.id.mToolbar);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        view.findViewById(R.id.appbar);
        searchBox = (SearchBox) view.findViewById(R.id.searchbox);
        view.findViewById(R.id.fab);
        // The value stored under mTcolor must be a colour string Color.parseColor accepts, or
        // onStart throws IllegalArgumentException.
        toolbar.setBackgroundColor(Color.parseColor(SharedPreferenceUtility.getInstance(mContext).getString("mTcolor")));
        searchBox.setFilterTouchesWhenObscured(true);
        searchBox.setFitsSystemWindows(true);
        loadRecentSearches();

        searchBox.setMenuListener(new SearchBox.MenuListener() {

            @Override
            public final void onMenuClick() {
                menuOpenListener.onMenuOpened();
            }

        });

        searchBox.setSearchListener(new SearchBox.SearchListener() {

            @Override
            public final void onSearchOpened() {
                // Stored searches are added to the box again each time it opens, as well as once
                // during onStart.
                loadRecentSearches();
            }

            @Override
            public final void onSearchTermChanged(String text) {
                // An empty term rebuilds the adapter from the database. Otherwise the current
                // adapter, once the first-run download has set it, filters its full list.
                if (text.length() > 0) {
                    if (adapter != null) {
                        adapter.getFilter().filter(text);
                    }
                } else {
                    loadRecipes();
                }
            }

            @Override
            public final void onSearch(String text) {
                try {
                    // Insert search values into database
                    ContentValues values = new ContentValues();
                    values.put("sData", text);
                    // A failed insert is printed and not shown; the term then does not appear
                    // among later suggestions.
                    database.db.insert("search", null, values);
                } catch (Exception ce) {
                    ce.printStackTrace();
                }

            }

        });
        // Runs after the listeners are set and before the receiver is registered, so the adapter
        // or the download exists before any broadcast is handled.
        loadRecipes();
        searchBox.enableVoiceRecognition(this);
        searchBox.setLogoText("Search");
// Register to receive messages, once: the registration of an earlier start is dropped first.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver,
                new IntentFilter("custom-event-name"));
        // super.onStart is called only after all setup is done.
        super.onStart();
    }

    public void onDestroy() {
        // Unregister since the activity is about to be closed.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override public void onPause() {
        super.onPause();
    }

    @Override public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        // Keeps the download dialog from staying on screen over a stopped fragment.
        this.dismissProgressDialog();
        super.onStop();
    }


    void loadRecentSearches() {
        try {
            List<String> searches = new ArrayList<>();
            // Rows come newest first by id, so the latest searches are added as suggestions first.
            String selectQuery = "SELECT  * FROM search ORDER BY id DESC";
            Cursor cursor = database.db.rawQuery(selectQuery, null);
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    // Reads the second column (index 1) of each row as the search text.
                    searches.add(cursor.getString(1));
                } while (cursor.moveToNext());
            }
            cursor.close();
            if (searches.size() > 0) {
                for (int i = 0; i < searches.size(); i++) {
                    // Each stored search becomes a suggestion with the history icon; an empty
                    // table adds nothing.
                    SearchResult option = new SearchResult(searches.get(i), getResources().getDrawable(R.drawable.ic_history));
                    searchBox.addSearchable(option);
                }
            }
        } catch (Exception se) {
            se.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1234 with RESULT_OK is handled; the first recognised phrase fills the
        // search box.
        if (requestCode == 1234 && resultCode == Activity.RESULT_OK) {
            ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
//If Voice recognition is successful then it returns RESULT_OK
            searchBox.populateEditText(matches.get(0));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    void loadRecipes() {
        // Each call rereads the whole table, so an empty search term always shows the full list
        // again.
        List<HomeModel> recipes = database.getAllRecipes();

        this.items = recipes;
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        // Stays false until a download task's onPostExecute sets it to true.
        boolean down = SharedPreferenceUtility.getInstance(mContext).getBoolean("dowload");
        if (!down) {
            // A first-run download that is still running is left to finish alone.
            if (downloadingTask == null || downloadingTask.getStatus() == AsyncTask.Status.FINISHED) {
                downloadingTask = new DownloadingUrlTask(this);
                downloadingTask.execute();
            }
        } else {
            // A new adapter is built on each reload, so any earlier filter result is dropped.
            adapter = new HomeAdapter(mContext, items);
            final ScaleInAnimationAdapter simpleAnimationAdapter = new ScaleInAnimationAdapter(adapter);
            simpleAnimationAdapter.setFirstOnly(false);
            simpleAnimationAdapter.setInterpolator(new OvershootInterpolator());
            recyclerView.setAdapter(simpleAnimationAdapter);
        }

    }
    /**
     * Inner task that writes the fragment's url, fileName and progressDialog fields directly and
     * builds the adapter once every item has been tried.
     */
    class DownloadingUrlTask extends AsyncTask {
        private HomeFragment fragment;
        private File directory = null;
        private File file = null;
        DownloadingUrlTask (HomeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Runs on a background thread; all network and file work happens here.
            return downloadRecipes();
        }

        @Override
        protected void onPostExecute(Object result) {
            try {
                dismissProgressDialog();
                // Runs on the UI thread after every item was attempted; per-item failures are
                // caught inside the loop, so the adapter is built and the flag is set even when
                // some images did not arrive.
                fragment.adapter = new HomeAdapter(fragment.mContext, fragment.items);
                final ScaleInAnimationAdapter simpleAnimationAdapter = new ScaleInAnimationAdapter(fragment.adapter);
                simpleAnimationAdapter.setFirstOnly(false);
                simpleAnimationAdapter.setInterpolator(new OvershootInterpolator());
                fragment.recyclerView.setAdapter(simpleAnimationAdapter);
                SharedPreferenceUtility.getInstance(fragment.mContext).setBoolean("dowload", true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            super.onProgressUpdate(values);
            // The cast holds because downloadRecipes always publishes an Integer array.
            Integer[] progress = (Integer[]) values;
            // updating progress bar value
            Log.i("makemachine", "onProgressUpdate(): " + progress[0]);
            fragment.progressDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPreExecute() {
            // The dialog is built only once; later runs reset nothing and just show it again.
            if (fragment.progressDialog == null) {
                fragment.progressDialog = new ProgressDialog(fragment.mContext);
                fragment.progressDialog.setMessage("Fetching data's from server");
                fragment.progressDialog.setIndeterminate(false);
                fragment.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                fragment.progressDialog.setProgress(0);
                fragment.progressDialog.setMax(100);
            }
            fragment.progressDialog.show();
        }

        private Long downloadRecipes() {
            // Sums the loop indices: with 4 items it ends as 0+1+2+3 = 6.
            Long totalWork = 0L;
            for (int i = 0; i < fragment.items.size(); i++) {
                totalWork += i;
                // Progress is reported before each item as a share of the list: with 4 items it
                // reports 0, 25, 50 and 75, so the bar never reaches 100 inside the loop.
                publishProgress(new Integer[]{(int) (((float) i / fragment.items.size()) * 100)});
                HomeModel model = fragment.items.get(i);
                fragment.url = Constants.getImageUrl(fragment.mContext, model.imageName);
                // The file name is the image URL with every occurrence of the string stored under
                // "lakshya" removed.
                fragment.fileName = fragment.url.replace(SharedPreferenceUtility.getInstance(fragment.mContext).getString("lakshya"), "");
                HttpURLConnection connection = null;
                BufferedReader reader = null;
                try {
                    URL http = new URL(fragment.url);
                    connection = (HttpURLConnection) http.openConnection();
                    connection.setRequestMethod("GET");
                    connection.connect();
                    reader = new BufferedReader(new InputStreamReader(
                            connection.getInputStream()));

                    // // Check if connection is made
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        Log.e("Download Task", "Server returned HTTP " + connection
                                .getResponseCode() + " "
                                + connection.getResponseMessage());

                    }
                    // create a File object for the parent directory
                    if (CheckForSDCard.isSDCardPresent() == true) {
                        directory = new File(Environment.getExternalStorageDirectory() + "/recipesimage");
                    } else {
                        Toast.makeText(fragment.mContext, "Oops!! There is no SD Card.", Toast.LENGTH_SHORT).show();
                    }
                    if (!directory.exists()) {
                        // mkdir creates only the last directory level, directly under external
                        // storage.
                        directory.mkdir();
                        Log.e("Download Task", "Directory Created.");
                    }
                    // create a File object for the output file
                    file = new File(directory, fragment.fileName);
                    if (!file.exists()) {
                        file.createNewFile();
                        Log.e("Download Task", "File Created");
                    }
                    // Opening the stream truncates any existing file, so a repeated download
                    // replaces its content.
                    FileOutputStream outputStream = new FileOutputStream(file);
                    InputStream inputStream = connection.getInputStream();

                    byte[] buffer = new byte[1024];
                    int bufferLength = 0;
                    // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                    while ((bufferLength = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, bufferLength);
                    }
                    outputStream.close();
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure for one item is logged and the loop moves on to the next item.
                    file = null;
                    Log.e("Download Task", "Download Error Exception " + e.getMessage());
                } finally {
                    if (connection != null) {
                        // The connection is released after every item, whether it succeeded or
                        // failed.
                        connection.disconnect();
                    }
                }
            }
            return totalWork;
        }
    }

    public final void dismissProgressDialog() {
        // Does nothing when no dialog was ever created or it is already hidden.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }

    }

}
