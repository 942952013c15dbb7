/*
 * Shows saved search-history entries as RecyclerView rows, each with a word, its age and a
 * meaning, taken from string maps with the keys "word", "timestamp" and "meaning". Binding puts
 * the stored word and the timestamp into view tags, and the click handlers read them back. The
 * delete button removes the stored entry whose STAMP equals that timestamp and then hides the row.
 * A tap on the row asks MainActivity to search the word again.
 */
package com.pelvora.hindidictionary.tabs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvora.hindidictionary.MainActivity;
import com.pelvora.hindidictionary.R;
import com.pelvora.hindidictionary.common.C;
import com.pelvora.hindidictionary.common.HumanTime;
import com.pelvora.hindidictionary.common.PreferenceDB;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

public class CommonDataAdapter extends RecyclerView
        .Adapter<CommonDataAdapter
        .ViewHolder> {
    /**
     * Held by reference, not copied. Each map's "timestamp" must be a decimal count of
     * milliseconds, because Long.parseLong and new Date read it during binding.
     */
    ArrayList<Map<String, String>> dataSet;
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView word;
        public TextView meaning;
        public TextView timestamp;
        public FloatingActionButton fb;
        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            word = itemLayoutView.findViewById(R.id.list_word);
            timestamp = itemLayoutView.findViewById(R.id.timeStamp);
            meaning = itemLayoutView.findViewById(R.id.list_meaning);
            fb = itemLayoutView.findViewById(R.id.delete);
            fb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A fresh PreferenceDB is opened just for this delete and closed right after.
                    // The tag is the STAMP string set in onBindViewHolder, so deletePref removes
                    // every stored row with that exact millisecond stamp, whatever its type.
                    PreferenceDB pref = new PreferenceDB(view.getContext());
                    pref.open();
                    pref.deletePref(Long.parseLong(view.getTag().toString()));
                    pref.close();
                    try {
                        // The row is only hidden on screen. It slides right by its own width and
                        // fades over 500 ms, then becomes GONE. dataSet is not changed, so
                        // getItemCount still counts the row, and onBindViewHolder shows the view
                        // again when it is reused.
                        final View root = (View) view.getParent();
                        root.animate()
                                .translationX(root.getWidth())
                                .alpha(0.0f)
                                .setDuration(500)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        root.setVisibility(View.GONE);
                                    }
                                });
                    } catch (Exception e) {
                        Log.w("Exception while hiding", e.getMessage());
                    }
                }
            });
            ((View)fb.getParent()).setOnClickListener(new View.OnClickListener() {
                // A tap on the row's parent view re-runs the search for the text kept in the word
                // tag. In any context other than MainActivity the tap does nothing.
                @Override
                public void onClick(View view) {
                    if (view.getContext() instanceof MainActivity) {
                        ((MainActivity) view.getContext()).doSearch(word.getTag().toString());
                    }
                }
            });
        }
    }

    public CommonDataAdapter(ArrayList<Map<String, String>> dataSet) {
        this.dataSet = dataSet;
    }
    @Override
    public CommonDataAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                   int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.history_row, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Undo a delete's hiding, which a reused view may still carry
        viewHolder.itemView.animate().cancel();
        viewHolder.itemView.setTranslationX(0);
        viewHolder.itemView.setAlpha(1.0f);
        viewHolder.itemView.setVisibility(View.VISIBLE);
        // The shown word is title-cased, while the tag keeps the stored spelling, so a repeated
        // search uses the text as it was saved.
        viewHolder.word.setText(C.toTitleCase(dataSet.get(position).get("word")));
        viewHolder.word.setTag(dataSet.get(position).get("word"));
        // The stored STAMP in milliseconds becomes a Date, and HumanTime.getFriendlyTime turns
        // that Date into the displayed text.
        viewHolder.timestamp.setText(HumanTime.getFriendlyTime(new Date(Long.parseLong(dataSet.get(position).get("timestamp")))));
        viewHolder.meaning.setText(""+dataSet.get(position).get("meaning"));
        // The delete button carries the same timestamp string that its click handler parses back
        // into the STAMP to delete.
        viewHolder.fb.setTag(dataSet.get(position).get("timestamp"));
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }
}
