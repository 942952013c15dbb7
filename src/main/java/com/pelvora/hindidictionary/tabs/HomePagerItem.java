/*
 * Describes a tab exactly as the history item does, but createFragment builds a HomeFragment,
 * passing the stored title, colours and search word to HomeFragment.newInstance on every call.
 */
package com.pelvora.hindidictionary.tabs;

import android.support.v4.app.Fragment;

public class HomePagerItem implements PagerItem {
    private final CharSequence mTitle;
	private final int mIndicatorColor;
	private final int mDividerColor;
    private final String mWord;

	HomePagerItem(CharSequence title, int indicatorColor, int dividerColor,String searchWord ) {
		mTitle = title;
		mIndicatorColor = indicatorColor;
		mDividerColor = dividerColor;
        mWord = searchWord;
	}

	@Override
	public Fragment createFragment() {
		return HomeFragment.newInstance(mTitle, mIndicatorColor, mDividerColor,mWord);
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
