/*
 * Shows blocked-call records as rows. Each row has a calendar icon, a name with an optional count
 * prefix, the number, a relative date, an optional SIM icon and an action bar that the row can
 * expand to show. The constructor works out the day boundaries, date formats, tinted icons and a
 * map from account id to SIM icon once. onBindViewHolder then fills each row and wires its clicks.
 * Long press starts multi-selection. selectedItems, selectionMode and expandedPosition are shared
 * by the bind code, the click handlers and the delete tasks. Selection mode is entered and left
 * through MainActivity so its toolbar and count stay in step.
 */
package app.calllog.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.R;
import app.quasavel.util.AppHelper;
import app.quasavel.util.AppUtils;
import app.data.store.BlockedCall;
import app.db.PhoneRecordDao;
import app.model.AdPlacement;
import app.model.ThemeMode;
import app.model.ToolbarItems;
import callbacks.Action;
import strings.StringDecoder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bribetra.quasavel.activity.BlockedCallDatesActivity;
import org.bribetra.quasavel.activity.MainActivity;

public class BlockedCallDatesAdapter2 extends BaseListAdapter {
    private MainActivity activity;
    Drawable calendarIcon;
    /**
     * Filled in the constructor in a fixed order: call, select all, delete.
     */
    List menuTitles;
    /**
     * Keyed by PhoneAccountHandle.getId() so that BlockedCall.accountId can be looked up directly.
     * A value is null for the fourth and later accounts.
     */
    private Map phoneAccountIcons;
    List phoneAccounts;
    private DateFormat timeFormat;
    Drawable viewIcon;
    /**
     * Midnight of the previous day. It is computed once at construction together with todayStart
     * and is not recomputed while the adapter lives.
     */
    private Date yesterdayStart;
    /**
     * Stays null until the first row is bound, which reads it from that row's background.
     * resetView unboxes it, so it must be set before resetView runs.
     */
    private Integer normalColor;
    private int highlightColor;
    private Date todayStart;
    Drawable deleteIcon;
    private int iconSize;
    private int iconPadding;
    private DateFormat dateFormat;
    /**
     * -1 means no row is expanded. Otherwise it holds the adapter position whose action bar is
     * visible.
     */
    private int expandedPosition = -1;
    private boolean selectionMode;
    /**
     * Maps each selected call to the row view it was last bound to. clearSelection uses these
     * views to restore their backgrounds.
     */
    private Map selectedItems = new HashMap();

    static class DateViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView photoView;
        public TextView nameView;
        public ImageView iconView;
        public TextView numberView;
        public TextView dateView;
        public LinearLayout actionsLayout;

        public DateViewHolder(View view) {
            super(view);
            this.rootView = view;
            this.photoView = (ImageView) view.findViewById(R.id.photo);
            this.nameView = (TextView) view.findViewById(R.id.name);
            this.iconView = (ImageView) view.findViewById(R.id.sim_icon);
            this.numberView = (TextView) view.findViewById(R.id.number);
            this.dateView = (TextView) view.findViewById(R.id.date);
            this.actionsLayout = (LinearLayout) view.findViewById(R.id.actions);
        }
    }

    public BlockedCallDatesAdapter2(Collection items, MainActivity activity) {
        super(items, R.layout.list_date, AdPlacement.BLOCKED_CALLS, activity);
        // Truncates the current time to midnight. For example, 14:30 on some day gives 00:00 that
        // day. Subtracting one DATE then gives 00:00 the day before, and Calendar rolls month and
        // year boundaries correctly.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        this.todayStart = calendar.getTime();
        calendar.add(Calendar.DATE, -1);
        this.yesterdayStart = calendar.getTime();
        // The date and time patterns are chosen by the device's 12/24-hour setting. Both are
        // passed to formatRelativeTime for every row.
        if (AppUtils.is24HourClock()) {
            this.dateFormat = new SimpleDateFormat(StringDecoder.decode(-663256695035032206L));
            this.timeFormat = new SimpleDateFormat(StringDecoder.decode(-663260057994424974L));
        } else {
            this.dateFormat = new SimpleDateFormat(StringDecoder.decode(-663260066584359566L));
            this.timeFormat = new SimpleDateFormat(StringDecoder.decode(-663260225498149518L));
        }
        this.activity = activity;
        this.highlightColor = AppHelper.getContrastColor(this.themeSettings);
        int backColor = this.themeSettings.getColor();
        this.menuTitles = new ArrayList();
        this.menuTitles.add(activity.getString(R.string.call));
        this.menuTitles.add(activity.getString(R.string.select_all));
        this.menuTitles.add(activity.getString(R.string.delete));
        // The action buttons are square views of iconSize, with iconPadding on every side, derived
        // from the same helpers CallLogAdapter uses.
        this.iconSize = CallLogAdapter.computeIconSize();
        this.iconPadding = CallLogAdapter.computeIconOffset(this.iconSize, CallLogAdapter.halve(this.iconSize));
        this.calendarIcon = this.context.getResources().getDrawable(R.drawable.calendar);
        this.calendarIcon.setColorFilter(backColor, PorterDuff.Mode.SRC_ATOP);
        Drawable firstSimIcon = ContextCompat.getDrawable(this.context, R.drawable.sim1);
        Drawable secondSimIcon = ContextCompat.getDrawable(this.context, R.drawable.sim2);
        Drawable thirdSimIcon = ContextCompat.getDrawable(this.context, R.drawable.sim3);
        // -1 is the ARGB int for opaque white. The SIM and action icons keep this tint only when
        // the theme is neither LIGHT nor DARK and no accent is set.
        int simIconColor = -1;
        int iconColor = -1;
        if (this.themeKind.equals(ThemeMode.LIGHT)) {
            simIconColor = ContextCompat.getColor(this.context, R.color.icon);
            iconColor = ContextCompat.getColor(this.context, R.color.icon);
        } else if (this.themeKind.equals(ThemeMode.DARK)) {
            simIconColor = ContextCompat.getColor(this.context, R.color.icon_white);
            iconColor = ContextCompat.getColor(this.context, R.color.icon_white);
        }
        // When an accent colour is set, it overrides the theme colour for both the SIM icons and
        // the action icons.
        Integer accent = this.accentSetting;
        if (accent != null) {
            simIconColor = accent;
            iconColor = this.accentSetting;
        }
        firstSimIcon.setColorFilter(simIconColor, PorterDuff.Mode.SRC_ATOP);
        secondSimIcon.setColorFilter(simIconColor, PorterDuff.Mode.SRC_ATOP);
        thirdSimIcon.setColorFilter(simIconColor, PorterDuff.Mode.SRC_ATOP);
        this.phoneAccountIcons = new HashMap();
        // This needs API 23+ and a granted permission. Otherwise
        // phoneAccountIcons stays empty and no row shows a SIM icon.
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(this.context, StringDecoder.decode(-663260191138411150L)) == PackageManager.PERMISSION_GRANTED) {
            TelecomManager telecomManager = (TelecomManager) this.context.getSystemService(StringDecoder.decode(-663260345757233806L));
            List<PhoneAccountHandle> accounts = telecomManager.getCallCapablePhoneAccounts();
            this.phoneAccounts = accounts;
            if (accounts != null) {
                for (PhoneAccountHandle phoneAccount : accounts) {
                    Drawable icon = null;
                    // The index is the account's position in the list returned by TelecomManager.
                    // Positions 0, 1 and 2 get the sim1, sim2 and sim3 icons, and any later
                    // account maps to null.
                    int index = this.phoneAccounts.indexOf(phoneAccount);
                    if (index == 0) {
                        icon = firstSimIcon;
                    } else if (index == 1) {
                        icon = secondSimIcon;
                    } else if (index == 2) {
                        icon = thirdSimIcon;
                    }
                    this.phoneAccountIcons.put(phoneAccount.getId(), icon);
                }
            }
        }
        this.viewIcon = ContextCompat.getDrawable(this.context, R.drawable.open_in_new);
        // mutate() gives this drawable its own state, so the tint set next does not change other
        // users of the same drawable resource.
        this.viewIcon.mutate();
        this.viewIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
        this.deleteIcon = ContextCompat.getDrawable(this.context, R.drawable.delete);
        this.deleteIcon.mutate();
        this.deleteIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Opens BlockedCallDatesActivity for this record's id, with a boolean extra set to false. The
     * result comes back to MainActivity under the fixed request code.
     */
    private void showDates(BlockedCall call) {
        Intent intent = new Intent(this.context, BlockedCallDatesActivity.class);
        intent.putExtra(StringDecoder.decode(-663260500376056462L), call.id);
        intent.putExtra(StringDecoder.decode(-663260474606252686L), false);
        this.activity.startActivityForResult(intent, 34467566);
    }

    /**
     * Enters selection mode on first use, then flips membership of the call. For example, with one
     * call selected, toggling it removes it, resets its row and, because the map is now empty,
     * clearSelection ends the mode. The activity's count is updated after either branch.
     */
    private void toggleSelection(View view, BlockedCall call) {
        if (!this.selectionMode) {
            enterSelectionMode();
        }
        if (this.selectedItems.containsKey(call)) {
            this.selectedItems.remove(call);
            resetView(view);
            showSelectionToolbar();
            // Deselecting the last item leaves selection mode completely, which restores the
            // normal toolbar through finishSelectionMode.
            if (this.selectedItems.isEmpty()) {
                clearSelection();
            }
        } else {
            this.selectedItems.put(call, view);
            highlightView(view);
            showSelectionToolbar();
        }
        this.activity.updateSelectionCount(this.selectedItems.size());
    }

    /**
     * During selection the toolbar offers a single action, DELETE.
     */
    private void showSelectionToolbar() {
        Collection actions = new ArrayList();
        actions.add(ToolbarItems.DELETE);
        this.activity.updateToolbarItems(actions);
    }

    /**
     * Reads the colour of child index 2 of a StateListDrawable background. It returns 0
     * (transparent) when the background is not a StateListDrawable, has fewer than three children,
     * or that child is not a ColorDrawable.
     */
    public static Integer getBackgroundColor(View view) {
        if (!(view.getBackground() instanceof StateListDrawable)) {
            return Integer.valueOf(0);
        }
        Drawable[] stateDrawables = ((DrawableContainer.DrawableContainerState) ((StateListDrawable) view.getBackground()).getConstantState()).getChildren();
        if (stateDrawables.length < 3) {
            return Integer.valueOf(0);
        }
        Drawable stateDrawable = stateDrawables[2];
        return stateDrawable instanceof ColorDrawable ? Integer.valueOf(((ColorDrawable) stateDrawable).getColor()) : Integer.valueOf(0);
    }

    private void enterSelectionMode() {
        this.activity.startSelectionMode();
        this.selectionMode = true;
    }

    /**
     * Builds the two buttons of the expanded bar: one opens the dates screen and one deletes this
     * record after confirmation. removeAllViews comes first because a recycled holder may already
     * hold buttons from an earlier bind.
     */
    private void addActionButtons(final BlockedCall call, LinearLayout actions) {
        actions.removeAllViews();
        ImageView view = new ImageView(this.context);
        view.setImageDrawable(this.viewIcon);
        view.setBackgroundResource(R.drawable.highlight_button);
        actions.addView(view, this.iconSize, this.iconSize);
        view.setPadding(this.iconPadding, this.iconPadding, this.iconPadding, this.iconPadding);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BlockedCallDatesAdapter2.this.showDates(call);
            }
        });
        ImageView viewDelete = new ImageView(this.context);
        viewDelete.setImageDrawable(this.deleteIcon);
        viewDelete.setBackgroundResource(R.drawable.highlight_button);
        actions.addView(viewDelete, this.iconSize, this.iconSize);
        viewDelete.setPadding(this.iconPadding, this.iconPadding, this.iconPadding, this.iconPadding);
        viewDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BlockedCallDatesAdapter2.this.deleteOne(call);
            }
        });
    }

    /**
     * Recolours child 3 of a StateListDrawable background. Other backgrounds, or a null child, are
     * left untouched. mutate() keeps the new colour on this row's drawable and not on others that
     * share the state.
     */
    private void setViewColor(View view, int color) {
        if (view.getBackground() instanceof StateListDrawable) {
            GradientDrawable gradient = (GradientDrawable) AppUtils.getStateDrawableChild((StateListDrawable) view.getBackground(), 3);
            if (gradient != null) {
                gradient.mutate();
                gradient.setColor(color);
            }
        }
    }

    private void highlightView(View view) {
        setViewColor(view, this.highlightColor);
    }

    /**
     * Assumes the background is a StateListDrawable whose children 0, 1 and 3 are
     * GradientDrawables. The pressed and hovered states get highlightColor and the selected state
     * goes back to normalColor.
     */
    private void resetView(View view) {
        StateListDrawable backGradient = (StateListDrawable) view.getBackground();
        GradientDrawable pressedGradient = (GradientDrawable) AppHelper.getStateChild(backGradient, 0);
        pressedGradient.mutate();
        GradientDrawable hoveredGradient = (GradientDrawable) AppHelper.getStateChild(backGradient, 1);
        hoveredGradient.mutate();
        GradientDrawable selectedGradient = (GradientDrawable) AppHelper.getStateChild(backGradient, 3);
        selectedGradient.mutate();
        pressedGradient.setColor(this.highlightColor);
        hoveredGradient.setColor(this.highlightColor);
        selectedGradient.setColor(this.normalColor.intValue());
    }

    public void setExpandedPosition(int position) {
        this.expandedPosition = position;
    }

    public boolean isSelectionMode() {
        return this.selectionMode;
    }

    /**
     * Takes the first key in HashMap iteration order, so with several calls selected, which one is
     * dialled is not defined. With an empty selection, next() throws NoSuchElementException.
     */
    public void dialSelected() {
        dial((BlockedCall) this.selectedItems.keySet().iterator().next());
    }

    public void dial(BlockedCall entry) {
        Intent intent = new Intent(StringDecoder.decode(-663259499648676494L));
        // stripSeparators drops formatting characters. For example, "555-123 4567" becomes
        // "5551234567" before it is appended to the URI prefix.
        intent.setData(Uri.parse(StringDecoder.decode(-663259692922204814L) + PhoneNumberUtils.stripSeparators(entry.number)));
        this.context.startActivity(intent);
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries in items are ad slots and get their own view type. Every other entry is
        // shown with the date row type.
        if (this.items.get(position) == null) {
            return 345801289;
        }
        return (this.items.get(position) instanceof BlockedCall) ? 446743 : 446743;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        if (getItemViewType(position) == 446743) {
            final BlockedCall call = (BlockedCall) this.items.get(position);
            // The count is loaded lazily from PhoneRecordDao by number and cached on the
            // BlockedCall, so later binds of the same object skip the query.
            if (call.count == null) {
                call.count = PhoneRecordDao.getInstance().countByKey(call.number);
            }
            final DateViewHolder dateViewHolder = (DateViewHolder) holder;
            // Captured only once, from the first bound row. All rows are assumed to share the same
            // background colour.
            if (this.normalColor == null) {
                this.normalColor = getBackgroundColor(dateViewHolder.rootView);
            }
            final ImageView photo = dateViewHolder.photoView;
            TextView nameView = dateViewHolder.nameView;
            TextView numberView = dateViewHolder.numberView;
            TextView dateView = dateViewHolder.dateView;
            ImageView iconView = dateViewHolder.iconView;
            final LinearLayout actions = dateViewHolder.actionsLayout;
            photo.setImageDrawable(this.calendarIcon);
            // When the count is above 1, the name line is formatted from the count and the name. A
            // fallback text replaces the name when it is null. A count of 1 or less shows the bare
            // name.
            if (call.count.intValue() > 1) {
                String a = StringDecoder.decode(-663260448836448910L);
                Object[] objArr = new Object[2];
                objArr[0] = call.count;
                objArr[1] = call.name == null ? StringDecoder.decode(-663260414476710542L) : call.name;
                nameView.setText(String.format(a, objArr));
            } else {
                nameView.setText(call.name);
            }
            // A number equal to the fixed marker value is shown as the localized "unknown" string
            // instead.
            if (call.number.equals(StringDecoder.decode(-663260410181743246L))) {
                numberView.setText(this.context.getString(R.string.unknown));
            } else {
                numberView.setText(call.number);
            }
            AppHelper.formatRelativeTime(call.date, this.todayStart, this.yesterdayStart, dateView, this.dateFormat, this.timeFormat);
            // The SIM icon appears only when two or more accounts are mapped and the call has an
            // accountId. An id missing from the map, or mapped to null, leaves the icon visible
            // but empty.
            if (this.phoneAccountIcons.size() <= 1 || call.accountId == null) {
                iconView.setVisibility(View.GONE);
            } else {
                iconView.setImageDrawable((Drawable) this.phoneAccountIcons.get(call.accountId));
                iconView.setVisibility(View.VISIBLE);
            }
            if (position == this.expandedPosition) {
                actions.setVisibility(View.VISIBLE);
                addActionButtons(call, actions);
            } else {
                actions.setVisibility(View.GONE);
            }
            // In selection mode a tap toggles selection. Otherwise it expands this row or
            // collapses it if it is already open, and rebinds every row. paused stays true for 180
            // ms around that rebind and is cleared by a runnable posted on the row.
            dateViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (BlockedCallDatesAdapter2.this.selectionMode) {
                        BlockedCallDatesAdapter2.this.toggleSelection(dateViewHolder.rootView, call);
                        return;
                    }
                    if (BlockedCallDatesAdapter2.this.expandedPosition == position) {
                        BlockedCallDatesAdapter2.this.expandedPosition = -1;
                    } else {
                        BlockedCallDatesAdapter2.this.expandedPosition = position;
                    }
                    BlockedCallDatesAdapter2.this.paused = true;
                    BlockedCallDatesAdapter2.this.notifyDataSetChanged();
                    dateViewHolder.rootView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BlockedCallDatesAdapter2.this.paused = false;
                        }
                    }, 180);
                }
            });
            // Returning true consumes the long press, so the click listener does not also run. The
            // first long press also enters selection mode.
            dateViewHolder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    BlockedCallDatesAdapter2.this.toggleSelection(view, call);
                    return true;
                }
            });
            // Re-points the selection entry to this holder's view, because recycling may have
            // moved the call to another view. The early return keeps the highlight and skips
            // resetView.
            if (this.selectedItems.containsKey(call)) {
                this.selectedItems.put(call, dateViewHolder.rootView);
                highlightView(dateViewHolder.rootView);
                return;
            }
            resetView(dateViewHolder.rootView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 345801289) {
            return super.onCreateViewHolder(parent, viewType);
        }
        if (viewType == 446743) {
            return new DateViewHolder(this.inflater.inflate(R.layout.list_date, parent, false));
        }
        // Any view type other than the ad and date types gets an EntryViewHolder built from the
        // base item layout.
        View view = this.inflater.inflate(this.itemLayoutResId, parent, false);
        EntryViewHolder holder = new EntryViewHolder(view);
        AppHelper.resetAdTexts(holder);
        return holder;
    }

    /**
     * Same choice rule as dialSelected: the first key in iteration order, and an exception when
     * nothing is selected.
     */
    public void messageSelected() {
        message((BlockedCall) this.selectedItems.keySet().iterator().next());
    }

    public void message(BlockedCall entry) {
        Intent intent = new Intent(StringDecoder.decode(-663260461721350798L));
        intent.setData(Uri.parse(StringDecoder.decode(-663259555483251342L) + PhoneNumberUtils.stripSeparators(entry.number)));
        this.context.startActivity(intent);
    }

    /**
     * Every stored view is reset before the map is cleared, so no row stays highlighted.
     * MainActivity is then told to leave selection mode.
     */
    public void clearSelection() {
        for (BlockedCall call : (Set<BlockedCall>) this.selectedItems.keySet()) {
            resetView((View) this.selectedItems.get(call));
        }
        this.selectedItems.clear();
        this.activity.finishSelectionMode();
        this.selectionMode = false;
    }

    /**
     * After confirmation, the task deletes from the database and then from the list while
     * selectedItems still holds the keys. clearSelection must come last, because it empties that
     * map.
     */
    public void deleteSelected() {
        Action task = new Action() {
            @Override
            public void run() {
                PhoneRecordDao.getInstance().deleteRecords(BlockedCallDatesAdapter2.this.selectedItems.keySet());
                BlockedCallDatesAdapter2.this.removeItems(BlockedCallDatesAdapter2.this.selectedItems.keySet());
                BlockedCallDatesAdapter2.this.clearSelection();
                AppUtils.showSuccessToast(R.string.entry_deleted);
            }
        };
        AppUtils.startActionTaskWithId(R.string.delete, R.string.delete_confirm, task, this.context);
    }

    /**
     * Runs after confirmation. expandedPosition is reset so the row moving into the deleted slot
     * does not open expanded.
     */
    public void deleteOne(final BlockedCall call) {
        // The record is removed from the database before the list, so the row disappears only
        // after its data is gone.
        Action task = new Action() {
            @Override
            public void run() {
                PhoneRecordDao.getInstance().deleteRecord(call);
                BlockedCallDatesAdapter2.this.removeItem(call);
                AppUtils.showSuccessToast(R.string.entry_deleted);
                BlockedCallDatesAdapter2.this.expandedPosition = -1;
            }
        };
        AppUtils.startActionTaskWithId(R.string.delete, R.string.delete_confirm, task, this.context);
    }
}
