/*
 * Opens the entry editor for one stored blocked number, after a fresh start with every permission
 * granted. An edit with a blank number must be refused and leave the stored row as it was. A valid
 * edit must return OK, remove the old number from the blocked map and survive a restart. The toast
 * text is read from the latest toast's view.
 */
package org.bribetra.quasavel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.data.store.BlockedNumber;
import app.db.BlockedNumberRepository;
import app.model.ListKind;
import app.quasavel.state.AppContext;
import app.quasavel.util.AppHelper;
import app.quasavel.util.AppUtils;
import host.AppProcess;
import host.UserGrants;
import org.bribetra.quasavel.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import strings.StringDecoder;

/**
 * The editor a blocked number's edit button opens, past the permission gate; the intent carries what
 * BlockedCallsAdapter.openEditor puts in it.
 */
@RunWith(RobolectricTestRunner.class)
public class ListEntryActivityTest {
  private Application app;
  private ListEntryActivity editor;

  @Before
  public void start() {
    app = AppProcess.start();
    UserGrants.grantAll(app);
    BlockedNumber stored = new BlockedNumber();
    stored.name = "Spam";
    stored.number = "0301234567";
    BlockedNumberRepository.getInstance().insertRecord(stored);
    AppHelper.addNumberToMap(stored);
    Intent intent = new Intent(app, ListEntryActivity.class);
    // stored.id is read only after insertRecord, and the list kind travels next to it; both go
    // under keys decoded at run time.
    intent.putExtra(StringDecoder.decode(-663229568021590670L), stored.id);
    intent.putExtra(StringDecoder.decode(-663229559431656078L), ListKind.BLOCKED.value());
    editor = Robolectric.buildActivity(ListEntryActivity.class, intent).setup().get();
  }

  @Test
  public void anEditWithAnEmptyNumberIsRefusedWithTheCodesMessage() {
    // A number made of a single space counts as empty, and the editor refuses it.
    type("Spam", " ");
    assertEquals(app.getString(R.string.invalid_number), toast());
    assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
    // The refusal writes nothing, so the only row still holds the original number.
    assertEquals("0301234567", ((BlockedNumber) BlockedNumberRepository.getInstance().queryRecords(null).iterator().next()).number);
  }

  @Test
  public void anEditedNumberReplacesTheOldOneInTheBlockListAndReturnsOk() {
    type("Sales", "0309876543");
    assertEquals(app.getString(R.string.entry_saved), toast());
    assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
    assertFalse(AppContext.getBlockedNumberMap().containsKey(AppUtils.formatPhoneNumber("0301234567")));

    // Restarting drops the maps and reloads them from the database, so the checks after this prove
    // the edit reached the stored row rather than only the in-memory map.
    AppProcess.start();
    BlockedNumber saved = (BlockedNumber) BlockedNumberRepository.getInstance().queryRecords(null).iterator().next();
    assertEquals("Sales", saved.name);
    assertEquals("0309876543", saved.number);
    assertEquals("Sales", AppContext.getBlockedNumberMap().get(AppUtils.formatPhoneNumber("0309876543")));
    assertFalse(AppContext.getBlockedNumberMap().containsKey(AppUtils.formatPhoneNumber("0301234567")));
  }

  private void type(String name, String number) {
    ((EditText) editor.findViewById(R.id.name_input)).setText(name);
    ((EditText) editor.findViewById(R.id.number_input)).setText(number);
    editor.findViewById(R.id.ok_button).performClick();
  }

  private static String toast() {
    // The toast's view must be a LinearLayout whose first child is the TextView holding the
    // message.
    return ((TextView) ((LinearLayout) ShadowToast.getLatestToast().getView()).getChildAt(0)).getText().toString();
  }
}
