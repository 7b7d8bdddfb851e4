/*
 * Each of the three View constructors sets a transparent background after super, so the widget
 * looks the same whether it is built in code or inflated from XML, with or without a default
 * style.
 */
package customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText without the underline background. The colour-scheme pass leaves it untinted.
 */
public class TransparentEditText extends EditText {

    public TransparentEditText(Context context) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);
    }

    public TransparentEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.TRANSPARENT);
    }

    public TransparentEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.TRANSPARENT);
    }
}
