package com.pelvora.hindidictionary.tabs;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvora.hindidictionary.MainActivity;
import com.pelvora.hindidictionary.R;
import com.pelvora.hindidictionary.common.C;
import com.pelvora.hindidictionary.common.DatabaseAdapter;

/**
 * Shows the word of the day with one meaning from the dictionary; tapping the word looks it up.
 */
public class HomeFragment extends Fragment {

    private static final String KEY_TITLE = "title";
    private static final String KEY_INDICATOR_COLOR = "indicator_color";
    private static final String KEY_DIVIDER_COLOR = "divider_color";
    private static final String KEY_WORD = "search_word";

    public static HomeFragment newInstance(CharSequence title, int indicatorColor,
                                           int dividerColor, String word) {
        Bundle bundle = new Bundle();
        bundle.putCharSequence(KEY_TITLE, title);
        bundle.putInt(KEY_INDICATOR_COLOR, indicatorColor);
        bundle.putInt(KEY_DIVIDER_COLOR, dividerColor);
        bundle.putString(KEY_WORD, word);

        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pager_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final String wod = C.getWod();
        TextView word = view.findViewById(R.id.wod_word);
        TextView meaning = view.findViewById(R.id.wod_meaning);
        word.setText(C.toTitleCase(wod));

        DatabaseAdapter fdAdapter = new DatabaseAdapter(getActivity());
        fdAdapter.open();
        Cursor fdCursor = fdAdapter.runQuery(wod, DatabaseAdapter.QUICK_QUERY);
        if (fdCursor != null) {
            meaning.setText(fdCursor.getString(fdCursor.getColumnIndexOrThrow("meaning")));
            fdCursor.close();
        }
        fdAdapter.close();

        word.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).doSearch(wod);
                }
            }
        });
    }
}
