/*
 * Base for menu detail pages: subclasses build their view in initView, and initData does nothing
 * unless overridden.
 */
package com.syrovio.auction.base;

import android.content.Context;
import android.view.View;

/**
 * 菜单详情页基类
 */
public abstract class BaseMenuDetailPager {

	public Context mActivity;
	public View mRootView;// 各个菜单详情页的视图

	public BaseMenuDetailPager(Context activity) {
		mActivity = activity;
	}

	public abstract View initView(Context c);

	public  void initData(){};
	
    
}
