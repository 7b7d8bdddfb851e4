/*
 * Sends phone-state broadcasts through the application, as the telephony service would, and checks
 * how the manifest's receiver reacts. A call is a RINGING broadcast followed by an IDLE broadcast,
 * each followed by running the main looper. Hang-ups and answers are counted by a shadow
 * registered through @Config, and the calls recorded as blocked are read back from PhoneRecordDao.
 * Each test starts from AppProcess.start with the action set to HANG_UP. Tests then change the
 * shared settings row in place and save it before the next call.
 */
package kite.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import app.data.store.BlockedNumber;
import app.data.store.BlockedCall;
import app.data.store.SettingsRow;
import app.data.store.WhitelistEntry;
import app.db.BlockedNumberRepository;
import app.db.SettingsStore;
import app.db.WhitelistStore;
import app.db.PhoneRecordDao;
import app.model.CallAction;
import app.quasavel.state.AppContext;
import app.quasavel.util.AppHelper;
import filters.QueryFilter;
import host.AppProcess;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelecomManager;

/** Phone-state broadcasts reach the manifest's receiver, which blocks as the lists and the settings row say. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneCallReceiverTest.CountingTelecomManager.class)
public class PhoneCallReceiverTest {

  /** Robolectric's telecom shadow, counting the hang-ups and answers it is asked for. */
  @Implements(TelecomManager.class)
  public static class CountingTelecomManager extends ShadowTelecomManager {
    static int ended;
    static int answered;

    @Implementation
    @Override
    public boolean endCall() {
      ended++;
      return true;
    }

    @Implementation
    @Override
    protected void acceptRingingCall() {
      answered++;
    }
  }

  private Application app;
  private SettingsRow settings;

  @Before
  public void start() {
    app = AppProcess.start();
    // ANSWER_PHONE_CALLS is granted on top of whatever the fresh process holds, so a permission
    // check for it passes.
    shadowOf(app).grantPermissions(Manifest.permission.ANSWER_PHONE_CALLS);
    CountingTelecomManager.ended = 0;
    CountingTelecomManager.answered = 0;
    // The row object kept here is the one save edits and writes back, so a flag set on it takes
    // effect at the next save.
    settings = AppContext.getSettings();
    // The action is written before each test, so no test depends on the stored default.
    save(CallAction.HANG_UP);
  }

  @Test
  public void aBlockedNumberIsHungUpAndRecordedAndAnUnlistedOneRingsOn() {
    block("Spam", "0301234567");

    call("0301234567");
    assertEquals(1, CountingTelecomManager.ended);
    List<BlockedCall> calls = blockedCalls();
    assertEquals(1, calls.size());
    assertEquals("Spam", calls.get(0).name);
    assertEquals("0301234567", calls.get(0).number);
    assertFalse(calls.get(0).seen);

    // A number on neither list rings on: the hang-up count stays at 1 and no second record is
    // written.
    call("0309999999");
    assertEquals(1, CountingTelecomManager.ended);
    assertEquals(1, blockedCalls().size());
  }

  @Test
  public void hiddenNumbersAndNumbersOffTheWhitelistAreBlockedWhenTheSettingsSaySo() {
    // With blockHidden still off, a call with an empty number is left alone; after it is turned on
    // and saved, the same call is hung up and recorded.
    call("");
    assertEquals(0, CountingTelecomManager.ended);
    settings.blockHidden = true;
    save(CallAction.HANG_UP);
    call("");
    assertEquals(1, CountingTelecomManager.ended);
    assertEquals(1, blockedCalls().size());

    WhitelistEntry allowed = new WhitelistEntry();
    allowed.key = "Mum";
    allowed.title = "0307654321";
    WhitelistStore.getInstance().insertRecord(allowed);
    AppHelper.addContactEntry(allowed);
    settings.whitelistOnly = true;
    save(CallAction.HANG_UP);
    call("0307654321");
    assertEquals(1, CountingTelecomManager.ended);
    // With whitelistOnly on, the whitelisted number rings on (the count stays 1), while an
    // unlisted one is hung up. Index 1 is read because the hidden call recorded earlier comes
    // first.
    call("0305555555");
    assertEquals(2, CountingTelecomManager.ended);
    assertEquals("0305555555", blockedCalls().get(1).number);
  }

  @Test
  public void theConfiguredActionHangsUpAnswersThenHangsUpOrOnlyMutes() {
    block("Spam", "0301234567");
    AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

    save(CallAction.ANSWER_THEN_HANG_UP);
    call("0301234567");
    assertEquals(1, CountingTelecomManager.answered);
    assertEquals(1, CountingTelecomManager.ended);

    save(CallAction.MUTE_WITHOUT_HANGING_UP);
    // Only the ringing broadcast is sent here, so the ring stream is checked while the call is
    // still ringing. It is muted and no hang-up follows.
    ringing("0301234567");
    assertTrue(audio.isStreamMute(AudioManager.STREAM_RING));
    assertEquals(1, CountingTelecomManager.ended);
    idle();
    // The IDLE broadcast restores the ring stream. Both blocked calls, the answered-then-ended one
    // and the muted one, were recorded.
    assertFalse(audio.isStreamMute(AudioManager.STREAM_RING));
    assertEquals(2, blockedCalls().size());
  }

  private void block(String name, String number) {
    BlockedNumber blocked = new BlockedNumber();
    blocked.name = name;
    blocked.number = number;
    BlockedNumberRepository.getInstance().insertRecord(blocked);
    AppHelper.addNumberToMap(blocked);
  }

  private void save(CallAction action) {
    // The action is stored as its value() on the row and persisted through SettingsStore before
    // the next broadcast reads it.
    settings.callAction = action.value();
    SettingsStore.getInstance().updateRecord(settings);
  }

  /** A call rings and then ends, as the telephony service broadcasts it. */
  private void call(String number) {
    ringing(number);
    idle();
  }

  private void ringing(String number) {
    Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
    intent.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING);
    intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
    app.sendBroadcast(intent);
    // Robolectric delivers the broadcast on the main looper, so the receiver has run only after
    // this idle.
    shadowOf(Looper.getMainLooper()).idle();
  }

  private void idle() {
    Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
    intent.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE);
    app.sendBroadcast(intent);
    shadowOf(Looper.getMainLooper()).idle();
  }

  @SuppressWarnings("unchecked")
  private static List<BlockedCall> blockedCalls() {
    // The null filter is passed typed as QueryFilter, and the raw result is copied into a typed
    // list, which is why the unchecked warning is suppressed.
    return new ArrayList<>(PhoneRecordDao.getInstance().queryRecords((QueryFilter) null));
  }
}
