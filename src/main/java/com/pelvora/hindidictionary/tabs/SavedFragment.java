/*
 * Lists every word the user has saved. Rows are read from PreferenceDB's saved list, and each
 * word's short meaning is looked up through DatabaseAdapter. Each result becomes a map of
 * timestamp, word and meaning for CommonDataAdapter. The search word passed in the arguments is
 * stored but not used to build the list.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SavedFragment extends Fragment {

    private static final String KEY_TITLE = "title";
    private static final String KEY_INDICATOR_COLOR = "indicator_color";
    private static final String KEY_DIVIDER_COLOR = "divider_color";
    private static final String KEY_WORD = "search_word";

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    String[] columns = new String[] { "STAMP", "WORD" };

    int[] to = new int[] { R.id.timeStamp, R.id.list_word};

    public static SavedFragment newInstance(CharSequence title, int indicatorColor,
                                              int dividerColor, String word) {
        Bundle bundle = new Bundle();
        bundle.putCharSequence(KEY_TITLE, title);
        bundle.putInt(KEY_INDICATOR_COLOR, indicatorColor);
        bundle.putInt(KEY_DIVIDER_COLOR, dividerColor);
        bundle.putString(KEY_WORD, word);

        SavedFragment fragment = new SavedFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pager_saved, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Retrieve the content
        final Bundle args = getArguments();
        // The arguments are only checked for presence. The list always comes from the saved store.
        if (args != null) {
            mRecyclerView = view.findViewById(R.id.saved_recycler_view);
            mRecyclerView.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(mLayoutManager);
            ArrayList<Map<String, String>> dataSet = new ArrayList<>();
            dataSet.clear();
            PreferenceDB pref = new PreferenceDB(getActivity());
            pref.open();
            // Both databases are opened before the loop and closed after it, because getMeaning
            // queries fdAdapter once for every saved row.
            DatabaseAdapter fdAdapter = new DatabaseAdapter(getActivity());
            fdAdapter.open();
            // Columns are read by the names STAMP and WORD, and a missing column throws
            // IllegalArgumentException from getColumnIndexOrThrow.
            Cursor fdCursor = pref.getAllPref(C.SAVED);
            if (fdCursor != null && fdCursor.moveToFirst()) {
                do {
                    String timestamp = fdCursor.getString(fdCursor.getColumnIndexOrThrow("STAMP"));
                    String word = fdCursor.getString(fdCursor.getColumnIndexOrThrow("WORD"));
                    Map<String, String> data = new HashMap<>();
                    data.put("timestamp", timestamp);
                    data.put("word", word);
                    // One quick query per saved word: for example, 5 saved words cause 5
                    // QUICK_QUERY lookups while the view is being built.
                    data.put("meaning", getMeaning(fdAdapter, word));
                    dataSet.add(data);
                }
                while (fdCursor.moveToNext());
                fdCursor.close();
            }
            fdAdapter.close();
            pref.close();
            mAdapter = new CommonDataAdapter(dataSet);
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    /**
     * Expects fdAdapter to be open already. It returns the meaning from the last row of the quick
     * query, or an empty string when there are no rows.
     */
    private String getMeaning(DatabaseAdapter fdAdapter, String word) {
        Cursor fdCursor;
        String meaning = "";
        fdCursor = fdAdapter.runQuery(word, DatabaseAdapter.QUICK_QUERY);
        if (fdCursor != null && fdCursor.moveToFirst()) {
            do {
                // Each pass overwrites meaning, so with 3 rows only the third row's value is
                // returned.
                meaning = fdCursor.getString(fdCursor.getColumnIndexOrThrow("meaning"));
            }
            while (fdCursor.moveToNext());
            fdCursor.close();
        }
        return meaning;
    }
}
