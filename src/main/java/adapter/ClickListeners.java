/*
 * Each intent is built once, when the listener is made, and is started from the clicked view's
 * context on every click.
 */
package adapter;

import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;

import app.quasavel.util.AppUtils;

import res.ResourceStrings;

/**
 * Click listeners that hand a number to another app: show it in the contacts app (or offer to add it), share it
 * as text, or open it in the dialer to edit before calling. A start that fails shows the action-failed toast.
 */
public abstract class ClickListeners {

    public static View.OnClickListener viewNumber(String number) {
        // Uri.fromParts puts the whole number in the scheme-specific part of a tel: URI and
        // encodes it; editNumber builds the same form.
        return start(new Intent(ContactsContract.Intents.SHOW_OR_CREATE_CONTACT, Uri.fromParts("tel", number, null)));
    }

    public static View.OnClickListener shareNumber(String number) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, number);
        // A null title leaves the chooser's heading to the system.
        return start(Intent.createChooser(send, null));
    }

    public static View.OnClickListener editNumber(String number) {
        return start(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null)));
    }

    static View.OnClickListener start(final Intent intent) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception, including ActivityNotFoundException when no app handles the
                // intent, ends in the toast instead of a crash.
                try {
                    view.getContext().startActivity(intent);
                } catch (Exception e) {
                    AppUtils.showErrorToast(ResourceStrings.action_failed);
                }
            }
        };
    }
}
