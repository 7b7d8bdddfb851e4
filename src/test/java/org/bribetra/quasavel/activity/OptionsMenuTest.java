/*
 * Drives options-menu items and the screens they open on a main screen built after a fresh start
 * with every permission granted. Menu items are chosen by passing their numeric ids to
 * handleMenuItem, and screens that were opened are built from the recorded intents. The settings
 * test also restarts the process and sends ringing and idle broadcasts to check that the blocking
 * switch is kept and obeyed. Other tests cover backup-file picking, the premium purchase flow, the
 * promoted-apps list, sharing and rating, and the pattern dialog. Their outcomes are read from
 * toasts, activity results and stored rows.
 */
package org.bribetra.quasavel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.calllog.ui.ShuffledListAdapter;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import app.data.store.BlockedNumber;
import app.data.store.PromotedApp;
import app.db.BlockedNumberRepository;
import app.db.PhoneRecordDao;
import app.db.PromotedAppStore;
import app.dialog.NumberInputDialog;
import app.quasavel.state.AppContext;
import app.quasavel.util.AppHelper;
import filters.QueryFilter;
import host.AppProcess;
import host.UserGrants;
import strings.StringDecoder;
import types.FilterMode;

import java.util.ArrayList;
import java.util.List;

import org.bribetra.quasavel.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The options menu's items, chosen on the main screen, each screen opened past the permission gate. */
@RunWith(RobolectricTestRunner.class)
public class OptionsMenuTest {
  private Application app;
  private MainActivity main;

  @Before
  public void start() {
    app = AppProcess.start();
    UserGrants.grantAll(app);
    main = Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  @Test
  public void theSettingsScreenShowsItsTitleAndSwitchesAndATappedSwitchHoldsAfterARestartAndTheReceiverFollowsIt() {
    // This id must open SettingsActivity for a result with request code 33100000.
    main.handleMenuItem(23346677, main);
    ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
    assertEquals(33100000, opened.requestCode);
    SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, opened.intent).setup().get();
    assertEquals(app.getString(R.string.settings), ((TextView) settings.findViewById(R.id.titleText)).getText().toString());
    for (int id : new int[] {R.id.setting_enabled, R.id.setting_block_hidden, R.id.setting_notify,
        R.id.setting_whitelist_only, R.id.setting_screening_disabled}) {
      assertTrue(settings.findViewById(id).isShown());
    }
    BlockedNumber blocked = new BlockedNumber();
    blocked.name = "Spam";
    blocked.number = "0301234567";
    // The number is written only to the table; the restart below loads it into the blocked map.
    BlockedNumberRepository.getInstance().insertRecord(blocked);

    CompoundButton blocking = settings.findViewById(R.id.setting_enabled);
    assertTrue(blocking.isChecked());
    // The click turns blocking off, and the checks after the restart show that this was saved.
    blocking.performClick();

    AppProcess.start();
    // After the restart, the settings read back from storage show blocking off, so the call below
    // is not recorded.
    assertFalse(AppContext.getSettings().enabled);
    call("0301234567");
    assertEquals(0, blockedCalls());
    // The screen built before the restart is still used. Clicking it again turns blocking back on,
    // and the next call of the same number is then recorded.
    blocking.performClick();
    call("0301234567");
    assertEquals(1, blockedCalls());
  }

  @Test
  public void aPickedFileWithAnotherEndingIsRefusedWithTheCodesMessage() {
    // A picked file with a .txt ending, returned under this request code with RESULT_OK, is
    // refused with the invalidBackupFile message.
    main.onActivityResult(12400000, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/calls.txt")));
    assertEquals(app.getString(R.string.invalidBackupFile), toast());
  }

  @Test
  public void buyingPremiumIsAnsweredUnpaidAndTheAppStaysFree() {
    PremiumActivity premium = Robolectric.buildActivity(PremiumActivity.class).setup().get();
    // With no answer queued, the flow ends unpaid: a failure toast, a cancelled result and no
    // premium.
    premium.buy();
    assertEquals(app.getString(R.string.purchase_failed), toast());
    assertEquals(Activity.RESULT_CANCELED, shadowOf(premium).getResultCode());
    assertFalse(AppHelper.isPremium());
  }

  @Test
  public void aCompletedPurchaseMakesTheAppPremium() {
    PremiumActivity premium = Robolectric.buildActivity(PremiumActivity.class).setup().get();
    // A PURCHASED purchase is queued as the answer to the next flow before buy runs.
    BillingClient.answerNextFlowWith(new Purchase(Purchase.PurchaseState.PURCHASED));
    premium.buy();
    assertEquals(Activity.RESULT_OK, shadowOf(premium).getResultCode());
    assertTrue(AppHelper.isPremium());
  }

  @Test
  public void moreAppsListsThePromotedAppsThatAreNotInstalled() {
    main.handleMenuItem(8001000, main);
    Intent opened = shadowOf(main).getNextStartedActivity();
    MoreAppsActivity screen = Robolectric.buildActivity(MoreAppsActivity.class, opened).setup().get();
    promote("com.example.installed");
    promote("com.example.other");
    PackageInfo installed = new PackageInfo();
    installed.packageName = "com.example.installed";
    shadowOf(app.getPackageManager()).installPackage(installed);

    // The adapter is created after both rows and the package exist, so it sees them. Of the two
    // promoted packages only the one not installed is counted, which gives 1.
    assertEquals(1, new ShuffledListAdapter(screen).getItemCount());
  }

  @Test
  public void shareSendsAChooserAndRateEndsInTheStoreErrorWithoutAStore() {
    main.handleMenuItem(7522000, main);
    Intent chooser = shadowOf(main).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    assertEquals(app.getString(R.string.shareChooserTitle), chooser.getStringExtra(Intent.EXTRA_TITLE));

    main.handleMenuItem(33688677, main);
    // With no store set up in the test, the rate item ends in the storeOpenError toast.
    assertEquals(app.getString(R.string.storeOpenError), toast());
  }

  @Test
  public void aMoreOptionsRowSavesItsPatternToTheBlockListAndAnEmptyNumberIsRefused() {
    MoreOptionsActivity screen = Robolectric.buildActivity(MoreOptionsActivity.class).setup().get();
    List<Object> saved = new ArrayList<>();
    // As the screen's first row opens it.
    NumberInputDialog dialog = new NumberInputDialog(screen, saved::add, FilterMode.WITH_SUFFIX);
    dialog.show();
    assertEquals(app.getString(R.string.hint_with_suffix), ((EditText) dialog.findViewById(R.id.number_input)).getHint());
    // With both fields empty, OK shows invalid_number and leaves the dialog open.
    dialog.findViewById(R.id.ok_button).performClick();
    assertEquals(app.getString(R.string.invalid_number), toast());
    assertTrue(dialog.isShowing());

    ((EditText) dialog.findViewById(R.id.name_input)).setText("Spam");
    ((EditText) dialog.findViewById(R.id.number_input)).setText("0301");
    dialog.findViewById(R.id.ok_button).performClick();
    assertEquals(app.getString(R.string.entry_saved), toast());
    assertFalse(dialog.isShowing());
    // The callback passed to the dialog runs once, for the accepted entry only.
    assertEquals(1, saved.size());
    BlockedNumber entry = (BlockedNumber) BlockedNumberRepository.getInstance().queryRecords(null).iterator().next();
    // The stored number is "0301" followed by a string decoded at run time, not just the digits
    // typed.
    assertEquals("0301" + StringDecoder.decode(-663211799741887118L), entry.number);
  }

  private static void promote(String packageName) {
    PromotedApp photo = new PromotedApp();
    photo.key = packageName;
    // The package name goes into both key and path.
    photo.path = packageName;
    PromotedAppStore.getInstance().insertRecord(photo);
  }

  private void call(String number) {
    // Both broadcasts carry the number, and the looper runs after each one, so the receiver sees
    // RINGING before IDLE.
    for (String state : new String[] {TelephonyManager.EXTRA_STATE_RINGING, TelephonyManager.EXTRA_STATE_IDLE}) {
      Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
      intent.putExtra(TelephonyManager.EXTRA_STATE, state);
      intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
      app.sendBroadcast(intent);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  private static int blockedCalls() {
    // Counts every call recorded as blocked, with no filter.
    return PhoneRecordDao.getInstance().queryRecords((QueryFilter) null).size();
  }

  private static String toast() {
    Toast toast = ShadowToast.getLatestToast();
    // As in the editor test, the message is the first TextView inside the toast's LinearLayout
    // view.
    return ((TextView) ((LinearLayout) toast.getView()).getChildAt(0)).getText().toString();
  }
}
