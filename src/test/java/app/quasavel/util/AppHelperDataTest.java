/*
 * Checks that the block and allow lists and the settings row survive AppProcess.start, which these
 * tests use as a process restart. Each list change is made twice, once in the store and once
 * through AppHelper's map methods, and the maps are checked before and after a restart. The
 * settings test saves through the store only and reads the loaded values back through AppContext.
 */
package app.quasavel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.data.store.BlockedNumber;
import app.data.store.SettingsRow;
import app.data.store.WhitelistEntry;
import app.db.BlockedNumberRepository;
import app.db.SettingsStore;
import app.db.WhitelistStore;
import app.model.ThemeMode;
import app.quasavel.state.AppContext;
import host.AppProcess;
import model.ColorScheme;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppHelperDataTest {

  @Before
  public void start() {
    AppProcess.start();
  }

  @Test
  public void blockAndAllowListsAreStoredAndComeBackAfterARestart() {
    BlockedNumber blocked = new BlockedNumber();
    blocked.name = "Spam";
    blocked.number = "0301234567";
    BlockedNumberRepository.getInstance().insertRecord(blocked);
    AppHelper.addNumberToMap(blocked);
    WhitelistEntry allowed = new WhitelistEntry();
    allowed.key = "Mum";
    allowed.title = "0307654321";
    WhitelistStore.getInstance().insertRecord(allowed);
    AppHelper.addContactEntry(allowed);
    String blockedNumber = AppUtils.formatPhoneNumber("0301234567");
    String allowedNumber = AppUtils.formatPhoneNumber("0307654321");
    assertEquals("Spam", AppContext.getBlockedNumberMap().get(blockedNumber));
    assertEquals("Mum", AppContext.getAllowedNumberMap().get(allowedNumber));

    // After the restart the maps can only hold the entries if they were loaded from the stores.
    AppProcess.start();
    assertEquals("Spam", AppContext.getBlockedNumberMap().get(blockedNumber));
    assertEquals("Mum", AppContext.getAllowedNumberMap().get(allowedNumber));

    // Removal mirrors insertion: the store first, then the map.
    BlockedNumberRepository.getInstance().removeRecord(blocked);
    AppHelper.removeNumberFromMap(blocked);
    WhitelistStore.getInstance().removeRecord(allowed);
    AppHelper.removeContactEntry(allowed);
    assertFalse(AppContext.getBlockedNumberMap().containsKey(blockedNumber));
    assertFalse(AppContext.getAllowedNumberMap().containsKey(allowedNumber));
    AppProcess.start();
    // Empty after the restart means both removals reached the stores, since no other entries were
    // added.
    assertTrue(AppContext.getBlockedNumberMap().isEmpty());
    assertTrue(AppContext.getAllowedNumberMap().isEmpty());
  }

  @Test
  public void theSettingsRowSavedThroughItsStoreIsWhatTheNextInitLoads() {
    SettingsRow settings = AppContext.getSettings();
    // A fresh start uses the DEFAULT scheme, so the later check shows a real change.
    assertEquals(ColorScheme.DEFAULT, AppContext.getColorScheme());
    settings.themeMode = ThemeMode.DARK.value();
    settings.colorScheme = ColorScheme.X.value();
    // The row from AppContext is changed in place and written back with updateRecord.
    SettingsStore.getInstance().updateRecord(settings);

    AppProcess.start();
    assertEquals(ThemeMode.DARK, AppContext.getThemeMode());
    assertEquals(ColorScheme.X, AppContext.getColorScheme());
    assertEquals(ThemeMode.DARK.value(), AppContext.getSettings().themeMode);
  }
}
