/*
 * Shows call-log entries as rows in a RecyclerView, each with a photo or initial, name, number,
 * call-type icon and a badge when the number is in the blocked or allowed map, and tapping a row
 * expands a strip of action buttons. initResources runs once from the constructor and builds every
 * tinted icon and size that the bind path then reuses. A long press, or a tap while in selection
 * mode, collects entries into selectedItems, reports the count to the activity, and lets the bulk
 * add methods act on them. Per-row and bulk actions write to BlockedNumberRepository or
 * WhitelistStore, pass the change to AppHelper's in-memory collections, clear the selection and
 * refresh the rows. Entries are marked lazily through AppHelper as rows bind, with later batches
 * run on a background executor.
 */
package app.calllog.ui;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.telephony.SubscriptionManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.quasavel.state.AppContext;
import app.quasavel.util.AppHelper;
import app.quasavel.util.AppUtils;
import app.model.AdPlacement;
import app.model.CallCategory;
import app.model.ThemeMode;
import app.model.ToolbarItems;
import app.data.filter.BlocklistFilter;
import app.data.filter.WhitelistFilter;
import app.quasavel.phonedata.model.CallRecord;
import app.data.store.BlockedNumber;
import app.data.store.CallEntry;
import app.data.store.WhitelistEntry;
import app.db.BlockedNumberRepository;
import app.db.WhitelistStore;
import app.resources.AttrIds;
import app.resources.BoolIds;
import app.resources.ColorIds;
import app.resources.DimenIds;
import app.res.StringIds;
import app.resources.ViewIds;
import callbacks.Action;
import strings.StringDecoder;
import phonedata.ContactQuery;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bribetra.quasavel.activity.MainActivity;

/**
 * Builds on BaseListAdapter, passing the row layout and list-item ad placement to it; items,
 * context, inflater, themeSettings, themeKind, accentSetting and paused are used here without
 * being declared here, so they are inherited from that base.
 */
public class BlockListAdapter extends BaseListAdapter {
    /**
     * True while rows are being picked; only startSelectionMode sets it and only clearSelection
     * resets it, and it decides what a plain row tap does.
     */
    private boolean selectionMode;

    MainActivity activity;
    LinearLayout.LayoutParams badgeParams;
    /**
     * Null until the first call row is bound, then holds that row's background colour from
     * BaseListAdapter.getBackgroundColor; deselectView unboxes it, so deselecting relies on at
     * least one bind having happened.
     */
    private Integer checkedColor;
    Drawable blockIcon;
    Drawable allowIcon;
    Drawable addWhitelistIcon;
    Drawable removeWhitelistIcon;
    Drawable addBlacklistIcon;
    Drawable removeBlacklistIcon;
    Drawable callIcon;
    Drawable voicemailIcon;
    Drawable detailsIcon;
    Drawable smsIcon;
    Drawable contactIcon;
    Drawable defaultAvatar;
    /**
     * Maps a call type value to the tinted icon for that CallCategory; it is filled once in
     * initResources and read on each bind by data.type.
     */
    Map typeIcons;
    /**
     * Contrast colour of the app colour scheme, painted onto background state children by
     * selectView and deselectView.
     */
    private int normalColor;
    /**
     * Adapter position whose action strip is shown; -1 means no row is expanded. Row taps toggle
     * it and dialNumber sets it to 0.
     */
    private int expandedPosition = -1;
    /**
     * Maps each selected CallEntry to the View it was last bound to, so clearSelection can repaint
     * the live row; onBindViewHolder replaces the View when a selected entry is rebound into a
     * recycled view.
     */
    Map selectedItems = new HashMap();
    private int textColor;
    /**
     * Active SIM subscriptions, left as this empty list unless initResources is allowed to read
     * them.
     */
    List simSubscriptions = new ArrayList();

    /**
     * Position up to which entries have been handed to AppHelper for marking, -1 before any bind;
     * onBindViewHolder compares it with the bound position to decide when to schedule the next
     * batch.
     */
    private int loadedUpTo = -1;
    /**
     * Side length in pixels of each square action button and the padding inside it, both computed
     * once in initResources.
     */
    private int iconSize;
    private int iconPadding;

    /**
     * initResources reads fields set up by the base constructor, such as context and
     * accentSetting, so it must run after super; after it, binding only reuses the prepared
     * drawables and sizes.
     */
    public BlockListAdapter(Collection items, MainActivity activity) {
        super(items, ViewIds.BLOCK_LIST_ITEM, AdPlacement.LIST_ITEM, activity);
        this.activity = activity;
        initResources();
    }

    private void initResources() {
        normalColor = AppHelper.getContrastColor(AppContext.getColorScheme());
        defaultAvatar = context.getResources().getDrawable(ColorIds.DEFAULT_AVATAR);
        // The avatar is tinted with the highlight colour and textColor is derived from that same
        // colour, so the initial drawn over the avatar follows the tint.
        int themedColor = AppHelper.getHighlightColor(themeSettings);
        defaultAvatar.setColorFilter(themedColor, PorterDuff.Mode.SRC_ATOP);
        textColor = AppHelper.colorAtPosition(themedColor);

        // Badges are squares of the ICON_SIZE dimension with a 5 dp gap on the right; this one
        // LayoutParams instance is shared by every badge added in onBindViewHolder.
        int badgeSize = context.getResources().getDimensionPixelSize(BoolIds.ICON_SIZE);
        badgeParams = new LinearLayout.LayoutParams(badgeSize, badgeSize);
        badgeParams.rightMargin = (int) AppUtils.dpToPx(5, context);

        blockIcon = context.getResources().getDrawable(ColorIds.BLOCK_ICON);
        allowIcon = context.getResources().getDrawable(ColorIds.ALLOW_ICON);

        // Both values come from CallLogAdapter helpers; the padding is computed from the size and
        // from half of the size.
        iconSize = CallLogAdapter.computeIconSize();
        iconPadding = CallLogAdapter.computeIconOffset(iconSize, CallLogAdapter.halve(iconSize));
        // Subscription info is read only on API 22 or later and only when the permission check
        // passes; in any other case simSubscriptions keeps the empty list set at its declaration.
        if (Build.VERSION.SDK_INT >= 22 &&
                ContextCompat.checkSelfPermission(context, StringDecoder.decode(-663226428400497294L)) == PackageManager.PERMISSION_GRANTED) {
            SubscriptionManager subscriptionManager = (SubscriptionManager)
                    context.getSystemService(StringDecoder.decode(-663225414788215438L));
            simSubscriptions = subscriptionManager.getActiveSubscriptionInfoList();
        }

        typeIcons = new HashMap();
        int primaryColor;
        int secondaryColor;
        int indicatorColor;

        // Three tints are chosen: primary for call-type icons, secondary for action buttons,
        // indicator for the block and allow badges. A non-null accentSetting overrides all three;
        // otherwise the theme kind decides, and a kind that is neither DARK nor LIGHT gets -1, the
        // ARGB int of opaque white, for each.
        if (this.accentSetting != null) {
            primaryColor = this.accentSetting;
            secondaryColor = this.accentSetting;
            indicatorColor = this.accentSetting;
        } else if (!ThemeMode.DARK.equals(themeKind)) {
            if (!ThemeMode.LIGHT.equals(themeKind)) {
                primaryColor = -1;
                secondaryColor = -1;
                indicatorColor = -1;
            } else {
                primaryColor = ContextCompat.getColor(context, AttrIds.LIGHT_ACCENT);
                secondaryColor = ContextCompat.getColor(context, AttrIds.LIGHT_ACCENT);
                indicatorColor = ContextCompat.getColor(context, AttrIds.LIGHT_TEXT);
            }
        } else {
            // In the dark theme the call-type icons take a colour parsed from a string, while
            // buttons and badges use the dark accent and dark text colours.
            primaryColor = Color.parseColor(StringDecoder.decode(-663225556522136206L));
            secondaryColor = ContextCompat.getColor(context, AttrIds.DARK_ACCENT);
            indicatorColor = ContextCompat.getColor(context, AttrIds.DARK_TEXT);
        }

        // One icon per CallCategory, keyed by value() so that the bind step can look it up
        // directly with data.type.
        CallCategory[] callTypes = CallCategory.values();

        for (CallCategory type : callTypes) {
            Drawable icon = ContextCompat.getDrawable(context, type.iconResId());
            icon.setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);
            typeIcons.put(type.value(), icon);
        }

        // Both badges share the indicator tint, and every bind puts this same drawable instance
        // into a newly created ImageView.
        blockIcon.setColorFilter(indicatorColor, PorterDuff.Mode.SRC_ATOP);
        allowIcon.setColorFilter(indicatorColor, PorterDuff.Mode.SRC_ATOP);

        // Each button drawable is mutated before tinting so its filter does not reach other
        // drawables built from the same resource; for example addWhitelistIcon loads BLOCK_ICON,
        // which blockIcon also uses with the indicator tint.
        addWhitelistIcon = ContextCompat.getDrawable(context, ColorIds.BLOCK_ICON);
        addWhitelistIcon.mutate();
        addWhitelistIcon.setColorFilter(secondaryColor, PorterDuff.Mode.SRC_ATOP);

        removeWhitelistIcon = ContextCompat.getDrawable(context, ColorIds.REMOVE_WHITELIST_ICON);
        removeWhitelistIcon.mutate();
        removeWhitelistIcon.setColorFilter(secondaryColor, PorterDuff.Mode.SRC_ATOP);

        addBlacklistIcon = ContextCompat.getDrawable(context, ColorIds.ALLOW_ICON);
        addBlacklistIcon.mutate();
        addBlacklistIcon.setColorFilter(secondaryColor, PorterDuff.Mode.SRC_ATOP);

        removeBlacklistIcon = ContextCompat.getDrawable(context, ColorIds.REMOVE_BLACKLIST_ICON);
        removeBlacklistIcon.mutate();
        removeBlacklistIcon.setColorFilter(secondaryColor, PorterDuff.Mode.SRC_ATOP);

        callIcon = ContextCompat.getDrawable(context, ColorIds.CALL_ICON);
        callIcon.mutate();
        callIcon.setColorFilter(secondaryColor, PorterDuff.Mode.SRC_ATOP);

        voicemailIcon = ContextCompat.getDrawable(context, ColorIds.VOICEMAIL_ICON);
        voicemailIcon.mutate();
        voicemailIcon.setColorFilter(secondaryColor, PorterDuff.Mode.SRC_ATOP);

        detailsIcon = ContextCompat.getDrawable(context, ColorIds.DETAILS_ICON);
        detailsIcon.mutate();
        detailsIcon.setColorFilter(secondaryColor, PorterDuff.Mode.SRC_ATOP);

        smsIcon = ContextCompat.getDrawable(context, ColorIds.SMS_ICON);
        smsIcon.mutate();
        smsIcon.setColorFilter(secondaryColor, PorterDuff.Mode.SRC_ATOP);

        contactIcon = ContextCompat.getDrawable(context, ColorIds.CONTACT_ICON);
        contactIcon.mutate();
        contactIcon.setColorFilter(secondaryColor, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * A null entry gets type 345801289, which onCreateViewHolder serves with the base
     * EntryViewHolder; every non-null entry, whether a CallEntry or not, gets 663333, the call row
     * type.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) == null) {
            return 345801289;
        } else {
            boolean isCallLogItem = items.get(position) instanceof CallEntry;
            if (isCallLogItem) {
                return 663333;
            }
        }
        return 663333;
    }

    /**
     * The base bind runs first; everything after it applies only to call rows, which are cast to
     * ItemViewHolder and CallEntry.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);

        if (getItemViewType(position) == 663333) {
            ItemViewHolder holder = (ItemViewHolder) viewHolder;
            ImageView photoView = holder.photoView;
            TextView initialsView = holder.initialsView;
            TextView nameView = holder.nameView;
            TextView numberView = holder.numberView;
            ImageView typeIconView = holder.typeIconView;

            ViewGroup badgeView = holder.badgeContainer;
            LinearLayout actionsLayout = holder.actionsLayout;

            // The background colour is sampled once, from the first call row bound, and kept for
            // deselectView.
            if (this.checkedColor == null) {
                this.checkedColor = BaseListAdapter.getBackgroundColor(holder.rootView);
            }

            // An unfetched entry makes AppHelper mark entries from this position and sets
            // loadedUpTo eight positions ahead. A fetched entry within six of loadedUpTo schedules
            // the next batch of 18 instead. Example: loadedUpTo is 20 and position 15 binds; 15 is
            // above 14, so the task takes range 21, marks up to 18 entries from there, and sets
            // loadedUpTo to 21 + 18 - 1 = 38.
            if (!((CallEntry) items.get(position)).fetched) {
                AppHelper.markRecentItems(position, items);
                this.loadedUpTo = position + 8;
            } else if (position > loadedUpTo - 6) {
                Runnable action = new Runnable() {
                    @Override
                    public void run() {
                        int range = BlockListAdapter.this.loadedUpTo + 1;
                        int maxItems = 18;
                        AppHelper.markRecentItemsInRange(range, BlockListAdapter.this.items, maxItems);
                        BlockListAdapter.this.loadedUpTo = range + maxItems - 1;
                    }
                };
                // The batch runs on AppHelper's executor rather than in the bind call, and
                // loadedUpTo is advanced from inside that task, not here.
                AppHelper.getExecutor().execute(action);
            }

            // The rounded bitmap is cached on the entry itself, so the photo bytes are decoded
            // once per entry rather than on every bind; entries without photo bytes show the
            // tinted avatar with the entry's initial over it.
            CallEntry data = (CallEntry) items.get(position);
            byte[] photoData = data.photo;
            if (photoData != null) {
                if (data.photoBitmap == null) {
                    Bitmap roundedBitmap = AppUtils.toRoundedBitmap(AppUtils.decodeBitmapForView(photoData, photoView));
                    data.photoBitmap = roundedBitmap;
                }
                photoView.setImageBitmap(data.photoBitmap);
                // INVISIBLE keeps the initials view laid out while the photo fills the slot.
                initialsView.setVisibility(View.INVISIBLE);
            } else {
                photoView.setImageDrawable(this.defaultAvatar);
                initialsView.setVisibility(View.VISIBLE);
                String initial = AppHelper.getInitial(data);
                initialsView.setText(initial);
            }

            initialsView.setTextColor(this.textColor);
            nameView.setText(data.name);
            numberView.setText(data.number);
            // A type with no entry in typeIcons gives null, which clears the icon view.
            Drawable typeIcon = (Drawable) this.typeIcons.get(data.type);
            typeIconView.setImageDrawable(typeIcon);

            // Only a non-null accent recolours name and number; without one their text colours are
            // left untouched.
            if (this.accentSetting != null) {
                nameView.setTextColor(this.accentSetting);
                numberView.setTextColor(this.accentSetting);
            }

            ImageView freshlyCreatedImage;
            // The blocked map is checked before the allowed map, so a number present in both shows
            // only the block icon; the container is emptied before each add so a recycled row
            // never stacks badges.
            if (AppContext.getBlockedNumberMap().containsKey(data.normalizedNumber)) {
                badgeView.setVisibility(View.VISIBLE);
                badgeView.removeAllViews();
                freshlyCreatedImage = new ImageView(context);
                freshlyCreatedImage.setImageDrawable(this.blockIcon);
                badgeView.addView(freshlyCreatedImage, this.badgeParams);
            } else if (AppContext.getAllowedNumberMap().containsKey(data.normalizedNumber)) {
                badgeView.setVisibility(View.VISIBLE);
                badgeView.removeAllViews();
                freshlyCreatedImage = new ImageView(context);
                freshlyCreatedImage.setImageDrawable(this.allowIcon);
                badgeView.addView(freshlyCreatedImage, this.badgeParams);
            } else {
                badgeView.setVisibility(View.GONE);
            }


            // Only the expanded row builds its action strip, and it is rebuilt on every bind of
            // that row; every other row hides the strip.
            if (position == expandedPosition) {
                actionsLayout.setVisibility(View.VISIBLE);
                addActionButtons(data, actionsLayout);
            } else {
                actionsLayout.setVisibility(View.GONE);
            }

            // In selection mode a tap toggles this entry. Otherwise a tap on the expanded row
            // collapses it, and a tap on any other row expands it and so collapses the previous
            // one, then every row is redrawn. paused is set around that redraw and cleared 180 ms
            // later by a callback posted on the row view. With a null activity a tap does nothing
            // outside selection mode.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (BlockListAdapter.this.selectionMode) { // selection
                        BlockListAdapter.this.toggleSelection(view, data);
                    } else if (BlockListAdapter.this.activity != null) {
                        BlockListAdapter listAdapter = BlockListAdapter.this;
                        if (listAdapter.expandedPosition == position) {
                            listAdapter.expandedPosition = -1;
                        } else {
                            listAdapter.expandedPosition = position;
                        }
                        listAdapter.paused = true;
                        listAdapter.notifyDataSetChanged();
                        Runnable r = new Runnable() {
                            @Override
                            public void run() {
                                BlockListAdapter.this.paused = false;
                            }
                        };
                        holder.rootView.postDelayed(r, 180L);
                    }
                }
            });

            // A long press always toggles selection, entering selection mode on the first one, and
            // returns true so the press is consumed.
            if (activity != null) {
                holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        BlockListAdapter.this.toggleSelection(v, data);
                        return true;
                    }
                });
            }

            // Tapping the photo looks the number up as a contact; when one is found it queries the
            // contacts provider for that contact id and opens the contact through its lookup URI.
            // A null record skips the query, and any exception thrown along the way is logged
            // instead of propagating.
            if (activity != null) {
                photoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            CallRecord callRecord = ContactQuery.lookupContact(data.number, false);
                            if (callRecord != null) {
                                ContentResolver cr = activity.getContentResolver();
                                String[] projection = new String[]{StringDecoder
                                        .decode(-663256252653400718L), StringDecoder
                                        .decode(-663256201113793166L)};
                                Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, projection,
                                        StringDecoder.decode(-663256308487975566L) + callRecord.contactId, null, null);
                                // Only the first matching row is used to build the lookup URI.
                                // With no row nothing is launched, and the cursor is closed in
                                // both cases, and when the launch throws.
                                try {
                                    if (cursor.moveToNext()) {
                                        String lookupKey = cursor.getString(
                                                cursor.getColumnIndex(StringDecoder.decode(-663256321372877454L)));
                                        Uri uri = ContactsContract.Contacts.getLookupUri(callRecord.contactId, lookupKey);
                                        Intent intent = new Intent(StringDecoder.decode(-663256291308106382L));
                                        intent.setDataAndType(uri, StringDecoder.decode(-663256415862157966L));
                                        intent.putExtra(StringDecoder.decode(-663256553301111438L),
                                                true);
                                        activity.startActivityForResult(intent, 0);
                                    }
                                } finally {
                                    cursor.close();
                                }
                            }
                        } catch (Exception e) {
                            BaseListAdapter.log.error(StringDecoder.decode(-663256733689737870L),
                                    e);
                        }
                    }
                });
            }

            // A selected entry rebound into a possibly different view has that view stored and
            // painted as selected; every other row is painted unselected, which removes any
            // highlight left over from a recycled view.
            if (selectedItems.containsKey(data)) {
                selectedItems.put(data, holder.rootView);
                selectView(holder.rootView);
            } else {
                deselectView(holder.rootView);
            }
        }
    }

    /**
     * Three paths: the null-item type reuses the base holder and shows the default avatar in its
     * typeIcon; the call row type inflates BLOCK_LIST_ITEM into an ItemViewHolder; any other type
     * gets the base createHolder with its ad texts reset by AppHelper.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        if (viewType == 345801289) {
            EntryViewHolder entryViewHolder = (EntryViewHolder) super.onCreateViewHolder(parent, viewType);
            entryViewHolder.typeIcon.setImageDrawable(this.defaultAvatar);
            return entryViewHolder;
        }

        if (viewType == 663333) {
            View canvas = inflater.inflate(ViewIds.BLOCK_LIST_ITEM, parent, false);
            ItemViewHolder holder = new ItemViewHolder(canvas);
            return holder;
        }
        EntryViewHolder entryHolder = createHolder(parent);
        AppHelper.resetAdTexts(entryHolder);
        return entryHolder;
    }

    /**
     * Finds each child view once when the holder is created, so binds skip findViewById.
     */
    static class ItemViewHolder extends  RecyclerView.ViewHolder {
        public View rootView;
        public ImageView photoView;
        public TextView initialsView;
        public TextView nameView;
        public TextView numberView;
        public ImageView typeIconView;
        public ViewGroup badgeContainer;
        public LinearLayout actionsLayout;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.photoView = (ImageView) itemView.findViewById(DimenIds.PHOTO_VIEW);
            this.initialsView = (TextView) itemView.findViewById(DimenIds.INITIALS_VIEW);
            this.nameView = (TextView) itemView.findViewById(DimenIds.NAME_VIEW);
            this.typeIconView = (ImageView) itemView.findViewById(DimenIds.TYPE_ICON_VIEW);
            this.numberView = (TextView) itemView.findViewById(DimenIds.NUMBER_VIEW);
            this.badgeContainer = (ViewGroup) itemView.findViewById(DimenIds.BADGE_CONTAINER);
            this.actionsLayout = (LinearLayout) itemView.findViewById(DimenIds.ACTIONS_LAYOUT);

        }
    }

    /**
     * Enters selection mode on first use, then flips the entry's membership and repaints the given
     * view. Removing the last entry ends selection through clearSelection, which runs after
     * updateActionMode. The count is reported after either branch, so it reads 0 after the last
     * removal.
     */
    private void toggleSelection(View convertView, CallEntry data) {
        if (!this.selectionMode) {
            startSelectionMode();
        }

        if (selectedItems.containsKey(data)) {
            selectedItems.remove(data);
            deselectView(convertView);
            updateActionMode();
            if (selectedItems.isEmpty()) {
                clearSelection();
            }
        } else {
            selectedItems.put(data, convertView);
            selectView(convertView);
            updateActionMode();
        }

        activity.setSelectedCount(selectedItems.size());
    }

    /**
     * The intent is pinned to the default SMS app's package when the system reports one; when none
     * is reported any matching handler may take it. The normalized number is appended to a URI
     * prefix, and the launch goes through context rather than activity.
     */
    private void sendSms(CallEntry data) {
        Intent intent = new Intent(StringDecoder.decode(-663225797040304782L));
        String defaultSmsApp = Telephony.Sms.getDefaultSmsPackage(AppContext.getContext());
        if (defaultSmsApp != null) {
            intent.setPackage(defaultSmsApp);
        }
        intent.setData(Uri.parse(StringDecoder.decode(-663225852874879630L) + data.normalizedNumber));
        context.startActivity(intent);
    }

    /**
     * Shows the same BLOCK and UNBLOCK toolbar items regardless of what is selected.
     */
    private void updateActionMode() {
        Collection menuItems = new ArrayList();
        menuItems.add(ToolbarItems.BLOCK);
        menuItems.add(ToolbarItems.UNBLOCK);
        activity.showActionItems(menuItems);
    }

    /**
     * Notifies the activity, then sets the flag that makes row taps toggle selection instead of
     * expanding.
     */
    private void startSelectionMode() {
        activity.onSelectionStarted();
        this.selectionMode = true;
    }

    /**
     * The strip is cleared first because the same layout is reused on every bind. The first group
     * depends on list membership: a blocked number gets one button for removeWhitelistEntry, an
     * allowed number one for removeBlacklistEntry, and any other number both add buttons. Up to
     * two app shortcuts follow, then the SMS and contact buttons, so the strip holds three to six
     * buttons.
     */
    private void addActionButtons(CallEntry data, LinearLayout buttonLayout) {
        buttonLayout.removeAllViews();
        int buttonCount = 0;
        ImageView button;

        // Membership here is checked with AppUtils.formatPhoneNumber(data.number), while the badge
        // in onBindViewHolder is chosen using data.normalizedNumber.
        if (AppContext.getBlockedNumberMap().containsKey(AppUtils.formatPhoneNumber(data.number))) {
            button = new ImageView(context);
            button.setImageDrawable(this.removeWhitelistIcon);
            button.setBackgroundResource(ColorIds.BACKGROUND_SELECTABLE);
            buttonLayout.addView(button, this.iconSize, this.iconSize);
            button.setPadding(this.iconPadding, this.iconPadding, this.iconPadding, this.iconPadding);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeWhitelistEntry(data);
                }
            });
        } else if (AppContext.getAllowedNumberMap().containsKey(AppUtils.formatPhoneNumber(data.number))) {
            button = new ImageView(context);
            button.setImageDrawable(this.removeBlacklistIcon);
            button.setBackgroundResource(ColorIds.BACKGROUND_SELECTABLE);
            buttonLayout.addView(button, this.iconSize, this.iconSize);
            button.setPadding(this.iconPadding, this.iconPadding, this.iconPadding, this.iconPadding);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeBlacklistEntry(data);
                }
            });
        } else {
            button = new ImageView(context);
            button.setImageDrawable(this.addWhitelistIcon);
            button.setBackgroundResource(ColorIds.BACKGROUND_SELECTABLE);
            buttonLayout.addView(button, this.iconSize, this.iconSize);
            button.setPadding(this.iconPadding, this.iconPadding, this.iconPadding, this.iconPadding);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addToWhitelist(data);
                }
            });

            button = new ImageView(context);
            button.setImageDrawable(this.addBlacklistIcon);
            button.setBackgroundResource(ColorIds.BACKGROUND_SELECTABLE);
            buttonLayout.addView(button, this.iconSize, this.iconSize);
            button.setPadding(
                    this.iconPadding, this.iconPadding, this.iconPadding, this.iconPadding);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addToBlacklist(data);
                }
            });
        }

        // At most two of the following three app shortcut buttons are shown.
        if (AppUtils.isPackageInstalled(StringDecoder.decode(-663225934479258254L))
                ||
                AppUtils.isPackageInstalled(StringDecoder.decode(-663229271668847246L))
        ) {
            button = new ImageView(context);
            button.setImageDrawable(this.callIcon);
            button.setBackgroundResource(ColorIds.BACKGROUND_SELECTABLE);
            buttonLayout.addView(button, this.iconSize, this.iconSize);
            button.setPadding(
                    this.iconPadding, this.iconPadding, this.iconPadding, this.iconPadding);
            button.setOnClickListener(CallLogAdapter.createCallListener(data.number));
            buttonCount++;
        }

        // buttonCount counts only shortcut buttons; if the call condition and the voicemail
        // package both hold, it reaches 2 and the details button is skipped.
        if (AppUtils.isPackageInstalled(StringDecoder.decode(-663229464942375566L)) && buttonCount < 2) {
            button = new ImageView(context);
            button.setImageDrawable(this.voicemailIcon);
            button.setBackgroundResource(ColorIds.BACKGROUND_SELECTABLE);
            buttonLayout.addView(button, this.iconSize, this.iconSize);
            button.setPadding(
                    this.iconPadding, this.iconPadding, this.iconPadding, this.iconPadding);
            button.setOnClickListener(CallLogAdapter.createChatListener(data.number));
            buttonCount++;
        }

        if (AppUtils.isPackageInstalled(StringDecoder.decode(-663229512187015822L))
                && buttonCount < 2) {
            button = new ImageView(context);
            button.setImageDrawable(this.detailsIcon);
            button.setBackgroundResource(ColorIds.BACKGROUND_SELECTABLE);
            buttonLayout.addView(button, this.iconSize, this.iconSize);
            button.setPadding(
                    this.iconPadding, this.iconPadding, this.iconPadding, this.iconPadding);
            // No increment follows because no later button reads buttonCount.
            button.setOnClickListener(CallLogAdapter.createMessageListener(data.number));
        }

        // The SMS and contact buttons are added whatever packages are installed; the contact
        // button calls dialNumber.
        button = new ImageView(context);
        button.setImageDrawable(this.smsIcon);
        button.setBackgroundResource(ColorIds.BACKGROUND_SELECTABLE);
        buttonLayout.addView(button, this.iconSize, this.iconSize);
        button.setPadding(this.iconPadding, this.iconPadding, this.iconPadding, this.iconPadding);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSms(data);
            }
        });

        button = new ImageView(context);
        button.setImageDrawable(this.contactIcon);
        button.setBackgroundResource(ColorIds.BACKGROUND_SELECTABLE);
        buttonLayout.addView(button, this.iconSize, this.iconSize);
        button.setPadding(this.iconPadding, this.iconPadding, this.iconPadding, this.iconPadding);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialNumber(data);
            }
        });
    }

    /**
     * Recolours child 3 of the row's StateListDrawable background; mutate keeps the change on this
     * row rather than on every view sharing that drawable state. The casts require the background
     * to be a StateListDrawable whose child 3 is a GradientDrawable.
     */
    private void setItemColor(View itemView, int color) {
        StateListDrawable states = (StateListDrawable) itemView.getBackground();
        GradientDrawable stateIndicator =
                (GradientDrawable) AppHelper.getStateChild(states, 3);
        stateIndicator.mutate();
        stateIndicator.setColor(color);
    }

    /**
     * A selected row shows the normal colour on child 3, the same child that deselectView sets to
     * checkedColor.
     */
    private void selectView(View convertView) {
        setItemColor(convertView, normalColor);
    }

    /**
     * Children 0 and 1 get the normal colour and child 3 gets the sampled row colour; each is
     * mutated first so sibling rows keep their own colours.
     */
    private void deselectView(View convertView) {
        StateListDrawable states = (StateListDrawable) convertView.getBackground();
        GradientDrawable unpressedIndicator =
                (GradientDrawable) AppHelper.getStateChild(states,
              0);
        unpressedIndicator.mutate();
        GradientDrawable unpressedSelectedIndicator =
                (GradientDrawable) AppHelper.getStateChild(states,
                        1);
        unpressedSelectedIndicator.mutate();
        GradientDrawable pressedUnselectedIndicator =
                (GradientDrawable) AppHelper.getStateChild(states,
                        3);
        pressedUnselectedIndicator.mutate();
        unpressedIndicator.setColor(normalColor);
        unpressedSelectedIndicator.setColor(normalColor);
        pressedUnselectedIndicator.setColor(checkedColor);
    }

    /**
     * Hands an Action to AppUtils.startActionTaskWithId with the ADD_TO_WHITELIST and CONFIRM
     * string ids. The Action saves through saveWhitelistEntry, clears the selection, refreshes
     * only this entry's row by its list index, asks the activity to refresh its lists and shows a
     * success toast. Unlike the bulk add, it makes no membership check.
     */
    void addToWhitelist(CallEntry entry) {
        AppUtils.startActionTaskWithId(StringIds.ADD_TO_WHITELIST,
                StringIds.CONFIRM,
                new Action() {
            @Override
            public void run() {
                CallEntry data = entry;
                saveWhitelistEntry(data);
                clearSelection();
                int index = items.indexOf(data);
                notifyItemChanged(index);
                activity.refreshLists();
                AppUtils.showSuccessToast(StringIds.ADDED);
            }
        }, activity);
    }

    /**
     * Writes a BlockedNumber with the entry's name and raw number, not normalizedNumber, to
     * BlockedNumberRepository, then passes the same object to AppHelper.addNumberToMap.
     */
    void saveWhitelistEntry(CallEntry data) {
        BlockedNumber number = new BlockedNumber();
        number.name = data.name;
        number.number = data.number;
        BlockedNumberRepository.getInstance().insertRecord(number);
        AppHelper.addNumberToMap(number);
    }

    /**
     * Launches the intent, then 1600 ms later on the activity's handler sets returnedFromDialer
     * and makes position 0 the expanded row. expandedPosition is only stored there, so the strip
     * appears at the next bind of position 0.
     */
    void dialNumber(CallEntry data) {
        Intent intent = new Intent(StringDecoder.decode(-663225659601351310L));
        intent.setData(Uri.parse(StringDecoder.decode(-663225715435926158L) + data.normalizedNumber));
        activity.startActivity(intent);
        Runnable r = new Runnable() {
            @Override
            public void run() {
                activity.returnedFromDialer = true;
                expandedPosition = 0;
            }
        };
        activity.handler.postDelayed(r, 1600L);
    }

    /**
     * Every remembered view is repainted as unselected before the map is emptied, since the views
     * are reachable only through it; then the activity is told and selection mode ends. On an
     * empty map only the notification and the flag reset happen.
     */
    public void clearSelection() {
        Set mappings = selectedItems.keySet();
        Iterator keyIterator = mappings.iterator();

        while (keyIterator.hasNext()) {
            CallEntry data = (CallEntry) keyIterator.next();
            View convertView = (View) selectedItems.get(data);
            deselectView(convertView);
        }

        selectedItems.clear();
        activity.onSelectionCleared();
        this.selectionMode = false;
    }

    /**
     * Stores the expanded row without notifying the adapter, so the change shows only on the next
     * bind.
     */
    public void setExpandedPosition(int expandedPosition) {
        this.expandedPosition = expandedPosition;
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    /**
     * The Action finds WhitelistStore records by normalizedNumber and removes only the first
     * match; with no match it returns before clearing the selection or showing a toast. The
     * removed record is also passed to AppHelper.removeContactEntry before this row is refreshed.
     */
    void removeBlacklistEntry(CallEntry entry) {
        AppUtils.startActionTaskWithId(StringIds.REMOVE_FROM_BLACKLIST,
                StringIds.CONFIRM,
                new Action() {
            @Override
            public void run() {
                WhitelistFilter entryFilter = new WhitelistFilter();
                entryFilter.number = entry.normalizedNumber;
                Collection results = WhitelistStore.getInstance().queryRecords(entryFilter);
                if (results.isEmpty()) {
                    return;
                }

                WhitelistEntry contactEntry = (WhitelistEntry) results.iterator().next();
                WhitelistStore.getInstance().removeRecord(contactEntry);
                AppHelper.removeContactEntry(contactEntry);
                clearSelection();
                int index = items.indexOf(entry);
                notifyItemChanged(index);
                AppUtils.showSuccessToast(StringIds.REMOVED);
            }
        }, activity);
    }

    /**
     * Same flow against BlockedNumberRepository: the first record matching normalizedNumber is
     * deleted and passed to AppHelper.removeNumberFromMap, and no match returns without any
     * feedback.
     */
    void removeWhitelistEntry(CallEntry entry) {
        AppUtils.startActionTaskWithId(StringIds.REMOVE_FROM_WHITELIST,
                StringIds.CONFIRM,
                new Action() {
            @Override
            public void run() {
                BlocklistFilter blockFilter = new BlocklistFilter();
                blockFilter.number = entry.normalizedNumber;
                Collection results = BlockedNumberRepository.getInstance().queryRecords(blockFilter);
                if (results.isEmpty()) {
                    return;
                }

                BlockedNumber number = (BlockedNumber) results.iterator().next();
                BlockedNumberRepository.getInstance().removeRecord(number);
                AppHelper.removeNumberFromMap(number);
                clearSelection();
                int index = items.indexOf(entry);
                notifyItemChanged(index);
                AppUtils.showSuccessToast(StringIds.REMOVED);
            }
        }, activity);
    }

    /**
     * The Action saves each selected entry through saveBlacklistEntry unless its normalized number
     * is already in the blocked or allowed map. The outer loop ends in return, so its body runs
     * once.
     */
    public void addSelectedToBlacklist() {
        AppUtils.startActionTaskWithId(StringIds.ADD_TO_BLACKLIST,
                StringIds.CONFIRM,
                new Action() {
            @Override
            public void run() {
                Set mappings = selectedItems.keySet();
                Iterator keyIterator = mappings.iterator();

                while (true) {
                    while (keyIterator.hasNext()) {
                        CallEntry data = (CallEntry) keyIterator.next();
                        if (!AppContext.getBlockedNumberMap().containsKey(data.normalizedNumber)) {
                            if (!AppContext.getAllowedNumberMap().containsKey(data.normalizedNumber)) {
                                saveBlacklistEntry(data);
                            }
                        }
                    }

                    // clearSelection must follow the loop because it empties selectedItems, which
                    // the loop iterates; several rows may have changed, so the whole list is
                    // redrawn.
                    clearSelection();
                    notifyDataSetChanged();
                    activity.refreshLists();
                    activity.onItemsUpdated();
                    AppUtils.showSuccessToast(StringIds.ADDED);
                    return;
                }
            }
        }, activity);
    }

    /**
     * Counterpart of addSelectedToBlacklist that saves through saveWhitelistEntry and skips
     * entries already in either map; with an empty selection it still clears, refreshes and shows
     * the toast.
     */
    public void addSelectedToWhitelist() {
        AppUtils.startActionTaskWithId(StringIds.ADD_TO_WHITELIST,
                StringIds.CONFIRM,
                new Action() {
            @Override
            public void run() {
                Set mappings = selectedItems.keySet();
                Iterator keyIterator = mappings.iterator();

                while (keyIterator.hasNext()) {
                    CallEntry data = (CallEntry) keyIterator.next();
                    if (!AppContext.getBlockedNumberMap().containsKey(data.normalizedNumber)) {
                        if (!AppContext.getAllowedNumberMap().containsKey(data.normalizedNumber)) {
                            saveWhitelistEntry(data);
                        }
                    }
                }

                clearSelection();
                notifyDataSetChanged();
                activity.refreshLists();
                activity.onItemsUpdated();
                AppUtils.showSuccessToast(StringIds.ADDED);
            }
        }, activity);
    }


    /**
     * Single-entry counterpart of addSelectedToBlacklist; saveBlacklistEntry is called whatever
     * the entry's current membership in either map.
     */
    void addToBlacklist(CallEntry entry) {
        AppUtils.startActionTaskWithId(StringIds.ADD_TO_BLACKLIST,
                StringIds.CONFIRM,
                new Action() {
            @Override
            public void run() {
                CallEntry data = entry;
                saveBlacklistEntry(data);
                clearSelection();
                int index = items.indexOf(data);
                notifyItemChanged(index);
                activity.refreshLists();
                AppUtils.showSuccessToast(StringIds.ADDED);
            }
        }, activity);
    }

    /**
     * Stores the entry in WhitelistStore as a WhitelistEntry whose key is the name and whose title
     * is the raw number, then passes it to AppHelper.addContactEntry.
     */
    void saveBlacklistEntry(CallEntry entry) {
        WhitelistEntry contactEntry = new WhitelistEntry();
        contactEntry.key = entry.name;
        contactEntry.title = entry.number;
        WhitelistStore.getInstance().insertRecord(contactEntry);
        AppHelper.addContactEntry(contactEntry);
    }
}
