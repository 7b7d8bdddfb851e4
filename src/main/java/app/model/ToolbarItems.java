/*
 * No values are attached; code compares the constants themselves.
 */
package app.model;

/**
 * Actions the list screens show in their toolbar while items are selected.
 */
public enum ToolbarItems {
	BLOCK,
	WHITELIST,
	UNBLOCK,
	DELETE,
	SELECTION
}
