/*
 * Builds the history tab after its layout is inflated. It reads every search-history entry of type
 * C.RECENT from PreferenceDB, newest first, looks up each word's meaning in the dictionary
 * database, and hands the resulting maps to CommonDataAdapter. Both databases are opened before
 * the loop and closed once every row is read, so getMeaning relies on the dictionary adapter
 * already being open. The list is built only when the fragment has arguments.
 */
package com.pelvora.hindidictionary.tabs;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvora.hindidictionary.R;
import com.pelvora.hindidictionary.common.C;
import com.pelvora.hindidictionary.common.DatabaseAdapter;
import com.pelvora.hindidictionary.common.PreferenceDB;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HistoryFragment extends Fragment {

    private static final String KEY_TITLE = "title";
    private static final String KEY_INDICATOR_COLOR = "indicator_color";
    private static final String KEY_DIVIDER_COLOR = "divider_color";
    private static final String KEY_WORD = "search_word";
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * Packs the tab's title, colours and search word into the argument bundle, which also lets the
     * non-null arguments check in onViewCreated pass.
     */
    public static HistoryFragment newInstance(CharSequence title, int indicatorColor,
                                              int dividerColor, String word) {
        Bundle bundle = new Bundle();
        bundle.putCharSequence(KEY_TITLE, title);
        bundle.putInt(KEY_INDICATOR_COLOR, indicatorColor);
        bundle.putInt(KEY_DIVIDER_COLOR, dividerColor);
        bundle.putString(KEY_WORD, word);
        HistoryFragment fragment = new HistoryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    private InterstitialAd interstitial;
    String[] columns=new String[]{"STAMP","WORD"};
    int[] to=new int[]{R.id.timeStamp,R.id.list_word};
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pager_history, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final Bundle args = getArguments();
        if (args != null) {
            mRecyclerView = view.findViewById(R.id.history_recycler_view);

            mRecyclerView.setHasFixedSize(true);

            mLayoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(mLayoutManager);
            // A new list is filled each time the view is created, so returning to the tab rebuilds
            // the rows from the database, and entries deleted earlier no longer appear.
            ArrayList<Map<String, String>> dataSet = new ArrayList<>();
            dataSet.clear();

            //load the search history entries together with their meanings
            final PreferenceDB pref = new PreferenceDB(getActivity());
            DatabaseAdapter fdAdapter = new DatabaseAdapter(getActivity());
            fdAdapter.open();
            pref.open();
            // getAllPref sorts by STAMP descending, so the first map added, and therefore the top
            // row, is the newest search.
            Cursor fdCursor = pref.getAllPref(C.RECENT);
            if (fdCursor != null) {
                if (fdCursor.moveToFirst()) {
                    do {
                        // STAMP is read as a string because CommonDataAdapter parses it back to a
                        // long, both for display and as the delete key.
                        String timeStamp = fdCursor.getString(fdCursor.getColumnIndexOrThrow("STAMP"));
                        String word = fdCursor.getString(fdCursor.getColumnIndexOrThrow("WORD"));
                        Map<String, String> temp = new HashMap<>();
                        temp.put("timestamp", timeStamp);
                        temp.put("word", word);
                        temp.put("meaning", getMeaning(fdAdapter, word));
                        dataSet.add(temp);
                    } while (fdCursor.moveToNext());
                }
                fdCursor.close();
            }
            fdAdapter.close();
            pref.close();



            mAdapter = new CommonDataAdapter(dataSet);
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    /**
     * Runs a QUICK_QUERY for the word and steps through every returned row, keeping the last row's
     * meaning. With three rows the third meaning wins. With no rows, or a null cursor, it returns
     * an empty string.
     */
    private String getMeaning(DatabaseAdapter fdAdapter, String word) {
        Cursor fdCursor = fdAdapter.runQuery(word, DatabaseAdapter.QUICK_QUERY);
        String meaning = "";
        if (fdCursor != null) {
            if (fdCursor.moveToFirst()) {
                do {
                    meaning = fdCursor.getString(fdCursor.getColumnIndexOrThrow("meaning"));
                } while (fdCursor.moveToNext());

                fdCursor.close();
            }
        }
        return meaning;
    }
}
