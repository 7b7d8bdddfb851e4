/*
 * Lists call-log entries with a checkbox each, for picking entries for a blocked list or a
 * whitelist according to mode. A box's state comes from checkedStates when the user has changed
 * it. Otherwise it comes from whether the entry's id is already in the matching map in AppContext.
 * Entries already in either map, or without a usable number, are greyed out and disabled. Binding
 * also drives prefetch through prefetchPosition, marking items ahead of the visible position in
 * batches on a background executor. getCheckedItems gives callers the entries the user has
 * checked.
 */
package app.calllog.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.R;
import app.quasavel.util.AppHelper;
import app.quasavel.util.AppUtils;
import app.quasavel.state.AppContext;
import app.data.store.CallLogEntry;
import app.model.AdPlacement;
import app.model.CallCategory;
import app.model.ListKind;
import app.model.ThemeMode;
import strings.StringDecoder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CheckableCallAdapter extends BaseListAdapter {
    private DateFormat dateFormat;
    private Drawable firstTypeIcon;
    /**
     * The highest position already covered by a prefetch request. -1 until the first unloaded
     * entry is bound.
     */
    private int prefetchPosition = -1;
    private Drawable secondTypeIcon;
    private Drawable thirdTypeIcon;
    private Drawable fourthTypeIcon;
    private DateFormat timeFormat;
    private Date todayStart;
    private Date yesterdayStart;
    /**
     * True only while onBindViewHolder calls setChecked. It stops the checkbox listener from
     * recording that programmatic change as a user choice.
     */
    boolean bindingChecks;
    /**
     * Holds only choices the user made, keyed by entry. Entries never toggled have no key and use
     * the AppContext default.
     */
    private Map checkedStates;
    ListKind mode;
    /**
     * -1 until the first bind reads the layout's default text colours. They are reapplied on every
     * bind so a recycled row loses any earlier grey.
     */
    int primaryTextColor = -1;
    int secondaryTextColor = -1;
    int tertiaryTextColor = -1;
    int disabledColor = -1;

    static class CheckViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        View rootView;
        ImageView iconView;
        TextView nameView;
        TextView numberView;
        TextView timeView;

        public CheckViewHolder(View view) {
            super(view);
            this.rootView = view;
            this.checkBox = (CheckBox) view.findViewById(R.id.check_box);
            this.nameView = (TextView) view.findViewById(R.id.name);
            this.numberView = (TextView) view.findViewById(R.id.number);
            this.iconView = (ImageView) view.findViewById(R.id.call_type_icon);
            this.timeView = (TextView) view.findViewById(R.id.date);
        }
    }

    public CheckableCallAdapter(Collection items, ListKind mode, Context context) {
        // Passes a normal and a compact row layout to the base class.
        super(items, R.layout.list_check_call, R.layout.list_check_call_compact, false, AdPlacement.CALL_LOG, context);
        setup(mode, context);
    }

    private void setup(ListKind mode, Context context) {
        this.mode = mode;
        this.disabledColor = context.getResources().getColor(R.color.disabled_text);
        this.checkedStates = new HashMap();
        if (AppUtils.is24HourClock()) {
            this.dateFormat = new SimpleDateFormat(StringDecoder.decode(-663257042927383182L));
            this.timeFormat = new SimpleDateFormat(StringDecoder.decode(-663257210431107726L));
        } else {
            this.dateFormat = new SimpleDateFormat(StringDecoder.decode(-663257219021042318L));
            this.timeFormat = new SimpleDateFormat(StringDecoder.decode(-663257240495878798L));
        }
        // Midnight today and midnight yesterday, as in the date adapter. For example, a call at
        // 09:00 today falls after todayStart. They are fixed when setup runs.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        this.todayStart = calendar.getTime();
        calendar.add(Calendar.DATE, -1);
        this.yesterdayStart = calendar.getTime();
        this.firstTypeIcon = context.getResources().getDrawable(R.drawable.call_incoming);
        this.secondTypeIcon = context.getResources().getDrawable(R.drawable.call_outgoing);
        this.thirdTypeIcon = context.getResources().getDrawable(R.drawable.call_missed);
        this.fourthTypeIcon = context.getResources().getDrawable(R.drawable.call_blocked);
        // -1 (opaque white) is left as the blocked-icon tint when the theme is neither LIGHT nor
        // DARK.
        int iconColor = -1;
        if (this.themeKind.equals(ThemeMode.LIGHT)) {
            iconColor = ContextCompat.getColor(context, R.color.call_type_icon);
        } else if (this.themeKind.equals(ThemeMode.DARK)) {
            iconColor = ContextCompat.getColor(context, R.color.call_type_icon_white);
        }
        // Incoming, outgoing and missed icons use fixed colours. Only the blocked icon follows the
        // theme.
        this.firstTypeIcon.setColorFilter(ContextCompat.getColor(context, R.color.call_incoming), PorterDuff.Mode.SRC_ATOP);
        this.secondTypeIcon.setColorFilter(ContextCompat.getColor(context, R.color.call_outgoing), PorterDuff.Mode.SRC_ATOP);
        this.thirdTypeIcon.setColorFilter(ContextCompat.getColor(context, R.color.call_missed), PorterDuff.Mode.SRC_ATOP);
        this.fourthTypeIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public int getItemViewType(int position) {
        // Null items are ad slots. All other entries use the checkbox row type.
        if (this.items.get(position) == null) {
            return 345801289;
        }
        return (this.items.get(position) instanceof CallLogEntry) ? 4547768 : 4547768;
    }

    /**
     * Includes only entries whose stored state is true. Entries that are checked only by default,
     * because they are already in a map, are not returned.
     */
    public Collection getCheckedItems() {
        Collection checkedItems = new ArrayList();
        for (CallLogEntry key : (Set<CallLogEntry>) this.checkedStates.keySet()) {
            if (((Boolean) this.checkedStates.get(key)).booleanValue()) {
                checkedItems.add(key);
            }
        }
        return checkedItems;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (getItemViewType(position) == 4547768) {
            // An unloaded entry triggers markRecentItems at this position and sets
            // prefetchPosition eight rows ahead. For example, an unloaded entry at 10 sets it to
            // 18. A loaded entry past prefetchPosition - 6 (here 13 and up) queues a job that
            // marks 18 items from 19 and moves prefetchPosition to 36.
            if (!((CallLogEntry) this.items.get(position)).loaded) {
                AppHelper.markRecentItems(position, this.items);
                this.prefetchPosition = position + 8;
            } else if (position > this.prefetchPosition - 6) {
                AppHelper.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        int start = CheckableCallAdapter.this.prefetchPosition;
                        AppHelper.markRecentItemsInRange(start + 1, CheckableCallAdapter.this.items, 18);
                        CheckableCallAdapter.this.prefetchPosition = start + 18;
                    }
                });
            }
            final CallLogEntry entry = (CallLogEntry) this.items.get(position);
            CheckViewHolder checkViewHolder = (CheckViewHolder) holder;
            final CheckBox checkBox = checkViewHolder.checkBox;
            TextView nameView = checkViewHolder.nameView;
            TextView numberView = checkViewHolder.numberView;
            ImageView iconView = checkViewHolder.iconView;
            TextView timeView = checkViewHolder.timeView;
            // A stored user choice wins. Without one, the box is checked when the mode is BLOCKED
            // and the id is in the blocked map, or the mode is WHITELIST and the id is in the
            // allowed map.
            boolean isChecked = this.checkedStates.get(entry) != null ? ((Boolean) this.checkedStates.get(entry)).booleanValue() : (this.mode.equals(ListKind.BLOCKED) && AppContext.getBlockedNumberMap().containsKey(entry.id)) || (this.mode.equals(ListKind.WHITELIST) && AppContext.getAllowedNumberMap().containsKey(entry.id));
            // The holder still carries the listener from its previous entry. The flag stops
            // setChecked from writing this row's state into that old entry.
            this.bindingChecks = true;
            checkBox.setChecked(isChecked);
            this.bindingChecks = false;
            // secondaryTextColor serves as the sentinel, so all three colours are captured
            // together from the first bound row.
            if (this.secondaryTextColor == -1) {
                this.primaryTextColor = nameView.getTextColors().getDefaultColor();
                this.secondaryTextColor = numberView.getTextColors().getDefaultColor();
                this.tertiaryTextColor = timeView.getTextColors().getDefaultColor();
            }
            // A null number or one equal to the fixed marker gets a fixed name text and the
            // localized "unknown" number.
            if (entry.number == null || entry.number.equals(StringDecoder.decode(-663257249085813390L))) {
                nameView.setText(StringDecoder.decode(-663256239768498830L));
                numberView.setText(R.string.unknown);
            } else {
                if (entry.contact != null) {
                    nameView.setText(entry.contact.name);
                } else {
                    nameView.setText(StringDecoder.decode(-663256235473531534L));
                }
                numberView.setText(entry.number);
            }
            if (CallCategory.INCOMING.value().equals(entry.type)) {
                iconView.setImageDrawable(this.firstTypeIcon);
            } else if (CallCategory.OUTGOING.value().equals(entry.type)) {
                iconView.setImageDrawable(this.secondTypeIcon);
            } else if (CallCategory.MISSED.value().equals(entry.type)) {
                iconView.setImageDrawable(this.thirdTypeIcon);
            } else if (CallCategory.BLOCKED.value().equals(entry.type)) {
                iconView.setImageDrawable(this.fourthTypeIcon);
            }
            AppHelper.formatRelativeTime(entry.date, this.todayStart, this.yesterdayStart, timeView, this.dateFormat, this.timeFormat);
            // Colours and enabled state are restored on every bind, because a recycled holder may
            // have been disabled for another entry.
            nameView.setTextColor(this.primaryTextColor);
            numberView.setTextColor(this.secondaryTextColor);
            timeView.setTextColor(this.tertiaryTextColor);
            checkBox.setEnabled(true);
            checkViewHolder.rootView.setEnabled(true);
            // Entries already in either list, and entries without a usable number, cannot be
            // chosen.
            if (AppContext.getBlockedNumberMap().containsKey(entry.id) || AppContext.getAllowedNumberMap().containsKey(entry.id) || entry.number == null || entry.number.equals(StringDecoder.decode(-663256265538302606L))) {
                nameView.setTextColor(this.disabledColor);
                numberView.setTextColor(this.disabledColor);
                timeView.setTextColor(this.disabledColor);
                if (iconView.getDrawable() != null) {
                    // A new mutated copy of the drawable is greyed, so the shared type icon fields
                    // stay coloured for other rows.
                    Drawable drawable = iconView.getDrawable().getConstantState().newDrawable().mutate();
                    drawable.setColorFilter(this.disabledColor, PorterDuff.Mode.SRC_ATOP);
                    iconView.setImageDrawable(drawable);
                }
                checkBox.setEnabled(false);
                checkViewHolder.rootView.setEnabled(false);
            }
            // Only user-driven changes are stored, because bindingChecks is true during binding.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!CheckableCallAdapter.this.bindingChecks) {
                        CheckableCallAdapter.this.checkedStates.put(entry, Boolean.valueOf(isChecked));
                    }
                }
            });
            // A tap anywhere on the row flips the checkbox, which in turn records the change
            // through the listener above.
            checkViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkBox.setChecked(!checkBox.isChecked());
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 345801289) {
            return super.onCreateViewHolder(parent, viewType);
        }
        if (viewType == 4547768) {
            return new CheckViewHolder(this.inflater.inflate(R.layout.list_check_call, parent, false));
        }
        View view = this.inflater.inflate(this.itemLayoutResId, parent, false);
        EntryViewHolder holder = new EntryViewHolder(view);
        AppHelper.resetAdTexts(holder);
        return holder;
    }
}
