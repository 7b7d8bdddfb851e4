/*
 * Builds a popup menu on PopupBase. The constructor inflates one row per map entry into the base's
 * container and wires each row to close the popup and report its title. It then measures the
 * content and makes the window focusable. measureWidth replaces the base's width rule so the popup
 * is as wide as its widest row.
 */
package app.dialog;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.bribetra.quasavel.R;

import callback.ValueCallback;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A popup list of titled entries with icons, in the map's order. Tapping one closes the popup and passes
 * its title to the callback.
 */
public class OptionsPopup extends PopupBase {

    public OptionsPopup(View anchor, LinkedHashMap<String, Drawable> entries, final ValueCallback<String> callback,
                        boolean showAtCenter) {
        super(anchor);
        this.showAtCenter = showAtCenter;
        for (Map.Entry<String, Drawable> entry : entries.entrySet()) {
            final String title = entry.getKey();
            // Inflated with the container as parent for layout params but not attached, since
            // addView attaches it below.
            View row = inflater.inflate(R.layout.popup_list_item, container, false);
            ((TextView) row.findViewById(R.id.title)).setText(title);
            ((ImageView) row.findViewById(R.id.icon)).setImageDrawable(entry.getValue());
            row.setOnClickListener(v -> {
                // dismiss runs before the callback, so anything the callback opens appears after
                // this popup has closed.
                dismiss();
                callback.onValue(title);
            });
            container.addView(row);
        }
        // Measured only after every row is added, so measureWidth sees all the children.
        measureContent(container);
        // Focusable, so Back or a touch outside closes it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * The widest row.
     */
    @Override
    public int measureWidth(LinearLayout container) {
        // An empty map gives a width of 0.
        int width = 0;
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            // UNSPECIFIED lets each row report its natural width, with no bound from the
            // container; rows 120 and 180 px wide give 180.
            child.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            width = Math.max(width, child.getMeasuredWidth());
        }
        return width;
    }
}
