/*
 * Describes one tab: its title, colours, search word and the fragment it creates.
 */
package com.pelvora.hindidictionary.tabs;

import android.support.v4.app.Fragment;

public interface PagerItem {
	Fragment createFragment();

	CharSequence getTitle();

	int getIndicatorColor();

	int getDividerColor();

    String getWord();
}
