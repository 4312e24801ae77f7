// Stand-in for the persistent search library, which no registry here serves: a search field with
// a menu button, a voice button and a list of suggestions, with only the members the app calls.
package com.quinny898.library.persistentsearch;

import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SearchBox extends LinearLayout {
    private static final int VOICE_RECOGNITION_CODE = 1234;

    public interface MenuListener {
        void onMenuClick();
    }

    public interface SearchListener {
        void onSearchOpened();

        void onSearchTermChanged(String term);

        void onSearch(String result);
    }

    private final Button menuButton;
    private final EditText search;
    private final Button voiceButton;
    private final LinearLayout results;
    private final List<SearchResult> searchables = new ArrayList<>();
    private SearchListener searchListener;

    public SearchBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        menuButton = new Button(context);
        menuButton.setText("Menu");
        search = new EditText(context);
        search.setSingleLine();
        search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        voiceButton = new Button(context);
        voiceButton.setText("Voice");
        voiceButton.setVisibility(GONE);
        bar.addView(menuButton);
        bar.addView(search, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(voiceButton);
        results = new LinearLayout(context);
        results.setOrientation(VERTICAL);
        addView(bar);
        addView(results);

        search.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                results.removeAllViews();
                searchables.clear();
                if (hasFocus && searchListener != null) {
                    searchListener.onSearchOpened();
                    for (SearchResult result : searchables) {
                        TextView row = new TextView(getContext());
                        row.setText(result.title);
                        row.setCompoundDrawablesWithIntrinsicBounds(result.icon, null, null, null);
                        results.addView(row);
                    }
                }
            }
        });
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (searchListener != null) {
                    searchListener.onSearchTermChanged(s.toString());
                }
            }
        });
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN;
                if (actionId != EditorInfo.IME_ACTION_SEARCH && !enter) {
                    return false;
                }
                if (searchListener != null) {
                    searchListener.onSearch(v.getText().toString());
                }
                return true;
            }
        });
    }

    public void setMenuListener(final MenuListener listener) {
        menuButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMenuClick();
            }
        });
    }

    public void setSearchListener(SearchListener listener) {
        this.searchListener = listener;
    }

    /**
     * Shows the voice button, which starts the speech recognizer from the fragment; its answer
     * comes back to the fragment's onActivityResult with request code 1234.
     */
    public void enableVoiceRecognition(final Fragment fragment) {
        voiceButton.setVisibility(VISIBLE);
        voiceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                fragment.startActivityForResult(intent, VOICE_RECOGNITION_CODE);
            }
        });
    }

    /**
     * The text shown in the empty box.
     */
    public void setLogoText(String text) {
        search.setHint(text);
    }

    public void populateEditText(String text) {
        search.setText(text);
    }

    public void addSearchable(SearchResult result) {
        searchables.add(result);
    }
}
