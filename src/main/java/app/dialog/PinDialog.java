/*
 * Dialog that asks for a PIN and runs a callback once the right one is entered. The Enter key, the
 * IME Done action and the confirm button all call verifyPin. verifyPin hashes the text with
 * AppUtils.digestHex and compares the result with AppContext.getPinHash inside runAction. A match
 * runs onSuccess and then dismisses. A blank entry or a mismatch throws InvalidInputException with
 * a message id, and from the third mismatch on the stored hint is shown when one exists. 360 ms
 * after creation a synthetic tap on the input gives it touch focus and puts the cursor at the end.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import callbacks.Action;
import app.quasavel.state.AppContext;
import errors.InvalidInputException;
import app.resources.LayoutIds;
import resources.StringIds;
import app.resources.ViewIds;
import strings.StringDecoder;
import app.quasavel.util.AppUtils;

public class PinDialog extends BaseDialog {
    TextView errorText;
    EditText pinInput;

    @Override
    protected void bindViews() {
        this.pinInput = (EditText) findViewById(ViewIds.pinInput);
        this.errorText = (TextView) findViewById(ViewIds.pinError);
        this.confirmButton = (Button) findViewById(ViewIds.confirmButton);
        this.cancelButton = (Button) findViewById(ViewIds.cancelButton);
    }

    Button cancelButton;
    Button confirmButton;
    /**
     * Counts mismatches for the life of this dialog instance and is never reset here, so every
     * wrong entry after the third also shows the hint.
     */
    int failedAttempts;
    Runnable onSuccess;

    public PinDialog(Context context, Runnable onSuccess) {
        super(context);
        this.onSuccess = onSuccess;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.setupLayout(bundle, LayoutIds.dialogPin);
        this.pinInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A hardware Enter key event is checked first; every branch returns false, so the
                // event is never reported as consumed.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    PinDialog.this.verifyPin();
                    return false;
                } else if (actionId != EditorInfo.IME_ACTION_DONE) {
                    return false;
                } else {
                    PinDialog.this.verifyPin();
                    return false;
                }
            }
        });
        this.confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                PinDialog.this.verifyPin();
            }
        });
        this.cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PinDialog.this.dismiss();
            }
        });
        // Runs 360 ms after onCreate on the input's message queue, by which time the view is laid
        // out and can take the touch.
        this.pinInput.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Simulate a tap on the input so the soft keyboard opens
                PinDialog.this.pinInput.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0.0f, 0.0f, 0));
                PinDialog.this.pinInput.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0.0f, 0.0f, 0));
                EditText editText = PinDialog.this.pinInput;
                // Puts the cursor after any existing text, e.g. at 4 for four digits.
                editText.setSelection(editText.getText().toString().length());
            }
        }, 360);
    }

    private void verifyPin() {
        runAction(new Action() {

            @Override
            public void run() {
                String pin = PinDialog.this.pinInput.getText().toString();
                // Blank or whitespace-only input such as "  " throws pinEmpty without counting as
                // a failed attempt.
                if (pin == null || pin.trim().isEmpty()) {
                    throw new InvalidInputException(StringIds.pinEmpty);
                } else if (!AppUtils.digestHex(pin).equals(AppContext.getPinHash())) {
                    PinDialog.this.failedAttempts++;
                    // After three failed attempts the hint is shown
                    if (PinDialog.this.failedAttempts >= 3 && AppContext.getPinHint() != null) {
                        // The message combines the localized hint label with the stored hint text
                        // through the decoded format string.
                        String message = String.format(StringDecoder.decode(-663208342293213838L), PinDialog.this.getContext().getString(StringIds.pinHint), AppContext.getPinHint());
                        PinDialog.this.errorText.setText(message);
                        PinDialog.this.errorText.setVisibility(View.VISIBLE);
                    }
                    // Thrown even after the hint is shown, so a wrong PIN always ends in the
                    // pinWrong error.
                    throw new InvalidInputException(StringIds.pinWrong);
                } else {
                    // onSuccess runs before dismiss, while the dialog is still showing.
                    PinDialog.this.onSuccess.run();
                    PinDialog.this.dismiss();
                }
            }
        });
    }
}
