/*
 * Provides the shared name-and-number dialog, whose behaviour depends on a FilterMode. onCreate
 * inflates the layout, binds the views and hides the title row when no title id is given. It then
 * sets the number field's hint and input filter for the mode, or disables the field for NO_NUMBER.
 * Subclasses call getFormattedNumber() when saving; it checks and rewrites the typed number for
 * the same mode and throws InvalidInputException on input that is too short. onWindowFocusChanged
 * moves the cursor to the name field when a number is already present.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import types.FilterMode;

import errors.InvalidInputException;

import filters.DigitOnlyFilter;
import filters.PhoneNumberFilter;

import strings.StringDecoder;

import app.resources.DimenIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;

public abstract class NumberInputDialogBase extends BaseDialog {

    /**
     * Selects both the input filter and hint in onCreate and the validation and rewrite rules in
     * getFormattedNumber.
     */
    FilterMode numberType;

    EditText nameInput;

    EditText numberInput;

    Button cancelButton;

    Button confirmButton;

    Integer titleResId;

    TextView titleView;

    RelativeLayout titleLayout;

    private Context context;

    public NumberInputDialogBase(final Context context, final FilterMode numberType) {
        this(context, numberType, null);
    }

    public NumberInputDialogBase(final Context context, final FilterMode numberType, final Integer titleResId) {
        super(context);
        this.context = context;
        this.numberType = numberType;
        this.titleResId = titleResId;
    }

    @Override
    protected void bindViews() {
        titleLayout = (RelativeLayout) findViewById(DimenIds.title_layout);
        titleView = (TextView) findViewById(DimenIds.title);
        confirmButton = (Button) findViewById(DimenIds.ok_button);
        cancelButton = (Button) findViewById(DimenIds.cancel_button);
        nameInput = (EditText) findViewById(DimenIds.name_input);
        numberInput = (EditText) findViewById(DimenIds.number_input);
    }

    /**
     * Validation works on a cleaned copy, while the rewrite below starts again from the raw text,
     * so the cleaned copy only decides whether to throw. Every mode that is validated needs at
     * least two characters after cleaning: one character throws and two pass.
     */
    String getFormattedNumber() {
        String text = numberInput.getText().toString();
        // DEFAULT skips both validation and rewriting, and NO_NUMBER (its field disabled) skips
        // validation. The text is returned as typed and may be empty.
        if (!numberType.equals(FilterMode.DEFAULT) && !numberType.equals(FilterMode.NO_NUMBER)) {
            String cleanedNumber = text.replaceAll(StringDecoder.decode(-663208312228442766L), StringDecoder.decode(-663211722432475790L));
            // Both WITH_SUFFIX branches apply the same two-character minimum and differ only in
            // the detail text passed to the exception.
            if (FilterMode.WITH_SUFFIX.equals(numberType)) {
                if (cleanedNumber.contains(StringDecoder.decode(-663211683777770126L))) {
                    if (cleanedNumber.length() < 2) {
                        throw new InvalidInputException(LayoutIds.invalid_number, StringDecoder.decode(-663211675187835534L));
                    }
                } else if (cleanedNumber.length() < 2) {
                    throw new InvalidInputException(LayoutIds.invalid_number, StringDecoder.decode(-663211700957639310L));
                }
            } else if (cleanedNumber.length() < 2) {
                throw new InvalidInputException(LayoutIds.invalid_number, StringDecoder.decode(-663211692367704718L));
            }
        }
        if (numberType.equals(FilterMode.WITH_SUFFIX)) {
            // Each rewrite first strips separators with PhoneNumberUtils and then attaches the
            // mode's fixed prefix, suffix or both, so separator characters do not reach the
            // returned value.
            text = PhoneNumberUtils.stripSeparators(text).replace(StringDecoder.decode(-663211786856985230L), StringDecoder.decode(-663211778267050638L)) + StringDecoder.decode(-663211799741887118L);
        } else if (numberType.equals(FilterMode.WITH_PREFIX)) {
            text = StringDecoder.decode(-663211752497246862L) + PhoneNumberUtils.stripSeparators(text);
        } else if (numberType.equals(FilterMode.WITH_PREFIX_AND_SUFFIX)) {
            text = StringDecoder.decode(-663211739612344974L) + PhoneNumberUtils.stripSeparators(text) + StringDecoder.decode(-663211761087181454L);
        }
        return text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setupLayout(savedInstanceState, ViewIds.dialog_number_input);
        // Views are bound right after the layout is set, because every step below reads them.
        bindViews();
        if (titleResId == null) {
            titleLayout.setVisibility(View.GONE);
        } else {
            titleView.setText(titleResId);
        }
        // setFilters replaces any filters declared in the layout, so each enabled mode ends up
        // with one filter: PhoneNumberFilter for WITH_SUFFIX and DEFAULT, DigitOnlyFilter for the
        // two prefix modes.
        if (numberType.equals(FilterMode.NO_NUMBER)) {
            numberInput.setEnabled(false);
        } else if (!numberType.equals(FilterMode.DEFAULT)) {
            if (numberType.equals(FilterMode.WITH_SUFFIX)) {
                numberInput.setHint(LayoutIds.hint_with_suffix);
                numberInput.setFilters(new InputFilter[] { new PhoneNumberFilter() });
            } else if (numberType.equals(FilterMode.WITH_PREFIX)) {
                numberInput.setHint(LayoutIds.hint_with_prefix);
                numberInput.setFilters(new InputFilter[] { new DigitOnlyFilter() });
            } else if (numberType.equals(FilterMode.WITH_PREFIX_AND_SUFFIX)) {
                numberInput.setHint(LayoutIds.hint_with_prefix_and_suffix);
                numberInput.setFilters(new InputFilter[] { new DigitOnlyFilter() });
            }
        } else {
            numberInput.setFilters(new InputFilter[] { new PhoneNumberFilter() });
        }
        // Cancel only dismisses; subclasses wire the confirm button themselves.
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus change, whether gained or lost. With a prefilled number the focus
        // moves to the name field, with the cursor after its last character, for example index 5
        // for a five-letter name.
        if (!numberInput.getText().toString().isEmpty()) {
            nameInput.requestFocus();
            nameInput.setSelection(nameInput.getText().toString().length());
        }
    }
}
