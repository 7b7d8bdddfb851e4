/*
 * Both tests follow the same path: store an entry and add it to the in-memory map, read it back
 * from the store, open the edit dialog on it, change only the name and confirm. They then check
 * that the callback ran and the dialog closed, restart the process state, and read the store and
 * the map again. The restart makes the asserts prove that the change was written to the store and
 * not only held in memory.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import app.data.store.BlockedNumber;
import app.data.store.WhitelistEntry;
import app.db.BlockedNumberRepository;
import app.db.WhitelistStore;
import app.quasavel.state.AppContext;
import app.quasavel.util.AppHelper;
import app.quasavel.util.AppUtils;
import host.AppProcess;
import host.UserGrants;
import java.util.concurrent.atomic.AtomicBoolean;
import org.bribetra.quasavel.R;
import org.bribetra.quasavel.activity.MainActivity;
import org.bribetra.quasavel.activity.WhitelistActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The edit dialogs of the blocked-numbers list (EntryDialog) and the whitelist (ConfirmActionDialog). */
@RunWith(RobolectricTestRunner.class)
public class EntryEditDialogsTest {

  @Before
  public void start() {
    // Each test starts from a fresh process state with all grants given.
    UserGrants.grantAll(AppProcess.start());
  }

  @Test
  public void theBlockedNumberDialogSavesTheNewNameKeepsTheNumberAndTellsTheList() {
    BlockedNumber stored = new BlockedNumber();
    stored.name = "Spam";
    stored.number = "0301234567";
    BlockedNumberRepository.getInstance().insertRecord(stored);
    // The entry goes into the blocked-number map as well, matching the state the app holds for a
    // stored number.
    AppHelper.addNumberToMap(stored);
    // The dialog gets the row as the store returns it, not the object just inserted.
    BlockedNumber row = (BlockedNumber) BlockedNumberRepository.getInstance().queryRecords(null).iterator().next();
    AtomicBoolean told = new AtomicBoolean();
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    EntryDialog dialog = new EntryDialog(main, row, () -> told.set(true));
    dialog.show();
    EditText number = dialog.findViewById(R.id.secondaryInput);
    assertEquals("0301234567", number.getText().toString());
    // The number field shows the stored number but is disabled, so only the name can change.
    assertFalse(number.isEnabled());
    ((EditText) dialog.findViewById(R.id.primaryInput)).setText("Sales calls");
    dialog.findViewById(R.id.confirmButton).performClick();

    assertTrue(told.get());
    assertFalse(dialog.isShowing());
    // Restarts the process state, which reloads the maps from the store.
    AppProcess.start();
    BlockedNumber saved = (BlockedNumber) BlockedNumberRepository.getInstance().queryRecords(null).iterator().next();
    assertEquals("Sales calls", saved.name);
    assertEquals("0301234567", saved.number);
    // The map is keyed by the formatted number, so the lookup formats "0301234567" the same way.
    assertEquals("Sales calls", AppContext.getBlockedNumberMap().get(AppUtils.formatPhoneNumber("0301234567")));
  }

  @Test
  public void theWhitelistDialogSavesTheNewNameKeepsTheNumberAndTellsTheList() {
    WhitelistEntry stored = new WhitelistEntry();
    // In a whitelist entry, key holds the name and title holds the number, as the map lookup at
    // the end shows.
    stored.key = "Mum";
    stored.title = "0307654321";
    WhitelistStore.getInstance().insertRecord(stored);
    AppHelper.addContactEntry(stored);
    WhitelistEntry row = (WhitelistEntry) WhitelistStore.getInstance().queryRecords(null).iterator().next();
    AtomicBoolean told = new AtomicBoolean();
    WhitelistActivity screen = Robolectric.buildActivity(WhitelistActivity.class).setup().get();
    ConfirmActionDialog dialog = new ConfirmActionDialog(screen, row, () -> told.set(true));
    dialog.show();
    EditText number = dialog.findViewById(R.id.secondaryInput);
    assertEquals("0307654321", number.getText().toString());
    assertFalse(number.isEnabled());
    ((EditText) dialog.findViewById(R.id.primaryInput)).setText("Mother");
    dialog.findViewById(R.id.confirmButton).performClick();

    assertTrue(told.get());
    assertFalse(dialog.isShowing());
    AppProcess.start();
    WhitelistEntry saved = (WhitelistEntry) WhitelistStore.getInstance().queryRecords(null).iterator().next();
    assertEquals("Mother", saved.key);
    assertEquals("0307654321", saved.title);
    assertEquals("Mother", AppContext.getAllowedNumberMap().get(AppUtils.formatPhoneNumber("0307654321")));
  }
}
