package app.quasavel.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * EditText background for the dark theme: a light underline, 2 dp and opaque while focused, 1 dp and
 * half transparent otherwise, faint when disabled.
 */
public class EditTextStateDrawable extends Drawable {
    private static final int FOCUSED_COLOR = 0xFFFFFFFF;
    private static final int NORMAL_COLOR = 0x80FFFFFF;
    private static final int DISABLED_COLOR = 0x33FFFFFF;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private boolean focused;
    private boolean enabled = true;
    private int alpha = 255;

    public EditTextStateDrawable(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        boolean nowFocused = false;
        boolean nowEnabled = false;
        for (int s : state) {
            if (s == android.R.attr.state_focused) {
                nowFocused = true;
            } else if (s == android.R.attr.state_enabled) {
                nowEnabled = true;
            }
        }
        if (nowFocused == focused && nowEnabled == enabled) {
            return false;
        }
        focused = nowFocused;
        enabled = nowEnabled;
        invalidateSelf();
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float lineHeight = (focused && enabled ? 2 : 1) * density;
        float bottom = bounds.bottom - 4 * density;
        int color = !enabled ? DISABLED_COLOR : focused ? FOCUSED_COLOR : NORMAL_COLOR;
        paint.setColor(color);
        paint.setAlpha((color >>> 24) * alpha / 255);
        canvas.drawRect(bounds.left, bottom - lineHeight, bounds.right, bottom, paint);
    }

    /**
     * Room for the text above the line.
     */
    @Override
    public boolean getPadding(Rect padding) {
        int horizontal = Math.round(4 * density);
        int vertical = Math.round(10 * density);
        padding.set(horizontal, vertical, horizontal, vertical);
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
