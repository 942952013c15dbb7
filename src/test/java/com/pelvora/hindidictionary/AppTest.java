package com.pelvora.hindidictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Selection;
import android.text.Spannable;
import android.view.ActionMode;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.pelvora.hindidictionary.common.C;
import com.pelvora.hindidictionary.common.DatabaseAdapter;
import com.pelvora.hindidictionary.common.PreferenceDB;
import com.pelvora.hindidictionary.tabs.HistoryFragment;
import com.pelvora.hindidictionary.tabs.HomeFragment;
import com.pelvora.hindidictionary.tabs.ResultsFragment;
import com.pelvora.hindidictionary.tabs.SavedFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The app's jobs, run from MainActivity as a user runs them */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AppTest {

    private MainActivity main;

    @Before
    public void start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startsOnFourTabsWithNoWord() {
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        assertEquals(Arrays.asList("Home", "Results", "History", "Saved"), titles);
        assertEquals("Search for a word", text(page(ResultsFragment.class), R.id.results_title));
    }

    @Test
    public void homeShowsWordOfTheDayAndTappingLooksItUp() {
        View home = page(HomeFragment.class);
        String wod = C.getWod();
        assertEquals(C.toTitleCase(wod), text(home, R.id.wod_word));
        assertFalse(text(home, R.id.wod_meaning).isEmpty());

        home.findViewById(R.id.wod_word).performClick();
        idle();
        assertEquals("Definition", text(card(0), R.id.word_type));
        assertEquals(C.toTitleCase(wod), text(card(0), R.id.sWord));
    }

    @Test
    public void searchListsWordsAsTheUserTypes() {
        PreferenceDB pref = new PreferenceDB(main);
        pref.open();
        for (String word : new String[]{"one", "two", "three", "four", "five", "six"}) {
            pref.insertPref(C.RECENT, word, "");
            later();
        }
        pref.close();
        SearchActivity search = openSearch();
        assertEquals(Arrays.asList("six", "five", "four", "three", "two"), texts(offered(search)));

        edit(search).setText("hap");
        assertEquals(Arrays.asList("Happy", "Happily", "Happiness"), listedWords(search));
        assertEquals("खुश, प्रसन्न, आनंदित", text(row(search, 0), R.id.search_meaning));
        assertEquals(0, offered(search).getChildCount());

        edit(search).setText("खुश");
        assertEquals(Arrays.asList("Happy", "Glad", "Cheerful"), listedWords(search));

        edit(search).setText("?!");
        assertEquals(Arrays.asList("Happy", "Glad", "Cheerful"), listedWords(search));

        // A quote in a term is text, not SQL
        DatabaseAdapter dictionary = new DatabaseAdapter(main).open();
        assertNull(dictionary.runSearchQuery("o'clock", DatabaseAdapter.SEARCH_QUERY));
        dictionary.runHindiQuery("खुश'", DatabaseAdapter.SEARCH_QUERY_HINDI).close();
        dictionary.close();
    }

    @Test
    public void eachWayOfChoosingAWordShowsItsResults() {
        SearchActivity search = openSearch();
        edit(search).setText("happ");
        row(search, 2).performClick();
        returnResult(search);
        assertEquals("Happiness", text(card(0), R.id.sWord));

        search = openSearch();
        offered(search).getChildAt(0).performClick();
        returnResult(search);
        assertEquals("Happiness", text(card(0), R.id.sWord));

        search = openSearch();
        edit(search).setText("glad");
        edit(search).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        returnResult(search);
        assertEquals("Glad", text(card(0), R.id.sWord));

        search = openSearch();
        button(search, "Mic").performClick();
        Intent voice = shadowOf(search).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voice.getAction());
        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("water", "waiter")));
        shadowOf(search).receiveResult(voice, Activity.RESULT_OK, heard);
        returnResult(search);
        assertEquals("Water", text(card(0), R.id.sWord));

        search = openSearch();
        button(search, "Menu").performClick();
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(search).getResultCode());
        assertNull(shadowOf(search).getResultIntent().getStringExtra("word"));
    }

    @Test
    public void resultsShowDefinitionsExamplesAndSynonyms() {
        // The dictionary file of an older release is replaced, not emptied
        SQLiteDatabase installed = SQLiteDatabase.openDatabase(main.getDatabasePath("hin_dict").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        installed.setVersion(2);
        installed.close();
        search("happy");
        assertEquals(Arrays.asList("Definition", "Example(s)", "Synonyms"), cardTypes());
        assertEquals("खुश, प्रसन्न, आनंदित", text(card(0), R.id.word_title));
        assertTrue(text(card(1), R.id.word_title).contains("I am happy to see you. : मैं तुम्हें देखकर खुश हूँ।"));
        assertTrue(shadowOf((WebView) card(2).findViewById(R.id.antonym))
                .getLastLoadData().data.contains("Antonym(s):<ul><li>sad</li></ul>Synonym(s):glad, cheerful"));

        search("book");
        assertEquals(Arrays.asList("Definition", "Definition", "Example(s)"), cardTypes());
    }

    @Test
    public void saveStoresTheWordOnceAndSavedTabListsIt() {
        search("brave");
        View results = page(ResultsFragment.class);
        results.findViewById(R.id.save).performClick();
        assertEquals("Brave has been saved!", ShadowToast.getTextOfLatestToast());
        results.findViewById(R.id.save).performClick();
        assertEquals("Brave was already saved!", ShadowToast.getTextOfLatestToast());

        later();
        search("quick");
        page(ResultsFragment.class).findViewById(R.id.save).performClick();
        showTab(3);
        RecyclerView saved = (RecyclerView) page(SavedFragment.class).findViewById(R.id.saved_recycler_view);
        assertEquals(2, saved.getAdapter().getItemCount());
        View row = saved.getLayoutManager().findViewByPosition(1);
        assertEquals("Brave", text(row, R.id.list_word));
        assertEquals("बहादुर, साहसी", text(row, R.id.list_meaning));

        row.findViewById(R.id.delete).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, row.getVisibility());

        saved.getLayoutManager().findViewByPosition(0).performClick();
        idle();
        assertEquals("Quick", text(card(0), R.id.sWord));
        showTab(3);
        saved = (RecyclerView) page(SavedFragment.class).findViewById(R.id.saved_recycler_view);
        assertEquals(1, saved.getAdapter().getItemCount());
    }

    @Test
    public void pronounceSpeaksTheWord() {
        search("river");
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        Button pronounce = (Button) page(ResultsFragment.class).findViewById(R.id.pronounce);
        assertEquals(View.VISIBLE, pronounce.getVisibility());
        pronounce.performClick();
        assertEquals("river", shadowOf(tts).getLastSpokenText());
    }

    @Test
    public void historyListsSearchesNewestFirstOnceEach() {
        search("sun");
        search("moon");
        search("sun");
        RecyclerView history = (RecyclerView) page(HistoryFragment.class).findViewById(R.id.history_recycler_view);
        assertEquals(2, history.getAdapter().getItemCount());
        View first = history.getLayoutManager().findViewByPosition(0);
        assertEquals("Sun", text(first, R.id.list_word));
        assertEquals("सूर्य, सूरज", text(first, R.id.list_meaning));
        assertEquals("just now", text(first, R.id.timeStamp));
        assertEquals("Moon", text(history.getLayoutManager().findViewByPosition(1), R.id.list_word));

        View second = history.getLayoutManager().findViewByPosition(1);
        second.findViewById(R.id.delete).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, second.getVisibility());

        first.performClick();
        idle();
        assertEquals("Sun", text(card(0), R.id.sWord));
        history = (RecyclerView) page(HistoryFragment.class).findViewById(R.id.history_recycler_view);
        assertEquals(1, history.getAdapter().getItemCount());

        // The view of a deleted row, reused for another entry once scrolled away, shows that entry
        PreferenceDB pref = new PreferenceDB(main);
        pref.open();
        for (int i = 0; i < 60; i++) {
            pref.insertPref(C.RECENT, "word" + i, "");
        }
        pref.close();
        search("sun");
        history = (RecyclerView) page(HistoryFragment.class).findViewById(R.id.history_recycler_view);
        history.getLayoutManager().findViewByPosition(0).findViewById(R.id.delete).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        history.scrollBy(0, history.getHeight());
        idle();
        for (int i = 0; i < history.getChildCount(); i++) {
            assertEquals(View.VISIBLE, history.getChildAt(i).getVisibility());
        }
    }

    @Test
    public void selectedDefinitionTextIsSearched() {
        search("sun");
        TextView definition = (TextView) card(1).findViewById(R.id.word_title);
        int start = definition.getText().toString().indexOf("river");
        definition.requestFocus();
        Selection.setSelection((Spannable) definition.getText(), start + 5, start);
        ActionMode.Callback callback = definition.getCustomSelectionActionModeCallback();
        ActionMode mode = definition.startActionMode(callback);
        assertEquals("SEARCH", mode.getMenu().findItem(1001).getTitle());
        assertTrue(callback.onActionItemClicked(mode, mode.getMenu().findItem(1001)));
        idle();
        assertEquals("River", text(card(0), R.id.sWord));
    }

    @Test
    public void overflowHelpOpensTheIndicPage() {
        SearchActivity search = openSearch();
        button(search, "More").performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.test_menu_item));
        Intent help = shadowOf(search).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertEquals(search.getString(R.string.indic_url), help.getDataString());
    }

    // --- the user's steps

    /** Opens the search screen from the app bar's search action */
    private SearchActivity openSearch() {
        shadowOf(main).clickMenuItem(R.id.action_search);
        Intent intent = shadowOf(main).peekNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    /** Hands the finished search screen's answer back to MainActivity, as Android does */
    private void returnResult(SearchActivity search) {
        assertTrue(search.isFinishing());
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(request, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        idle();
    }

    /** Types the word and presses the keyboard's search key */
    private void search(String word) {
        later();
        SearchActivity search = openSearch();
        edit(search).setText(word);
        edit(search).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        returnResult(search);
    }

    private void showTab(int position) {
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(position).select();
        idle();
    }

    /** Time passes, so each stored entry gets a time of its own */
    private static void later() {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // --- what the screen shows

    private View page(Class<? extends Fragment> type) {
        idle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private View card(int position) {
        RecyclerView cards = (RecyclerView) page(ResultsFragment.class).findViewById(R.id.my_recycler_view);
        return cards.getLayoutManager().findViewByPosition(position);
    }

    private List<String> cardTypes() {
        RecyclerView cards = (RecyclerView) page(ResultsFragment.class).findViewById(R.id.my_recycler_view);
        List<String> types = new ArrayList<>();
        for (int i = 0; i < cards.getAdapter().getItemCount(); i++) {
            types.add(text(cards.getLayoutManager().findViewByPosition(i), R.id.word_type));
        }
        return types;
    }

    private static EditText edit(SearchActivity search) {
        return find(search.findViewById(R.id.searchbox), EditText.class, null);
    }

    /** The search bar's list of offered words, below its row of controls */
    private static ViewGroup offered(SearchActivity search) {
        return (ViewGroup) ((ViewGroup) search.findViewById(R.id.searchbox)).getChildAt(1);
    }

    private static Button button(SearchActivity search, String label) {
        return find(search.findViewById(R.id.searchbox), Button.class, label);
    }

    private static View row(SearchActivity search, int position) {
        idle();
        RecyclerView list = (RecyclerView) search.findViewById(R.id.search_recycler_view);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static List<String> listedWords(SearchActivity search) {
        idle();
        RecyclerView list = (RecyclerView) search.findViewById(R.id.search_recycler_view);
        List<String> words = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            words.add(text(list.getLayoutManager().findViewByPosition(i), R.id.search_word));
        }
        return words;
    }

    private static List<String> texts(ViewGroup group) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            texts.add(((TextView) group.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static <T extends View> T find(View view, Class<T> type, String label) {
        if (type.isInstance(view) && (label == null || label.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
