/*
 * Shows call entries as checkable rows with a photo or initial, name and number, next to null slot
 * rows that BaseListAdapter binds. A row's check state is the user's stored toggle for that
 * CallEntry if there is one, and otherwise whether the number is in the blocked or allowed map
 * that listKind selects. getCheckedItems returns the entries toggled on. Numbers already in either
 * map are drawn in highlightColor and disabled. While binding, contact data is marked in batches,
 * synchronously for an unfetched row and on AppHelper's executor once a row comes within six of
 * loadedUpTo.
 */
package app.calllog.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.quasavel.util.AppHelper;
import app.quasavel.util.AppUtils;
import app.quasavel.state.AppContext;
import app.data.store.CallEntry;
import app.model.AdPlacement;
import model.ColorScheme;
import app.model.ListKind;
import app.model.ThemeMode;
import app.resources.AttrIds;
import app.resources.ColorIds;
import app.resources.DimenIds;
import app.resources.ViewIds;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CheckableListAdapter extends BaseListAdapter {
    /**
     * Chooses which number map gives a row its default check state.
     */
    ListKind listKind;
    /**
     * One drawable, tinted once, shared by every row that has no photo.
     */
    Drawable defaultIcon;
    /**
     * True only around the programmatic setChecked in onBindViewHolder. A recycled holder's
     * checkbox still carries the listener from its previous binding, and this flag stops that
     * listener from storing the new state under the old entry.
     */
    boolean updatingChecks;
    /**
     * Read once from the first bound row's background and used for state child 3 in
     * tintBackground.
     */
    private Integer accentColor;
    private int tintColor;
    /**
     * -1 means not yet known; the value then comes from accentSetting or the first bound row.
     */
    int defaultTitleColor = -1;
    int defaultDetailColor = -1;
    int highlightColor = -1;
    /**
     * Holds only entries the user toggled; an absent entry falls back to the map lookup.
     */
    private Map checkedStates;
    private int textColor;
    /**
     * Last index treated as marked; starting at -1 makes the first bind schedule a batch from
     * index 0.
     */
    private int loadedUpTo = -1;

    /**
     * Finds the child views once per holder, so binding does not search again.
     */
    static class CheckItemHolder extends RecyclerView.ViewHolder {
        View container;
        CheckBox checkBox;
        ImageView icon;
        TextView initialView;
        TextView titleView;
        TextView detailView;

        public CheckItemHolder(View view) {
            super(view);
            this.container = view;
            this.checkBox = (CheckBox) view.findViewById(DimenIds.checkItemBox);
            this.icon = (ImageView) view.findViewById(DimenIds.checkItemIcon);
            this.initialView = (TextView) view.findViewById(DimenIds.checkItemInitial);
            this.titleView = (TextView) view.findViewById(DimenIds.checkItemTitle);
            this.detailView = (TextView) view.findViewById(DimenIds.checkItemDetail);
        }
    }

    /**
     * Grouping is passed as false, so no slots are inserted and only null entries already in the
     * collection become slot rows.
     */
    public CheckableListAdapter(Collection collection, ListKind listKind, Context context) {
        super(collection, ViewIds.checkItem, ViewIds.listAdItem, false, AdPlacement.LIST, context);
        initState(listKind, context);
    }

    /**
     * BitmapDrawable icons (contact photos) keep their colors; any other drawable gets the
     * scheme's highlight color.
     */
    private void tintIcon(CheckItemHolder holder) {
        ColorScheme scheme = AppContext.getColorScheme();
        Drawable drawable = holder.icon.getDrawable();
        int intValue = AppHelper.getHighlightColor(scheme);
        if (!(drawable instanceof BitmapDrawable)) {
            drawable.setColorFilter(intValue, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * The background must be a StateListDrawable whose children 0, 1 and 3 are GradientDrawables,
     * or the casts throw. mutate() comes before setColor so the new colors do not spread to other
     * views sharing the same drawable state. accentColor must already be set, which
     * onBindViewHolder does before calling this.
     */
    private void tintBackground(View view) {
        StateListDrawable stateListDrawable = (StateListDrawable) view.getBackground();
        GradientDrawable gradientDrawable = (GradientDrawable) AppHelper.getStateChild(stateListDrawable, 0);
        gradientDrawable.mutate();
        GradientDrawable gradientDrawable2 = (GradientDrawable) AppHelper.getStateChild(stateListDrawable, 1);
        gradientDrawable2.mutate();
        GradientDrawable gradientDrawable3 = (GradientDrawable) AppHelper.getStateChild(stateListDrawable, 3);
        gradientDrawable3.mutate();
        gradientDrawable.setColor(this.tintColor);
        gradientDrawable2.setColor(this.tintColor);
        gradientDrawable3.setColor(this.accentColor.intValue());
    }

    /**
     * Runs after the super constructor, which sets accentSetting, themeKind and themeSettings.
     * Without an accent and with a theme other than dark or light, highlightColor stays -1.
     */
    private void initState(ListKind listKind, Context context) {
        this.listKind = listKind;
        if (this.accentSetting != null) {
            this.defaultTitleColor = this.accentSetting.intValue();
            this.defaultDetailColor = this.accentSetting.intValue();
            // a desaturated accent marks entries that are already listed
            float[] colorToHsvArray = AppUtils.colorToHsvArray(this.accentSetting);
            // Saturation drops to 36%, for example from 0.5 to 0.18, while hue and value stay the
            // same.
            colorToHsvArray[1] = colorToHsvArray[1] * 0.36f;
            this.highlightColor = Color.HSVToColor(colorToHsvArray);
        } else if (ThemeMode.DARK.equals(this.themeKind)) {
            this.highlightColor = context.getResources().getColor(AttrIds.inactiveTextDark);
        } else if (ThemeMode.LIGHT.equals(this.themeKind)) {
            this.highlightColor = context.getResources().getColor(AttrIds.inactiveTextLight);
        }
        this.defaultIcon = context.getResources().getDrawable(ColorIds.defaultEntryIcon);
        int intValue = AppHelper.getHighlightColor(this.themeSettings);
        this.defaultIcon.setColorFilter(intValue, PorterDuff.Mode.SRC_ATOP);
        // The initial letter's color is derived from the same highlight color that tints
        // defaultIcon.
        this.textColor = AppHelper.colorAtPosition(intValue);
        this.checkedStates = new HashMap();
        this.tintColor = AppHelper.getContrastColor(AppContext.getColorScheme());
    }

    @Override
    public int getItemViewType(int i) {
        if (this.items.get(i) == null) {
            return 345801289;
        }
        return 4365787;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        super.onBindViewHolder(viewHolder, i);
        if (getItemViewType(i) == 4365787) {
            CheckItemHolder checkItemHolder = (CheckItemHolder) viewHolder;
            final CheckBox checkBox = checkItemHolder.checkBox;
            final ImageView imageView = checkItemHolder.icon;
            TextView initialView = checkItemHolder.initialView;
            TextView titleView = checkItemHolder.titleView;
            TextView detailView = checkItemHolder.detailView;
            // Only the first bound check row supplies this value.
            if (this.accentColor == null) {
                this.accentColor = BaseListAdapter.getBackgroundColor(checkItemHolder.container);
            }
            // load the next batch of entries in the background when nearing the end of the loaded range
            if (i > this.loadedUpTo - 6) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // For example, with loadedUpTo 17, binding row 12 (12 > 11) runs a task
                        // that marks 18 entries from index 18 and sets loadedUpTo to 35.
                        int start = CheckableListAdapter.this.loadedUpTo;
                        AppHelper.markRecentContactsInRange(start + 1, CheckableListAdapter.this.items, 18);
                        CheckableListAdapter.this.loadedUpTo = start + 18;
                    }
                };
                AppHelper.getExecutor().execute(runnable);
            }
            // An unfetched row is marked on the binding thread, nine entries from i, and
            // loadedUpTo becomes the last of them; for i = 40, rows 40 to 48 are marked and
            // loadedUpTo is 48.
            if (!((CallEntry) this.items.get(i)).fetched) {
                AppHelper.markRecentContactsInRange(i, this.items, 9);
                this.loadedUpTo = i + 8;
            }
            final CallEntry entry = (CallEntry) this.items.get(i);
            final String number = entry.number;
            // A stored toggle wins. Otherwise only BLOCKED checks the blocked map and only
            // WHITELIST checks the allowed map; any other kind starts unchecked.
            boolean checked = this.checkedStates.get(entry) != null ? ((Boolean) this.checkedStates.get(entry)).booleanValue() : (this.listKind.equals(ListKind.BLOCKED) && AppContext.getBlockedNumberMap().containsKey(number)) || (this.listKind.equals(ListKind.WHITELIST) && AppContext.getAllowedNumberMap().containsKey(number));
            this.updatingChecks = true;
            checkBox.setChecked(checked);
            this.updatingChecks = false;
            // Only done when initState did not set these from the accent.
            if (this.defaultTitleColor == -1) {
                this.defaultTitleColor = titleView.getTextColors().getDefaultColor();
                this.defaultDetailColor = detailView.getTextColors().getDefaultColor();
            }
            byte[] photo = entry.photo;
            if (photo != null) {
                // The rounded photo is decoded once and cached on the entry. The initial is set to
                // INVISIBLE rather than GONE, so it keeps its layout space.
                if (entry.photoBitmap == null) {
                    entry.photoBitmap = AppUtils.toRoundedBitmap(AppUtils.decodeBitmapForView(photo, imageView));
                }
                imageView.setImageBitmap(entry.photoBitmap);
                initialView.setVisibility(View.INVISIBLE);
            } else {
                imageView.setImageDrawable(this.defaultIcon);
                initialView.setVisibility(View.VISIBLE);
                initialView.setText(AppHelper.getInitial(entry));
            }
            initialView.setTextColor(this.textColor);
            titleView.setText(entry.name);
            detailView.setText(entry.number);
            if (this.accentSetting != null) {
                titleView.setTextColor(this.accentSetting.intValue());
                detailView.setTextColor(this.accentSetting.intValue());
            }
            // A new listener is attached on each bind, capturing this row's entry. Toggles are
            // stored only for fetched entries and only when updatingChecks is false.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (entry.fetched && !CheckableListAdapter.this.updatingChecks) {
                        CheckableListAdapter.this.checkedStates.put(entry, Boolean.valueOf(isChecked));
                    }
                }
            });
            // A row click toggles the checkbox, which then goes through the listener above.
            checkItemHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkBox.setChecked(!checkBox.isChecked());
                }
            });
            tintIcon(checkItemHolder);
            tintBackground(checkItemHolder.container);
            // Both branches set color and enabled state, because a recycled holder may still show
            // the previous row's disabled look.
            if (AppContext.getBlockedNumberMap().containsKey(number) || AppContext.getAllowedNumberMap().containsKey(number)) {
                titleView.setTextColor(this.highlightColor);
                detailView.setTextColor(this.highlightColor);
                checkBox.setEnabled(false);
                checkItemHolder.container.setEnabled(false);
                return;
            }
            titleView.setTextColor(this.defaultTitleColor);
            detailView.setTextColor(this.defaultDetailColor);
            checkBox.setEnabled(true);
            checkItemHolder.container.setEnabled(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Slot rows come from the super class; check rows are inflated directly. Any other type
        // gets a wrapped holder with its texts reset.
        if (i == 345801289) {
            return super.onCreateViewHolder(viewGroup, i);
        } else if (i == 4365787) {
            return new CheckItemHolder(this.inflater.inflate(ViewIds.checkItem, viewGroup, false));
        } else {
            EntryViewHolder createHolder2 = createHolder(viewGroup);
            AppHelper.resetAdTexts(createHolder2);
            return createHolder2;
        }
    }

    /**
     * Returns entries stored as true that have a number, in HashMap order. Rows checked only
     * because their number is in a map, and never toggled, are not included.
     */
    public Collection getCheckedItems() {
        Collection collection = new ArrayList();
        for (CallEntry callEntry : (Set<CallEntry>) this.checkedStates.keySet()) {
            if (this.checkedStates.get(callEntry) != null && ((Boolean) this.checkedStates.get(callEntry)).booleanValue() && callEntry.number != null) {
                collection.add(callEntry);
            }
        }
        return collection;
    }
}
