/*
 * The constructor calls the subclass's getView before subclass field initializers run.
 */
package com.syrovio.auction.base;

import android.content.Context;
import android.view.View;

public abstract class BasePager {

	public BasePager(Context context) { 
		initView();
	}

	private void initView() { 
		getView(); 
	}

	public abstract View getView();
 

}
