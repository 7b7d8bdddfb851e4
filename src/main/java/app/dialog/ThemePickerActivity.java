/*
 * Lets the user pick a colour scheme and a light or dark theme, previews each choice live, then
 * saves it and restarts the main activity. The constructor reads the current scheme and theme from
 * AppContext, and onCreate builds a grid of colour cells and wires the switch and save button.
 * Every cell tap and switch change goes through applyColorScheme, which writes the choice into
 * AppContext at once and restyles the cells, dialog and host activity. Both the save button and
 * the back key call saveAndRestart, so no path discards a choice.
 */
package app.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import model.ColorScheme;
import app.model.ThemeMode;

import app.quasavel.state.AppContext;

import app.db.SettingsStore;

import app.quasavel.util.AppUtils;

import app.resources.AttrIds;
import app.resources.BoolIds;
import app.resources.ColorIds;
import app.resources.DimenIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import strings.StringDecoder;

import com.kyleduo.switchbutton.SwitchButton;

import org.bribetra.quasavel.activity.BaseAppActivity;
import org.bribetra.quasavel.activity.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ThemePickerActivity extends BaseDialog {

    /**
     * Host activity, refreshed on each change and finished on save before a new MainActivity is
     * launched.
     */
    MainActivity activity;

    SharedPreferences preferences;

    /**
     * Every colour cell created in onCreate, but no filler cells, so that applyColorScheme can
     * reset all their backgrounds.
     */
    List colorViews;

    /**
     * The currently highlighted cell; it stays null if no scheme equals the current one.
     */
    View selectedView;

    ColorScheme selectedColor;

    /**
     * The theme that saveAndRestart persists; the switch listener sets it to LIGHT or DARK.
     */
    ThemeMode selectedTheme;

    GradientDrawable previewDrawable;

    RelativeLayout root;

    TextView titleView;

    TextView subtitleView;

    TableLayout colorTable;

    SwitchButton themeSwitch;

    Button saveButton;

    /**
     * Platform light and dark backgrounds, read once and used for unselected cells and the colour
     * table.
     */
    private int lightColor;

    private int darkColor;

    public ThemePickerActivity(MainActivity activity) {
        super(activity);
        this.preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        this.activity = activity;
        lightColor = activity.getResources().getColor(android.R.color.background_light);
        darkColor = activity.getResources().getColor(android.R.color.background_dark);
        selectedColor = AppContext.getColorScheme();
        // Maps the stored settings value back to its ThemeMode constant.
        selectedTheme = (ThemeMode) AppUtils.findByValue(ThemeMode.values(), AppContext.getSettings().themeMode);
        colorViews = new ArrayList();
    }

    /**
     * The settings themeMode is updated before applyPreviewStyle runs below, because that method
     * reads the theme from the settings rather than from newTheme, so swapping the order would
     * style the preview with the old theme. The previous selection and then every cell get the
     * theme background, and only colorView then receives the highlight colour.
     */
    private void applyColorScheme(final ColorScheme colorScheme, final View colorView) {
        final ThemeMode newTheme = selectedTheme;
        AppContext.setThemeMode(newTheme);
        AppContext.setColorScheme(colorScheme);
        AppContext.getSettings().themeMode = newTheme.value();
        if (selectedView != null) {
            if (newTheme.equals(ThemeMode.LIGHT)) {
                selectedView.setBackgroundColor(lightColor);
            } else {
                selectedView.setBackgroundColor(darkColor);
            }
        }
        Iterator colorViewsIterator = colorViews.iterator();
        while (colorViewsIterator.hasNext()) {
            View view = (View) colorViewsIterator.next();
            if (newTheme.equals(ThemeMode.LIGHT)) {
                view.setBackgroundColor(lightColor);
            } else if (newTheme.equals(ThemeMode.DARK)) {
                view.setBackgroundColor(darkColor);
            }
        }
        this.selectedColor = colorScheme;
        this.selectedView = colorView;
        colorView.setBackgroundColor(Color.parseColor(StringDecoder.decode(-663208239213998734L)));
        int schemeColor = colorScheme.getColor();
        applyPreviewStyle(previewDrawable, schemeColor, getContext());
        BaseAppActivity.applyColorScheme(root, colorScheme);
        activity.refreshTheme();
        activity.onColorSchemeChanged(colorScheme);
        if (newTheme.equals(ThemeMode.LIGHT)) {
            colorTable.setBackgroundColor(lightColor);
        } else {
            colorTable.setBackgroundColor(darkColor);
        }
        themeSwitch.setTintColor(colorScheme.getColor());
    }

    /**
     * The stroke always takes strokeColor. The fill changes only when the stored theme is LIGHT or
     * DARK and is left as it was otherwise.
     */
    public static void applyPreviewStyle(GradientDrawable backgroundDrawable, int strokeColor, Context context) {
        backgroundDrawable.setStroke(context.getResources().getDimensionPixelSize(BoolIds.dialog_stroke_width), strokeColor);
        if (ThemeMode.LIGHT.value().equals(AppContext.getSettings().themeMode)) {
            backgroundDrawable.setColor(context.getResources().getColor(AttrIds.dialog_background_light));
        } else if (ThemeMode.DARK.value().equals(AppContext.getSettings().themeMode)) {
            backgroundDrawable.setColor(context.getResources().getColor(AttrIds.dialog_background_dark));
        }
    }

    /**
     * Writes the selection into AppContext and the settings record before persisting it, which
     * also covers the case where nothing was tapped and applyColorScheme never ran. Afterwards the
     * dialog closes, the host is finished, a boolean preference flag is stored and a new
     * MainActivity is started.
     */
    private void saveAndRestart() {
        AppContext.setColorScheme(selectedColor);
        AppContext.setThemeMode(selectedTheme);
        AppContext.getSettings().themeMode = selectedTheme.value();
        AppContext.getSettings().colorScheme = selectedColor.value();
        SettingsStore.getInstance().updateRecord(AppContext.getSettings());
        dismiss();
        activity.finish();
        preferences.edit().putBoolean(StringDecoder.decode(-663208295048573582L), true).apply();
        Intent intent = new Intent(this.getContext(), MainActivity.class);
        this.getContext().startActivity(intent);
    }

    @Override
    protected void bindViews() {
        root = (RelativeLayout) findViewById(DimenIds.root_layout);
        titleView = (TextView) findViewById(DimenIds.title);
        colorTable = (TableLayout) findViewById(DimenIds.color_table);
        subtitleView = (TextView) findViewById(DimenIds.theme_label);
        themeSwitch = (SwitchButton) findViewById(DimenIds.theme_switch);
        saveButton = (Button) findViewById(DimenIds.ok_button);
    }

    /**
     * The back key saves the current choice instead of cancelling it.
     */
    @Override
    public void onBackPressed() {
        saveAndRestart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setupLayout(savedInstanceState, ViewIds.dialog_theme_picker);
        themeSwitch.setTintColor(selectedColor.getColor());
        getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Picks the dialog background for the current theme. setChecked(true) runs before the
        // switch listener is attached below, so it does not trigger applyColorScheme.
        if (ThemeMode.LIGHT.equals(selectedTheme)) {
            previewDrawable = (GradientDrawable) getContext().getResources().getDrawable(ColorIds.dialog_background_light);
        } else if (ThemeMode.DARK.equals(selectedTheme)) {
            previewDrawable = (GradientDrawable) getContext().getResources().getDrawable(ColorIds.dialog_background_dark);
            themeSwitch.setChecked(true);
        }
        titleView.setText(LayoutIds.theme_picker_title);
        getWindow().setBackgroundDrawable(previewDrawable);
        int columns;
        // Landscape uses twice as many columns as portrait.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            columns = 14;
        } else {
            columns = 7;
        }
        DisplayMetrics displaymetrics = getContext().getResources().getDisplayMetrics();
        int widthPixels = displaymetrics.widthPixels;
        int heightPixels = displaymetrics.heightPixels;
        // The grid is 6/7 of the screen width, or of the height in landscape. Example: a 1080 px
        // wide portrait screen gives 1080*6/7 = 925 px and cells of 925/7 = 132 px.
        widthPixels = widthPixels * 6 / 7;
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            widthPixels = heightPixels * 6 / 7;
        }
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(StringDecoder.decode(-663208123249881742L));
        TableRow colorRow = null;
        int index = 0;
        for (final ColorScheme scheme : ColorScheme.values()) {
            // A new row starts whenever index is a multiple of columns. Index 0 always creates the
            // first row, so colorRow is set before the first addView.
            if (index % columns == 0) {
                colorRow = new TableRow(activity);
                colorRow.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
                colorRow.setOrientation(TableRow.VERTICAL);
                colorTable.addView(colorRow);
            }
            final View colorCell = inflater.inflate(ViewIds.item_color, null);
            colorViews.add(colorCell);
            colorCell.findViewById(DimenIds.color_swatch).setBackgroundColor(scheme.getColor());
            if (scheme == selectedColor) {
                selectedView = colorCell;
                colorCell.setBackgroundColor(Color.parseColor(StringDecoder.decode(-663208191969358478L)));
            }
            colorCell.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    applyColorScheme(scheme, colorCell);
                }
            });
            // The fixed size sets the cell height. Width is then reset to 0 with weight 1 so that
            // the cells in a row split its width evenly.
            colorRow.addView(colorCell, widthPixels / columns, widthPixels / columns);
            LinearLayout.LayoutParams colorParams = (LinearLayout.LayoutParams) colorCell.getLayoutParams();
            colorParams.width = 0;
            colorParams.weight = 1;
            index += 1;
        }
        // fill the last row with transparent cells so the columns stay aligned
        if (ColorScheme.values().length % columns > 0) {
            // Example: with 7 columns and 16 schemes, 16 % 7 = 2 cells would sit in the last row,
            // so 5 fillers would be added to it.
            int remainingSpaces = columns - ColorScheme.values().length % columns;
            for (int i = 0; i < remainingSpaces; i++) {
                View colorView = inflater.inflate(ViewIds.item_color, null);
                colorView.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
                colorRow.addView(colorView, widthPixels / columns, widthPixels / columns);
                LinearLayout.LayoutParams fillerParams = (LinearLayout.LayoutParams) colorView.getLayoutParams();
                fillerParams.width = 0;
                fillerParams.weight = 1;
            }
        }
        themeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (themeSwitch.isChecked()) {
                    // The theme is changed before applyColorScheme so that the restyle uses it.
                    // The current scheme and cell are passed through unchanged, and only the
                    // backgrounds and text colours switch.
                    selectedTheme = ThemeMode.DARK;
                } else {
                    selectedTheme = ThemeMode.LIGHT;
                }
                applyColorScheme(selectedColor, selectedView);
                if (ThemeMode.LIGHT.equals(selectedTheme)) {
                    titleView.setTextColor(getContext().getResources().getColor(AttrIds.text_light_theme));
                    subtitleView.setTextColor(getContext().getResources().getColor(AttrIds.text_light_theme));
                    saveButton.setTextColor(getContext().getResources().getColor(AttrIds.button_text_light_theme));
                } else if (ThemeMode.DARK.equals(selectedTheme)) {
                    titleView.setTextColor(getContext().getResources().getColor(AttrIds.text_dark_theme));
                    subtitleView.setTextColor(getContext().getResources().getColor(AttrIds.text_dark_theme));
                    saveButton.setTextColor(getContext().getResources().getColor(AttrIds.button_text_dark_theme));
                }
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                saveAndRestart();
            }
        });
    }
}
