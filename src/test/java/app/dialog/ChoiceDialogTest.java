/*
 * Starts the app with every grant, opens the main screen fully, shows ChoiceDialog over it, and
 * checks that clicking the close button finishes that screen.
 */
package app.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import host.AppProcess;
import host.UserGrants;
import org.bribetra.quasavel.R;
import org.bribetra.quasavel.activity.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rate prompt over the main screen: every way out closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class ChoiceDialogTest {

  @Test
  public void theCloseButtonClosesTheMainScreen() {
    UserGrants.grantAll(AppProcess.start());
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    ChoiceDialog dialog = new ChoiceDialog(main);
    dialog.show();
    // Checked before the click, so the finishing is shown to come from the button and not from
    // setup.
    assertFalse(main.isFinishing());

    dialog.findViewById(R.id.closeButton).performClick();
    assertTrue(main.isFinishing());
  }
}
