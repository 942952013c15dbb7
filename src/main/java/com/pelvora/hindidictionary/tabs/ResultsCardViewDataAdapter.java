/*
 * Shows search results as cards, one for each map in dataSet, all headed by the same title-cased
 * search word. A card whose "type" contains "Synonym" renders its "ant" and "syn" values as HTML
 * in a WebView. Any other card shows its formatted "meaning" in a text view. The text selection
 * menu on that text view offers a SEARCH action, which asks MainActivity to look up the selected
 * text.
 */
package com.pelvora.hindidictionary.tabs;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelvora.hindidictionary.MainActivity;
import com.pelvora.hindidictionary.R;
import com.pelvora.hindidictionary.common.C;

import java.util.ArrayList;
import java.util.Map;

public class ResultsCardViewDataAdapter extends RecyclerView
        .Adapter<ResultsCardViewDataAdapter
        .ViewHolder> {
    /**
     * Shared by every card: it is used as the heading and passed to C.formatter together with each
     * meaning.
     */
    String searchWord;
    ArrayList<Map<String, String>> dataSet;
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView word;
        public TextView word_subtitle;
        public TextView word_title;
        public TextView type;
        public WebView webView;
        public ViewHolder(final View itemLayoutView) {
            super(itemLayoutView);
            word = itemLayoutView.findViewById(R.id.sWord);
            word_title = itemLayoutView.findViewById(R.id.word_title);
            word_subtitle = itemLayoutView.findViewById(R.id.word_subtitle);
            type = itemLayoutView.findViewById(R.id.word_type);
            webView = itemLayoutView.findViewById(R.id.antonym);
            // Adds a SEARCH entry to the selection toolbar of the meaning text, so part of a
            // definition can be selected and searched directly.
            word_title.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    // The item id C.DEFINITION is the value that onActionItemClicked switches on.
                    int MENU_ITEM_SEARCH = C.DEFINITION;
                    menu.add(Menu.NONE, MENU_ITEM_SEARCH, Menu.NONE, "SEARCH").setIcon(R.mipmap.ic_action_search);
                    return true;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {

                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    // remove default menu items
                    menu.removeItem(android.R.id.selectAll);
                    menu.removeItem(android.R.id.cut);
                    return true;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    switch (item.getItemId()) {
                        case C.DEFINITION:
                            int min = 0;
                            int max = word_title.getText().length();
                            // When the text view is not focused, the whole text, from 0 to its
                            // length, is searched.
                            if (word_title.isFocused()) {
                                final int selStart = word_title.getSelectionStart();
                                final int selEnd = word_title.getSelectionEnd();

                                // Sorting and clamping keep subSequence valid. A backward
                                // selection with start 7 and end 3 gives the range 3 to 7, and a
                                // missing selection reported as -1 is clamped to 0.
                                min = Math.max(0, Math.min(selStart, selEnd));
                                max = Math.max(0, Math.max(selStart, selEnd));
                            }
                            final CharSequence selectedText = word_title.getText().subSequence(min, max);
                            if (itemLayoutView.getContext() instanceof MainActivity) {
                                ((MainActivity) itemLayoutView.getContext()).doSearch(selectedText.toString());
                            }
                            // Closes the selection toolbar once the search has been started.
                            mode.finish();
                            return true;
                    }
                    // Returning false leaves any other menu item to the default handling.
                    return false;
                }


            });


        }
    }

    public ResultsCardViewDataAdapter(ArrayList<Map<String, String>> dataSet, String word) {

        this.dataSet = dataSet;
        searchWord = word;
    }
    @Override
    public ResultsCardViewDataAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                   int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview_row, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        String type = dataSet.get(position).get("type");
        viewHolder.type.setText(type);
        // Views are reused across card types, so each branch sets the visibility of both the
        // WebView and the text view. With an ant of "slow" and a null syn, the page holds only the
        // one-item antonym list, because a null value drops its part.
        if (type.contains("Synonym")) {
            viewHolder.word_title.setVisibility(View.GONE);
            viewHolder.webView.setVisibility(View.VISIBLE);
            String ant = dataSet.get(position).get("ant");
            String syn = dataSet.get(position).get("syn");
            ant = ant != null ? "Antonym(s):<ul><li>" + ant + "</li></ul>" : "";
            syn = syn != null ? "Synonym(s):" + syn : "";
            String html = "<html><body>" + ant + syn + "</body><html>";
            viewHolder.webView.loadData(html, "text/html", "utf-8");
        } else {
            viewHolder.webView.setVisibility(View.GONE);
            viewHolder.word_title.setVisibility(View.VISIBLE);
            // C.formatter receives the meaning and the search word, and Html.fromHtml parses its
            // HTML result into styled text.
            viewHolder.word_title.setText(Html.fromHtml(C.formatter(dataSet.get(position).get("meaning"), searchWord)));
        }

        viewHolder.word_subtitle.setText(dataSet.get(position).get("grammar"));

        // Every card repeats the same search-word heading rather than a value taken from its own
        // row.
        viewHolder.word.setText(C.toTitleCase(searchWord));
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }
}
