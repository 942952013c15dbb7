/*
 * Shows the dictionary entry for one search word as a page. The word arrives in the fragment
 * arguments, and onViewCreated runs three local queries through DatabaseAdapter, turning every row
 * into a tagged map for ResultsCardViewDataAdapter. When a real word finds no rows, a
 * BackgroundTask fetches text online and setContent writes it into a WebView while a title bar
 * slides in and out. A save button adds the word to PreferenceDB's saved list once.
 */
package com.pelvora.hindidictionary.tabs;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvora.hindidictionary.R;
import com.pelvora.hindidictionary.common.C;
import com.pelvora.hindidictionary.common.ConnectionHelper;
import com.pelvora.hindidictionary.common.ContentHelper;
import com.pelvora.hindidictionary.common.DatabaseAdapter;
import com.pelvora.hindidictionary.common.PreferenceDB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ResultsFragment extends Fragment implements Animation.AnimationListener {

    private static final String TAG = "ResultsFragment";

    /**
     * Argument keys: newInstance writes all four, but onViewCreated reads back only KEY_WORD.
     */
    private static final String KEY_TITLE = "title";
    private static final String KEY_INDICATOR_COLOR = "indicator_color";
    private static final String KEY_DIVIDER_COLOR = "divider_color";
    private static final String KEY_WORD = "search_word";

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private ProgressBar mProgress;
    private View mTitleBar;
    /**
     * Shown only when the local lookup finds nothing for a real word; setContent fills it from the
     * online task.
     */
    private WebView onlineResponse;
    /**
     * Both animations are loaded in onCreateView, before any BackgroundTask can start them.
     */
    private Animation mSlideIn;
    private Animation mSlideOut;

    public static ResultsFragment newInstance(CharSequence title, int indicatorColor,
                                              int dividerColor, String word) {
        Bundle bundle = new Bundle();
        bundle.putCharSequence(KEY_TITLE, title);
        bundle.putInt(KEY_INDICATOR_COLOR, indicatorColor);
        bundle.putInt(KEY_DIVIDER_COLOR, dividerColor);
        bundle.putString(KEY_WORD, word);

        ResultsFragment fragment = new ResultsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mSlideIn = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in);
        mSlideOut = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out);
        // Only the slide-in is listened to, so onAnimationStart fires as the title bar starts
        // appearing, and that is when the progress bar is shown.
        mSlideIn.setAnimationListener(this);
        return inflater.inflate(R.layout.pager_results, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Retrieve the content
        final Bundle args = getArguments();
        // Without arguments the view stays as inflated: nothing is queried and the buttons get no
        // listeners.
        if (args != null) {

            mRecyclerView = view.findViewById(R.id.my_recycler_view);
            onlineResponse = view.findViewById(R.id.onlineContent);

            mRecyclerView.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(mLayoutManager);
            Button save = view.findViewById(R.id.save);
            Button pron = view.findViewById(R.id.pronounce);
            final String word = args.getString(KEY_WORD);

            DatabaseAdapter fdAdapter = new DatabaseAdapter(getActivity());

            ArrayList<Map<String, String>> dataSet = new ArrayList<>();
            dataSet.clear();
            Cursor fdCursor;
            // The adapter must be open before runQuery and stays open for all three queries; it is
            // closed once after the last.
            fdAdapter.open();

            // Each meaning row becomes a map tagged "Definition". Definitions come first in
            // dataSet, then examples, then synonyms, and that is the order the card adapter
            // receives.
            fdCursor = fdAdapter.runQuery(word, DatabaseAdapter.MEANING_QUERY);
            if (fdCursor != null && fdCursor.moveToFirst()) {
                do {
                    String meaning = fdCursor.getString(fdCursor.getColumnIndexOrThrow("meaning"));
                    String grammar = fdCursor.getString(fdCursor.getColumnIndexOrThrow("grammar"));
                    Map<String, String> data = new HashMap<>();
                    data.put("meaning", meaning);
                    data.put("grammar", grammar);
                    data.put("type", "Definition");
                    dataSet.add(data);
                }
                while (fdCursor.moveToNext());
                fdCursor.close();
            }

            fdCursor = fdAdapter.runQuery(word, DatabaseAdapter.SENTENCE_QUERY);
            if (fdCursor != null && fdCursor.moveToFirst()) {
                do {
                    String meaning = fdCursor.getString(fdCursor.getColumnIndexOrThrow("meaning"));
                    String grammar = fdCursor.getString(fdCursor.getColumnIndexOrThrow("grammar"));
                    Map<String, String> data = new HashMap<>();
                    data.put("meaning", meaning);
                    data.put("grammar", grammar);
                    data.put("type", "Example(s)");
                    dataSet.add(data);
                }
                while (fdCursor.moveToNext());
                fdCursor.close();
            }

            // Synonym rows use the keys syn and ant instead of meaning and grammar, so readers of
            // these maps must check type first.
            fdCursor = fdAdapter.runQuery(word, DatabaseAdapter.SYNANT_QUERY);
            if (fdCursor != null && fdCursor.moveToFirst()) {
                do {
                    String syn = fdCursor.getString(fdCursor.getColumnIndexOrThrow("syn"));
                    String ant = fdCursor.getString(fdCursor.getColumnIndexOrThrow("ant"));
                    Map<String, String> data = new HashMap<>();
                    data.put("syn", syn);
                    data.put("ant", ant);
                    data.put("type", "Synonyms");
                    dataSet.add(data);
                }
                while (fdCursor.moveToNext());
                fdCursor.close();
            }

            fdAdapter.close();

            TextView resTitle = view.findViewById(R.id.results_title);

            // Example: 2 meaning rows, 1 sentence row and 0 synonym rows give a size of 3.
            // Pronounce and save are then shown, and both the title text and the WebView are
            // hidden.
            if (dataSet.size() > 0) {
                pron.setVisibility(View.VISIBLE);
                save.setVisibility(View.VISIBLE);
                resTitle.setVisibility(View.GONE);
                onlineResponse.setVisibility(View.GONE);
            } else {
                // For an empty local result with any other word the page goes online. When the
                // word equals C.UNDEFINED, it shows a "Search for a word" prompt and hides both
                // buttons.
                if (!word.equalsIgnoreCase(C.UNDEFINED)) {
                    resTitle.setVisibility(View.GONE);
                    onlineResponse.setVisibility(View.VISIBLE);
                    // mTitleBar and mProgress are looked up only on this branch, right before the
                    // task that uses them starts.
                    mTitleBar = view.findViewById(R.id.title_bar);
                    mProgress = view.findViewById(R.id.progress);
                    new BackgroundTask().execute(word);
                } else {
                    resTitle.setVisibility(View.VISIBLE);
                    resTitle.setText("Search for a word");
                    pron.setVisibility(View.GONE);
                    save.setVisibility(View.GONE);
                }
            }

            // The adapter is set even for an empty dataSet, so the list shows nothing while the
            // WebView or the prompt is visible.
            mAdapter = new ResultsCardViewDataAdapter(dataSet, word);
            mRecyclerView.setAdapter(mAdapter);

            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PreferenceDB pref = new PreferenceDB(v.getContext());
                    pref.open();
                    // Checking isPresent before insertPref keeps one saved entry per word; a
                    // second tap only shows the "already saved" toast.
                    Cursor c = pref.isPresent(C.SAVED, word);
                    if (c.moveToFirst()) {
                        Toast.makeText(v.getContext(), C.toTitleCase(word) + " was already saved!", Toast.LENGTH_LONG).show();
                    } else {
                        pref.insertPref(C.SAVED, word, "");
                        Toast.makeText(v.getContext(), C.toTitleCase(word) + " has been saved!", Toast.LENGTH_LONG).show();
                    }
                    c.close();
                    pref.close();
                }
            });
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // mSlideIn is started only from BackgroundTask.onPreExecute, and that task is created only
        // after mProgress is assigned, so mProgress is set here.
        mProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * Runs the online lookup on a worker thread. onPreExecute and onPostExecute run on the main
     * thread and slide the title bar in and out around it.
     */
    private class BackgroundTask extends AsyncTask<String, String, String>{
        @Override
        protected void onPreExecute() {
            mTitleBar.startAnimation(mSlideIn);
        }

        @Override
        protected String doInBackground(String... params) {
            String entry = params[0];
            String data = null;

            if (entry != null) {
                try {
                    // This triggers onProgressUpdate, which does nothing.
                    publishProgress(entry);
                    data = ContentHelper.getGlosbeData(entry);
                } catch (ConnectionHelper.ApiException e) {
                    Log.e(TAG, "Problem making online request", e);
                }
            }

            // Null and empty responses both become R.string.empty_result, so onPostExecute always
            // gets text to show.
            if (data == null || "".equalsIgnoreCase(data)) {
                data = getString(R.string.empty_result);
            }

            return data;
        }

        @Override
        protected void onProgressUpdate(String... values) {
        }

        @Override
        protected void onPostExecute(String value) {
            // Slides the bar out, hides the progress bar, then renders the result.
            mTitleBar.startAnimation(mSlideOut);
            mProgress.setVisibility(View.INVISIBLE);
            setContent(value);
        }
    }

    protected void setContent(String entryContent) {
        // Wraps the result in a minimal HTML page as one paragraph. Setting UTF-8 both as the
        // default encoding and in the MIME type keeps non-ASCII text readable.
        String data = "<html><body><p>"+entryContent+"</p></body></html>";
        onlineResponse.getSettings().setDefaultTextEncodingName("utf-8");
        onlineResponse.loadData(data, "text/html; charset=utf-8", "utf-8");
    }
}
