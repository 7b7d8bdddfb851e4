/*
 * Shows a key-entry dialog whose confirm button runs recover. recover compares the trimmed entry
 * with the key given to the constructor. On a mismatch it throws InvalidInputException with a
 * message resource. On a match it removes two preferences, closes the dialog and posts RESULT_OK
 * to the activity. The lock mode only chooses the keyboard type. Views are bound in bindViews and
 * used in onCreate right after setupLayout, so they must be bound by then.
 */
package dialog;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.view.View;

import org.bribetra.quasavel.R;

import app.dialog.BaseDialog;
import app.quasavel.util.AppHelper;

import errors.InvalidInputException;

import model.LockMode;

import strings.StringDecoder;

/**
 * Asks for the recovery key that the reset request sent to the user. The right key removes the two
 * stored lock keys and returns RESULT_OK to the activity under request code 12121000.
 */
public class KeyRecoveryDialog extends BaseDialog {
    /**
     * The activity receives the result under this code in onActivityResult.
     */
    public static final int REQUEST_KEY_RESET = 12121000;

    private final String recoveryKey;
    private final LockMode lockMode;
    private final Activity activity;
    EditText keyInput;
    View confirmButton;
    View cancelButton;

    public KeyRecoveryDialog(String recoveryKey, LockMode lockMode, Activity activity) {
        super(activity);
        this.recoveryKey = recoveryKey;
        this.lockMode = lockMode;
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setupLayout(savedInstanceState, R.layout.dialog_key_recovery);
        // A password lock takes a masked numeric entry, as on the lock screen.
        if (LockMode.PASSWORD.equals(lockMode)) {
            keyInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        }
        confirmButton.setOnClickListener(v -> runAction(this::recover));
        cancelButton.setOnClickListener(v -> dismiss());
    }

    @Override
    protected void bindViews() {
        keyInput = (EditText) findViewById(R.id.recovery_key_input);
        confirmButton = findViewById(R.id.positive_button);
        cancelButton = findViewById(R.id.negative_button);
    }

    private void recover() {
        // Surrounding spaces are ignored, so "1234 " matches a key of "1234".
        String entered = keyInput.getText().toString().trim();
        // A null key rejects every entry. The exception leaves the dialog open and the preferences
        // untouched.
        if (recoveryKey == null || !recoveryKey.equals(entered)) {
            throw new InvalidInputException(R.string.recovery_key_wrong);
        }
        // The same two preferences the lock screen reads its keys from.
        AppHelper.getPrefs().edit()
                .remove(StringDecoder.decode(-663269992253780622L))
                .remove(StringDecoder.decode(-663270005138682510L))
                .apply();
        // The dialog is closed before the result is sent.
        dismiss();
        try {
            // createPendingResult targets this activity's own onActivityResult. FLAG_ONE_SHOT lets
            // the PendingIntent be sent only once.
            activity.createPendingResult(REQUEST_KEY_RESET, new Intent(), PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE)
                    .send(Activity.RESULT_OK);
        } catch (PendingIntent.CanceledException e) {
            // A cancelled PendingIntent is turned into an unchecked exception, since recover
            // declares no checked ones.
            throw new IllegalStateException(e);
        }
    }
}
