/*
 * Contract that each preference row implements; all values are Android resource ids, and the two
 * boxed getters may return null.
 */
package app.model;

/**
 * A row of a preference screen: its view, title, summary and icon resources. A null summary hides the summary
 * view; 436437 keeps the layout's own text. A null icon leaves the icon as it is.
 */
public interface PreferenceItem {
	int getViewId();

	int getTitle();

	Integer getSummary();

	Integer getIconResId();
}
