/*
 * Keeps its own copy of the entries and builds fresh rows from it on every show. setItems and
 * setShowIcons therefore take effect at the next show, while auto-dismiss is read at tap time.
 * show fills a focusable PopupWindow with one row per entry and keeps that window, so isShowing
 * and dismiss act on the last one shown. Taps go to the ItemListener given at construction.
 */
package menu;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.bribetra.quasavel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The options menu: a popup list of entries at the top end of the screen. Tapping an entry passes it to the
 * listener, and closes the menu unless auto-dismiss was turned off.
 */
public class ActionPopupMenu {

    public interface ItemListener {
        void onItemSelected(MenuItemEntry entry);
    }

    private final Activity activity;
    private final ItemListener listener;
    private final LayoutInflater inflater;
    /**
     * setItems copies the caller's entries into this list, so later changes to the caller's list
     * do not reach the menu.
     */
    private final List<MenuItemEntry> items = new ArrayList<>();
    private boolean showIcons;
    private boolean autoDismiss = true;
    /**
     * null until the first show; isShowing and dismiss both allow for that.
     */
    private PopupWindow popupWindow;

    public ActionPopupMenu(Activity activity, ItemListener listener, LayoutInflater inflater) {
        this.activity = activity;
        this.listener = listener;
        this.inflater = inflater;
    }

    public void setShowIcons(boolean showIcons) {
        this.showIcons = showIcons;
    }

    /** Whether choosing an entry closes the menu. */
    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    public void setItems(List<MenuItemEntry> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Shows the entries over parent, aligned with its top end corner.
     */
    public void show(ViewGroup parent) {
        // Passing false uses parent only to resolve layout params, without attaching the view to
        // it.
        View content = inflater.inflate(R.layout.popup_list, parent, false);
        LinearLayout list = (LinearLayout) content.findViewById(R.id.popup_container);
        for (final MenuItemEntry item : items) {
            View row = inflater.inflate(R.layout.popup_list_item, list, false);
            ((TextView) row.findViewById(R.id.title)).setText(item.getTitle());
            ImageView icon = (ImageView) row.findViewById(R.id.icon);
            // An icon of 0 means none, so the icon view is hidden even when showIcons is on.
            if (showIcons && item.getIcon() != 0) {
                icon.setImageDrawable(ContextCompat.getDrawable(activity, item.getIcon()));
            } else {
                icon.setVisibility(View.GONE);
            }
            row.setOnClickListener(v -> {
                // Read at tap time, so setAutoDismiss affects a menu already on screen. The menu
                // closes before the listener runs.
                if (autoDismiss) {
                    dismiss();
                }
                listener.onItemSelected(item);
            });
            list.addView(row);
        }
        // The last argument makes the window focusable, so it takes key events such as Back.
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background lets a touch outside the popup or Back close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        // location[1] is the parent's top in window coordinates. For a parent at y 120 the popup's
        // top sits at 120, with x 0 from the end edge.
        int[] location = new int[2];
        parent.getLocationInWindow(location);
        popupWindow.showAtLocation(parent, Gravity.TOP | Gravity.END, 0, location[1]);
    }
}
