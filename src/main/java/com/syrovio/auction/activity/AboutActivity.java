package com.syrovio.auction.activity;

import com.syrovio.auction.base.BaseHideRightButtonActivity;

/**
 * A plain screen: this version holds nothing of its content.
 */
public class AboutActivity extends BaseHideRightButtonActivity {
}
