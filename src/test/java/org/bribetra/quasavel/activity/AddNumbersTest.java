/*
 * Drives the controls that add numbers, starting from a fresh process with every permission
 * granted. The main screen's call-log button opens the picker for a result. Its add button opens a
 * dialog whose entry is written to the block list table and the blocked map; the whitelist
 * screen's add button does the same for the whitelist. type fills the dialog's name and number,
 * presses OK and requires the dialog to be dismissed, so a rejected entry fails inside type.
 */
package org.bribetra.quasavel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;

import app.data.store.BlockedNumber;
import app.data.store.WhitelistEntry;
import app.db.BlockedNumberRepository;
import app.db.WhitelistStore;
import app.model.ListKind;
import app.quasavel.state.AppContext;
import app.quasavel.util.AppUtils;
import host.AppProcess;
import host.UserGrants;
import strings.StringDecoder;

import org.bribetra.quasavel.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The controls that put numbers on the block list (main screen) and the whitelist (whitelist screen), each screen
 * opened past the permission gate as the user passes it.
 */
@RunWith(RobolectricTestRunner.class)
public class AddNumbersTest {

  @Before
  public void start() {
    UserGrants.grantAll(AppProcess.start());
  }

  @Test
  public void theMainScreensCallLogButtonOpensThePickerForTheBlockList() {
    MainActivity main = mainScreen();
    main.findViewById(R.id.add_from_call_log_button).performClick();
    ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
    assertEquals(CallLogActivity.class.getName(), opened.intent.getComponent().getClassName());
    // The list kind travels as a string extra under a key decoded at run time, and it must equal
    // ListKind.BLOCKED's value.
    assertEquals(ListKind.BLOCKED.value(), opened.intent.getStringExtra(StringDecoder.decode(7316362880933261843L)));
  }

  @Test
  public void aNumberTypedOnTheMainScreenLandsOnTheBlockList() {
    MainActivity main = mainScreen();
    main.findViewById(R.id.add_number_button).performClick();
    type(ShadowDialog.getLatestDialog(), "Spam", "0301234567");

    // The table starts empty in a fresh process, so the first row read back is the one just typed.
    BlockedNumber saved = (BlockedNumber) BlockedNumberRepository.getInstance().queryRecords(null).iterator().next();
    assertEquals("0301234567", saved.number);
    assertEquals("Spam", AppContext.getBlockedNumberMap().get(AppUtils.formatPhoneNumber("0301234567")));
  }

  @Test
  public void aNumberTypedOnTheWhitelistScreenLandsOnTheWhitelist() {
    WhitelistActivity screen = Robolectric.buildActivity(WhitelistActivity.class).setup().get();
    screen.findViewById(R.id.add_number_button).performClick();
    type(ShadowDialog.getLatestDialog(), "Mum", "0307654321");

    WhitelistEntry saved = (WhitelistEntry) WhitelistStore.getInstance().queryRecords(null).iterator().next();
    // A whitelist row holds the number in title.
    assertEquals("0307654321", saved.title);
    assertEquals("Mum", AppContext.getAllowedNumberMap().get(AppUtils.formatPhoneNumber("0307654321")));
    // Adding to the whitelist must not also put the number in the blocked map.
    assertFalse(AppContext.getBlockedNumberMap().containsKey(AppUtils.formatPhoneNumber("0307654321")));
  }

  private static MainActivity mainScreen() {
    return Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  private static void type(Dialog dialog, String name, String number) {
    ((EditText) dialog.findViewById(R.id.name_input)).setText(name);
    ((EditText) dialog.findViewById(R.id.number_input)).setText(number);
    dialog.findViewById(R.id.ok_button).performClick();
    assertFalse(dialog.isShowing());
  }
}
