/*
 * Holds a ScrollView around mContent, a vertical stack of header layouts with the two-column wall
 * last. addData queues each new picture in mWaitingImages, and loadVisibleImages starts the load
 * for every queued picture that is partly on screen and drops it from the queue. The check runs on
 * each scroll, before each frame while attached, once after addData, and when setCheckVisibility
 * turns it back on.
 */
package com.syrovio.auction.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pulltorefresh.library.PullToRefreshBase;
import com.syrovio.auction.R;
import com.syrovio.auction.entity.Product;
import com.syrovio.auction.util.image.cache.ImageCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A pull-to-refresh wall of products in two columns (picture, name, price). Built with a
 * products layout, it puts itself into that layout under a header with the banner
 * (img_view_pager) and its count (img_count). A product's picture loads once it is scrolled into
 * view, by the wall or by anything around it such as a pager, while the visibility check is on.
 */
public class ProductWallView extends PullToRefreshBase<ScrollView> {
	private LinearLayout mContent;
	private LinearLayout mLeftColumn;
	private LinearLayout mRightColumn;
	/**
	 * While false, every check returns at once and queued pictures keep their default image.
	 */
	private boolean mCheckVisibility = true;
	/** Pictures not loaded yet, with their URL as tag. */
	private final List<ImageView> mWaitingImages = new ArrayList<ImageView>();
	private final Runnable mLoadVisibleImages = new Runnable() {
		@Override
		public void run() {
			loadVisibleImages();
		}
	};

	/** Before each frame: a change anywhere in the window, such as a pager's swipe, may bring pictures into view. */
	private final ViewTreeObserver.OnPreDrawListener mBeforeDraw = new ViewTreeObserver.OnPreDrawListener() {
		@Override
		public boolean onPreDraw() {
			loadVisibleImages();
			return true;
		}
	};

	/**
	 * The wall alone: no header, and the caller places the view.
	 */
	public ProductWallView(Context context) {
		super(context);
		initWall(context);
	}

	public ProductWallView(Context context, AttributeSet attrs, LinearLayout products) {
		super(context, attrs);
		// initWall must come first, since addHeader inserts before mContent's last child, the
		// wall.
		initWall(context);
		addHeader(R.layout.product_wall_header);
		products.addView(this, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		return new ScrollView(context) {
			@Override
			protected void onScrollChanged(int l, int t, int oldl, int oldt) {
				super.onScrollChanged(l, t, oldl, oldt);
				loadVisibleImages();
			}
		};
	}

	private void initWall(Context context) {
		mContent = new LinearLayout(context);
		mContent.setOrientation(LinearLayout.VERTICAL);
		LinearLayout wall = new LinearLayout(context);
		mLeftColumn = column(context);
		mRightColumn = column(context);
		wall.addView(mLeftColumn);
		wall.addView(mRightColumn);
		mContent.addView(wall);
		getRefreshableView().addView(mContent);
	}

	private static LinearLayout column(Context context) {
		LinearLayout column = new LinearLayout(context);
		column.setOrientation(LinearLayout.VERTICAL);
		// Width 0 with weight 1 gives the two columns equal halves of the row.
		column.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		return column;
	}

	/** Puts a layout above the wall, under the headers added before it. */
	protected void addHeader(int layout) {
		// Index count - 1 is the slot just above the wall: the first header goes to 0, and
		// ProductWallView2's entries go to 1, below the banner.
		mContent.addView(View.inflate(getContext(), layout, null), mContent.getChildCount() - 1);
	}

	/** Appends the products, each to the shorter column. */
	public void addData(List<Product> products) {
		for (Product product : products) {
			View item = View.inflate(getContext(), R.layout.product_item, null);
			ImageView image = (ImageView) item.findViewById(R.id.product_img);
			image.setImageResource(R.drawable.default_image_bg_1);
			image.setTag(product.getWorksPicPath());
			mWaitingImages.add(image);
			((TextView) item.findViewById(R.id.product_name)).setText(product.getWorksName());
			((TextView) item.findViewById(R.id.product_price)).setText("￥" + product.getPrice());
			// Shorter means fewer items, not fewer pixels, and ties go left: with 3 and 3 the item
			// goes left, with 4 and 3 it goes right.
			LinearLayout column = mLeftColumn.getChildCount() <= mRightColumn.getChildCount()
					? mLeftColumn : mRightColumn;
			column.addView(item);
		}
		// Posted, so the check sees the new items after they are laid out.
		post(mLoadVisibleImages);
	}

	/**
	 * Headers stay; only the columns and the queue of pictures still to load are emptied.
	 */
	public void clearData() {
		mLeftColumn.removeAllViews();
		mRightColumn.removeAllViews();
		mWaitingImages.clear();
	}

	public void setCheckVisibility(boolean check) {
		mCheckVisibility = check;
		if (check) {
			loadVisibleImages();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Paired with the removal on detach, so a detached wall stops checking on every frame.
		getViewTreeObserver().addOnPreDrawListener(mBeforeDraw);
	}

	@Override
	protected void onDetachedFromWindow() {
		getViewTreeObserver().removeOnPreDrawListener(mBeforeDraw);
		super.onDetachedFromWindow();
	}

	private void loadVisibleImages() {
		if (!mCheckVisibility) {
			return;
		}
		Rect rect = new Rect();
		for (Iterator<ImageView> it = mWaitingImages.iterator(); it.hasNext();) {
			ImageView image = it.next();
			// True when some part of the picture is on screen; the iterator's remove keeps the
			// loop valid, and each picture loads once.
			if (image.getLocalVisibleRect(rect)) {
				ImageCache.setImageBitmap(getContext(), image, (String) image.getTag(),
						R.drawable.default_image_bg_1);
				it.remove();
			}
		}
	}

	@Override
	protected boolean isReadyForPullStart() {
		return getRefreshableView().getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ScrollView scrollView = getRefreshableView();
		// Scrolled 1200 with height 800 against content 2000 gives 2000 >= 2000, so a pull up may
		// start.
		return scrollView.getScrollY() + scrollView.getHeight() >= mContent.getHeight();
	}
}
