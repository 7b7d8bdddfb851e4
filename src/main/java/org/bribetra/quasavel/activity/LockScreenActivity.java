/*
 * Gates entry to a target activity behind either a typed password or a shake gesture, chosen by
 * the stored lock mode. onCreate applies the theme, reads two stored keys, resolves the target
 * class from an intent extra and wires the entry, submit, reset and shake handlers. verifyPassword
 * compares a digest of the typed text with the stored hash and, on a match, unlockAndFinish
 * records the unlock time, starts the target with forwarded extras and closes this screen. The
 * reset button sends both keys through sendFeedback before opening a KeyRecoveryDialog, and the
 * shake detector runs only between onResume and onPause.
 */
package org.bribetra.quasavel.activity;

import app.resources.AttrIds;
import app.resources.ColorIds;
import app.resources.DimenIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import dialog.KeyRecoveryDialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import model.LockMode;
import app.model.ThemeMode;

import app.quasavel.util.AppHelper;
import app.quasavel.util.AppUtils;
import app.quasavel.util.ShakeDetector;

import strings.StringDecoder;

import app.quasavel.state.AppContext;
import data.FeedbackData;

import errors.InvalidInputException;

import java.util.Date;

public class LockScreenActivity extends BaseActivity {
    Button resetButton;
    /**
     * Failed password checks for this activity instance; it starts at 0 and nothing in this class
     * resets it, so every failure from the third on re-runs the reveal step.
     */
    int wrongAttempts;
    EditText passwordInput;
    TextView hintView;
    TextView titleView;
    /**
     * Resolved in onCreate from a class name passed in the launching intent; both unlock paths
     * start this class.
     */
    Class<?> targetActivityClass;
    /**
     * Stored keys read in onCreate and possibly null; the reset button is offered only when both
     * are set, and both are sent with the recovery request.
     */
    String savedKeyA;
    String savedKeyB;
    Button submitButton;
    LockMode lockMode;
    ImageView iconView;
    ShakeDetector shakeDetector;

    /**
     * Forwards up to three optional extras from the launching intent to the target intent. The
     * boolean is copied only when true, and each number only when it differs from -1, the value
     * used for absent, so a real value of -1 is dropped.
     */
    public static void copyExtras(Intent sourceIntent, Intent targetIntent) {
        boolean settingsOpen = sourceIntent.getBooleanExtra(StringDecoder.decode(-663270026613518990L), false);
        if (settingsOpen) {
            targetIntent.putExtra(StringDecoder.decode(-663270039498420878L), true);
        }
        long rowId = sourceIntent.getLongExtra(StringDecoder.decode(-663270121102799502L), -1L);
        if (rowId != -1) {
            targetIntent.putExtra(StringDecoder.decode(-663270095332995726L), rowId);
        }
        long historyId = sourceIntent.getIntExtra(StringDecoder.decode(-663270103922930318L), -1);
        if (historyId != -1) {
            targetIntent.putExtra(StringDecoder.decode(-663270215592080014L), historyId);
        }
    }

    /**
     * All failures are signalled by throwing InvalidInputException with a string resource id
     * inside the AppUtils.runSafely block; a successful match is the only path that reaches
     * unlockAndFinish.
     */
    private void verifyPassword() {

        AppUtils.runSafely(() -> {
            String enteredPassword = this.passwordInput.getText().toString();
            // Blank or whitespace-only input is rejected before hashing and does not count as a
            // wrong attempt.
            if (enteredPassword == null || enteredPassword.trim().isEmpty()) {
                throw new InvalidInputException(LayoutIds.I0);
            }
            String enteredHash = AppUtils.digestHex(enteredPassword);
            String savedHash = AppContext.getPinHash();
            // If no hash is stored, equals against null is false, so every attempt fails.
            boolean matched = enteredHash.equals(savedHash);
            if (!matched) {
                this.wrongAttempts++;
                // After three wrong attempts, reveal the hint and the recovery option
                if (this.wrongAttempts >= 3) {
                    if (AppContext.getPinHint() != null) {
                        String hintText = String.format(StringDecoder.decode(-663277959418114702L), getString(LayoutIds.F0), AppContext.getPinHint());
                        this.hintView.setText(hintText);
                        this.hintView.setVisibility(View.VISIBLE);
                    }
                    if (this.savedKeyA != null && this.savedKeyB != null) {
                        this.resetButton.setVisibility(View.VISIBLE);
                    }
                }
                // Thrown after the reveal step so the hint and reset button changes made above
                // still take effect.
                throw new InvalidInputException(LayoutIds.G0);
            }
            unlockAndFinish();
        });
    }

    /**
     * Shared by the password and shake paths. The unlock time is stored before the target starts,
     * and finish removes the lock screen from the back stack.
     */
    private void unlockAndFinish() {
        AppContext.setLastUnlock(new Date());
        Intent targetIntent = new Intent(this, targetActivityClass);
        targetIntent.addFlags(276856832);
        // Extras come from the intent that opened the lock screen, so the target receives the
        // values the caller meant for it.
        copyExtras(getIntent(), targetIntent);
        startActivity(targetIntent);
        finish();
    }

    /**
     * Must run after setContentView, since each lookup searches the inflated layout.
     */
    void findViews() {
        this.iconView = (ImageView) findViewById(DimenIds.E0);
        this.titleView = (TextView) findViewById(DimenIds.I1);
        this.passwordInput = (EditText) findViewById(DimenIds.e1);
        this.hintView = (TextView) findViewById(DimenIds.g1);
        this.submitButton = (Button) findViewById(DimenIds.f0);
        this.resetButton = (Button) findViewById(DimenIds.t0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // finishAffinity clears this task's activities so MainActivity starts as
        // the only screen.
        if (requestCode == KeyRecoveryDialog.REQUEST_KEY_RESET && resultCode == RESULT_OK) {
            AppUtils.showSuccessToast(LayoutIds.E0);
            startActivity(new Intent(this, MainActivity.class));
            finishAffinity();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is chosen and set before super.onCreate and setContentView so the layout
        // inflates with the stored theme's style.
        ThemeMode currentTheme = AppUtils.findByValue(ThemeMode.values(), AppContext.getSettings().themeMode);
        setTheme(currentTheme.getStyleRes());
        applyTheme(currentTheme);
        applyThemeColors(currentTheme);
        this.lockMode = AppContext.getLockMode();
        this.savedKeyA = AppHelper.getPrefs().getString(StringDecoder.decode(-663269992253780622L), null);
        this.savedKeyB = AppHelper.getPrefs().getString(StringDecoder.decode(-663270005138682510L), null);
        super.onCreate(savedInstanceState);
        setContentView(ViewIds.G);
        try {
            this.targetActivityClass = Class.forName(getIntent().getStringExtra(StringDecoder.decode(-663269949304107662L)));
        } catch (ClassNotFoundException classNotFoundException) {
            classNotFoundException.printStackTrace();
        }
        findViews();
        if (LockMode.PASSWORD.equals(this.lockMode)) {
            this.passwordInput.setInputType(18);
        }
        if (LockMode.SYMBOL.equals(this.lockMode)) {
            // SYMBOL mode swaps in a different icon and a small title, and unlocks only through
            // the shake detector set up below.
            this.iconView.setImageResource(ColorIds.M);
            this.titleView.setText(LayoutIds.X);
            if (Build.VERSION.SDK_INT >= 23) {
                this.titleView.setTextAppearance(android.R.style.TextAppearance_Small);
            }
            this.titleView.setTextSize(9.0f);
            Integer iconColor = null;
            if (ThemeMode.LIGHT.equals(currentTheme)) {
                iconColor = Integer.valueOf(ContextCompat.getColor(this, AttrIds.H));
            } else if (ThemeMode.DARK.equals(currentTheme)) {
                iconColor = Integer.valueOf(ContextCompat.getColor(this, AttrIds.G));
            }
            // mutate gives this view its own drawable state, so the tint applied next and on each
            // shake does not change other users of the same drawable.
            this.iconView.getDrawable().mutate();
            this.iconView.getDrawable().setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
            final Vibrator vibrator = (Vibrator) getSystemService(StringDecoder.decode(-663269962189009550L));
            this.shakeDetector = new ShakeDetector(this);
            // A recognised unlock gesture goes through the same unlockAndFinish as a correct
            // password.
            this.shakeDetector.setOnUnlockListener(() -> unlockAndFinish());
            final Integer finalIconColor = iconColor;
            // On each shake the icon flashes a fixed colour, goes back to the theme colour after
            // 1800 ms, and the device vibrates.
            this.shakeDetector.setOnShakeListener(() -> {
                this.iconView.getDrawable().setColorFilter(Color.parseColor(StringDecoder.decode(-663276280085901966L)), PorterDuff.Mode.SRC_ATOP);
                this.iconView.postDelayed(() -> this.iconView.getDrawable().setColorFilter(finalIconColor, PorterDuff.Mode.SRC_ATOP), 1800L);
                if (Build.VERSION.SDK_INT >= 26) {
                    try {
                        // The pattern alternates wait and vibrate times: wait 180 ms, buzz 450 ms,
                        // wait 180 ms, buzz 450 ms; -1 plays it once without repeating.
                        vibrator.vibrate(VibrationEffect.createWaveform(new long[]{180, 450, 180, 450}, -1));
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                }
                vibrator.vibrate(new long[]{180, 450, 180, 450}, -1);
            });
            // In SYMBOL mode unlocking is by shake only, so the text entry controls are removed
            // from layout.
            this.passwordInput.setVisibility(View.GONE);
            this.submitButton.setVisibility(View.GONE);
        }
        // Returning false leaves the event to the default editor handling after the check.
        this.passwordInput.setOnEditorActionListener((v, actionId, event) -> {
            // Either a hardware Enter or the
            // keyboard's Done submits.
            if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
                verifyPassword();
            }
            return false;
        });
        this.submitButton.setOnClickListener(v -> verifyPassword());
        // Shows a progress dialog that cannot be cancelled while the keys are sent; on success it
        // is closed and the recovery dialog opens, on failure it is only closed.
        this.resetButton.setOnClickListener(v -> {
            FeedbackData feedbackData = new FeedbackData();
            feedbackData.keyA = this.savedKeyA;
            feedbackData.keyB = this.savedKeyB;
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(this.getString(LayoutIds.S0));
            progressDialog.setCancelable(false);
            progressDialog.show();
            AppHelper.sendFeedback(feedbackData, () -> {
                progressDialog.dismiss();
                new KeyRecoveryDialog(this.savedKeyB, this.lockMode, LockScreenActivity.this).show();
            }, progressDialog::dismiss, this.submitButton);
        });
    }


    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    /**
     * shakeDetector is created only in SYMBOL mode, so in other modes it stays null and these
     * checks skip it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (this.shakeDetector != null) {
            this.shakeDetector.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.shakeDetector != null) {
            this.shakeDetector.start();
        }
    }
}
