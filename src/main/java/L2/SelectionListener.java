/*
 * Implemented by OptionListAdapter's caller, which receives the tapped key as item.
 */
package L2;

/**
 * Told which item of an option list was picked.
 */
public interface SelectionListener {
	void onItemSelected(Object item);
}
