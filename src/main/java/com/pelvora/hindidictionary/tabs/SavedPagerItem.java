/*
 * Holds a tab's title, colours and search word as immutable values. createFragment passes all four
 * to SavedFragment.newInstance, which builds the saved-words page.
 */
package com.pelvora.hindidictionary.tabs;

import android.support.v4.app.Fragment;

/**
 * Describes an item to be shown in a row in the TabLayout.
 * It will create a Fragment to be shown in the ViewPager.
 */
public class SavedPagerItem implements PagerItem {

    private final CharSequence mTitle;
    private final int mIndicatorColor;
    private final int mDividerColor;
    private final String mWord;

    /**
     * Package-private, so only code in the tabs package can create these items.
     */
    SavedPagerItem(CharSequence title, int indicatorColor, int dividerColor, String searchWord) {
        mTitle = title;
        mIndicatorColor = indicatorColor;
        mDividerColor = dividerColor;
        mWord = searchWord;
    }

    /**
     * Create the Fragment to be used as a page.
     * May be executed on a background thread.
     */
    @Override
    public Fragment createFragment() {
        // A new fragment is built on each call. SavedFragment gets the word in its arguments but
        // fills its list from the saved store, so the page looks the same for any word.
        return SavedFragment.newInstance(mTitle, mIndicatorColor, mDividerColor, mWord);
    }

    /**
     * Return the title to shown on the row.
     * May be executed on a background thread.
     */
    @Override
    public CharSequence getTitle() {
        return mTitle;
    }

    /**
     * Return the color to be used to draw the row indicator.
     * May be executed on a background thread.
     */
    @Override
    public int getIndicatorColor() {
        return mIndicatorColor;
    }

    /**
     * Return the color to be used to draw the divider.
     * May be executed on a background thread.
     */
    @Override
    public int getDividerColor() {
        return mDividerColor;
    }

    /**
     * Return the last search word to be used in the fragment pager
     * May be executed on a background thread.
     */
    @Override
    public String getWord() {
        return mWord;
    }
}
