/*
 * Serves a RecyclerView from a private copy of the given items, in which null entries are ad slots
 * with their own view type and all other entries use a second type. Grouping is on only when the
 * caller asks for it and a boolean shared preference, default false, is also set. With grouping
 * on, slots are inserted into the copy and the groups map is rebuilt from the final positions, and
 * each later change to the list rebuilds that map before notifyDataSetChanged. Binding a slot
 * either fills it from the AppContext queue for itemMode or records it as the first unfilled slot,
 * which clearSelection later refreshes and forgets. Subclasses create and bind the holders for
 * non-null entries.
 */
package app.calllog.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.StateListDrawable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.quasavel.util.AppHelper;
import app.quasavel.state.AppContext;
import app.logging.api.Logger;
import app.quasavel.log.LoggerFactory;
import app.model.AdPlacement;
import model.ColorScheme;
import app.model.ThemeMode;
import app.resources.ViewIds;
import strings.StringDecoder;

import org.bribetra.quasavel.activity.BaseAppActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public abstract class BaseListAdapter extends RecyclerView.Adapter {
    static Logger log = LoggerFactory.getLogger(StringDecoder.decode(-663258842518680206L));
    AdPlacement itemMode;
    /**
     * Set together with firstUnboundPosition in onBindViewHolder, and both are cleared together in
     * clearSelection.
     */
    EntryViewHolder firstUnboundHolder;
    /**
     * Position of the last slot bound while sortMode was nonzero; any slot bound with sortMode 0
     * resets it to null.
     */
    Integer selectedPosition;
    Integer firstUnboundPosition;
    /**
     * Built only when groupEnabled is true, otherwise it stays null.
     */
    Map groups;
    int layoutResId;
    int itemLayoutResId;
    protected List items;
    boolean groupEnabled;
    Context context;
    public LayoutInflater inflater;
    ColorScheme themeSettings;
    ThemeMode themeKind;
    boolean reverseAdSlots;
    Integer accentSetting;
    /**
     * Passed to bindAdToHolder; a nonzero value also makes slot binds set selectedPosition.
     */
    int sortMode = 0;
    /**
     * While true, slots are neither filled nor recorded as unfilled when the queue has entries.
     */
    boolean paused = false;

    /**
     * Uses no item layout (-1), no grouping, no reversed slots, sortMode 0 and no placement.
     */
    public BaseListAdapter(Collection collection, int i, Context context) {
        this(collection, i, -1, false, false, 0, null, context);
    }

    /**
     * The item layout comes from adPlacement here, because -1 is passed for it and the placement
     * is non-null.
     */
    public BaseListAdapter(Collection collection, int i, AdPlacement adPlacement, Context context) {
        this(collection, i, -1, false, false, 0, adPlacement, context);
    }

    public BaseListAdapter(Collection collection, int layoutResId, int itemLayoutResId, boolean groupEnabled, AdPlacement adPlacement, Context context) {
        this(collection, layoutResId, itemLayoutResId, groupEnabled, false, 0, adPlacement, context);
    }

    /**
     * The collection is copied, so slot insertion never changes the caller's collection.
     */
    public BaseListAdapter(Collection items, int layoutResId, int itemLayoutResId, boolean groupEnabled, boolean reverseAdSlots, int sortMode, AdPlacement itemMode, Context context) {
        this.items = new ArrayList(items);
        this.layoutResId = layoutResId;
        // without an explicit item layout, the ad placement supplies one
        this.itemLayoutResId = (itemLayoutResId != -1 || itemMode == null) ? itemLayoutResId : itemMode.getLayoutResId();
        this.context = context;
        // Both the argument and the preference must be true for grouping to be on.
        this.groupEnabled = groupEnabled && PreferenceManager.getDefaultSharedPreferences(context).getBoolean(StringDecoder.decode(-663258756619334286L), false);
        this.themeKind = AppContext.getThemeMode();
        this.themeSettings = AppContext.getColorScheme();
        this.accentSetting = AppHelper.emptyInteger();
        this.reverseAdSlots = reverseAdSlots;
        // Slots are inserted before mapAdPositions runs, so groups reflects the positions after
        // insertion.
        if (this.groupEnabled) {
            if (reverseAdSlots) {
                AppHelper.insertAdSlotsReversed(this.items);
            } else {
                AppHelper.insertAdSlots(this.items, context);
            }
            this.groups = AppHelper.mapAdPositions(this.items);
        }
        this.inflater = (LayoutInflater) context.getSystemService(StringDecoder.decode(-663258773799203470L));
        this.itemMode = itemMode;
    }

    public static Integer getBackgroundColor(View view) {
        return getStateColor(view, 3);
    }

    /**
     * Reads the color of child i of a StateListDrawable background and returns 0 when the
     * background is another type, has fewer than i + 1 children (i = 3 needs at least four), or
     * child i is not a ColorDrawable.
     */
    public static Integer getStateColor(View view, int i) {
        if (!(view.getBackground() instanceof StateListDrawable)) {
            return 0;
        }
        Drawable[] children = ((DrawableContainer.DrawableContainerState) ((StateListDrawable) view.getBackground()).getConstantState()).getChildren();
        if (children.length < i + 1) {
            return 0;
        }
        Drawable drawable = children[i];
        if (!(drawable instanceof ColorDrawable)) {
            return 0;
        }
        return Integer.valueOf(((ColorDrawable) drawable).getColor());
    }

    /**
     * The groups map is rebuilt even for the now empty list, so it never keeps positions that no
     * longer exist.
     */
    public void clearAll() {
        this.items.clear();
        if (this.groupEnabled) {
            this.groups = AppHelper.mapAdPositions(this.items);
        }
        notifyDataSetChanged();
    }

    /**
     * Wraps the item layout inside the adContainer view, so itemLayoutResId must name a layout,
     * either passed in or taken from the placement. Both views are inflated without attaching
     * because RecyclerView attaches the holder view itself.
     */
    EntryViewHolder createHolder(ViewGroup viewGroup) {
        View inflate = this.inflater.inflate(ViewIds.adContainer, viewGroup, false);
        ((ViewGroup) inflate).addView(this.inflater.inflate(this.itemLayoutResId, viewGroup, false));
        return new EntryViewHolder(inflate, this.itemLayoutResId);
    }

    /**
     * Does nothing when no slot was recorded; otherwise it asks for that position to be rebound
     * and clears both fields, so the next unfilled slot can be recorded.
     */
    public void clearSelection() {
        Integer num = this.firstUnboundPosition;
        if (num == null) {
            return;
        }
        notifyItemChanged(num.intValue());
        this.firstUnboundPosition = null;
        this.firstUnboundHolder = null;
    }

    /**
     * List.remove(Object) removes only the first equal element, and passing null removes the first
     * slot. Slots are not re-inserted, only remapped.
     */
    public void removeItem(Object obj) {
        this.items.remove(obj);
        if (this.groupEnabled) {
            this.groups = AppHelper.mapAdPositions(this.items);
        }
        notifyDataSetChanged();
    }

    /**
     * removeAll removes every element equal to one in the collection.
     */
    public void removeItems(Collection collection) {
        this.items.removeAll(collection);
        if (this.groupEnabled) {
            this.groups = AppHelper.mapAdPositions(this.items);
        }
        notifyDataSetChanged();
    }

    /**
     * Does not notify, so the new mode applies only to later binds.
     */
    public void setSortMode(int i) {
        this.sortMode = i;
    }

    /**
     * Unlike the remove methods, this inserts slots into the new copy again before remapping.
     */
    public void setItems(Collection collection) {
        ArrayList arrayList = new ArrayList(collection);
        this.items = arrayList;
        if (this.groupEnabled) {
            if (this.reverseAdSlots) {
                AppHelper.insertAdSlotsReversed(arrayList);
            } else {
                AppHelper.insertAdSlots(arrayList, this.context);
            }
            this.groups = AppHelper.mapAdPositions(this.items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int i) {
        // The position itself is the ID, so an item's ID changes whenever items move.
        return i;
    }

    // null entries are ad slots
    @Override
    public int getItemViewType(int i) {
        return this.items.get(i) == null ? 345801289 : 23789294;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Only slot rows are handled here; subclasses call this first and then bind their own view
        // types.
        if (getItemViewType(i) == 345801289) {
            EntryViewHolder entryViewHolder = (EntryViewHolder) viewHolder;
            // A slot is filled only when ads have started, the queue for itemMode is non-empty,
            // and the adapter is not paused.
            if (BaseAppActivity.isAdsStarted() && !((Queue) AppContext.getAdQueues().get(this.itemMode)).isEmpty() && !this.paused) {
                AppHelper.bindAdToHolder(entryViewHolder, this.itemMode, this.sortMode);
            }
            // Calling setSortMode(0) stops selectedPosition from being set on later slot binds.
            if (this.sortMode != 0) {
                this.selectedPosition = Integer.valueOf(i);
            } else {
                this.selectedPosition = null;
            }
            // remember the first ad slot that could not be filled yet
            if ((!BaseAppActivity.isAdsStarted() || ((Queue) AppContext.getAdQueues().get(this.itemMode)).isEmpty()) && this.firstUnboundPosition == null) {
                this.firstUnboundPosition = Integer.valueOf(i);
                this.firstUnboundHolder = entryViewHolder;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Builds holders only for the slot type.
        if (i == 345801289) {
            EntryViewHolder holder = createHolder(viewGroup);
            AppHelper.resetAdTexts(holder);
            return holder;
        }
        return null;
    }
}
