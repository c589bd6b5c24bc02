/*
 * Stand-in for the pull-to-refresh library (not served under this package): a small working
 * replacement. A drag down while the content is at its top calls onPullDownToRefresh, a drag up
 * while it is at its bottom calls onPullUpToRefresh; an indicator shows until onRefreshComplete.
 */
package com.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshAndLoadMoreListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** How far, in dp, a drag must go to count as a pull. */
	private static final int PULL_DISTANCE_DP = 48;

	private final T mRefreshableView;
	private final TextView mHeader;
	private final TextView mFooter;
	private final int mTouchSlop;
	private OnRefreshAndLoadMoreListener<T> mListener;
	private float mDownY;
	private boolean mRefreshing;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeader = indicator(context, "正在刷新...");
		mFooter = indicator(context, "正在加载...");
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mHeader);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(mFooter);
	}

	private static TextView indicator(Context context, String text) {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setPadding(0, 16, 0, 16);
		view.setText(text);
		view.setVisibility(GONE);
		return view;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the content is at its top. */
	protected abstract boolean isReadyForPullStart();

	/** True when the content is at its bottom. */
	protected abstract boolean isReadyForPullEnd();

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshAndLoadMoreListener(OnRefreshAndLoadMoreListener<T> listener) {
		mListener = listener;
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		mHeader.setVisibility(GONE);
		mFooter.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = event.getY();
			return false;
		case MotionEvent.ACTION_MOVE:
			return isPull(event.getY() - mDownY, mTouchSlop) != 0;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = event.getY();
			return true;
		case MotionEvent.ACTION_UP:
			// Unlike the library, whose header follows the finger during the drag, nothing shows
			// here while dragging; only the release counts, 48 dp past the down point (96 px at
			// density 2), and the matching indicator then appears.
			float distance = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
			int pull = isPull(event.getY() - mDownY, distance);
			if (pull > 0) {
				refresh(mHeader, true);
			} else if (pull < 0) {
				refresh(mFooter, false);
			}
			return true;
		default:
			return true;
		}
	}

	/** 1 for a pull down, -1 for a pull up, 0 for neither. */
	private int isPull(float dy, float distance) {
		if (mRefreshing) {
			return 0;
		}
		if (dy >= distance && isReadyForPullStart()) {
			return 1;
		}
		if (dy <= -distance && isReadyForPullEnd()) {
			return -1;
		}
		return 0;
	}

	private void refresh(TextView indicator, boolean down) {
		mRefreshing = true;
		indicator.setVisibility(VISIBLE);
		if (mListener == null) {
			return;
		}
		if (down) {
			mListener.onPullDownToRefresh(this);
		} else {
			mListener.onPullUpToRefresh(this);
		}
	}
}
