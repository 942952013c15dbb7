package com.pelvora.hindidictionary.tabs;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvora.hindidictionary.R;
import com.pelvora.hindidictionary.SearchActivity;
import com.pelvora.hindidictionary.common.C;

import java.util.ArrayList;
import java.util.Map;

/**
 * Rows for the search-as-you-type list. Each map has "word" and "meaning"; tapping a row returns
 * its word to SearchActivity's caller.
 */
public class SearchDataAdapter extends RecyclerView
        .Adapter<SearchDataAdapter
        .ViewHolder> {
    ArrayList<Map<String, String>> dataSet;
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView word;
        public TextView meaning;
        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            word = itemLayoutView.findViewById(R.id.search_word);
            meaning = itemLayoutView.findViewById(R.id.search_meaning);
            itemLayoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getContext() instanceof SearchActivity) {
                        ((SearchActivity) view.getContext()).finishWithResult(word.getTag().toString());
                    }
                }
            });
        }
    }

    public SearchDataAdapter(ArrayList<Map<String, String>> dataSet) {
        this.dataSet = dataSet;
    }

    @Override
    public SearchDataAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_row, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.word.setText(C.toTitleCase(dataSet.get(position).get("word")));
        viewHolder.word.setTag(dataSet.get(position).get("word"));
        viewHolder.meaning.setText(dataSet.get(position).get("meaning"));
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }
}
