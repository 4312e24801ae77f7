package com.rennorix.lunch;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.rennorix.lunch.Util.SharedPreferenceUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Fetches one recipe image into recipesimage on external storage, named as the URL less the
 * "lakshya" setting. The download starts on construction; a later bind shows the file.
 */
public class DownloadTask extends AsyncTask<String, Void, Void> {
    private final File file;

    public DownloadTask(Context context, String url) {
        // With "lakshya" as the URL prefix, prefix + "rava.png" gives the file name rava.png; a
        // URL under another prefix keeps its "/" parts in the name.
        String fileName = url.replace(SharedPreferenceUtility.getInstance(context).getString("lakshya"), "");
        file = new File(Environment.getExternalStorageDirectory() + "/recipesimage", fileName);
        // execute must be called on the main thread, so the constructor must be too; file is set
        // before it so the background work sees it.
        execute(url);
    }

    @Override
    protected Void doInBackground(String... urls) {
        file.getParentFile().mkdirs();
        try (InputStream inputStream = new URL(urls[0]).openStream();
             OutputStream outputStream = new FileOutputStream(file)) {
            byte[] buffer = new byte[1024];
            int bufferLength;
            while ((bufferLength = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bufferLength);
            }
        } catch (Exception e) {
            Log.e("Download Task", "Download Error Exception " + e.getMessage());
        }
        return null;
    }
}
