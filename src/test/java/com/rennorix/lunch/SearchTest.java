/*
 * Tests searching from the search box and from outside it. Typed text narrows the list to names
 * starting with it, in any case; submitted searches are kept across starts and offered newest
 * first when the field gains focus; the voice button's answer fills the field; and a local
 * broadcast filters the list or, when empty, reloads it. Each test works through the search box's
 * menu, text and voice children.
 */
package com.rennorix.lunch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Search as you type, search history, voice search and the filter broadcast. */
public class SearchTest extends AppTest {
    @Test
    public void typingKeepsNamesStartingWithTheText() {
        MainActivity activity = start();
        EditText search = (EditText) searchBoxPart(activity, SEARCH_TEXT);
        // "ra" keeps "Rava Kichadi" and "RAGI Mudde" but not "Kara Kuzhambu", so the match is on
        // the start of the name and ignores case.
        search.setText("ra");
        waitUntil(() -> shownNames(activity).size() == 2);
        assertEquals(Arrays.asList("Rava Kichadi", "RAGI Mudde"), shownNames(activity));
        search.setText("rav");
        waitUntil(() -> shownNames(activity).size() == 1);
        assertEquals(Arrays.asList("Rava Kichadi"), shownNames(activity));
        // Going back from "rav" to "ra" brings "RAGI Mudde" back, so each filter starts again from
        // the whole list, not from the last result.
        search.setText("ra");
        waitUntil(() -> shownNames(activity).size() == 2);
        assertEquals(Arrays.asList("Rava Kichadi", "RAGI Mudde"), shownNames(activity));
        search.setText("");
        waitUntil(() -> shownNames(activity).size() == 5);
        assertEquals(ALL_RECIPES, shownNames(activity));
    }

    @Test
    public void typingBeforeTheFirstDownloadEndsStillGivesTheList() {
        List<Runnable> downloads = new ArrayList<>();
        // Collecting the AsyncTask runnables instead of running them holds the first-run download
        // until the text is typed.
        ShadowPausedAsyncTask.overrideExecutor(downloads::add);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) searchBoxPart(activity, SEARCH_TEXT)).setText("ra");
        downloads.forEach(Runnable::run);
        waitUntil(() -> list(activity).getAdapter() != null);
        // Text typed before the list exists does not filter the list built after the download: all
        // five names show.
        assertEquals(ALL_RECIPES, shownNames(activity));
    }

    @Test
    public void submittedSearchesComeBackNewestFirst() {
        EditText search = (EditText) searchBoxPart(start(), SEARCH_TEXT);
        for (String text : new String[]{"rava", "lemon"}) {
            search.setText(text);
            // IME_ACTION_SEARCH is one of the two editor actions that make the search box submit
            // the text.
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        }
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        search = (EditText) searchBoxPart(restarted, SEARCH_TEXT);
        // Clearing focus and then requesting it fires a focus change even if the field already had
        // focus, which is when the box asks for and shows its suggestions.
        search.clearFocus();
        search.requestFocus();
        ViewGroup suggestions = (ViewGroup) ((ViewGroup) restarted.findViewById(R.id.searchbox)).getChildAt(1);
        assertEquals(2, suggestions.getChildCount());
        for (int i = 0; i < 2; i++) {
            TextView suggestion = (TextView) suggestions.getChildAt(i);
            // Newest first: "lemon" was submitted after "rava".
            assertEquals(i == 0 ? "lemon" : "rava", suggestion.getText().toString());
            assertEquals(R.drawable.ic_history, shadowOf(suggestion.getCompoundDrawables()[0]).getCreatedFromResId());
        }
    }

    @Test
    public void voiceAnswerFillsTheSearchText() {
        MainActivity activity = start();
        searchBoxPart(activity, VOICE).performClick();
        ShadowActivity.IntentForResult recognizer = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognizer.intent.getAction());
        // The support library puts the fragment's index in the upper 16 bits of the request code,
        // so only the lower 16 bits hold the 1234 the search box used.
        assertEquals(1234, recognizer.requestCode & 0xffff);

        // A cancelled answer leaves the search text empty.
        shadowOf(activity).receiveResult(recognizer.intent, Activity.RESULT_CANCELED, null);
        TextView search = (TextView) searchBoxPart(activity, SEARCH_TEXT);
        assertEquals("", search.getText().toString());
        searchBoxPart(activity, VOICE).performClick();
        recognizer = shadowOf(activity).getNextStartedActivityForResult();
        Intent answer = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("lemon", "melon")));
        shadowOf(activity).receiveResult(recognizer.intent, Activity.RESULT_OK, answer);
        // Of the recognizer's results, only the first, "lemon", goes into the field, and it then
        // filters like typed text.
        assertEquals("lemon", search.getText().toString());
        waitUntil(() -> shownNames(activity).size() == 1);
        assertEquals(Arrays.asList("Lemon Rice"), shownNames(activity));
    }

    @Test
    public void broadcastFiltersAndEmptyMessageReloads() {
        MainActivity activity = start();
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(activity);
        // "cu" keeps only "Curd Rice", as typed text would.
        broadcasts.sendBroadcast(new Intent("custom-event-name").putExtra("message", "cu"));
        waitUntil(() -> shownNames(activity).size() == 1);
        assertEquals(Arrays.asList("Curd Rice"), shownNames(activity));
        // An empty message brings the full list back.
        broadcasts.sendBroadcast(new Intent("custom-event-name").putExtra("message", ""));
        waitUntil(() -> shownNames(activity).size() == 5);
        assertEquals(ALL_RECIPES, shownNames(activity));
    }
}
