/*
 * Binds whitelist entries into RecyclerView rows, alongside header rows for null items and other
 * row types from the base adapter. A tap expands an edit/delete icon strip for one position at a
 * time. A long press starts multi-selection, which is tracked in selectedEntries and reported to
 * the activity. Selection is shown by recoloring child drawables of each row's StateListDrawable
 * background, and undone with a stroke color read from the first bound row. Deletions run behind a
 * confirmation and remove entries from the store, through AppHelper and from the list; call, dial
 * and edit act on the first entry the selection map's iterator returns.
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
import app.data.store.WhitelistEntry;
import app.db.WhitelistStore;
import app.dialog.ConfirmActionDialog;
import app.model.AdPlacement;
import app.model.ListKind;
import app.model.ThemeMode;
import app.model.ToolbarItems;
import app.resources.AttrIds;
import app.resources.ColorIds;
import app.resources.DimenIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import callbacks.Action;
import strings.StringDecoder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bribetra.quasavel.activity.ListEntryActivity;
import org.bribetra.quasavel.activity.WhitelistActivity;

public class WhitelistAdapter extends BaseListAdapter {
  private WhitelistActivity activity;
  /**
   * Selection highlight color from the theme settings; resetFill also uses it as the normal color
   * of background children 0 and 1.
   */
  private int fillColor;
  /**
   * Maps each selected WhitelistEntry to the row view last bound for it, so that row's fill can be reset
   * when the selection ends.
   */
  private Map selectedEntries;
  private static List titles;
  /**
   * True from the first toggleSelection until clearSelection; while it is true, taps toggle
   * selection instead of expanding rows.
   */
  private boolean selectionMode;
  Drawable checkIcon, editIcon, deleteIcon;
  private int iconSize, iconPadding;
  /**
   * Adapter position whose action strip is shown, or -1 for none. Only one row is expanded at a
   * time, and deletions reset it because positions shift.
   */
  private int expandedPosition = -1;
  /**
   * Null until the first entry row is bound, then that row's background color from
   * getBackgroundColor; resetFill uses it to restore background child 3.
   */
  private Integer strokeColor;

  public WhitelistAdapter(Collection items, WhitelistActivity activity) {
    super(items, ViewIds.whitelist_item, AdPlacement.WHITELIST, activity);
    this.selectedEntries = new HashMap();
    this.activity = activity;
    int primaryColor = this.themeSettings.getColor();
    this.fillColor = AppHelper.getSelectedColor(this.themeSettings);

    iconSize = CallLogAdapter.computeIconSize();
    iconPadding = CallLogAdapter.computeIconOffset(iconSize, CallLogAdapter.halve(iconSize));

    checkIcon = context.getResources().getDrawable(ColorIds.ic_check);
    checkIcon.setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);

    titles = new ArrayList();
    titles.add(context.getString(LayoutIds.edit));
    titles.add(context.getString(LayoutIds.delete));
    // The icon tint falls back to white for other theme modes and takes a theme-specific tint for
    // LIGHT and DARK; any non-null accentSetting overrides both.
    int accentColor = Color.WHITE;
    if (this.themeKind.equals(ThemeMode.LIGHT)) {
      accentColor = ContextCompat.getColor(context, AttrIds.icon_tint_light);
    } else if (this.themeKind.equals(ThemeMode.DARK)) {
      accentColor = ContextCompat.getColor(context, AttrIds.icon_tint_dark);
    }
    Integer customAccentColor = this.accentSetting;
    if (customAccentColor != null) {
      accentColor = customAccentColor;
    }
    this.editIcon = ContextCompat.getDrawable(context, ColorIds.ic_edit);
    // mutate gives this drawable its own state, so the color filter does not change other
    // drawables loaded from the same resource.
    editIcon.mutate();
    this.editIcon.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);

    this.deleteIcon = ContextCompat.getDrawable(context, ColorIds.ic_delete);
    deleteIcon.mutate();
    this.deleteIcon.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
  }

  /**
   * The entry's title field holds the number: it is shown as the subtitle, and callSelected and
   * dialSelected use it with separators stripped.
   */
  private String getNumber(WhitelistEntry entry) {
    return entry.title;
  }

  /**
   * Flips one entry in or out of the selection, entering selection mode first if needed. Removing
   * the last entry calls clearSelection, so the mode ends and the count sent afterwards is 0. For
   * example, selecting A and B reports 2; deselecting both ends the mode on the second removal and
   * reports 0.
   */
  private void toggleSelection(View entryView, WhitelistEntry entry) {
    if (!this.selectionMode) {
      this.enterSelectionMode();
    }
    if (this.selectedEntries.containsKey(entry)) {
      this.selectedEntries.remove(entry);
      this.resetFill(entryView);
      this.notifySelectionChanged();
      if (this.selectedEntries.isEmpty()) {
        this.clearSelection();
      }
    } else {
      // The view is stored so that clearSelection can later reset this row's fill.
      this.selectedEntries.put(entry, entryView);
      this.applyFill(entryView);
      this.notifySelectionChanged();
    }
    this.activity.updateSelectionCount(this.selectedEntries.size());
  }

  /**
   * Fragt nach Bestaetigung und entfernt dann alle ausgewaehlten Eintraege aus der Datenbank und der Adapter Liste.
   * Beendet den Auswahlmodus und informiert den Benutzer.
   */
  public void deleteSelected() {
    Action action = new Action() {
      @Override
      public void run() {
        for (WhitelistEntry entry : (Set<WhitelistEntry>) selectedEntries.keySet()) {
          WhitelistStore.getInstance().removeRecord(entry);
          AppHelper.removeContactEntry(entry);
        }
        // Must run before clearSelection, because the key set is a view of the map that
        // clearSelection empties.
        removeItems(selectedEntries.keySet());
        clearSelection();
        AppUtils.showSuccessToast(LayoutIds.deleted);
        // Positions shift after the removal, so the expansion is dropped as in deleteEntry.
        expandedPosition = -1;
      }
    };
    AppUtils.startActionTaskWithId(LayoutIds.delete, LayoutIds.delete_confirmation, action, context);
  }

  /**
   * Fragt nach Bestaetigung und entfernt dann den Eintrag aus der Datenbank und der Adapter Liste.
   * Beendet den Auswahlmodus, klappt die Aktionen zu und informiert den Benutzer.
   */
  public void deleteEntry(final WhitelistEntry entry) {
    Action action = new Action() {
      @Override
      public void run() {
        WhitelistStore.getInstance().removeRecord(entry);
        AppHelper.removeContactEntry(entry);
        removeItem(entry);
        // The entry is deleted whether or not it was selected; clearSelection also ends any active
        // selection.
        clearSelection();
        AppUtils.showSuccessToast(LayoutIds.deleted);
        expandedPosition = -1;
      }
    };
    AppUtils.startActionTaskWithId(LayoutIds.delete, LayoutIds.delete_confirmation, action, context);
  }

  public boolean isSelectionMode() {
    return selectionMode;
  }

  /**
   * Every selection change asks the activity to show the SELECTION toolbar items.
   */
  private void notifySelectionChanged() {
    Collection modes = new ArrayList();
    modes.add(ToolbarItems.SELECTION);
    this.activity.updateToolbarItems(modes);
  }

  private void enterSelectionMode() {
    this.activity.startSelectionMode();
    this.selectionMode = true;
  }

  /**
   * Rebuilt on each bind of the expanded row. removeAllViews drops icons left by a previous bind
   * or a recycled row before edit and then delete are added, each iconSize square with iconPadding
   * on every side.
   */
  private void addActionIcons(final WhitelistEntry entry, LinearLayout layout) {
    layout.removeAllViews();

    ImageView editIconView = new ImageView(context);
    editIconView.setImageDrawable(editIcon);
    editIconView.setBackgroundResource(ColorIds.icon_background);
    layout.addView(editIconView, iconSize, iconSize);
    editIconView.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
    editIconView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openEditor(entry);
      }
    });

    ImageView deleteIconView = new ImageView(context);
    deleteIconView.setImageDrawable(deleteIcon);
    deleteIconView.setBackgroundResource(ColorIds.icon_background);
    layout.addView(deleteIconView, iconSize, iconSize);
    deleteIconView.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
    deleteIconView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        deleteEntry(entry);
      }
    });
  }

  /**
   * Recolors background child 3 of the row's state list. mutate runs first so the change stays
   * with this row's drawable rather than its shared state.
   */
  private void tintShape(View entryView, int color) {
    GradientDrawable bg = (GradientDrawable) AppUtils.getStateDrawableChild((StateListDrawable) entryView.getBackground(), 3);
    bg.mutate();
    bg.setColor(color);
  }

  /**
   * Undoes the selection look: children 0 and 1 get fillColor, and child 3 gets strokeColor back.
   * strokeColor is unboxed here, so an entry row must have been bound first.
   */
  private void resetFill(View entryView) {
    StateListDrawable background = (StateListDrawable) entryView.getBackground();
    GradientDrawable shape0 = (GradientDrawable) AppHelper.getStateChild(background, 0);
    shape0.mutate();
    GradientDrawable shape1 = (GradientDrawable) AppHelper.getStateChild(background, 1);
    shape1.mutate();
    GradientDrawable shape2 = (GradientDrawable) AppHelper.getStateChild(background, 3);
    shape2.mutate();
    shape0.setColor(fillColor);
    shape1.setColor(fillColor);
    shape2.setColor(strokeColor);
  }

  private void applyFill(View entryView) {
    this.tintShape(entryView, this.fillColor);
  }

  // 345801289: header row, 467799: whitelist entry
  @Override
  public int getItemViewType(int position) {
    if ((this.items.get(position) == null)) {
      return 345801289;
    }
    return 467799;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType == 345801289) {
      // Header rows are created by the base adapter.
      return super.onCreateViewHolder(parent, viewType);
    }
    if (viewType == 467799) {
      View itemView = this.inflater.inflate(this.layoutResId, parent, false);
      return new EntryViewHolder(itemView);
    } else {
      // Any other type gets the base item layout in the package-level EntryViewHolder, not the
      // nested class, with its ad texts reset.
      View view = this.inflater.inflate(this.itemLayoutResId, parent, false);
      app.calllog.ui.EntryViewHolder holder = new app.calllog.ui.EntryViewHolder(view);
      AppHelper.resetAdTexts(holder);
      return holder;
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    // The base bind runs for every row type before the entry-specific binding.
    super.onBindViewHolder(holder, position);
    if (this.getItemViewType(position) == 467799) {
      final WhitelistEntry entry = (WhitelistEntry) this.items.get(position);
      final EntryViewHolder entryHolder = (EntryViewHolder) holder;

      // Captured once from the first bound entry row and reused for all rows.
      if (strokeColor == null) {
        strokeColor = getBackgroundColor(entryHolder.itemView);
      }
      final ImageView optionsIcon = entryHolder.icon;
      final TextView titleView = entryHolder.title;
      final TextView subtitleView = entryHolder.subtitle;
      final LinearLayout editMenu = entryHolder.layout;
      optionsIcon.setImageDrawable(checkIcon);
      titleView.setText(entry.key);
      subtitleView.setText(getNumber(entry));

      // Comparing with the bound position keeps the strip only on the expanded row; recycled rows
      // otherwise hide it.
      if (position == expandedPosition) {
        editMenu.setVisibility(View.VISIBLE);
        addActionIcons(entry, editMenu);
      } else {
        editMenu.setVisibility(View.GONE);
      }

      entryHolder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (selectionMode) {
            toggleSelection(entryHolder.itemView, entry);
          } else {
            // position is the one captured at bind time. Tapping the expanded row collapses it,
            // and tapping any other row moves the expansion there. For example, with 2 expanded,
            // tapping 5 sets 5; tapping 5 again sets -1.
            if (expandedPosition == position) {
              expandedPosition = -1;
            } else {
              expandedPosition = position;
            }
            // The inherited paused flag stays true from this full rebind until 180 ms later.
            paused = true;
            notifyDataSetChanged();
            entryHolder.itemView.postDelayed(new Runnable() {
              @Override
              public void run() {
                paused = false;
              }
            }, 180);
          }
        }
      });
      entryHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
          toggleSelection(v, entry);
          return true;
        }
      });

      // Rows are recycled, so a selected entry is re-mapped to the view now showing it. Unselected
      // rows get their fill reset, so a recycled row does not keep another entry's highlight.
      if (this.selectedEntries.containsKey(entry)) {
        this.selectedEntries.put(entry, entryHolder.itemView);
        this.applyFill(entryHolder.itemView);
      } else {
        this.resetFill(entryHolder.itemView);
      }
    }
  }

  /**
   * Starts an activity for the first selected entry, using the decoded action and the decoded URI
   * prefix plus the number without separators. With nothing selected, iterator().next() throws
   * NoSuchElementException.
   */
  public void callSelected() {
    WhitelistEntry entry = (WhitelistEntry) selectedEntries.keySet().iterator().next();
    Intent intent = new Intent(StringDecoder.decode(-663257528258687630L));
    intent.setData(Uri.parse(StringDecoder.decode(-663257652812739214L) + PhoneNumberUtils.stripSeparators(entry.title)));
    this.context.startActivity(intent);
  }

  /**
   * Works like callSelected, with its own decoded action and prefix.
   */
  public void dialSelected() {
    WhitelistEntry entry = (WhitelistEntry) selectedEntries.keySet().iterator().next();
    Intent intent = new Intent(StringDecoder.decode(-663257665697641102L));
    intent.setData(Uri.parse(StringDecoder.decode(-663257790251692686L) + PhoneNumberUtils.stripSeparators(entry.title)));
    this.context.startActivity(intent);
  }

  /**
   * Resets the last bound view of each selected row, empties the map and tells the activity that
   * selection mode ended; deleteEntry also calls this when no selection is active.
   */
  public void clearSelection() {
    for (WhitelistEntry entry : (Set<WhitelistEntry>) this.selectedEntries.keySet()) {
      this.resetFill((View) this.selectedEntries.get(entry));
    }
    this.selectedEntries.clear();
    this.activity.finishSelectionMode();
    this.selectionMode = false;
  }

  /**
   * Opens the entry editor with this entry's id and the whitelist list kind; the result comes back
   * to the activity under the fixed request code.
   */
  private void openEditor(WhitelistEntry entry) {
    Intent intent = new Intent(context, ListEntryActivity.class);
    intent.putExtra(StringDecoder.decode(-663257519668753038L), entry.id);
    intent.putExtra(StringDecoder.decode(-663257511078818446L), ListKind.WHITELIST.value());
    activity.startActivityForResult(intent, 34534676);
  }

  public void showEditDialog() {
    // Needs at least one selected entry.
    WhitelistEntry entry = (WhitelistEntry) selectedEntries.keySet().iterator().next();
    // When the dialog finishes, the activity is notified first and the selection is cleared after.
    Runnable onFinish = new Runnable() {
      @Override
      public void run() {
        activity.onEntryEdited();
        WhitelistAdapter.this.clearSelection();
      }
    };
    ConfirmActionDialog editDialog = new ConfirmActionDialog(activity, entry, onFinish);
    editDialog.show();
  }

  /**
   * Holds an entry row's icon, title, subtitle and action strip. Its itemView field hides the
   * inherited one but is set to the same view.
   */
  static class EntryViewHolder extends RecyclerView.ViewHolder {
    public View itemView;
    public ImageView icon;
    public TextView title, subtitle;
    public LinearLayout layout;

    public EntryViewHolder(View convertView) {
      super(convertView);
      this.itemView = convertView;
      this.icon = (ImageView) convertView.findViewById(DimenIds.entry_icon);
      this.title = (TextView) convertView.findViewById(DimenIds.entry_title);
      this.subtitle = (TextView) convertView.findViewById(DimenIds.entry_subtitle);
      this.layout = (LinearLayout) itemView.findViewById(DimenIds.entry_actions);
    }
  }
}
