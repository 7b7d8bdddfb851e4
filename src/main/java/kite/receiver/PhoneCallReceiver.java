/*
 * Handles phone-state broadcasts to screen incoming calls. While a call rings, it checks the
 * settings and the ignored, blocked, allowed and pattern maps held by AppContext to decide whether
 * to act. When it acts, it applies the configured CallAction (mute the ringer, answer, end the
 * call), records the call and shows a notification. Any other call state restores the ringer,
 * resets the once-per-call flags and schedules handlePending after a delay. State is kept in
 * static fields so it carries across broadcasts; the reflective end-call path relies on
 * initEndCallMethod having filled telephony and endCallMethod.
 */
package kite.receiver;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telecom.TelecomManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import androidx.core.content.ContextCompat;

import app.quasavel.state.AppContext;
import app.model.CallAction;
import app.quasavel.util.AppHelper;
import app.quasavel.util.AppUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Date;
import java.util.List;

import app.logging.api.Logger;
import app.quasavel.log.LoggerFactory;

public class PhoneCallReceiver extends BroadcastReceiver {

    /**
     * Shared static logger under the "kite" tag, used by both the instance and static methods.
     */
    private static Logger logger = LoggerFactory.getLogger("kite");

    /**
     * Set by logCall once the current call has been recorded and cleared by the next non-ringing
     * broadcast, so a call that rings over several broadcasts is recorded at most once.
     */
    private static boolean callLogged;

    /**
     * Same once-per-call guard as callLogged, but for the notification shown by logAction.
     */
    private static boolean actionLogged;
    /**
     * True only after muteRinger has run for the current call; makes muteRinger and unmuteRinger
     * idempotent, so unmuteRinger undoes only a mute this class applied.
     */
    private static boolean ringerMuted;

    /**
     * Extras of the latest broadcast; endCall(Context) reads "simId" from it in multi-SIM mode,
     * and every logging path passes it to extractSim.
     */
    private static Bundle callExtras;
    private static AudioManager audioManager;
    /**
     * Fetched once on API 21+; on API 24+ onReceive asks it for the default dialer package.
     */
    static TelecomManager telecomManager;
    /**
     * Object that endCallMethod is invoked on: an internal telephony interface or the
     * TelephonyManager itself, whichever initEndCallMethod found.
     */
    private static Object telephony;
    private static Method endCallMethod;
    /**
     * Set by initEndCallMethod when no end-call method was found; endCall then runs a shell
     * command instead of reflection.
     */
    private static boolean useShellFallback;
    /**
     * Refreshed at the start of each onReceive so instance methods such as endCall() and
     * answerCallTelecom use the current broadcast's context.
     */
    private Context context;
    /**
     * True when endCallMethod takes an int SIM slot argument, which changes how endCall invokes
     * it.
     */
    private static boolean multiSim;
    /**
     * Set together with pendingNumber after a ringing call was acted on; the next non-ringing
     * broadcast consumes both and hands the number to handlePending.
     */
    private static boolean pendingCall;
    private static String pendingNumber;
    /**
     * Guards endCall so that the reflective lookup is re-run at most once per process after an
     * invocation failure.
     */
    private static boolean initTried;



    /**
     * Receives call state change intents.
     */

    @Override
    public void onReceive(Context c, Intent intent) {
        // Stored for instance methods called later during this broadcast.
        context = c;

        try {
            // The process may have been started by this broadcast, so app state is initialised
            // before any settings or maps are read.
            if (!AppContext.isInitialized()) {
                AppHelper.init(c.getApplicationContext());
            }

            if (audioManager == null) {
                audioManager = (AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
            }

            if (telecomManager == null && Build.VERSION.SDK_INT >= 21) {
                telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
            }
            // Services are cached even when screening is disabled; only the decision logic is
            // skipped.
            if (!AppContext.getSettings().enabled) {
                return;
            }

            // nothing to do while this app is the default dialer
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
                    c.getPackageName().equals(telecomManager.getDefaultDialerPackage())) {
                return;
            }

            // Without extras there is no call state to read, so the broadcast is ignored.
            callExtras = intent.getExtras();
            if (callExtras == null) {
                return;
            }

            // Only RINGING counts as an incoming call; every other state goes to the cleanup
            // branch below.
            boolean isIncoming = callExtras.getString(TelephonyManager.EXTRA_STATE).equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING);
            if (isIncoming) {
                // On API 28+ only a RINGING broadcast that carries the incoming_number key is
                // handled; one without it returns early and leaves the call alone.
                if (Build.VERSION.SDK_INT >= 28) {
                    boolean hasIncomingNum = false;
                    for (String k : callExtras.keySet()) {
                        if (k.equals("incoming_number")) {
                            hasIncomingNum = true;
                            break;
                        }
                    }
                    if (!hasIncomingNum) {
                        return;
                    }
                }

                String incomingNum = callExtras.getString("incoming_number");
                // The formatted number is the key for all map lookups, while the raw number is
                // also tried against the patterns and is what several logging calls receive.
                String formattedNum = AppUtils.formatPhoneNumber(incomingNum);
                // Ignored numbers bypass every rule below, including block-everyone mode.
                if (formattedNum != null && AppContext.getIgnoredNumbers().containsKey(formattedNum)) {
                    return;
                }

                if (AppContext.isBlockEveryoneModeOn()) {
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
                    long expires = prefs.getLong("stfbeo", -1);
                    // Extended mode is active when the flag is set or the stored expiry time, in
                    // milliseconds, is still ahead. The default -1 is always in the past.
                    // Otherwise AppHelper.cancelBlockEveryone runs and the ordinary rules below apply.
                    if (prefs.getBoolean("beur", false) || expires > new Date().getTime()) {

                        // Hidden callers, including the raw placeholder values "-1", "-2" and
                        // "-3", are blocked only when blockHidden is set. A known caller is
                        // blocked when exactly listed or when any pattern matches. The pattern
                        // loop does not break, so the label comes from the last matching pattern.
                        boolean shouldBlock = false;
                        String number = null;
                        String name = null;
                        if (formattedNum == null || formattedNum.trim().length() == 0 || incomingNum.equals("-1") || incomingNum.equals("-2") || incomingNum.equals("-3")) {
                            if (AppContext.getSettings().blockHidden) {
                                shouldBlock = true;
                            }
                        } else {
                            if (!AppContext.getBlockedNumberMap().containsKey(formattedNum)) {
                                // match against the blacklist patterns
                                for (String regex : AppContext.getBlockedPatternMap().keySet()) {
                                    if (formattedNum.matches(regex) || incomingNum.matches(regex)) {
                                        shouldBlock = true;
                                        name = AppContext.getBlockedPatternMap().get(regex);
                                    }
                                }
                            } else {//黑名单被阻止。。。
                                shouldBlock = true;
                                name = AppContext.getBlockedNumberMap().get(formattedNum);
                            }
                            number = formattedNum;
                        }

                        // In this mode an unblocked call still gets the configured action, except
                        // ANSWER_THEN_HANG_UP, which becomes a plain endCall. For example, with
                        // HANG_UP set and a number on no list, shouldBlock is false but the ringer
                        // is still muted and the call ended.
                        if (shouldBlock) {
                            applyConfiguredAction();
                        } else {
                            if (AppUtils.findByValue(CallAction.values(), AppContext.getSettings().callAction).equals(CallAction.ANSWER_THEN_HANG_UP)) {
                                endCall();
                            } else {
                                applyConfiguredAction();
                            }
                        }

                        // The allowed-map name labels the record only for calls that were not
                        // blocked.
                        if (!shouldBlock && AppContext.getAllowedNumberMap().get(number) != null) {
                            name = AppContext.getAllowedNumberMap().get(number);
                        }

                        if (AppContext.getSettings().notifyEnabled) {
                            logAction(name, number);
                        }
                        logCall(name, number, extractSim(callExtras));//记录调用
                        return;

                    } else {
                        // The mode has expired, so it is switched off and the call falls through
                        // to the ordinary rules.
                        AppHelper.cancelBlockEveryone(c);
                    }
                }
                if (AppContext.getSettings().whitelistOnly) {

                    // In whitelist-only mode a call with no usable number can never match an
                    // entry, so it is always acted on and recorded without name or number.
                    if (formattedNum == null || formattedNum.trim().length() == 0) {
                        logAndEnd(null, null);
                        pendingNumber = formattedNum;
                        pendingCall = true;
                        return;//done
                    }
                    // whitelist entries may differ from the number by a short prefix
                    boolean notWhitelisted = true;
                    for (String addr : AppContext.getAllowedNumberMap().keySet()) {
                        // For example, the number "+15551234567" (12 characters) matches the entry
                        // "5551234567" (10 characters): the lengths differ by 2 and the number
                        // ends with the entry. The entry "1234567" is also a suffix, but it
                        // differs by 5 characters, so it does not match.
                        if (Math.abs(formattedNum.length() - addr.length()) <= 3 &&
                                (formattedNum.endsWith(addr) || addr.endsWith(formattedNum))) {
                            notWhitelisted = false;
                            break;
                        }
                    }
                    // Outside the whitelist the configured action is applied whatever the
                    // blacklists say; the blacklist lookups below only choose a label, trying the
                    // exact map first and then the first matching pattern.
                    if (notWhitelisted) {
                        //未在whitelist
                        applyConfiguredAction();
                        //check if spam in black
                        String label = null;
                        String name = AppContext.getBlockedNumberMap().get(formattedNum);
                        if (name != null) {
                            label = name;
                        } else {
                            if (formattedNum != null) {
                                for (String regex : AppContext.getBlockedPatternMap().keySet()) {
                                    if (formattedNum.matches(regex) || incomingNum.matches(regex)) {
                                        label = AppContext.getBlockedPatternMap().get(regex);
                                        break;
                                    }
                                }
                            }
                        }

                        logCall(label, incomingNum, extractSim(callExtras));//记录调用
                        logAction(label, incomingNum);

                        pendingNumber = formattedNum;
                        pendingCall = true;
                        return;
                    }
                }
                // An exact blacklist entry wins even over the allowed map, because it is checked
                // first.
                if (AppContext.getBlockedNumberMap().containsKey(formattedNum)) {
                    logAndEnd(AppContext.getBlockedNumberMap().get(formattedNum), incomingNum);
                    pendingNumber = formattedNum;
                    pendingCall = true;
                    return;//done
                }

                // Allowed numbers are exempt only from the pattern rules, not from the exact
                // blacklist above.
                if (formattedNum != null && !AppContext.getAllowedNumberMap().containsKey(formattedNum)) {//未在白名单
                    //check if spam in black
                    for (String regex : AppContext.getBlockedPatternMap().keySet()) {
                        if (formattedNum.matches(regex) || incomingNum.matches(regex)) {
                            logAndEnd(AppContext.getBlockedPatternMap().get(regex), incomingNum);
                            pendingNumber = formattedNum;
                            pendingCall = true;
                            return;//done

                        }
                    }
                }

                // Uses the raw number: null, or fewer than 5 characters after trimming (such as
                // "-1" or ""), counts as hidden.
                if (AppContext.getSettings().blockHidden && (incomingNum == null || incomingNum.trim().length() < 5)) {
                    logAndEnd(null, null);
                    pendingNumber = incomingNum;
                    pendingCall = true;
                    return;//done
                }
            } else {
                // The call has stopped ringing, so per-call state is reset for the next call.
                if (ringerMuted) {
                    unmuteRinger();
                }
                if (callLogged) {
                    callLogged = false;
                }
                if (actionLogged) {
                    actionLogged = false;
                }
                if (pendingCall) {

                    pendingCall = false;

                    // Copied and cleared before the task is queued, so a new ringing broadcast can
                    // set fresh values without this task seeing them.
                    final String pending = pendingNumber;
                    pendingNumber = null;

                    AppHelper.getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Runs on the executor thread after a 1600 ms pause, keeping the
                                // wait off the broadcast thread; interruption just shortens the
                                // pause.
                                Thread.sleep(1600);
                            } catch (InterruptedException e) {
                            }
                            handlePending(pending);
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Exceptions are logged and not rethrown, so they never propagate out of onReceive.
            logger.error("", e);
        }
    }

    /**
     * Despite its name, this applies whatever action is configured, which may only mute. It then
     * records the call and shows the notification; each logging step runs at most once per call
     * because of the flags.
     */
    private void logAndEnd(String name, String incomingNum) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException, SecurityException, NoSuchMethodException {
        applyConfiguredAction();
        logCall(name, incomingNum, extractSim(callExtras));
        logAction(name, incomingNum);
    }

    /**
     * Called on the executor thread about 1600 ms after a handled call stops ringing, with that
     * call's number or null.
     */
    static void handlePending(String pending) {
        clearPending(pending);
    }

    private static void clearPending(String pending) {
    }

    /**
     * Answers a ringing call by sending a headset-hook key-up as an ordered broadcast restricted
     * to CALL_PRIVILEGED holders. On one manufacturer checked by Build.MANUFACTURER, when no wired
     * headset is in, a fake plug event is sent before and an unplug in finally, even on failure.
     * wait is a sleep in milliseconds that blocks the caller.
     */
    private void simulateMediaButton(int wait) {
        boolean pretended = false;
        if ("HTC".equalsIgnoreCase(Build.MANUFACTURER)) {
            pretended = !audioManager.isWiredHeadsetOn();
        }
        if (pretended) {
            sendHeadsetPlug(true);
        }
        try {
            Intent buttonUp = new Intent(Intent.ACTION_MEDIA_BUTTON);
            buttonUp.putExtra(Intent.EXTRA_KEY_EVENT,
                    new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
            AppContext.getContext().sendOrderedBroadcast(buttonUp, "android.permission.CALL_PRIVILEGED");
            if (wait > 0) {
                Thread.sleep(wait);
            }
        } catch (Exception ex) {
            logger.error("", ex);
        } finally {
            if (pretended) {
                sendHeadsetPlug(false);
            }
        }
    }

    /**
     * Broadcasts a headset plug change, with state 1 for plugged and 0 for unplugged, only to
     * dynamically registered receivers; any send failure is ignored.
     */
    private void sendHeadsetPlug(boolean plug) {
        final Intent intent = new Intent(Intent.ACTION_HEADSET_PLUG);
        intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
        intent.putExtra("state", plug ? 1 : 0);
        intent.putExtra("name", "mysms");
        try {
            AppContext.getContext().sendOrderedBroadcast(intent, null);
        } catch (Exception e) {
            //nothing
        }
    }

    /**
     * Unmutes the ring stream only in normal ringer mode; in silent or vibrate mode it simply
     * clears the flag. API 23+ uses ADJUST_UNMUTE, and older releases use setStreamMute.
     */
    private void unmuteRinger() {
        if (!ringerMuted) {
            return;
        }

        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            if (Build.VERSION.SDK_INT >= 21 &&
                    audioManager.isVolumeFixed()) {//无法更改音量。
                return;
            }
            if (Build.VERSION.SDK_INT >= 23) {//新方式
                audioManager.adjustStreamVolume(AudioManager.STREAM_RING,
                        AudioManager.ADJUST_UNMUTE, 0);
            } else {
                audioManager.setStreamMute(AudioManager.STREAM_RING, false);
            }
        }
        ringerMuted = false;
    }

    /**
     * Mutes only the ring stream, and only in normal ringer mode; in other modes the flag is still
     * set so that unmuteRinger stays balanced. A SecurityException leaves ringerMuted false.
     */
    private void muteRinger() {
        if (ringerMuted) {
            return;
        }

        try {
            if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                if (Build.VERSION.SDK_INT >= 21 &&
                        audioManager.isVolumeFixed()) {//无法更改音量。
                    return;
                }
                if (Build.VERSION.SDK_INT >= 23) {//新方式
                    audioManager.adjustStreamVolume(AudioManager.STREAM_RING,
                            AudioManager.ADJUST_MUTE, 0); //调整指定流的音量。
                } else {
                    audioManager.setStreamMute(AudioManager.STREAM_RING, true);
                }
            }
            ringerMuted = true;
        } catch (SecurityException e) {
            //nothing
        }
    }

    /**
     * API 21 to 25 do nothing; API 26+ use TelecomManager; below 21 the media-button trick is
     * used, waiting 9000 ms in debug builds or 1600 ms otherwise before returning, so the
     * following endCall comes after the answer.
     */
    private void answerCall() {
        if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT < 26) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            answerCallTelecom();
        } else {
            simulateMediaButton(AppContext.isDebug() ? 9000 : 1600);
        }
    }

    /**
     * Needs ANSWER_PHONE_CALLS and returns silently without it; after accepting, it sleeps 1600
     * ms, which delays the endCall that applyAction issues next.
     */
    @TargetApi(26)
    private void answerCallTelecom() {//8.0 接听电话
        if (ContextCompat.checkSelfPermission(AppContext.getContext(), Manifest.permission.ANSWER_PHONE_CALLS) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        try {
            TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
            telecomManager.acceptRingingCall();
            Thread.sleep(1600);
        } catch (Exception e) {
            logger.error("", e);
        }
    }

    /**
     * Maps the stored setting value to a CallAction through findByValue and applies it.
     */
    private void applyConfiguredAction() throws IllegalArgumentException, IllegalAccessException, InvocationTargetException, SecurityException, NoSuchMethodException {
        applyAction(AppUtils.findByValue(CallAction.values(), AppContext.getSettings().callAction));
    }

    /**
     * Shows the blocked-call notification at most once per call, and only when notifications are
     * enabled.
     */
    private static void logAction(String name, String incomingNum) {//日志操作
        if (!actionLogged &&
                AppContext.getSettings().notifyEnabled && Build.VERSION.SDK_INT >= 14) {
            AppHelper.showBlockedCallNotification(name, incomingNum);
            actionLogged = true;
        }
    }

    /**
     * HANG_UP mutes and ends the call; ANSWER_THEN_HANG_UP mutes, answers and then ends;
     * MUTE_WITHOUT_HANGING_UP only mutes; any other action leaves the call alone. Muting comes
     * first so the ringer stays quiet during the answer delay.
     */
    private void applyAction(CallAction action) throws IllegalArgumentException,
            IllegalAccessException, InvocationTargetException, SecurityException,
            NoSuchMethodException {

        if (action.equals(CallAction.HANG_UP)) {//挂断
            muteRinger();
            endCall();

        } else if (action.equals(CallAction.ANSWER_THEN_HANG_UP)) {//接听后挂断
            muteRinger();
            answerCall();
            endCall();

        } else if (action.equals(CallAction.MUTE_WITHOUT_HANGING_UP)) {//静音没有挂断
            muteRinger();

        }
    }

    /**
     * Instance form used by onReceive and applyAction; it ends the call with the context of the
     * current broadcast.
     */
    public void endCall() throws NoSuchMethodException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        endCall(context);
    }

    /**
     * Returns true once an end request has been issued. On API 28+ it uses TelecomManager and
     * returns false without ANSWER_PHONE_CALLS. Older releases use the shell fallback or the
     * reflected method; in multi-SIM mode the slot comes from the "simId" extra, and when that is
     * absent, slots 0 and 1 are both ended.
     */
    public static boolean endCall(Context context) throws NoSuchMethodException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        if (Build.VERSION.SDK_INT >= 28) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ANSWER_PHONE_CALLS) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
            TelecomManager telecomManager = context.getSystemService(TelecomManager.class);
            telecomManager.endCall();
            return true;
        }
        try {
            if (useShellFallback) {
                execShellEndCall();
            } else {
                if (!multiSim) {
                    endCallMethod.invoke(telephony);
                } else {
                    int simId = callExtras.getInt("simId", -1);
                    if (simId != -1) {
                        endCallMethod.invoke(telephony, simId);
                    } else {
                        endCallMethod.invoke(telephony, 0);
                        endCallMethod.invoke(telephony, 1);
                    }
                }
            }
            return true;
        } catch (InvocationTargetException e) {
            // look up the end call method again once, then retry
            if (!AppContext.isDebug() && !initTried && (Build.VERSION.SDK_INT < 23
                    || ContextCompat.checkSelfPermission(AppContext.getContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)) {
                // Set before the retry, so a second InvocationTargetException in the recursive
                // call takes the logging branch instead of looping; debug builds never retry.
                initTried = true;
                initEndCallMethod();
                return endCall(context);
            } else {
                logger.error("", e);
                return false;
            }
        }
    }

    /**
     * Looks for an end-call method in a fixed order: getITelephony().endCall(),
     * TelephonyManager.endCall(), getITelephonyMSim().endCall(int) as multi-SIM, then
     * getITelephonyEx().endCall(). If none is found, the shell fallback is used. Each successful
     * step resets useShellFallback, so a later call can switch back from the fallback.
     */
    public static void initEndCallMethod() {
        try {
            TelephonyManager tm = null;
            try {
                tm = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);

                Method getTelephonyMethod = tm.getClass().getDeclaredMethod("getITelephony");
                getTelephonyMethod.setAccessible(true);
                telephony = getTelephonyMethod.invoke(tm);
                // A null interface is treated like a missing method so the next candidate is
                // tried.
                if (telephony == null) {
                    throw new NoSuchMethodException();
                }
                endCallMethod = telephony.getClass().getDeclaredMethod("endCall");
                useShellFallback = false;
                multiSim = false;
            } catch (NoSuchMethodException e) {
                try {
                    // Here the TelephonyManager itself becomes the invocation target.
                    endCallMethod = tm.getClass().getDeclaredMethod("endCall");
                    telephony = tm;
                    useShellFallback = false;
                    multiSim = false;
                } catch (NoSuchMethodException e1) {
                    try {
                        Method getTelephonyMethod = tm.getClass().getDeclaredMethod("getITelephonyMSim");
                        getTelephonyMethod.setAccessible(true);
                        telephony = getTelephonyMethod.invoke(tm);
                        if (telephony == null) {
                            throw new NoSuchMethodException();
                        }
                        // This variant takes the SIM slot as its int argument, which endCall
                        // supplies.
                        endCallMethod = telephony.getClass().getDeclaredMethod("endCall", int.class);
                        endCallMethod.setAccessible(true);
                        useShellFallback = false;
                        multiSim = true;
                    } catch (NoSuchMethodException e2) {
                        try {
                            Method getTelephonyMethod = tm.getClass().getDeclaredMethod("getITelephonyEx");
                            getTelephonyMethod.setAccessible(true);
                            telephony = getTelephonyMethod.invoke(tm);
                            if (telephony == null) {
                                throw new NoSuchMethodException();
                            }
                            endCallMethod = telephony.getClass().getDeclaredMethod("endCall");
                            useShellFallback = false;
                            multiSim = false;
                        } catch (NoSuchMethodException e3) {//其它
                            useShellFallback = true;
                        }
                    }
                }
            }

            // no end call method found: log the available methods
            if (useShellFallback) {
                try {
                    StringBuilder sb = new StringBuilder();
                    // A non-null telephony means an interface was obtained but had no usable
                    // endCall, so its methods are listed; otherwise the TelephonyManager's methods
                    // are.
                    if (telephony != null) {
                        sb.append("ITM: \n");
                        for (Method m : telephony.getClass().getDeclaredMethods()) {
                            sb.append(String.format("%s %s %s()\n", Modifier.toString(m.getModifiers()),
                                    m.getReturnType().getName(),
                                            m.getName()));
                        }
                    } else {
                        sb.append("TMM: \n");
                        for (Method m : tm.getClass().getDeclaredMethods()) {
                            sb.append(String.format("%s %s %s()\n", Modifier.toString(m.getModifiers()),
                                    m.getReturnType().getName(),
                                    m.getName()));
                        }
                    }
                    // The method listing is wrapped in an exception and caught at once, so it
                    // reaches logger.error together with the manufacturer and model.
                    throw new RuntimeException(sb.toString());
                } catch (Exception e) {
                    logger.error(Build.MANUFACTURER + " " + Build.MODEL, e);
                }

            }
        } catch (Exception e) {
            logger.error("", e);
        }
    }

    /**
     * Runs the shell command on the executor, so the caller returns and reports success before the
     * command has finished; the process is destroyed after it exits.
     */
    private static void execShellEndCall() {
        AppHelper.getExecutor().execute(new Runnable() {
            public void run() {
                try {
                    Process process = Runtime.getRuntime().exec("service call phone 5 \n");
                    process.waitFor();
                    process.destroy();
                } catch (Exception e) {
                    logger.error("", e);
                }
            }
        });
    }

    /**
     * Records the blocked call through AppHelper with the SIM slot, which may be null.
     */
    private void logCall(String name, String incomingNum, Integer sim) {//日志记录呼叫
        if (callLogged) {//防止重复
            return;
        }
        AppHelper.recordBlockedCall(name, incomingNum, sim);
        callLogged = true;
    }

    /**
     * Returns the SIM slot of the call, or null when it is unknown or the API level is below 22. A
     * valid "subscription" id is resolved through SubscriptionManager when READ_PHONE_STATE is
     * granted. Otherwise vendor extra keys are scanned.
     */
    public static Integer extractSim(Bundle extras) {
        if (AppContext.isDebug()) {
            StringBuilder sb = new StringBuilder();
            for (String k : extras.keySet()) {
                sb.append(k).append(", ");
            }
        }

        if (extras == null) {
            return null;
        }

        if (Build.VERSION.SDK_INT < 22) {//lollipop_mr1
            return null;
        }

        int subid = extras.getInt("subscription", -1);
        if (subid != -1 &&
                ContextCompat.checkSelfPermission(AppContext.getContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            SubscriptionManager subscriptionManager = (SubscriptionManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            List<SubscriptionInfo> activeSubscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
            for (SubscriptionInfo si : activeSubscriptionInfoList) {
                if (si.getSubscriptionId() == subid) {
                    if (AppContext.isDebug()) {
                        logger.info("******SIM:" + si.getSimSlotIndex());
                    }
                    return si.getSimSlotIndex();
                }
            }
        }

        // -1 means not found. Because keys are visited in Bundle order and each hit overwrites
        // sim, when several keys are present, whichever is visited last wins.
        int sim = -1;
        // vendors report the SIM slot under different extra keys
        for (String k : extras.keySet()) {
            switch (k) {
                case "phone":
                    sim = extras.getInt(k, -1);
                    break;
                case "slot":
                    sim = extras.getInt(k, -1);
                    break;
                case "simId":
                    sim = extras.getInt(k, -1);
                    break;
                case "simSlot":
                    sim = extras.getInt(k, -1);
                    break;
                case "slot_id":
                    sim = extras.getInt(k, -1);
                    break;
                case "simnum":
                    sim = extras.getInt(k, -1);
                    break;
                case "slotId":
                    sim = extras.getInt(k, -1);
                    break;
                case "slotIdx":
                    sim = extras.getInt(k, -1);
                    break;
                default:
                    // Unlisted keys containing "slot" or "sim" are read as strings. For example, a
                    // value of "1" gives slot 1, while "-1" or a non-numeric value is ignored and
                    // the current sim is kept.
                    if (k.toLowerCase().contains("slot") || k.toLowerCase().contains("sim")) {
                        String sval = extras.getString(k, "-1");
                        try {
                            Integer slot = Integer.parseInt(sval);
                            if (slot >= 0) {
                                sim = slot;
                            }
                        } catch (Exception e) {
                            //nothing
                        }
                    }
                    break;
            }
        }
        if (AppContext.isDebug()) {
            logger.info("******SIM:" + sim);
        }
        // Maps the -1 sentinel to null so callers can tell a missing slot from slot 0.
        return sim != -1 ? sim : null;
    }
}
