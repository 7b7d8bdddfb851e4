/*
 * Binds call history entries to RecyclerView rows, each showing the contact name or number, an
 * avatar, the call type, the duration, the SIM slot, a relative date and a badge when the number
 * is on the block or allow list. Tapping a row expands it into a strip of action buttons built by
 * addActionButtons, and long-pressing starts a multi-select mode whose picks live in selectedItems
 * until blockSelected, whitelistSelected or clearSelection consumes them. Block, unblock,
 * whitelist and unwhitelist actions write to the stores and to the in-memory maps in AppContext,
 * which onBindViewHolder and addActionButtons read to pick badges and buttons. Drawables, colors
 * and date formats are prepared once in the constructor and shared by every row.
 */
package app.calllog.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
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
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import callbacks.Action;
import app.quasavel.util.AppHelper;
import app.quasavel.util.AppUtils;
import app.quasavel.state.AppContext;
import app.data.filter.BlocklistFilter;
import app.data.filter.WhitelistFilter;
import app.quasavel.phonedata.model.CallRecord;
import app.data.store.BlockedNumber;
import app.data.store.CallEntry;
import app.data.store.CallLogEntry;
import app.data.store.WhitelistEntry;
import app.db.BlockedNumberRepository;
import app.db.WhitelistStore;
import app.db.MessageRecordDao;
import app.model.AdPlacement;
import app.model.CallCategory;
import app.model.ThemeMode;
import app.model.ToolbarItems;
import app.resources.AppResources;
import strings.StringDecoder;
import phonedata.ContactQuery;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bribetra.quasavel.activity.BaseActivity;

public class CallLogAdapter
        extends BaseListAdapter
{
    /**
     * Receives selection-mode, toolbar, refresh and empty-state callbacks, and starts the contact
     * and dialer intents that need an Activity.
     */
    BaseActivity activity;
    /**
     * Adapter position of the single row whose action strip is visible, or -1 when none is.
     * ItemToggleCallback toggles it, openNumber resets it to 0, and onBindViewHolder compares each
     * bound position against it.
     */
    int expandedPosition;
    /**
     * Maps each selected CallLogEntry to the row View last seen displaying it, so clearSelection
     * can repaint exactly those views. onBindViewHolder replaces the view when a recycled row
     * shows a selected entry, and HashMap semantics mean an entry can be selected only once.
     */
    private Map selectedItems;
    /**
     * When non-null, replaces the theme colors of the SIM, status and action icons and the row
     * texts. It is read in the constructor and on each bind.
     */
    private Integer tintColor;
    /**
     * True from startActionMode until clearSelection. While it is true, a tap on a row toggles
     * selection instead of expanding the row.
     */
    boolean actionMode;
    private DateFormat dateFormat;
    /**
     * Fill used both for the selected state and for state children 0 and 1 of an unselected row
     * background.
     */
    private int accentColor;
    private int textColor;
    Map simSlotIcons;
    Drawable defaultAvatar;
    private Drawable incomingIcon;
    private Drawable outgoingIcon;
    private Drawable missedIcon;
    private Drawable blockedIcon;
    private Drawable rejectedIcon;
    /**
     * One shared square size, with a 5dp right margin, used for every block or allow badge added
     * to a row.
     */
    LinearLayout.LayoutParams iconLayoutParams;
    Drawable blockIcon;
    Drawable whitelistIcon;
    private Date yesterdayStart;
    private DateFormat timeFormat;
    private Date todayStart;
    private int iconPadding;
    /**
     * Call-capable accounts as returned by TelecomManager. The loop below also uses this list to
     * find each account's slot index.
     */
    List phoneAccounts;
    private int iconSize;
    /**
     * Background color of an unselected row, read from the first bound row and needed by
     * markUnselected. It stays null until onBindViewHolder first runs.
     */
    private Integer cardColor;

    Drawable deleteActionIcon;

    Drawable dialActionIcon;
    /**
     * Last index that a detail-loading batch has been asked to cover, or -1 before any batch.
     * onBindViewHolder compares positions against it to decide when to start the next batch.
     */
    private int loadedUpTo;


    Drawable unblockActionIcon;

    Drawable callActionIcon;
    Drawable unwhitelistActionIcon;
    Drawable blockActionIcon;

    Drawable contactActionIcon;

    Drawable whitelistActionIcon;

    Drawable smsActionIcon;

    /**
     * Everything here runs once per adapter. Rows later reuse these drawables, colors, formats and
     * sizes rather than building their own.
     */
    public CallLogAdapter(Collection collection, BaseActivity mainactivity)
    {
        super(collection, AppResources.ViewIds.call_log_item, AdPlacement.CALL_LOG, mainactivity);
        loadedUpTo = -1;
        expandedPosition = -1;
        selectedItems = new HashMap();
        tintColor = AppHelper.emptyInteger();
        activity = mainactivity;
        accentColor = AppHelper.getContrastColor(themeSettings);
        // The avatar placeholder is tinted with the theme highlight, and textColor is derived from
        // that same color so the initials drawn over it stay readable.
        defaultAvatar = ContextCompat.getDrawable(context, AppResources.ColorIds.ic_avatar);
        int avatarColor = AppHelper.getHighlightColor(themeSettings);
        defaultAvatar.setColorFilter(avatarColor, PorterDuff.Mode.SRC_ATOP);
        textColor = AppHelper.colorAtPosition(avatarColor);
        incomingIcon = ContextCompat.getDrawable(context, AppResources.ColorIds.ic_call_incoming);
        outgoingIcon = ContextCompat.getDrawable(context, AppResources.ColorIds.ic_call_outgoing);
        missedIcon = ContextCompat.getDrawable(context, AppResources.ColorIds.ic_call_missed);
        blockedIcon = ContextCompat.getDrawable(context, AppResources.ColorIds.ic_call_blocked);
        rejectedIcon = ContextCompat.getDrawable(context, AppResources.ColorIds.ic_call_rejected);
        Drawable simIcon1 = ContextCompat.getDrawable(context, AppResources.ColorIds.ic_sim_1);
        Drawable simIcon2 = ContextCompat.getDrawable(context, AppResources.ColorIds.ic_sim_2);
        Drawable simIcon3 = ContextCompat.getDrawable(context, AppResources.ColorIds.ic_sim_3);
        // The badge size comes from a dimension resource, and its margin is converted from 5dp to
        // pixels for the current display density.
        int statusIconSize = context.getResources().getDimensionPixelSize(AppResources.BoolIds.status_icon_size);
        iconLayoutParams = new LinearLayout.LayoutParams(statusIconSize, statusIconSize);
        iconLayoutParams.rightMargin = (int)AppUtils.dpToPx(5F, context);
        blockIcon = context.getResources().getDrawable(AppResources.ColorIds.ic_block);
        whitelistIcon = context.getResources().getDrawable(AppResources.ColorIds.ic_whitelist);
        int highlightColor;
        int simColor;
        int actionColor;
        int statusColor;
        // LIGHT and DARK read their own resource colors. Any other theme mode leaves all four
        // values at -1, which as an ARGB int is opaque white.
        if (themeKind.equals(ThemeMode.LIGHT))
        {
            highlightColor = ContextCompat.getColor(context, AppResources.AttrIds.highlight_light);
            simColor = ContextCompat.getColor(context, AppResources.AttrIds.icon_light);
            actionColor = ContextCompat.getColor(context, AppResources.AttrIds.icon_light);
            statusColor = highlightColor;
        } else
        if (!themeKind.equals(ThemeMode.DARK))
        {
            highlightColor = -1;
            statusColor = -1;
            simColor = -1;
            actionColor = -1;
        } else
        {
            highlightColor = ContextCompat.getColor(context, AppResources.AttrIds.highlight_dark);
            simColor = ContextCompat.getColor(context, AppResources.AttrIds.icon_dark);
            actionColor = ContextCompat.getColor(context, AppResources.AttrIds.icon_dark);
            statusColor = highlightColor;
        }
        // A custom tint overrides the theme colors of the secondary icons
        if (tintColor != null)
        {
            simColor = tintColor.intValue();
            actionColor = tintColor.intValue();
            statusColor = tintColor.intValue();
        }
        // Drawables loaded from one resource share constant state, so the color filters below are
        // applied only after mutate(), which keeps a tint from reaching other users of that
        // resource. This also lets blockIcon and blockActionIcon, both loaded from ic_block, carry
        // statusColor and actionColor independently.
        incomingIcon.mutate();
        outgoingIcon.mutate();
        missedIcon.mutate();
        blockedIcon.mutate();
        rejectedIcon.mutate();
        blockIcon.mutate();
        whitelistIcon.mutate();
        simIcon1.mutate();
        simIcon2.mutate();
        simIcon3.mutate();
        // Direction icons take fixed resource colors. Blocked and rejected take highlightColor,
        // which the custom tint above never overrides.
        incomingIcon.setColorFilter(ContextCompat.getColor(context, AppResources.AttrIds.call_incoming), PorterDuff.Mode.SRC_ATOP);
        outgoingIcon.setColorFilter(ContextCompat.getColor(context, AppResources.AttrIds.call_outgoing), PorterDuff.Mode.SRC_ATOP);
        missedIcon.setColorFilter(ContextCompat.getColor(context, AppResources.AttrIds.call_missed), PorterDuff.Mode.SRC_ATOP);
        blockedIcon.setColorFilter(highlightColor, PorterDuff.Mode.SRC_ATOP);
        rejectedIcon.setColorFilter(highlightColor, PorterDuff.Mode.SRC_ATOP);
        blockIcon.setColorFilter(statusColor, PorterDuff.Mode.SRC_ATOP);
        whitelistIcon.setColorFilter(statusColor, PorterDuff.Mode.SRC_ATOP);
        simIcon1.setColorFilter(simColor, PorterDuff.Mode.SRC_ATOP);
        simIcon2.setColorFilter(simColor, PorterDuff.Mode.SRC_ATOP);
        simIcon3.setColorFilter(simColor, PorterDuff.Mode.SRC_ATOP);
        // Both formats follow the device's 12- or 24-hour setting and are later handed to
        // formatRelativeTime together with the two day boundaries.
        if (AppUtils.is24HourClock())
        {
            dateFormat = new SimpleDateFormat(StringDecoder.decode(-663229233014141582L));
            timeFormat = new SimpleDateFormat(StringDecoder.decode(-663228197927023246L));
        } else
        {
            dateFormat = new SimpleDateFormat(StringDecoder.decode(-663228172157219470L));
            timeFormat = new SimpleDateFormat(StringDecoder.decode(-663228262351532686L));
        }
        // Both boundaries are fixed when the adapter is built.
        Calendar calendar = Calendar.getInstance();
        // Zeroing hour, minute, second and millisecond gives local midnight of today. Subtracting
        // one DAY_OF_YEAR then gives yesterday's midnight, and Calendar.add carries the change
        // into month and year, so running this on the first of January still lands on the
        // thirty-first of December.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        todayStart = calendar.getTime();
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        yesterdayStart = calendar.getTime();
        simSlotIcons = new HashMap();
        // Requires API 23 and a granted runtime permission. Without them simSlotIcons stays empty,
        // and every row hides its SIM icon because the later check needs more than one mapping.
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(context, StringDecoder.decode(-663228365430747790L)) == PackageManager.PERMISSION_GRANTED)
        {
            List<PhoneAccountHandle> accounts = ((TelecomManager)context.getSystemService(StringDecoder.decode(-663228451330093710L))).getCallCapablePhoneAccounts();
            phoneAccounts = accounts;
            if (accounts != null)
            {
                // The first three call-capable accounts each get their own SIM icon
                for (PhoneAccountHandle phoneaccounthandle : accounts)
                {
                    // indexOf returns the account's slot in the list. A fourth or later account
                    // falls through every branch and is mapped to null, so rows from that account
                    // show no SIM image.
                    int k1 = phoneAccounts.indexOf(phoneaccounthandle);
                    Drawable drawable = null;
                    if (k1 == 0)
                    {
                        drawable = simIcon1;
                    } else
                    if (k1 == 1)
                    {
                        drawable = simIcon2;
                    } else
                    if (k1 == 2)
                    {
                        drawable = simIcon3;
                    }
                    simSlotIcons.put(phoneaccounthandle.getId(), drawable);
                }
            }
        }
        // Example: in portrait on a 1080 px wide screen with 6 cells, iconSize is 180, halve gives
        // 90, and iconPadding is (180 - 90) / 2 = 45, which leaves a 90 px icon centred in each
        // button.
        iconSize = computeIconSize();
        iconPadding = computeIconOffset(iconSize, halve(iconSize));
        // Every action-strip icon gets the same actionColor, separate from the status badges,
        // which use statusColor.
        blockActionIcon = ContextCompat.getDrawable(context, AppResources.ColorIds.ic_block);
        blockActionIcon.mutate();
        blockActionIcon.setColorFilter(actionColor, PorterDuff.Mode.SRC_ATOP);
        unblockActionIcon = ContextCompat.getDrawable(context, AppResources.ColorIds.ic_unblock);
        unblockActionIcon.mutate();
        unblockActionIcon.setColorFilter(actionColor, PorterDuff.Mode.SRC_ATOP);
        whitelistActionIcon = ContextCompat.getDrawable(context, AppResources.ColorIds.ic_whitelist);
        whitelistActionIcon.mutate();
        whitelistActionIcon.setColorFilter(actionColor, PorterDuff.Mode.SRC_ATOP);
        unwhitelistActionIcon = ContextCompat.getDrawable(context, AppResources.ColorIds.ic_unwhitelist);
        unwhitelistActionIcon.mutate();
        unwhitelistActionIcon.setColorFilter(actionColor, PorterDuff.Mode.SRC_ATOP);
        smsActionIcon = ContextCompat.getDrawable(context, AppResources.ColorIds.ic_action_sms);
        smsActionIcon.mutate();
        smsActionIcon.setColorFilter(actionColor, PorterDuff.Mode.SRC_ATOP);
        callActionIcon = ContextCompat.getDrawable(context, AppResources.ColorIds.ic_action_call);
        callActionIcon.mutate();
        callActionIcon.setColorFilter(actionColor, PorterDuff.Mode.SRC_ATOP);
        dialActionIcon = ContextCompat.getDrawable(context, AppResources.ColorIds.ic_action_dial);
        dialActionIcon.mutate();
        dialActionIcon.setColorFilter(actionColor, PorterDuff.Mode.SRC_ATOP);
        deleteActionIcon = ContextCompat.getDrawable(context, AppResources.ColorIds.ic_action_delete);
        deleteActionIcon.mutate();
        deleteActionIcon.setColorFilter(actionColor, PorterDuff.Mode.SRC_ATOP);
        contactActionIcon = ContextCompat.getDrawable(context, AppResources.ColorIds.ic_action_contact);
        contactActionIcon.mutate();
        contactActionIcon.setColorFilter(actionColor, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * The row background must be a StateListDrawable whose child at index 3 is a GradientDrawable;
     * anything else throws ClassCastException. mutate() keeps the color change on this row's
     * background only.
     */
    private void setSelectedColor(View view, int color)
    {
        GradientDrawable gradientdrawable = (GradientDrawable)AppHelper.getStateChild((StateListDrawable)view.getBackground(), 3);
        gradientdrawable.mutate();
        gradientdrawable.setColor(color);
    }

    private void markSelected(View view)
    {
        setSelectedColor(view, accentColor);
    }

    /**
     * Restores the unselected look: children 0 and 1 get the accent color and child 3 gets
     * cardColor. cardColor must already have been captured by onBindViewHolder, which is the case
     * for any view that has been bound.
     */
    private void markUnselected(View view)
    {
        StateListDrawable statelistdrawable = (StateListDrawable)view.getBackground();
        GradientDrawable gradientdrawable = (GradientDrawable)AppHelper.getStateChild(statelistdrawable, 0);
        gradientdrawable.mutate();
        GradientDrawable gradientdrawable1 = (GradientDrawable)AppHelper.getStateChild(statelistdrawable, 1);
        gradientdrawable1.mutate();
        GradientDrawable gradientdrawable3 = (GradientDrawable)AppHelper.getStateChild(statelistdrawable, 3);
        gradientdrawable3.mutate();
        gradientdrawable.setColor(accentColor);
        gradientdrawable1.setColor(accentColor);
        gradientdrawable3.setColor(cardColor.intValue());
    }

    /**
     * A long press starts action mode if needed, then flips the entry's membership. Removing the
     * last entry calls clearSelection, which ends the mode. The activity's count is updated after
     * either branch, so it receives 0 after the final deselect.
     */
    final void toggleSelection(View view, final CallLogEntry entry)
    {
        if (!actionMode)
        {
            startActionMode();
        }
        if (selectedItems.containsKey(entry))
        {
            selectedItems.remove(entry);
            markUnselected(view);
            showSelectionToolbar();
            if (selectedItems.isEmpty())
            {
                clearSelection();
            }
        } else
        {
            selectedItems.put(entry, view);
            markSelected(view);
            showSelectionToolbar();
        }
        activity.updateSelectionCount(selectedItems.size());
    }

    /**
     * Static factory whose listener holds only the number and uses the application context, so it
     * keeps no reference to the adapter. The number is formatted at click time, and any failure
     * shows the action_failed toast and is logged instead of propagating.
     */
    public static View.OnClickListener dialActionListener(final String number)
    {
        return new View.OnClickListener() {

            public void onClick(View view)
            {
                try
                {
                    Context context = AppContext.getContext();
                    String formatted = AppUtils.formatPhoneNumber(number);
                    Intent intent = new Intent(StringDecoder.decode(-663259830361158286L));
                    // FLAG_ACTIVITY_NEW_TASK is needed because the activity is
                    // started from the application context, not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Locale.ENGLISH keeps this formatting independent of the device locale.
                    intent.setData(Uri.parse(String.format(Locale.ENGLISH, StringDecoder.decode(-663259954915209870L), new Object[] {
                        formatted
                    })));
                    // Pinning the package means no other app can handle the intent. If that
                    // package has no matching activity, startActivity throws
                    // ActivityNotFoundException, which lands in the catch below.
                    intent.setPackage(StringDecoder.decode(-663259989274948238L));
                    context.startActivity(intent);
                }
                catch (Exception exception)
                {
                    AppUtils.showErrorToast(AppResources.LayoutIds.action_failed);
                    BaseListAdapter.log.error(StringDecoder.decode(-663259083036848782L), exception);
                }
            }
        };
    }

    public static View.OnClickListener smsActionListener(final String number)
    {
        return new View.OnClickListener() {

            public void onClick(View view)
            {
                try
                {
                    Context context = AppContext.getContext();
                    String formatted = AppUtils.formatPhoneNumber(number);
                    Intent intent = new Intent(StringDecoder.decode(-663253903306289806L));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse(String.format(Locale.ENGLISH, StringDecoder.decode(-663253959140864654L), new Object[] {
                        formatted
                    })));
                    // Both checks run in order, so when both packages are installed the second
                    // setPackage call wins. When neither is installed the intent stays implicit.
                    if (AppUtils.isPackageInstalled(StringDecoder.decode(-663252928348713614L)))
                    {
                        intent.setPackage(StringDecoder.decode(-663253104442372750L));
                    }
                    if (AppUtils.isPackageInstalled(StringDecoder.decode(-663253108737340046L)))
                    {
                        intent.setPackage(StringDecoder.decode(-663253302010868366L));
                    }
                    context.startActivity(intent);
                }
                catch (Exception exception)
                {
                    AppUtils.showErrorToast(AppResources.LayoutIds.action_failed);
                    BaseListAdapter.log.error(StringDecoder.decode(-663253426564919950L), exception);
                }
            }
        };
    }

    /**
     * Called after every toggle. It always offers the same two bulk actions, which map to
     * blockSelected and whitelistSelected.
     */
    private void showSelectionToolbar()
    {
        Collection collection = new ArrayList();
        collection.add(ToolbarItems.BLOCK);
        collection.add(ToolbarItems.WHITELIST);
        activity.updateToolbarItems(collection);
    }

    public static View.OnClickListener callActionListener(final String number)
    {
        return new View.OnClickListener() {

            public void onClick(View view)
            {
                try
                {
                    Context context = AppContext.getContext();
                    // One decoded substring of the formatted number is replaced with another
                    // before the URI is built.
                    String formatted = AppUtils.formatPhoneNumber(number).replace(StringDecoder.decode(-663257803136594574L), StringDecoder.decode(-663256798114247310L));
                    Uri uri = Uri.parse(StringDecoder.decode(-663256793819280014L) + formatted);
                    Intent intent = new Intent(StringDecoder.decode(-663256944143135374L), uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setPackage(StringDecoder.decode(-663257068697186958L));
                    context.startActivity(intent);
                }
                catch (Exception exception)
                {
                    AppUtils.showErrorToast(AppResources.LayoutIds.action_failed);
                    BaseListAdapter.log.error(StringDecoder.decode(-663257047222350478L), exception);
                }
            }
        };
    }

    /**
     * Integer division truncates, so an odd size such as 181 gives 90.
     */
    public static int halve(int i)
    {
        return i / 2;
    }

    // Splits the screen's short side into equal action button cells
    public static int computeIconSize()
    {
        Context context = AppContext.getContext();
        // The button row uses 7 cells when any of three packages is installed and 6 otherwise.
        // Example: a portrait screen 1440 px wide gives 1440 / 7 = 205 px per cell.
        boolean flag = AppUtils.isPackageInstalled(StringDecoder.decode(-663257936280580750L));
        int cells = 7;
        if (!flag && !AppUtils.isPackageInstalled(StringDecoder.decode(-663258017884959374L)) && !AppUtils.isPackageInstalled(StringDecoder.decode(-663258159618880142L)))
        {
            cells = 6;
        }
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            return AppUtils.getDisplayMetrics().widthPixels / cells;
        }
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            return AppUtils.getDisplayMetrics().heightPixels / cells;
        }
        // Any orientation other than portrait or landscape yields -1.
        return -1;
    }

    /**
     * Returns the padding per side that centres contentSize inside size. For example, (180 - 90) /
     * 2 = 45.
     */
    public static int computeIconOffset(int size, int contentSize)
    {
        return (size - contentSize) / 2;
    }

    /**
     * The activity is told first, and only then is the flag set that switches taps from expanding
     * rows to selecting them.
     */
    private void startActionMode()
    {
        activity.startSelectionMode();
        actionMode = true;
    }

    /**
     * Called on every bind of the expanded row. removeAllViews clears the buttons left by an
     * earlier bind of this recycled layout before the new set is added.
     */
    private void addActionButtons(final CallLogEntry entry, LinearLayout layout)
    {
        layout.removeAllViews();
        // Membership is tested on the formatted number, the same key that onBindViewHolder stores
        // in normalizedNumber. A blocked number offers only unblock, an allowed number only
        // unwhitelist, and any other number offers both block and whitelist.
        if (!AppContext.getBlockedNumberMap().containsKey(AppUtils.formatPhoneNumber(entry.number)))
        {
            if (!AppContext.getAllowedNumberMap().containsKey(AppUtils.formatPhoneNumber(entry.number)))
            {
                ImageView blockButton = new ImageView(context);
                blockButton.setImageDrawable(blockActionIcon);
                blockButton.setBackgroundResource(AppResources.ColorIds.action_button_background);
                layout.addView(blockButton, iconSize, iconSize);
                blockButton.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
                blockButton.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view)
                    {
                        confirmBlock(entry);
                    }
                });
                ImageView whitelistButton = new ImageView(context);
                whitelistButton.setImageDrawable(whitelistActionIcon);
                whitelistButton.setBackgroundResource(AppResources.ColorIds.action_button_background);
                layout.addView(whitelistButton, iconSize, iconSize);
                whitelistButton.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
                whitelistButton.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view)
                    {
                        confirmWhitelist(entry);
                    }
                });
            } else
            {
                ImageView unwhitelistButton = new ImageView(context);
                unwhitelistButton.setImageDrawable(unwhitelistActionIcon);
                unwhitelistButton.setBackgroundResource(AppResources.ColorIds.action_button_background);
                layout.addView(unwhitelistButton, iconSize, iconSize);
                unwhitelistButton.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
                unwhitelistButton.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view)
                    {
                        confirmUnwhitelist(entry);
                    }
                });
            }
        } else
        {
            ImageView unblockButton = new ImageView(context);
            unblockButton.setImageDrawable(unblockActionIcon);
            unblockButton.setBackgroundResource(AppResources.ColorIds.action_button_background);
            layout.addView(unblockButton, iconSize, iconSize);
            unblockButton.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
            unblockButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view)
                {
                    confirmUnblock(entry);
                }
            });
        }
        // Number of optional app buttons that still fit in the row
        int freeSlots;
        // freeSlots caps the optional app buttons. With neither package installed two slots
        // remain; otherwise an extra SMS-app button takes one, leaving one. Example: an SMS app
        // plus both call and dial apps installed shows only SMS-app and call.
        if (!AppUtils.isPackageInstalled(StringDecoder.decode(-663258215453454990L)) && !AppUtils.isPackageInstalled(StringDecoder.decode(-663258391547114126L)))
        {
            freeSlots = 2;
        } else
        {
            ImageView smsAppButton = new ImageView(context);
            smsAppButton.setImageDrawable(smsActionIcon);
            smsAppButton.setBackgroundResource(AppResources.ColorIds.action_button_background);
            layout.addView(smsAppButton, iconSize, iconSize);
            smsAppButton.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
            smsAppButton.setOnClickListener(smsActionListener(entry.number));
            freeSlots = 1;
        }
        // The call button consumes a slot. The dial check comes after it, so when only one slot is
        // left and both apps are installed, dial is the one left out.
        if (AppUtils.isPackageInstalled(StringDecoder.decode(-663257416589537934L)) && freeSlots > 0)
        {
            ImageView callAppButton = new ImageView(context);
            callAppButton.setImageDrawable(callActionIcon);
            callAppButton.setBackgroundResource(AppResources.ColorIds.action_button_background);
            layout.addView(callAppButton, iconSize, iconSize);
            callAppButton.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
            callAppButton.setOnClickListener(callActionListener(entry.number));
            freeSlots--;
        }
        if (AppUtils.isPackageInstalled(StringDecoder.decode(-663257395114701454L)) && freeSlots > 0)
        {
            ImageView dialAppButton = new ImageView(context);
            dialAppButton.setImageDrawable(dialActionIcon);
            dialAppButton.setBackgroundResource(AppResources.ColorIds.action_button_background);
            layout.addView(dialAppButton, iconSize, iconSize);
            dialAppButton.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
            dialAppButton.setOnClickListener(dialActionListener(entry.number));
        }
        // The SMS and contact buttons are added whatever the block state and whichever apps are
        // installed.
        ImageView smsButton = new ImageView(context);
        smsButton.setImageDrawable(smsActionIcon);
        smsButton.setBackgroundResource(AppResources.ColorIds.action_button_background);
        layout.addView(smsButton, iconSize, iconSize);
        smsButton.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
        smsButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view)
            {
                sendSms(entry);
            }
        });
        ImageView contactButton = new ImageView(context);
        contactButton.setImageDrawable(contactActionIcon);
        contactButton.setBackgroundResource(AppResources.ColorIds.action_button_background);
        layout.addView(contactButton, iconSize, iconSize);
        contactButton.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
        contactButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view)
            {
                openNumber(entry);
            }
        });
    }

    /**
     * The raw number and a true boolean go into the extras. The outcome returns to the activity
     * under request code 30201010.
     */
    private void openAddContact(CallLogEntry calllogentry)
    {
        Intent intent = new Intent(StringDecoder.decode(-663227875804476046L));
        intent.setType(StringDecoder.decode(-663227957408854670L));
        intent.putExtra(StringDecoder.decode(-663228094847808142L), calllogentry.number);
        intent.putExtra(StringDecoder.decode(-663257893330907790L), true);
        activity.startActivityForResult(intent, 30201010);
    }

    /**
     * The contact name is null when the entry has no matched contact. The raw number goes into
     * title. The store is written first, then the in-memory map, so the next bind already sees the
     * number as allowed.
     */
    void addToWhitelist(CallLogEntry calllogentry)
    {
        WhitelistEntry whitelistEntry = new WhitelistEntry();
        CallEntry callentry = calllogentry.contact;
        String s;
        if (callentry != null)
        {
            s = callentry.name;
        } else
        {
            s = null;
        }
        whitelistEntry.key = s;
        whitelistEntry.title = calllogentry.number;
        WhitelistStore.getInstance().insertRecord(whitelistEntry);
        AppHelper.addContactEntry(whitelistEntry);
    }

    /**
     * Skips any selected entry already present in either map under its normalizedNumber, so this
     * bulk path never puts a number on both lists. normalizedNumber is filled in when the row is
     * bound.
     */
    public void blockSelected()
    {
        Action action = new Action() {

            public void run()
            {
                for (Iterator iterator = selectedItems.keySet().iterator(); iterator.hasNext();)
                {
                    CallLogEntry calllogentry = (CallLogEntry)iterator.next();
                    if (!AppContext.getBlockedNumberMap().containsKey(calllogentry.normalizedNumber) && !AppContext.getAllowedNumberMap().containsKey(calllogentry.normalizedNumber))
                    {
                        addToBlocklist(calllogentry);
                    }
                }

                // clearSelection empties selectedItems before notifyDataSetChanged, so every
                // rebind that follows paints its row unselected.
                clearSelection();
                notifyDataSetChanged();
                activity.refreshCallLog();
                activity.updateEmptyState();
                AppUtils.showSuccessToast(AppResources.LayoutIds.done);
            }

        };
        AppUtils.startActionTaskWithId(AppResources.LayoutIds.block_title, AppResources.LayoutIds.confirm_message, action, activity);
    }

    /**
     * There is no duplicate check here, because the block button appears only for numbers that are
     * in neither map.
     */
    void confirmBlock(final CallLogEntry entry)
    {
        Action action = new Action() {

            public void run()
            {
                addToBlocklist(entry);
                clearSelection();
                // Only the changed row is rebound, and that rebind swaps its badge and action
                // buttons to match the new block state.
                notifyItemChanged(items.indexOf(entry));
                activity.refreshCallLog();
                activity.updateEmptyState();
                AppUtils.showSuccessToast(AppResources.LayoutIds.done);
            }
        };
        AppUtils.startActionTaskWithId(AppResources.LayoutIds.block_title, AppResources.LayoutIds.confirm_message, action, activity);
    }

    /**
     * Stores the raw number with the contact name, or null without a contact, then adds it to the
     * in-memory blocked map that bind and button checks consult.
     */
    void addToBlocklist(CallLogEntry calllogentry)
    {
        BlockedNumber blockedNumber = new BlockedNumber();
        CallEntry callentry = calllogentry.contact;
        String s;
        if (callentry != null)
        {
            s = callentry.name;
        } else
        {
            s = null;
        }
        blockedNumber.name = s;
        blockedNumber.number = calllogentry.number;
        BlockedNumberRepository.getInstance().insertRecord(blockedNumber);
        AppHelper.addNumberToMap(blockedNumber);
    }

    /**
     * Opens the number with the normalized form appended to a decoded URI prefix. The delayed
     * runnable then runs on the activity's content view 1600 ms after the intent is started.
     */
    void openNumber(CallLogEntry calllogentry)
    {
        Intent intent = new Intent(StringDecoder.decode(-663228700438196878L));
        intent.setData(Uri.parse(StringDecoder.decode(-663227725480620686L) + calllogentry.normalizedNumber));
        activity.startActivity(intent);
        activity.contentView.postDelayed(new Runnable() {

            public void run()
            {
                // Sets the activity's ignoreNextRefresh flag and moves the expanded row to
                // position 0. No rebind is requested here, so the new value shows on the next
                // bind.
                activity.ignoreNextRefresh = true;
                expandedPosition = 0;
            }

        }, 1600L);
    }

    /**
     * Repaints each stored view as unselected before emptying the map, then tells the activity to
     * end selection mode and clears the flag. Calling it with nothing selected still ends the
     * mode.
     */
    public void clearSelection()
    {
        for (Iterator iterator = selectedItems.keySet().iterator(); iterator.hasNext();)
        {
            CallLogEntry calllogentry = (CallLogEntry)iterator.next();
            markUnselected((View)selectedItems.get(calllogentry));
        }

        selectedItems.clear();
        activity.finishSelectionMode();
        actionMode = false;
    }

    public int getExpandedPosition()
    {
        return expandedPosition;
    }

    public void setExpandedPosition(int i)
    {
        expandedPosition = i;
    }

    public boolean isActionMode()
    {
        return actionMode;
    }

    /**
     * Looks the number up by its normalized form and removes only the first match. If nothing
     * matches, the action returns without clearing the selection or rebinding the row.
     */
    void confirmUnwhitelist(final CallLogEntry entry)
    {
        Action action = new Action() {

            public void run()
            {
                WhitelistFilter whitelistfilter = new WhitelistFilter();
                whitelistfilter.number = entry.normalizedNumber;
                Collection collection = WhitelistStore.getInstance().queryRecords(whitelistfilter);
                if (collection.isEmpty())
                {
                    return;
                } else
                {
                    WhitelistEntry whitelistEntry = (WhitelistEntry)collection.iterator().next();
                    WhitelistStore.getInstance().removeRecord(whitelistEntry);
                    AppHelper.removeContactEntry(whitelistEntry);
                    clearSelection();
                    notifyItemChanged(items.indexOf(entry));
                    AppUtils.showSuccessToast(AppResources.LayoutIds.removed);
                    return;
                }
            }
        };
        AppUtils.startActionTaskWithId(AppResources.LayoutIds.unwhitelist_title, AppResources.LayoutIds.confirm_message, action, activity);
    }

    /**
     * Targets the device's default SMS app when one is set. When getDefaultSmsPackage returns
     * null, the intent stays implicit.
     */
    void sendSms(CallLogEntry calllogentry)
    {
        Intent intent = new Intent(StringDecoder.decode(-663227738365522574L));
        intent.setData(Uri.parse(StringDecoder.decode(-663227862919574158L) + calllogentry.normalizedNumber));
        String smsPackage = Telephony.Sms.getDefaultSmsPackage(AppContext.getContext());
        if (smsPackage != null)
        {
            intent.setPackage(smsPackage);
        }
        context.startActivity(intent);
    }

    /**
     * Works like confirmUnwhitelist but also asks the activity to refresh the call log after
     * removing the first matching blocked record.
     */
    void confirmUnblock(final CallLogEntry entry)
    {
        Action action = new Action() {

            public void run()
            {
                BlocklistFilter blocklistfilter = new BlocklistFilter();
                blocklistfilter.number = entry.normalizedNumber;
                Collection collection = BlockedNumberRepository.getInstance().queryRecords(blocklistfilter);
                if (collection.isEmpty())
                {
                    return;
                } else
                {
                    BlockedNumber blockedNumber = (BlockedNumber)collection.iterator().next();
                    BlockedNumberRepository.getInstance().removeRecord(blockedNumber);
                    AppHelper.removeNumberFromMap(blockedNumber);
                    clearSelection();
                    notifyItemChanged(items.indexOf(entry));
                    activity.refreshCallLog();
                    AppUtils.showSuccessToast(AppResources.LayoutIds.removed);
                    return;
                }
            }
        };
        AppUtils.startActionTaskWithId(AppResources.LayoutIds.unblock_title, AppResources.LayoutIds.confirm_message, action, activity);
    }

    // 555333 marks a call log row, 345801289 an empty slot
    @Override
    public int getItemViewType(int i)
    {
        // A null item in the list is the empty-slot marker.
        if (items.get(i) == null)
        {
            return 345801289;
        }
        return 555333;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, final int position)
    {
        // The base class binds first. Everything below applies only to call log rows.
        super.onBindViewHolder(viewholder, position);
        if (getItemViewType(position) != 555333)
        {
            return;
        }
        // Loads entry details in batches ahead of the scroll position
        if (!((CallLogEntry)items.get(position)).loaded)
        {
            // An unloaded entry is handled synchronously from this position, and loadedUpTo jumps
            // to position + 8.
            AppHelper.markRecentItems(position, items);
            loadedUpTo = position + 8;
        } else
        if (position > loadedUpTo - 6)
        {
            Runnable runnable = new Runnable() {

                public void run()
                {
                    // loadedUpTo is read and advanced on the executor thread when the task runs,
                    // not at the moment it is submitted.
                    int i = loadedUpTo;
                    AppHelper.markRecentItemsInRange(i + 1, items, 18);
                    loadedUpTo = i + 18;
                }

            };
            AppHelper.getExecutor().execute(runnable);
        }
        final CallLogEntry entry = (CallLogEntry)items.get(position);
        // The message count and the normalized number are computed once and cached on the entry.
        // Later binds, and the map lookups keyed by normalizedNumber, reuse them.
        if (entry.messageCount == null)
        {
            entry.messageCount = MessageRecordDao.getInstance().countSince(entry);
        }
        if (entry.normalizedNumber == null)
        {
            entry.normalizedNumber = AppUtils.formatPhoneNumber(entry.number);
        }
        ViewHolder holder = (ViewHolder)viewholder;
        // The first bound row supplies the unselected background color for all rows.
        if (cardColor == null)
        {
            cardColor = BaseListAdapter.getBackgroundColor(holder.itemView);
        }
        ImageView avatarView = holder.avatarView;
        TextView contactNameText = holder.contactNameText;
        TextView textview = holder.titleText;
        ImageView simIconView = holder.simIconView;
        TextView timeText = holder.timeText;
        ImageView callTypeIcon = holder.callTypeIcon;
        ViewGroup actionContainer = holder.actionContainer;
        TextView subtitleText = holder.subtitleText;
        LinearLayout actionLayout = holder.actionLayout;
        String number = entry.number;
        // A missing number, or one equal to a decoded sentinel, shows the no_number text with no
        // initials.
        if (number != null && !number.equals(StringDecoder.decode(-663228554409308814L)))
        {
            if (entry.contact != null)
            {
                textview.setText(entry.contact.name);
                CallEntry callentry = entry.contact;
                if (callentry.photo != null)
                {
                    // A contact photo is decoded to fit the avatar view, rounded and cached on the
                    // contact, so only the first bind pays for decoding.
                    if (callentry.photoBitmap == null)
                    {
                        Bitmap bitmap = AppUtils.toRoundedBitmap(AppUtils.decodeBitmapForView(callentry.photo, avatarView));
                        entry.contact.photoBitmap = bitmap;
                    }
                    avatarView.setImageBitmap(entry.contact.photoBitmap);
                    contactNameText.setVisibility(View.INVISIBLE);
                } else
                {
                    avatarView.setImageDrawable(defaultAvatar);
                    contactNameText.setVisibility(View.VISIBLE);
                    contactNameText.setText(AppHelper.getInitial(entry.contact));
                }
            } else
            {
                avatarView.setImageDrawable(defaultAvatar);
                contactNameText.setVisibility(View.VISIBLE);
                // Without a matched contact, a decoded placeholder stands in for the initials and
                // the raw number becomes the title.
                contactNameText.setText(StringDecoder.decode(-663228541524406926L));
                textview.setText(entry.number);
            }
        } else
        {
            textview.setText(AppResources.LayoutIds.no_number);
            avatarView.setImageDrawable(defaultAvatar);
            contactNameText.setVisibility(View.INVISIBLE);
        }
        contactNameText.setTextColor(textColor);
        // When more than one message counts for this entry, the title is reformatted to append the
        // count.
        if (entry.messageCount.intValue() > 1)
        {
            textview.setText(String.format(StringDecoder.decode(-663228567294210702L), new Object[] {
                textview.getText(), entry.messageCount
            }));
        }
        // The SIM icon appears only when more than one account was mapped. An accountId with no
        // mapping gets a null image.
        if (simSlotIcons.size() > 1)
        {
            simIconView.setImageDrawable((Drawable)simSlotIcons.get(entry.accountId));
        } else
        {
            simIconView.setVisibility(View.GONE);
        }
        int duration = entry.duration;
        // duration is in milliseconds, and 0x36ee80 is 3,600,000 ms, one hour. Example: 3,725,000
        // ms gives hours 1, minutes (3,725,000 - 3,600,000) / 60,000 = 2 and seconds (125,000 -
        // 120,000) / 1,000 = 5. Hours appear in the text only when they are above 0.
        int hours = duration / 1000 / 60 / 60;
        int minutes = (duration - hours * 0x36ee80) / 1000 / 60;
        int seconds = (duration - hours * 0x36ee80 - minutes * 60000) / 1000;
        if (hours > 0)
        {
            timeText.setText(String.format(Locale.ENGLISH, StringDecoder.decode(-663228532934472334L), new Object[] {
                Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds)
            }));
        } else
        {
            timeText.setText(String.format(Locale.ENGLISH, StringDecoder.decode(-663228605948916366L), new Object[] {
                Integer.valueOf(minutes), Integer.valueOf(seconds)
            }));
        }
        // INVISIBLE hides the duration for missed and blocked calls but keeps its space, so the
        // rest of the row does not shift.
        if (CallCategory.MISSED.value().equals(entry.type) || CallCategory.BLOCKED.value().equals(entry.type))
        {
            timeText.setVisibility(View.INVISIBLE);
        } else
        {
            timeText.setVisibility(View.VISIBLE);
        }
        if (CallCategory.INCOMING.value().equals(entry.type))
        {
            callTypeIcon.setImageDrawable(incomingIcon);
        } else
        if (CallCategory.OUTGOING.value().equals(entry.type))
        {
            callTypeIcon.setImageDrawable(outgoingIcon);
        } else
        if (CallCategory.MISSED.value().equals(entry.type))
        {
            callTypeIcon.setImageDrawable(missedIcon);
        } else
        if (CallCategory.BLOCKED.value().equals(entry.type))
        {
            callTypeIcon.setImageDrawable(blockedIcon);
        } else
        if (CallCategory.REJECTED.value().equals(entry.type))
        {
            callTypeIcon.setImageDrawable(rejectedIcon);
        }
        // The blocked map is checked first, so a number present in both maps shows the block
        // badge. The badge container is emptied first so a recycled row never shows two badges.
        if (AppContext.getBlockedNumberMap().containsKey(entry.normalizedNumber))
        {
            actionContainer.setVisibility(View.VISIBLE);
            actionContainer.removeAllViews();
            ImageView imageview = new ImageView(context);
            imageview.setImageDrawable(blockIcon);
            actionContainer.addView(imageview, iconLayoutParams);
        } else
        if (AppContext.getAllowedNumberMap().containsKey(entry.normalizedNumber))
        {
            actionContainer.setVisibility(View.VISIBLE);
            actionContainer.removeAllViews();
            ImageView imageview = new ImageView(context);
            imageview.setImageDrawable(whitelistIcon);
            actionContainer.addView(imageview, iconLayoutParams);
        } else
        {
            actionContainer.setVisibility(View.GONE);
        }
        // The date text is chosen against the midnight boundaries fixed in the constructor.
        AppHelper.formatRelativeTime(entry.date, todayStart, yesterdayStart, subtitleText, dateFormat, timeFormat);
        // Only the row at expandedPosition builds buttons. Every other row collapses its strip
        // with GONE.
        if (position == expandedPosition)
        {
            actionLayout.setVisibility(View.VISIBLE);
            addActionButtons(entry, actionLayout);
        } else
        {
            actionLayout.setVisibility(View.GONE);
        }
        // Title and duration take the tint as-is. The subtitle keeps the tint's hue and value but
        // scales its saturation by 0.618, so for example 0.8 becomes about 0.494.
        if (tintColor != null)
        {
            textview.setTextColor(tintColor.intValue());
            timeText.setTextColor(tintColor.intValue());
            float[] hsv = AppUtils.colorToHsvArray(tintColor);
            hsv[1] = 0.618F * hsv[1];
            subtitleText.setTextColor(Color.HSVToColor(hsv));
        }
        // New listeners are attached on every bind, so each captures the entry and position of the
        // current binding.
        holder.itemView.setOnClickListener(new ItemClickListener(this, holder, entry, position));
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

            public boolean onLongClick(View view)
            {
                toggleSelection(view, entry);
                return true;
            }
        });
        // Without a contact the avatar opens the add-contact screen. With one, the contact is
        // looked up by number, and if found its lookup key is read so the contact opens through a
        // lookup URI. Any exception is logged.
        avatarView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view)
            {
                try
                {
                    CallEntry callentry = entry.contact;
                    if (callentry == null)
                    {
                        openAddContact(entry);
                        return;
                    }
                    CallRecord callrecord = ContactQuery.lookupContact(callentry.number, false);
                    if (callrecord != null)
                    {
                        // The query selects by the contact id appended to a decoded selection
                        // prefix. Only the first returned row is used.
                        Cursor cursor = activity.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, new String[] {
                            StringDecoder.decode(-663258924123058830L), StringDecoder.decode(-663258941302928014L)
                        }, StringDecoder.decode(-663258911238156942L) + callrecord.contactId, null, null);
                        try
                        {
                            if (cursor.moveToNext())
                            {
                                String lookupKey = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(-663253495284396686L)));
                                Uri lookupUri = ContactsContract.Contacts.getLookupUri(callrecord.contactId.longValue(), lookupKey);
                                Intent intent = new Intent(StringDecoder.decode(-663253465219625614L));
                                intent.setDataAndType(lookupUri, StringDecoder.decode(-663253624133415566L));
                                intent.putExtra(StringDecoder.decode(-663253761572369038L), true);
                                activity.startActivityForResult(intent, 0);
                            }
                        }
                        finally
                        {
                            // The cursor is closed even when building or starting the intent
                            // throws.
                            cursor.close();
                        }
                        return;
                    }
                }
                catch (Exception exception)
                {
                    BaseListAdapter.log.error(StringDecoder.decode(-663253907601257102L), exception);
                }
            }
        });
        // A recycled row now displaying a selected entry becomes that entry's stored view, so a
        // later clearSelection repaints the view actually showing it. Every other row is painted
        // unselected so no stale highlight carries over.
        if (selectedItems.containsKey(entry))
        {
            selectedItems.put(entry, holder.itemView);
            markSelected(holder.itemView);
            return;
        }
        markUnselected(holder.itemView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int i)
    {
        // Empty-slot rows reuse the base holder. Its text is aligned right in right-to-left
        // layouts and left otherwise, and its icon is set to the shared avatar.
        if (i == 345801289)
        {
            EntryViewHolder entryviewholder = (EntryViewHolder)super.onCreateViewHolder(viewgroup, i);
            if (AppUtils.isRtl())
            {
                entryviewholder.primaryText.setGravity(Gravity.RIGHT);
            } else
            {
                entryviewholder.primaryText.setGravity(Gravity.LEFT);
            }
            entryviewholder.typeIcon.setImageDrawable(defaultAvatar);
            return entryviewholder;
        }
        if (i == 555333)
        {
            // Call log rows inflate the adapter's layout into this class's ViewHolder.
            View view = inflater.inflate(layoutResId, viewgroup, false);
            return new ViewHolder(view);
        }
        EntryViewHolder placeholder = createHolder(viewgroup);
        AppHelper.resetAdTexts(placeholder);
        return placeholder;
    }

    public void whitelistSelected()
    {
        Action action = new Action() {

            public void run()
            {
                for (Iterator iterator = selectedItems.keySet().iterator(); iterator.hasNext();)
                {
                    CallLogEntry calllogentry = (CallLogEntry)iterator.next();
                    if (!AppContext.getBlockedNumberMap().containsKey(calllogentry.normalizedNumber) && !AppContext.getAllowedNumberMap().containsKey(calllogentry.normalizedNumber))
                    {
                        addToWhitelist(calllogentry);
                    }
                }

                clearSelection();
                notifyDataSetChanged();
                activity.refreshCallLog();
                activity.updateEmptyState();
                AppUtils.showSuccessToast(AppResources.LayoutIds.done);
            }

        };
        AppUtils.startActionTaskWithId(AppResources.LayoutIds.whitelist_title, AppResources.LayoutIds.confirm_message, action, activity);
    }

    void confirmWhitelist(final CallLogEntry entry)
    {
        Action action = new Action() {

            public void run()
            {
                addToWhitelist(entry);
                clearSelection();
                notifyItemChanged(items.indexOf(entry));
                AppUtils.showSuccessToast(AppResources.LayoutIds.done);
            }
        };
        AppUtils.startActionTaskWithId(AppResources.LayoutIds.whitelist_title, AppResources.LayoutIds.confirm_message, action, activity);
    }

    /**
     * Finds every child view once when the row is created, so binding never searches the
     * hierarchy.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        public View itemView;
        public LinearLayout actionLayout;
        public ViewGroup actionContainer;
        public TextView timeText;
        public ImageView callTypeIcon;
        public TextView titleText;
        public TextView subtitleText;
        public ImageView simIconView;
        public TextView contactNameText;
        public ImageView avatarView;


        public ViewHolder(View view)
        {
            super(view);
            itemView = view;
            avatarView = (ImageView)view.findViewById(AppResources.DimenIds.avatar);
            contactNameText = (TextView)view.findViewById(AppResources.DimenIds.contact_name);
            titleText = (TextView)view.findViewById(AppResources.DimenIds.title);
            simIconView = (ImageView)view.findViewById(AppResources.DimenIds.sim_icon);
            timeText = (TextView)view.findViewById(AppResources.DimenIds.time);
            callTypeIcon = (ImageView)view.findViewById(AppResources.DimenIds.call_type_icon);
            actionContainer = (ViewGroup)view.findViewById(AppResources.DimenIds.action_container);
            subtitleText = (TextView)view.findViewById(AppResources.DimenIds.subtitle);
            actionLayout = (LinearLayout)view.findViewById(AppResources.DimenIds.action_layout);
        }
    }

}
