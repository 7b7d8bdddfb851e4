/*
 * Shows a list in a PopupWindow tied to an anchor view. The constructor inflates the shared list
 * layout and keeps its container, into which rows are placed. measureContent sizes that container
 * from the subclass's measureWidth plus the heights of the rows. show then measures the content
 * and opens the window either below the anchor or centred on screen. Because show reads the
 * content's measured size, the rows should already be in place and sized before it is called.
 */
package app.dialog;

import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.quasavel.util.AppUtils;

import app.resources.DimenIds;
import app.resources.ViewIds;

import strings.StringDecoder;

public abstract class PopupBase {

    /**
     * Screen x of the anchor's left edge, refreshed by each show().
     */
    int anchorX;
    
    /**
     * Screen y of the anchor's bottom edge, refreshed by each show() and used for the height
     * limit.
     */
    int anchorY;
    
    boolean showAtCenter = false;

    LinearLayout container;

    View anchor;

    View contentView;

    LayoutInflater inflater;

    PopupWindow popupWindow;

    public abstract int measureWidth(LinearLayout container);

    public PopupBase(View anchor) {
        this.anchor = anchor;
        inflater = (LayoutInflater) anchor.getContext().getSystemService(StringDecoder.decode(-663210863439016590L));
        contentView = inflater.inflate(ViewIds.popup_list, null);
        popupWindow = new PopupWindow(contentView);
        container = (LinearLayout) contentView.findViewById(DimenIds.popup_container);
        // Gives the window a transparent background, a ColorDrawable with colour 0.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
    
    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    /**
     * Width is the subclass width plus 4dp. Height starts from the container's vertical padding
     * and adds each child's measured height, so the container becomes exactly as tall as its rows.
     */
    public void measureContent(final LinearLayout container) {
        int height = container.getPaddingTop() + container.getPaddingBottom();
        int width = (int) (measureWidth(container) + AppUtils.dpToPx(4.0f, container.getContext()));
        for (int i = 0; i < container.getChildCount(); i++) {
            View childAt = container.getChildAt(i);
            // rows carrying a title keep their own size, the others are 1dp separators
            if (childAt.findViewById(DimenIds.title) != null) {
                childAt.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                childAt.measure(width, 0);
                height += childAt.getMeasuredHeight();
            } else {
                childAt.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) AppUtils.dpToPx(1.0f, childAt.getContext())));
                childAt.measure(width, 0);
                height += childAt.getMeasuredHeight();
            }
        }
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        container.setLayoutParams(layoutParams);
        container.requestLayout();
    }

    public void show() {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        anchorX = location[0];
        anchorY = location[1] + anchor.getHeight();
        contentView.measure(0, 0);
        int measuredWidth = contentView.getMeasuredWidth();
        int measuredHeight = contentView.getMeasuredHeight();
        DisplayMetrics screenMetrics = AppUtils.getDisplayMetrics(anchor.getContext());
        // limit the popup to the space left below the anchor
        int maxHeight = (int) (screenMetrics.heightPixels - anchorY - AppUtils.dpToPx(30, contentView.getContext()));
        popupWindow.setWidth(measuredWidth);
        popupWindow.setHeight(measuredHeight > maxHeight ? maxHeight : measuredHeight);
        if (showAtCenter) {
            // Centred mode puts the window in the middle of the screen and uses the anchor only as
            // the view whose window hosts the popup.
            popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        } else {
            popupWindow.showAsDropDown(anchor);
        }
    }
}
