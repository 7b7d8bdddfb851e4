/*
 * Opens NumberInputDialog in NO_NUMBER mode over the main screen, passing null for its three
 * middle arguments and a callback that keeps whatever it is given. No number is ever typed; only
 * the name field is filled before ok is clicked. The test then expects the dialog closed, the
 * callback's value to be a BlockedNumber with that name, and the blocked-number store to hold it
 * as its first record.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import app.data.store.BlockedNumber;
import app.db.BlockedNumberRepository;
import host.AppProcess;
import host.UserGrants;
import java.util.concurrent.atomic.AtomicReference;
import org.bribetra.quasavel.R;
import org.bribetra.quasavel.activity.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import types.FilterMode;

/** The number dialog in its NO_NUMBER mode: the number field is disabled, so only the name is the user's. */
@RunWith(RobolectricTestRunner.class)
public class NumberInputDialogModesTest {

  @Test
  public void aNoNumberDialogWithoutANumberSavesTheTypedName() {
    UserGrants.grantAll(AppProcess.start());
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    AtomicReference<Object> told = new AtomicReference<>();
    // told::set keeps the last object passed to the callback, so the asserts can cast it and read
    // it.
    NumberInputDialog dialog = new NumberInputDialog(main, told::set, null, null, null, FilterMode.NO_NUMBER);
    dialog.show();
    assertFalse(((EditText) dialog.findViewById(R.id.number_input)).isEnabled());
    ((EditText) dialog.findViewById(R.id.name_input)).setText("Unknown caller");
    dialog.findViewById(R.id.ok_button).performClick();

    assertFalse(dialog.isShowing());
    assertEquals("Unknown caller", ((BlockedNumber) told.get()).name);
    assertEquals("Unknown caller", ((BlockedNumber) BlockedNumberRepository.getInstance().queryRecords(null).iterator().next()).name);
  }
}
