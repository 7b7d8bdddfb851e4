/*
 * Maps each place a native ad appears to the layout its view is inflated from. Six list-like
 * placements share the list-item layout; the banner and main-screen placements each have their
 * own.
 */
package app.model;

import org.bribetra.quasavel.R;

/**
 * Where a native ad is shown. Each placement has its own ad queue (AppContext.getAdQueues) and the layout its
 * ad view is built from.
 */
public enum AdPlacement {
	CALL_LOG(R.layout.ad_native_list_item),
	LIST_ITEM(R.layout.ad_native_list_item),
	LIST(R.layout.ad_native_list_item),
	DEFAULT(R.layout.ad_native_list_item),
	BLOCKED_CALLS(R.layout.ad_native_list_item),
	WHITELIST(R.layout.ad_native_list_item),
	BANNER(R.layout.ad_native_banner),
	MAIN_SCREEN(R.layout.ad_native_main);

	private final int layoutResId;

	AdPlacement(int layoutResId) {
		this.layoutResId = layoutResId;
	}

	public int getLayoutResId() {
		return layoutResId;
	}
}
