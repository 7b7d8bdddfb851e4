/*
 * Abstract base for a dialog with an optional title bar, a primary and a secondary text field, and
 * confirm and cancel buttons. The FilterMode decides the secondary field: NO_NUMBER disables it,
 * and any other mode attaches a PhoneNumberFilter. Cancel only dismisses; this class attaches no
 * listener to confirmButton. Whenever window focus changes while the secondary field holds text,
 * focus moves to the primary field with the cursor at its end.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import filters.PhoneNumberFilter;
import types.FilterMode;
import app.resources.LayoutIds;
import app.resources.ViewIds;

public abstract class InputDialog extends BaseDialog {
    Button cancelButton;
    Button confirmButton;
    private Context context;
    RelativeLayout container;
    EditText primaryInput;
    FilterMode mode;
    EditText secondaryInput;
    TextView titleView;
    Integer titleResId;

    public InputDialog(Context context, FilterMode modeType) {
        // Passing a null title makes onCreate hide the title bar.
        this(context, modeType, null);
    }

    public InputDialog(Context context, FilterMode modeType, Integer titleResId) {
        super(context);
        this.context = context;
        this.mode = modeType;
        this.titleResId = titleResId;
    }

    @Override
    protected void bindViews() {
        this.container = (RelativeLayout) findViewById(ViewIds.titleLayout);
        this.titleView = (TextView) findViewById(ViewIds.title);
        this.confirmButton = (Button) findViewById(ViewIds.confirmButton);
        this.cancelButton = (Button) findViewById(ViewIds.cancelButton);
        this.primaryInput = (EditText) findViewById(ViewIds.primaryInput);
        this.secondaryInput = (EditText) findViewById(ViewIds.secondaryInput);
    }

    String getSecondaryText() {
        return this.secondaryInput.getText().toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setupLayout(savedInstanceState, LayoutIds.dialogInput);
        bindViews();
        Integer title = this.titleResId;
        if (title == null) {
            // GONE, so the hidden title bar takes no space.
            this.container.setVisibility(View.GONE);
        } else {
            this.titleView.setText(title.intValue());
        }
        // mode is dereferenced here, so a null FilterMode throws NullPointerException when the
        // dialog is created.
        if (this.mode.equals(FilterMode.NO_NUMBER)) {
            this.secondaryInput.setEnabled(false);
        } else {
            // setFilters replaces any filters the layout set on this field with just the
            // phone-number filter.
            this.secondaryInput.setFilters(new InputFilter[]{new PhoneNumberFilter()});
        }
        this.cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputDialog.this.dismiss();
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on both gain and loss of focus; an empty secondary field leaves focus where it is.
        if (!getSecondaryText().isEmpty()) {
            this.primaryInput.requestFocus();
            EditText editText = this.primaryInput;
            // The cursor goes after the last character, e.g. at 3 for "abc", so typing appends.
            editText.setSelection(editText.getText().toString().length());
        }
    }
}
