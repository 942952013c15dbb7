package com.pelvora.hindidictionary.tabs;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The four tabs of MainActivity for one search word: Home, Results, History and Saved, in the
 * order that C.TAB_RESULTS counts
 */
public class TabsPagerAdapter extends FragmentStatePagerAdapter {

    private final List<PagerItem> mTabs = new ArrayList<>();

    public TabsPagerAdapter(FragmentManager fm, String word) {
        super(fm);
        mTabs.add(new HomePagerItem("Home", Color.BLUE, Color.GRAY, word));
        mTabs.add(new ResultsPagerItem("Results", Color.RED, Color.GRAY, word));
        mTabs.add(new HistoryPagerItem("History", Color.YELLOW, Color.GRAY, word));
        mTabs.add(new SavedPagerItem("Saved", Color.GREEN, Color.GRAY, word));
    }

    @Override
    public Fragment getItem(int position) {
        return mTabs.get(position).createFragment();
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabs.get(position).getTitle();
    }
}
