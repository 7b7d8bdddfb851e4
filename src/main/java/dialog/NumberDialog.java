/*
 * show lists the call-capable accounts by label in a dialog titled with the number. When one is
 * picked, it hands the number and that account's id to AppHelper.placeCall. With no accounts the
 * dialog shows only the title.
 */
package dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;

import app.quasavel.util.AppHelper;

import java.util.List;

/**
 * Asks which SIM (call-capable phone account) to call the number on, then calls it there. It is shown only when
 * more than one account is known, so the phone-state permission needed to list them is held.
 */
public class NumberDialog {
    final String number;
    final Activity activity;

    public NumberDialog(String number, Activity activity) {
        this.number = number;
        this.activity = activity;
    }

    public void show() {
        TelecomManager telecomManager = (TelecomManager) activity.getSystemService(Context.TELECOM_SERVICE);
        final List<PhoneAccountHandle> accounts = telecomManager.getCallCapablePhoneAccounts();
        CharSequence[] labels = new CharSequence[accounts.size()];
        for (int i = 0; i < labels.length; i++) {
            PhoneAccount account = telecomManager.getPhoneAccount(accounts.get(i));
            // When the account cannot be read, its handle id stands in as the label. This keeps
            // one label per account, so indexes stay aligned.
            labels[i] = account != null ? account.getLabel() : accounts.get(i).getId();
        }
        new AlertDialog.Builder(activity)
                .setTitle(number)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is an index into labels, which was built in the same order as
                        // accounts, so it picks the matching account.
                        AppHelper.placeCall(number, accounts.get(which).getId(), null, null, activity);
                    }
                })
                .show();
    }
}
