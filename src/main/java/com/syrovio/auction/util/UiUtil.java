/*
 * Styles a tab title: the selected state drives any state-list drawable, and the text takes the
 * selected or normal color from resources.
 */
package com.syrovio.auction.util;

import android.content.res.Resources;
import android.widget.TextView;

import com.syrovio.auction.R;

public class UiUtil {

	/** Marks a tab title as the selected one or not. */
	public static void setSelectTab(Resources res, TextView tab, boolean selected) {
		tab.setSelected(selected);
		tab.setTextColor(res.getColor(selected ? R.color.tab_selected : R.color.tab_normal));
	}
}
