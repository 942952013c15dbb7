/*
 * Stand-in for the persistent search bar library's SearchBox (com.quinny898.library.persistentsearch),
 * which no registry reachable here serves. A plain working search bar with just the members that the
 * app calls: a menu button, a logo, an edit field, a microphone and an overflow button, and a list of
 * offered results shown while the search is open.
 */
package com.quinny898.library.persistentsearch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.ArrayList;

public class SearchBox extends LinearLayout {

    /** Request code of the voice recognition activity; the host's onActivityResult handles it */
    public static final int VOICE_RECOGNITION_CODE = 1234;

    public interface MenuListener {
        void onMenuClick();
    }

    public interface SearchListener {
        void onSearchOpened();

        void onSearchClosed();

        void onSearchTermChanged(String term);

        void onSearch(String searchTerm);

        void onResultClick(SearchResult result);

        void onSearchCleared();
    }

    private final TextView logo;
    private final EditText search;
    private final Button mic;
    private final Button overflow;
    private final LinearLayout results;
    private ArrayList<SearchResult> initialResults = new ArrayList<>();
    private MenuListener menuListener;
    private SearchListener listener;
    private PopupMenu.OnMenuItemClickListener overflowListener;
    private int overflowMenu;
    private boolean searchOpen;

    public SearchBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        addView(bar);
        results = new LinearLayout(context);
        results.setOrientation(VERTICAL);
        addView(results);

        // Plain text Buttons stand in for the library's icon views.
        Button menu = new Button(context);
        menu.setText("Menu");
        menu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuListener != null) {
                    menuListener.onMenuClick();
                }
            }
        });
        bar.addView(menu);

        logo = new TextView(context);
        bar.addView(logo);

        search = new EditText(context);
        search.setSingleLine(true);
        search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        search.setVisibility(GONE);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    listener.onSearchTermChanged(s.toString());
                    if (s.length() == 0) {
                        listener.onSearchCleared();
                    }
                }
            }
        });
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH && listener != null) {
                    listener.onSearch(search.getText().toString());
                    return true;
                }
                return false;
            }
        });
        bar.addView(search, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mic = new Button(context);
        mic.setText("Mic");
        mic.setVisibility(GONE);
        bar.addView(mic);

        overflow = new Button(context);
        overflow.setText("More");
        overflow.setVisibility(GONE);
        overflow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(getContext(), overflow);
                popup.inflate(overflowMenu);
                popup.setOnMenuItemClickListener(overflowListener);
                popup.show();
            }
        });
        bar.addView(overflow);
    }

    /** Shows the microphone, which asks the activity's recognizer for speech */
    public void enableVoiceRecognition(final Activity activity) {
        mic.setVisibility(VISIBLE);
        mic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                activity.startActivityForResult(intent, VOICE_RECOGNITION_CODE);
            }
        });
    }

    public void setHint(String hint) {
        search.setHint(hint);
    }

    public void setLogoText(String text) {
        logo.setText(text);
    }

    public void setMenuListener(MenuListener menuListener) {
        this.menuListener = menuListener;
    }

    public void setSearchListener(SearchListener listener) {
        this.listener = listener;
    }

    public void setOverflowMenu(int menuRes) {
        overflowMenu = menuRes;
        overflow.setVisibility(VISIBLE);
    }

    public void setOverflowMenuItemClickListener(PopupMenu.OnMenuItemClickListener listener) {
        overflowListener = listener;
    }

    /** The results offered when the search opens */
    public void setInitialResults(ArrayList<SearchResult> initialResults) {
        this.initialResults = initialResults;
        if (searchOpen) {
            showResults(initialResults);
        }
    }

    /** Forgets the results offered at opening */
    public void clearSearchable() {
        initialResults = new ArrayList<>();
    }

    /** Empties the list of shown results */
    public void clearResults() {
        results.removeAllViews();
    }

    /** Opens the search, or closes it when it is open */
    public void toggleSearch() {
        if (searchOpen) {
            closeSearch();
        } else {
            searchOpen = true;
            logo.setVisibility(GONE);
            search.setVisibility(VISIBLE);
            search.requestFocus();
            showResults(initialResults);
            if (listener != null) {
                listener.onSearchOpened();
            }
        }
    }

    /** Closes the search */
    public void hideCircularly(Activity activity) {
        // Closes at once, with no animation, and ignores activity, whereas the library's
        // hideCircularly hides the bar with a circular animation.
        if (searchOpen) {
            closeSearch();
        }
    }

    /** Puts the text into the edit field */
    public void populateEditText(String text) {
        search.setText(text);
    }

    private void closeSearch() {
        searchOpen = false;
        clearResults();
        search.setVisibility(GONE);
        logo.setVisibility(VISIBLE);
        if (listener != null) {
            listener.onSearchClosed();
        }
    }

    private void showResults(ArrayList<SearchResult> list) {
        clearResults();
        for (final SearchResult result : list) {
            TextView row = new TextView(getContext());
            row.setText(result.title);
            row.setCompoundDrawablesWithIntrinsicBounds(result.icon, null, null, null);
            row.setPadding(16, 16, 16, 16);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onResultClick(result);
                    }
                }
            });
            results.addView(row);
        }
    }
}
