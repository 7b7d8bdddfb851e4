/*
 * Dialog with one action button that calls BaseAppActivity.rateApp and one close button. Both
 * buttons and the back key end by closing the owning activity's screen. On creation it reads a
 * long from the default shared preferences, adds one and stores the result, then stores the
 * current time. It then picks the action button's background colors and both buttons' text colors
 * from the theme mode and colour scheme held in AppContext.
 */
package app.dialog;

import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.quasavel.state.AppContext;
import model.ColorScheme;
import app.model.ThemeMode;
import resources.ColorIds;
import app.resources.LayoutIds;
import resources.StringIds;
import app.resources.ViewIds;
import strings.StringDecoder;
import app.quasavel.util.AppHelper;

import org.bribetra.quasavel.activity.BaseAppActivity;
import org.bribetra.quasavel.activity.MainActivity;

public class ChoiceDialog extends BaseDialog {
    /**
     * Set once in the constructor; used for preferences, rateApp and every closeScreen call.
     */
    MainActivity activity;
    Button closeButton;
    SharedPreferences prefs;
    Button settingsButton;
    TextView titleView;

    @Override
    protected void bindViews() {
        // onCreate reads these fields right after setupLayout, so they must be bound by then.
        this.titleView = (TextView) findViewById(ViewIds.title);
        this.settingsButton = (Button) findViewById(ViewIds.actionButton);
        this.closeButton = (Button) findViewById(ViewIds.closeButton);
    }

    @Override
    public void onBackPressed() {
        // Back closes the activity's screen instead of the default cancel of only the dialog.
        this.activity.closeScreen();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setupLayout(savedInstanceState, LayoutIds.dialogChoice);
        this.titleView.setText(StringIds.choiceTitle);
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this.activity);
        // A missing value reads as 0, so the first run stores 1; apply writes asynchronously
        // without blocking the UI thread.
        this.prefs.edit().putLong(StringDecoder.decode(-663212177699009166L), this.prefs.getLong(StringDecoder.decode(-663212216353714830L), 0L) + 1).apply();
        // Wall-clock time in milliseconds, stored as a long.
        this.prefs.edit().putLong(StringDecoder.decode(-663211176971629198L), System.currentTimeMillis()).apply();
        // Stays -1, which as an ARGB int is opaque white, when the theme mode is neither DARK nor
        // LIGHT.
        int accentTextColor = -1;
        // Falls back to the default scheme when none is set.
        ColorScheme colorScheme = AppContext.getColorScheme() != null ? AppContext.getColorScheme() : AppContext.getDefaultScheme();
        if (ThemeMode.DARK.equals(AppContext.getThemeMode())) {
            // In dark mode a BLACK scheme is swapped for DARK_GRAY before its colours are applied;
            // the light branch does the same with WHITE and LIGHT_GRAY.
            if (ColorScheme.BLACK.equals(colorScheme)) {
                colorScheme = ColorScheme.DARK_GRAY;
            }
            accentTextColor = ContextCompat.getColor(getContext(), ColorIds.darkButtonText);
        } else if (ThemeMode.LIGHT.equals(AppContext.getThemeMode())) {
            if (ColorScheme.WHITE.equals(colorScheme)) {
                colorScheme = ColorScheme.LIGHT_GRAY;
            }
            accentTextColor = ContextCompat.getColor(getContext(), ColorIds.lightButtonText);
        }
        // The layout must give this button a StateListDrawable whose state children 0 and 1 are
        // GradientDrawables, or these casts throw ClassCastException; child 1 gets the highlight
        // colour and child 0 the scheme's base colour.
        StateListDrawable background = (StateListDrawable) this.settingsButton.getBackground();
        ((GradientDrawable) AppHelper.getStateChild(background, 1)).setColor(AppHelper.getHighlightColor(colorScheme));
        ((GradientDrawable) AppHelper.getStateChild(background, 0)).setColor(colorScheme.getColor());
        this.settingsButton.setTextColor(accentTextColor);
        this.settingsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // closeScreen is in finally, so the screen closes even when rateApp fails. The
                    // failure is only logged.
                    BaseAppActivity.rateApp(ChoiceDialog.this.activity);
                } catch (Exception e) {
                    ChoiceDialog.Logger.error(StringDecoder.decode(-663211048122610318L), e);
                } finally {
                    ChoiceDialog.this.activity.closeScreen();
                }
            }
        });
        this.closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ChoiceDialog.this.activity.closeScreen();
            }
        });
        // This uses the theme mode string stored in settings, compared with ThemeMode value(),
        // rather than getThemeMode used above; if neither matches, the close button keeps the text
        // colour from the layout.
        if (ThemeMode.DARK.value().equals(AppContext.getSettings().themeMode)) {
            this.closeButton.setTextColor(getContext().getResources().getColor(ColorIds.darkCloseText));
        } else if (ThemeMode.LIGHT.value().equals(AppContext.getSettings().themeMode)) {
            this.closeButton.setTextColor(getContext().getResources().getColor(ColorIds.lightCloseText));
        }
    }

    public ChoiceDialog(MainActivity context) {
        super(context);
        this.activity = context;
    }
}
