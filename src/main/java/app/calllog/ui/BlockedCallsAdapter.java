/*
 * Lists BlockedNumber entries with a tinted icon, a name and a subtitle that describes the blocked
 * number or pattern. Tapping a row expands it to show edit and delete buttons, one row at a time.
 * A long press starts a multi-select mode in which taps toggle selection. selectedEntries maps
 * each selected entry to its current row view so highlights can be undone when selection ends.
 * Selection start, end, count and toolbar items are reported to MainActivity. Single or batch
 * deletion asks for confirmation, then removes records from BlockedNumberRepository, AppHelper's
 * number map and the adapter's items.
 */
package app.calllog.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.quasavel.util.AppHelper;
import app.quasavel.util.AppUtils;
import strings.StringDecoder;
import app.data.store.BlockedNumber;
import app.db.BlockedNumberRepository;
import app.dialog.EntryDialog;
import app.model.AdPlacement;
import app.model.ListKind;
import app.model.ThemeMode;
import app.model.ToolbarItems;
import app.resources.AppResources;
import callbacks.Action;

import org.bribetra.quasavel.activity.ListEntryActivity;
import org.bribetra.quasavel.activity.MainActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlockedCallsAdapter extends BaseListAdapter {

    /**
     * Static, so each new adapter replaces the list for every instance; it holds the edit and
     * delete strings.
     */
    private static List<String> labels;
    private static final int VIEW_MODE_DEFAULT = AppResources.ViewIds.item_blocked_number;
    /**
     * HashMap iteration order is not defined, so with several entries selected, callNumber,
     * dialNumber and showEntryDialog act on any one of them.
     */
    private Map selectedEntries = new HashMap<>();
    /**
     * True from enterSelectionMode until exitSelectionMode.
     */
    private boolean selecting;
    /**
     * Stays null until the first row binds. It is then read from that row's background and unboxed
     * by unhighlightItem.
     */
    private Integer accentColor;
    private int iconSize;
    private int iconPadding;
    private int normalColor;
    private MainActivity activity;

    /**
     * -1 means no row is expanded; at most one position is expanded at a time.
     */
    private int expandedPosition = -1;
    Drawable defaultIcon;
    Drawable deleteIcon;
    Drawable editIcon;

    public BlockedCallsAdapter(Collection collection, MainActivity activity) {
        super(collection, VIEW_MODE_DEFAULT, AdPlacement.DEFAULT, activity);
        this.activity = activity;

        // This local theme colour hides the field of the same name and is used only to tint
        // defaultIcon; the field stays null here.
        final int accentColor = themeSettings.getColor();
        normalColor = AppHelper.getContrastColor(themeSettings);
        iconSize = CallLogAdapter.computeIconSize();
        // iconPadding comes from iconSize and half of it through CallLogAdapter's helpers.
        iconPadding = CallLogAdapter.computeIconOffset(iconSize, CallLogAdapter.halve(iconSize));
        defaultIcon = context.getResources().getDrawable(
                AppResources.ColorIds.ic_blocked_number);
        // mutate first so the tint stays on this adapter's copy of the drawable.
        defaultIcon.mutate();
        defaultIcon.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
        BlockedCallsAdapter.labels = new ArrayList<>();
        BlockedCallsAdapter.labels.add(context.getString(AppResources.LayoutIds.edit));
        BlockedCallsAdapter.labels.add(context.getString(AppResources.LayoutIds.delete));

        // Order matters: white is the default, a DARK or LIGHT theme tint replaces it, and a
        // non-null accentSetting overrides both because it is applied last.
        int buttonsColor = Color.WHITE;
        if (themeKind.equals(ThemeMode.DARK))
            buttonsColor = ContextCompat.getColor(context, AppResources.AttrIds.button_tint_dark);
        else if (themeKind.equals(ThemeMode.LIGHT))
            buttonsColor = ContextCompat.getColor(context, AppResources.AttrIds.button_tint_light);

        if (accentSetting != null)   //Custom Colors
            buttonsColor = accentSetting;

        editIcon = ContextCompat.getDrawable(context, AppResources.ColorIds.ic_edit);
        editIcon.mutate();
        editIcon.setColorFilter(buttonsColor, PorterDuff.Mode.SRC_ATOP);
        deleteIcon = ContextCompat.getDrawable(context, AppResources.ColorIds.ic_delete);
        deleteIcon.mutate();
        deleteIcon.setColorFilter(buttonsColor, PorterDuff.Mode.SRC_ATOP);

    }

    /**
     * Numbers without the marker substring are returned unchanged. Otherwise three patterns are
     * tried in order and the first match wins. Its cleaned text goes into the area code, prefix or
     * pattern label. If none match, null is returned and the subtitle shows empty.
     */
    private String formatCallerLabel(final BlockedNumber entry) {

        if (!entry.number.contains(StringDecoder.decode(-663228820697281166L))) {
            return entry.number;
        }

        if (entry.number.matches(StringDecoder.decode(-663228846467084942L))) {
            String area = entry.number.replaceAll(StringDecoder.decode(-663228910891594382L), StringDecoder.decode(-663228975316103822L)).replace(StringDecoder.decode(-663228928071463566L), StringDecoder.decode(-663228919481528974L));

            return context.getString(AppResources.LayoutIds.area_code_label,area);
        }

        if (entry.number.matches(StringDecoder.decode(-663228949546300046L))) {
            String area = entry.number.replaceAll(StringDecoder.decode(-663228992495973006L), StringDecoder.decode(-663229069805384334L));

            return context.getString(AppResources.LayoutIds.prefix_label,area);
        }

        if (entry.number.matches(StringDecoder.decode(-663229056920482446L))) {
            String area = entry.number.replaceAll(StringDecoder.decode(-663229185769501326L), StringDecoder.decode(-663229142819828366L));

            return context.getString(AppResources.LayoutIds.pattern_label,area);
        }

        return null;
    }

    /**
     * Starts selection mode if needed and then flips this entry. Removing the last selected entry
     * ends the mode. For example, select A and B and the count is 2; deselect both and the mode
     * ends on the empty map, so 0 is reported after finishSelectionMode.
     */
    private void toggleSelection(View view, final BlockedNumber entry) {

        if (!selecting) {
            enterSelectionMode();
        }

        if (selectedEntries.containsKey(entry)) {
            selectedEntries.remove(entry);

            unhighlightItem(view);

            refreshSelectionMenu();

            if (selectedEntries.isEmpty()) {
                exitSelectionMode();
            }
        } else {
            selectedEntries.put(entry, view);

            highlightItem(view);

            refreshSelectionMenu();
        }

        activity.updateSelectionCount(selectedEntries.size());
    }

    private void enterSelectionMode() {
        activity.startSelectionMode();

        selecting = true;
    }

    public boolean isSelectionMode() {
            return selecting;
    }

    public void setExpandedPosition(int position) {
        this.expandedPosition = position;
    }

    /**
     * Every remembered row view is reset before the map is cleared, so the views must still be in
     * the map when this runs.
     */
    public void exitSelectionMode() {
        for (Object obj : selectedEntries.keySet()) {
            BlockedNumber entry = (BlockedNumber) obj;

            unhighlightItem((View) selectedEntries.get(entry));
        }

        selectedEntries.clear();

        activity.finishSelectionMode();

        selecting = false;
    }

    /**
     * The toolbar is always offered DELETE alone, whatever the selection count.
     */
    private void refreshSelectionMenu() {
        Collection items = new ArrayList<>();

        items.add(ToolbarItems.DELETE);

        activity.updateToolbarItems(items);

    }

    /**
     * Clearing the layout first keeps rebinding from stacking duplicate buttons. Edit comes first,
     * then delete, each a square of iconSize with iconPadding on all sides.
     */
    private void addActionButtons(BlockedNumber blockedNumber, LinearLayout layout) {


        layout.removeAllViews();

        ImageView button = new ImageView(context);
        button.setImageDrawable(editIcon);
        button.setBackgroundResource(AppResources.ColorIds.bg_action_button);
        layout.addView(button, iconSize, iconSize);
        button.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openEditor(blockedNumber);
            }
        });

        button = new ImageView(context);
        button.setImageDrawable(deleteIcon);
        button.setBackgroundResource(AppResources.ColorIds.bg_action_button);
        layout.addView(button, iconSize, iconSize);
        button.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteEntry(blockedNumber);
            }
        });

    }

    /**
     * Passes the entry ID and the blocked list kind to ListEntryActivity, started with request
     * code 454577456.
     */
    private void openEditor(BlockedNumber entry) {
        Intent intent = new Intent(context, ListEntryActivity.class);
        intent.putExtra(StringDecoder.decode(-663229568021590670L), entry.id);
        intent.putExtra(StringDecoder.decode(-663229559431656078L), ListKind.BLOCKED.value());

        activity.startActivityForResult(intent, 454577456);
    }

    /**
     * Unlike the dates adapter, there is no type or null check here. The background must be a
     * StateListDrawable with a GradientDrawable at index 3, or a cast or call throws.
     */
    private void setItemBackgroundColor(View view, int color) {
        GradientDrawable shape = (GradientDrawable) AppUtils.getStateDrawableChild((StateListDrawable) view.getBackground(), 3);

        shape.mutate();
        shape.setColor(color);
    }

    /**
     * Highlighting puts normalColor only in child 3.
     */
    private void highlightItem(View view) {
        setItemBackgroundColor(view, normalColor);
    }

    /**
     * Resets children 0 and 1 to normalColor and child 3 to accentColor. It therefore needs a row
     * bound earlier so that accentColor has been seeded.
     */
    private void unhighlightItem(View view) {
        StateListDrawable button = (StateListDrawable) view.getBackground();

        GradientDrawable shape2 = (GradientDrawable) AppHelper.getStateChild(button, 0);
        shape2.mutate();

        GradientDrawable shape3 = (GradientDrawable) AppHelper.getStateChild(button, 1);
        shape3.mutate();

        GradientDrawable shape4 = (GradientDrawable) AppHelper.getStateChild(button, 3);
        shape4.mutate();

        shape2.setColor(normalColor);
        shape3.setColor(normalColor);
        shape4.setColor(accentColor);
    }

    /**
     * Needs at least one selected entry, since next() on an empty key set throws
     * NoSuchElementException. Separators are stripped from the number before it goes into the
     * intent URI.
     */
    public void callNumber() {
        BlockedNumber entry = (BlockedNumber) selectedEntries.keySet().iterator().next();

        Intent intent = new Intent(StringDecoder.decode(-663229645331001998L));
        intent.setData(Uri.parse(StringDecoder.decode(-663229701165576846L) + PhoneNumberUtils.stripSeparators(entry.number)));

        context.startActivity(intent);
    }

    /**
     * Same selection rule and number handling as callNumber, but with a different intent action
     * and URI prefix.
     */
    public void dialNumber() {
        BlockedNumber entry = (BlockedNumber) selectedEntries.keySet().iterator().next();

        Intent intent = new Intent(StringDecoder.decode(-663229782769955470L));
        intent.setData(Uri.parse(StringDecoder.decode(-663228739092902542L) + PhoneNumberUtils.stripSeparators(entry.number)));

        context.startActivity(intent);
    } 

    /**
     * Confirmation comes first, and nothing changes unless the action runs.
     */
    public void deleteSelected() {

        AppUtils.startActionTaskWithId(
                AppResources.LayoutIds.delete,
                AppResources.LayoutIds.delete_confirm,
                new Action() {
                    @Override
                    public void run() {
                        // Each record leaves storage and AppHelper's number map before the adapter
                        // list is changed.
                        for (Object obj : selectedEntries.keySet()) {
                            BlockedNumber entry = (BlockedNumber) obj;
                            BlockedNumberRepository.getInstance().removeRecord(entry);
                            AppHelper.removeNumberFromMap(entry);
                        }

                        // Must run before exitSelectionMode, which empties the map whose key set is
                        // passed here.
                        removeItems(selectedEntries.keySet());

                        exitSelectionMode();

                        // Positions shift after the removal, so nothing stays expanded.
                        expandedPosition = -1;
                        AppUtils.showSuccessToast(AppResources.LayoutIds.deleted);
                    }
                }, context);

    }

    /**
     * Used by the row's delete button. It also clears the expansion, because positions shift, and
     * asks MainActivity to refresh the call log and its empty state.
     */
    public void deleteEntry(final BlockedNumber blockedNumber) {

        AppUtils.startActionTaskWithId(
                AppResources.LayoutIds.delete,
                AppResources.LayoutIds.delete_confirm,
                new Action() {
                    @Override
                    public void run() {
                        BlockedNumberRepository.getInstance().removeRecord(blockedNumber);
                        AppHelper.removeNumberFromMap(blockedNumber);

                        removeItem(blockedNumber);

                        expandedPosition = -1;
                        activity.refreshCallLog();
                        activity.updateEmptyState();
                        AppUtils.showSuccessToast(AppResources.LayoutIds.deleted);
                    }
                }, context);
    }

    /**
     * Edits the first key of the selection, so at least one entry must be selected. After the
     * dialog, the activity is told of the edit and then selection mode ends.
     */
    public void showEntryDialog() {

        final BlockedNumber entry = (BlockedNumber) selectedEntries.keySet().iterator().next();

        Runnable postAction = new Runnable() {
            @Override
            public void run() {
                activity.onEntryEdited();

                exitSelectionMode();
            }
        };

        EntryDialog dialog = new EntryDialog(activity, entry, postAction);
        dialog.show();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // Type 345801289 marks null items and is built by the base adapter, and 546333 is the
        // number row. Any other type gets a generic EntryViewHolder with reset ad texts.
        if (viewType == 345801289) {
            holder = super.onCreateViewHolder(parent, viewType);
        } else if (viewType == 546333) {

            View v = inflater.inflate(layoutResId, parent, false);
            holder = new CallViewHolder(v);
        } else {

            View v = inflater.inflate(itemLayoutResId, parent, false);
            holder = new EntryViewHolder(v);
            AppHelper.resetAdTexts((EntryViewHolder) holder);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The base adapter binds every position first.
        super.onBindViewHolder(holder, position);

        int viewType = getItemViewType(position);

        if (viewType == 546333) {
            final BlockedNumber entry = (BlockedNumber) items.get(position);
            final CallViewHolder callHolder = (CallViewHolder) holder;

            // Seeded once, from whichever number row binds first.
            if (accentColor == null) {
                accentColor = BaseListAdapter.getBackgroundColor(callHolder.itemView);
            }

            ImageView imageView = callHolder.iconView;
            TextView titleView = callHolder.titleText;
            TextView subtitleView = callHolder.subtitleText;
            LinearLayout layout = callHolder.actionsLayout;

            // Every row shares the same tinted defaultIcon instance.
            imageView.setImageDrawable(defaultIcon);

            titleView.setText(entry.name);
            subtitleView.setText(formatCallerLabel(entry));


            // Only the expanded row shows its actions and rebuilds the buttons. Other rows hide
            // the layout without clearing it.
            if (position == expandedPosition) {
                layout.setVisibility(View.VISIBLE);
                addActionButtons(entry, layout);
            } else {
                layout.setVisibility(View.GONE);
            }

            // The listener holds the position captured at bind time. Each tap outside selection
            // mode calls notifyDataSetChanged, which rebinds rows with current positions. With
            // expandedPosition 2, tapping row 5 moves it to 5, and tapping row 5 again sets -1.
            callHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {

                    if (selecting) {
                        toggleSelection(view, entry);
                    } else {

                        if (expandedPosition == position) {
                            expandedPosition = -1;
                        } else {
                            expandedPosition = position;
                        }

                        // The inherited paused flag stays true across the full rebind until the
                        // delayed reset runs.
                        paused = true;

                        notifyDataSetChanged();

                        // Clear the paused flag after 180 ms
                        callHolder.itemView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                paused = false;
                            }
                        }, 180L);

                    }
                }
            });

            // Always toggles selection, so a long press also starts the mode. Returning true
            // consumes the event, so the click listener does not also fire.
            callHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(final View view) {

                    toggleSelection(view, entry);

                    return true;
                }
            });

            // Storing the view again keeps the map pointing at the recycled row now showing this
            // entry.
            if (selectedEntries.containsKey(entry)) {
                selectedEntries.put(entry, callHolder.itemView);
                highlightItem(callHolder.itemView);
            } else {
                unhighlightItem(callHolder.itemView);
            }


        }
    }

    @Override
    public int getItemViewType(int position) {
        // Null items get the base type. Every non-null item gets the entry type, BlockedNumber or not, and
        // binding then casts it to BlockedNumber.
        if (items.get(position) == null) {
            return 345801289;
        } else if (items.get(position) instanceof BlockedNumber) {
            return 546333;
        }
        return 546333;
    }


    /**
     * Caches the icon, title, subtitle and actions layout; addActionButtons fills the actions
     * layout.
     */
    static class CallViewHolder extends RecyclerView.ViewHolder {

        public ImageView iconView;
        public TextView titleText;
        public TextView subtitleText;
        public LinearLayout actionsLayout;
        public View itemView;

        public CallViewHolder(View v) {
            super(v);
            itemView = v;

            iconView = (ImageView) itemView.findViewById(AppResources.DimenIds.item_icon);
            titleText = (TextView) itemView.findViewById(AppResources.DimenIds.item_title);
            subtitleText = (TextView) itemView.findViewById(AppResources.DimenIds.item_subtitle);
            actionsLayout = (LinearLayout) itemView.findViewById(AppResources.DimenIds.item_actions);
        }

    }
}
