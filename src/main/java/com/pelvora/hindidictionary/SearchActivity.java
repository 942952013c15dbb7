package com.pelvora.hindidictionary;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupMenu;

import com.pelvora.hindidictionary.common.C;
import com.pelvora.hindidictionary.common.DatabaseAdapter;
import com.pelvora.hindidictionary.common.PreferenceDB;
import com.pelvora.hindidictionary.tabs.SearchDataAdapter;
import com.quinny898.library.persistentsearch.SearchBox;
import com.quinny898.library.persistentsearch.SearchResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Activity that searches the dictionary as the user types and returns the chosen word
 */
public class SearchActivity extends AppCompatActivity {

    /**
     * The result list's view, adapter and layout manager; all are created at the end of onCreate.
     */
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * Rows shown in the result list, each a map with "word" and "meaning" keys. The adapter holds
     * this same list, so it is cleared and refilled in place, never replaced.
     */
    private ArrayList<Map<String, String>> dataSet;
    /**
     * The sliding search box UI view
     */
    private SearchBox search;
    /**
     * The dictionary, opened while the search box is open
     */
    private DatabaseAdapter fdadapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // Get a searchbox from the user interface
        search = findViewById(R.id.searchbox);
        // Voice recognition results come back through onActivityResult, which handles request code
        // SearchBox.VOICE_RECOGNITION_CODE.
        search.enableVoiceRecognition(this);

        // Customize the SearchBox hint and logo
        search.setHint(getResources().getString(R.string.hint));
        search.setLogoText(getResources().getString(R.string.search_heading));

        // Prepare an adapter and prepopulate the results with past searches
        fdadapter = new DatabaseAdapter(getApplicationContext());
        ArrayList<SearchResult> initialList = new ArrayList<>();
        // The preference store is opened only for this read and closed right after, whether or not
        // any recent entries were found.
        PreferenceDB pref = new PreferenceDB(getApplicationContext());
        pref.open();
        // Prepopulate the search list with 5 previous queries if present
        Cursor fdCursor = pref.getAllPref(C.RECENT);
        String word;
        // A null or empty cursor leaves the initial list empty.
        if (fdCursor != null && fdCursor.moveToFirst()) {
            // The loop stops when five entries are collected or the cursor runs out, whichever
            // comes first.
            do {
                word = fdCursor.getString(fdCursor.getColumnIndexOrThrow("WORD"));
                SearchResult option = new SearchResult(word, getResources().getDrawable(R.mipmap.ic_history));
                initialList.add(option);
            } while (fdCursor.moveToNext() & initialList.size() < 5);
        }
        // Close the cursor and database for reuse
        if (fdCursor != null) {
            fdCursor.close();
        }
        pref.close();
        search.setInitialResults(initialList);

        // Setup the search to navigate back home if the menu is clicked - this acts like the "back" function
        search.setMenuListener(new SearchBox.MenuListener() {
            @Override
            public void onMenuClick() {
                finishWithCancel();
            }
        });

        search.setSearchListener(new SearchBox.SearchListener() {

            /**
             * When the search is opened, we open our database adapter for reuse
             */
            @Override
            public void onSearchOpened() {
                // Each open builds a new helper and copies the dictionary file into place if it is
                // missing. The queries below run only while this is open.
                fdadapter.open();
            }

            /**
             * Called when the search box is closed
             */
            @Override
            public void onSearchClosed() {
                // Close our database adapter
                fdadapter.close();
            }

            /**
             * When the search box term is changed, we do a real time search and generate
             * a list of options as the user types
             *
             */
            @Override
            public void onSearchTermChanged(String term) {
                // Terms that are empty after cleaning leave the previous results on screen.
                if(term!=null) {
                    final String s = C.fullCleanText(term);
                    if (s.trim().length() > 0) {
                        ArrayList<SearchResult> initialList = new ArrayList<>();
                        search.clearSearchable();
                        search.clearResults();
                        String word,meaning;
                        // Cleared before querying so that a term with no matches shows an empty
                        // list.
                        dataSet.clear();
                        Cursor fdCursor;
                        // Hindi text is searched in the meanings, anything else in the words
                        if (C.isDevanagiri(s)) {
                            fdCursor = fdadapter.runHindiQuery(s, DatabaseAdapter.SEARCH_QUERY_HINDI);
                        } else {
                            fdCursor = fdadapter.runSearchQuery(s, DatabaseAdapter.SEARCH_QUERY);
                        }
                        // The query methods return null rather than an empty cursor.
                        if (fdCursor != null && fdCursor.moveToFirst()) {
                            do {
                                word = fdCursor.getString(fdCursor.getColumnIndexOrThrow("word"));
                                meaning = fdCursor.getString(fdCursor.getColumnIndexOrThrow("meaning"));
                                Map<String, String> data = new HashMap<>();
                                data.put("meaning",meaning);
                                data.put("word",word);
                                dataSet.add(data);
                            } while (fdCursor.moveToNext());
                            // Close the cursor for reuse
                            fdCursor.close();
                        }
                        // Notify even when nothing matched, so the cleared list is redrawn.
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }


            /**
             * Triggered when the user clicks on the search button on the keyboard
             * We return the final search term to the calling activity
             */
            @Override
            public void onSearch(String searchTerm) {
                // The raw typed term is returned, not the cleaned one used for searching.
                finishWithResult(searchTerm);
            }


            /**
             * Trigger on clicking on a search result, we close this activity and return the
             * result to the calling activity
             */
            @Override
            public void onResultClick(SearchResult result) {
                // The result's string form is returned as the chosen word.
                finishWithResult(result.toString());
            }

            /**
             * Nothing to do when the search is cleared
             */
            @Override
            public void onSearchCleared() {

            }
        });

        search.setOverflowMenu(R.menu.overflow_menu);
        search.setOverflowMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the help item is handled here. Returning false leaves other items to
                // default handling.
                switch (item.getItemId()) {
                    case R.id.test_menu_item:
                        help();
                        return true;
                    default:
                        return false;
                }
            }
        });

        // Open the search view on start
        search.toggleSearch();
        //Focus the EditText so we can immediately start typing
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED brings up the keyboard without waiting for a tap on the field.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        dataSet = new ArrayList<>();
        // Generate and load our dataset into our recycler view
        mRecyclerView = findViewById(R.id.search_recycler_view);

        // used to improve performance as RecyclerView
        // does not need to remeasure itself.
        mRecyclerView.setHasFixedSize(true);

        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // specify an adapter
        mAdapter = new SearchDataAdapter(dataSet);
        dataSet.clear();
        mAdapter.notifyDataSetChanged();
        mRecyclerView.setAdapter(mAdapter);

    }

    /** A search box still open when the activity finishes leaves its database adapter open */
    @Override
    protected void onDestroy() {
        fdadapter.close();
        super.onDestroy();
    }

    /** Finish the activity and report a cancelled search to the calling activity */
    public void finishWithCancel() {
        Intent intent = new Intent();
        // An empty intent with RESULT_CANCELED tells the caller that no word was chosen.
        this.setResult(RESULT_CANCELED, intent);
        finish();
    }

    /** Finish the activity and return the chosen word to the calling activity via an intent
     * @param word A string that contains the word text we wish to launch
     * */
    public void finishWithResult(String word) {
        // The caller reads the chosen word from the "word" extra.
        Bundle conData = new Bundle();
        // Set the value
        conData.putString("word", word);
        Intent intent = new Intent();
        // Add it to the intent
        intent.putExtras(conData);
        this.setResult(RESULT_OK, intent);
        finish();
    }

    /** Close the search box */
    protected void closeSearch() {
        search.hideCircularly(SearchActivity.this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /** Handler for the results of a speech recognition activity
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // VOICE_RECOGNITION_CODE is the only request code this handler treats as voice recognition.
        // Other results pass straight to super.
        if (requestCode == SearchBox.VOICE_RECOGNITION_CODE && resultCode == RESULT_OK) {
            ArrayList<String> matches = data
                    .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // The first entry of EXTRA_RESULTS is the recognizer's best match.
            search.populateEditText(matches.get(0));
            // We now close the search view and return the recognized word
            finishWithResult(matches.get(0));
        }
        // Super is called for every result, including ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** Open Indic help page to download help for non-Roman fonts */
    public void help() {
        Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.indic_url)));
        startActivity(urlIntent);
    }
}
