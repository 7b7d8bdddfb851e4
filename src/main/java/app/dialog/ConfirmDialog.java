/*
 * Shows a confirmation with an optional title and runs one of two callbacks. The constructor picks
 * the light or dark dialog style from the app-wide theme mode and calls show() itself, so building
 * the dialog also displays it. onCreate then inflates the layout, fills the title and message and
 * wires both buttons. The confirm button runs onConfirm. The cancel button and the back key run
 * onCancel when it is set, and each of these paths ends in dismiss().
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import callbacks.Action;

import app.model.ThemeMode;

import app.quasavel.state.AppContext;

import app.resources.DimenIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import java.io.FileNotFoundException;

public class ConfirmDialog extends BaseDialog {

    TextView messageView;

    TextView titleView;

    Button positiveButton;

    Button negativeButton;

    Action onConfirm;

    Action onCancel;

    /**
     * Nullable: a null id hides the title view instead of setting its text.
     */
    Integer titleResId;

    int messageResId;

    /**
     * When non-null, this text is used instead of messageResId in onCreate.
     */
    String message;

    /**
     * show() comes last, after every field that onCreate reads has been assigned, because
     * Dialog.show() creates the dialog on its first call.
     */
    public ConfirmDialog(final Integer titleResId, final int messageResId, final Action onConfirm, final Action onCancel, Context context) {
        super(context, ThemeMode.LIGHT.equals(AppContext.getThemeMode()) ? StringIds.DialogLight : StringIds.DialogDark);
        this.titleResId = titleResId;
        this.messageResId = messageResId;
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
        show();
    }

    @Override
    protected void bindViews() {
        titleView = (TextView) findViewById(DimenIds.title);
        messageView = (TextView) findViewById(DimenIds.message);
        positiveButton = (Button) findViewById(DimenIds.positive_button);
        negativeButton = (Button) findViewById(DimenIds.negative_button);
    }

    @Override
    public void onBackPressed() {
        // dismiss() sits in a finally block, so the dialog closes even when onCancel throws, and
        // the exception still reaches runAction.
        runAction(new Action() {

            @Override
            public void run() throws FileNotFoundException {
                try {
                    if (onCancel != null) {
                        onCancel.run();
                    }
                } finally {
                    dismiss();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setupLayout(savedInstanceState, ViewIds.dialog_confirm);
        if (titleResId == null) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(titleResId);
        }
        if (message != null) {
            messageView.setText(message);
        } else {
            messageView.setText(messageResId);
        }
        positiveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // dismiss() runs after runAction returns and is not part of the wrapped action.
                runAction(onConfirm);
                dismiss();
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Here dismiss() follows onCancel inside the same action with no finally, so it
                // runs only when onCancel returns normally.
                runAction(new Action() {

                    @Override
                    public void run() throws FileNotFoundException {
                        if (onCancel != null) {
                            onCancel.run();
                        }
                        dismiss();
                    }
                });
            }
        });
    }
}
