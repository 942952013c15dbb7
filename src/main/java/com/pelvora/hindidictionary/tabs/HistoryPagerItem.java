/*
 * Holds a tab's title, indicator and divider colours and search word, and passes all four to
 * HistoryFragment.newInstance on each createFragment call. The word goes into the fragment's
 * arguments exactly as given.
 */
package com.pelvora.hindidictionary.tabs;

import android.support.v4.app.Fragment;

public class HistoryPagerItem implements PagerItem {
    private final CharSequence mTitle;
	private final int mIndicatorColor;
	private final int mDividerColor;
    private final String mWord;

	HistoryPagerItem(CharSequence title, int indicatorColor, int dividerColor,String searchWord ) {
		mTitle = title;
		mIndicatorColor = indicatorColor;
		mDividerColor = dividerColor;
        mWord = searchWord;
	}

	@Override
	public Fragment createFragment() {
		return HistoryFragment.newInstance(mTitle, mIndicatorColor, mDividerColor,mWord);
	}

	@Override
	public CharSequence getTitle() {
		return mTitle;
	}

	@Override
	public int getIndicatorColor() {
		return mIndicatorColor;
	}

	@Override
	public int getDividerColor() {
		return mDividerColor;
	}

    @Override
    public String getWord() {
        return mWord;
    }
}
