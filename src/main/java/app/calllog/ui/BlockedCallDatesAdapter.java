/*
 * Shows a list of BlockedCall entries as date rows. Each row has the call's time text and, when
 * more than one call-capable phone account is known, an icon for the account that got the call.
 * The constructor computes today's and yesterday's midnight once and picks the time and date
 * formats from the 24-hour setting. It also tints three SIM icons and maps each phone account ID
 * to an icon by its place in the account list. Creation and binding dispatch on getItemViewType:
 * null items go to the base adapter, and every other item binds as a BlockedCall row whose
 * background colour shows whether it is in selectedItems.
 */
package app.calllog.ui;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.quasavel.util.AppHelper;
import app.quasavel.util.AppUtils;
import strings.StringDecoder;
import app.data.store.BlockedCall;
import app.model.AdPlacement;
import app.model.ThemeMode;
import app.resources.AppResources;

import org.bribetra.quasavel.activity.BlockedCallDatesActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlockedCallDatesAdapter extends BaseListAdapter {

    /**
     * Maps a phone account ID to its tinted SIM drawable. It stays empty below API 23 or without
     * the permission, and then binding hides every SIM icon.
     */
    Map simIcons;
    List phoneAccounts;
    private BlockedCallDatesActivity activity;
    private int selectedColor;
    /**
     * Keys are BlockedCall entries and values are the row view last bound for each. Binding gives
     * the selected colour only to entries that are already keys.
     */
    private Map selectedItems = new HashMap<>();
    /**
     * Both boundaries are computed once in the constructor and never refreshed, so they keep the
     * day on which the adapter was created.
     */
    private Date todayStart;
    private Date yesterdayStart;
    private DateFormat dateFormat;
    private DateFormat timeFormat;
    /**
     * Boxed so that null means "not read yet"; the first bound row's background fills it.
     */
    private Integer unselectedColor;

    public BlockedCallDatesAdapter(Collection collection, BlockedCallDatesActivity activity) {
        // context, inflater, themeKind, themeSettings, items and itemLayoutResId are used below
        // but not declared here, so they come from BaseListAdapter.
        super(collection, AppResources.ViewIds.item_blocked_call_date, AppResources.ViewIds.item_list_extra, false, AdPlacement.DEFAULT, activity);

        // Zeroing the time fields gives local midnight, so 15:42:10.500 becomes 00:00:00.000 on
        // the same day. Subtracting one day of year then gives yesterday's midnight, and
        // Calendar.add rolls 1 January back to 31 December of the year before.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        this.todayStart = cal.getTime();
        cal.add(Calendar.DAY_OF_YEAR, -1);
        this.yesterdayStart = cal.getTime();

        // The two format pairs differ only by the device's 24-hour clock setting.
        if (AppUtils.is24HourClock()) {
            this.timeFormat = new SimpleDateFormat(StringDecoder.decode(-663259147461358222L));
            this.dateFormat = new SimpleDateFormat(StringDecoder.decode(-663259164641227406L));
        } else {
            this.timeFormat = new SimpleDateFormat(StringDecoder.decode(-663259173231161998L));
            this.dateFormat = new SimpleDateFormat(StringDecoder.decode(-663259353619788430L));
        }

        Drawable sim1Icon = ContextCompat.getDrawable(context, AppResources.ColorIds.ic_sim_1);
        Drawable sim2Icon = ContextCompat.getDrawable(context, AppResources.ColorIds.ic_sim_2);
        Drawable sim3Icon = ContextCompat.getDrawable(context, AppResources.ColorIds.ic_sim_3);

        // White is kept for any theme mode other than DARK or LIGHT. SRC_ATOP replaces the icon's
        // colour but keeps its shape.
        int color = Color.WHITE;

        if (ThemeMode.DARK.equals(themeKind))
            color = ContextCompat.getColor(context, AppResources.AttrIds.button_tint_dark);
        else if (ThemeMode.LIGHT.equals(themeKind))
            color = ContextCompat.getColor(context, AppResources.AttrIds.button_tint_light);

        sim1Icon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        sim2Icon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        sim3Icon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        simIcons = new HashMap<>();

        // Reading phone accounts needs API 23 and a runtime permission. Without both,
        // phoneAccounts stays null and simIcons stays empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(context, StringDecoder.decode(-663259319260050062L)) == PackageManager.PERMISSION_GRANTED) {
            TelecomManager telecomManager = (TelecomManager) context.getSystemService(StringDecoder.decode(-663258443086721678L));

            phoneAccounts = telecomManager.getCallCapablePhoneAccounts();

            if (phoneAccounts != null) {
                for (PhoneAccountHandle handle : (List<PhoneAccountHandle>) phoneAccounts) {
                    // indexOf returns the first equal handle's index, so three distinct accounts
                    // get 0, 1 and 2. A fourth or later account is mapped to a null icon.
                    int sim = phoneAccounts.indexOf(handle);

                    Drawable simIcon = null;

                    if (sim == 0)
                        simIcon = sim1Icon;
                    else if (sim == 1)
                        simIcon = sim2Icon;
                    else if (sim == 2)
                        simIcon = sim3Icon;


                    // The key is the handle's ID string; binding looks it up with
                    // BlockedCall.accountId.
                    simIcons.put(handle.getId(), simIcon);
                }
            }

        }

        this.activity = activity;
        this.selectedColor = AppHelper.getSelectedColor(themeSettings);
    }

    /**
     * Reads the colour of the third child (index 2) of a state-list background. It returns 0 when
     * the background is not a StateListDrawable, has fewer than three children, or that child is
     * not a ColorDrawable. Binding uses the result to seed unselectedColor.
     */
    public static Integer getBackgroundColor(View view) {
        if (!(view.getBackground() instanceof StateListDrawable)) {
            return 0;
        }

        StateListDrawable button = (StateListDrawable) view.getBackground();

        // The constant state gives access to the array of child drawables behind the state list.
        StateListDrawable.DrawableContainerState drawableContainerState = (StateListDrawable.DrawableContainerState) button.getConstantState();
        Drawable[] children = drawableContainerState.getChildren();

        if (children.length < 3) {
            return 0;
        }

        Drawable child = children[2];

        if (!(child instanceof ColorDrawable)) {
            return 0;
        }

        return ((ColorDrawable) child).getColor();
    }

    /**
     * Recolours the fourth child (index 3) of the state-list background. It returns without change
     * when the background is not a StateListDrawable or that child is missing.
     */
    private void setItemColor(View view, int color) {
        if (!(view.getBackground() instanceof StateListDrawable)) {
            return;
        }

        StateListDrawable button = (StateListDrawable) view.getBackground();

        GradientDrawable shape4 = (GradientDrawable) AppUtils.getStateDrawableChild(button, 3);

        if (shape4 == null) {
            return;
        }

        // mutate gives this view its own drawable state, so the new colour does not reach other
        // views that share the same drawable.
        shape4.mutate();

        shape4.setColor(color);
    }

    private void selectItem(View view) {
        setItemColor(view, selectedColor);
    }

    private void unselectItem(View view) {
        // Called only from binding after unselectedColor has been seeded; unboxing a null Integer
        // would throw.
        setItemColor(view, unselectedColor);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // Type 345801289 marks null items and is built by the base adapter, while 446743 is the
        // date row. Any other type gets a generic EntryViewHolder whose ad texts are reset.
        if (viewType == 345801289) {
            holder = super.onCreateViewHolder(parent, viewType);
        } else if (viewType == 446743) {
            View v = inflater.inflate(AppResources.ViewIds.item_blocked_call_date, parent, false);
            holder = new DateViewHolder(v);
        } else {
            View v = inflater.inflate(itemLayoutResId, parent, false);
            holder = new EntryViewHolder(v);
            AppHelper.resetAdTexts((EntryViewHolder) holder);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The base adapter binds every position first; only date rows get the extra work below.
        super.onBindViewHolder(holder, position);

        if (getItemViewType(position) == 446743) {
            BlockedCall blockedCall = (BlockedCall) items.get(position);

            Date date = blockedCall.date;

            DateViewHolder dateHolder = (DateViewHolder) holder;

            // Seeded once, from whichever date row binds first.
            if (unselectedColor == null) {
                unselectedColor = getBackgroundColor(dateHolder.itemView);
            }

            ImageView simIconView = dateHolder.simIcon;
            TextView dateView = dateHolder.dateText;

            // The icon shows only with two or more mapped accounts and a non-null accountId. An
            // accountId missing from the map leaves the view visible with no drawable.
            if (simIcons.size() > 1 && blockedCall.accountId != null) {
                simIconView.setImageDrawable((Drawable) simIcons.get(blockedCall.accountId));
                simIconView.setVisibility(View.VISIBLE);
            } else {
                simIconView.setVisibility(View.GONE);
            }

            // For a call at 09:00:00 today, viewing at 09:00:30 gives diff 30000, under 60000, so
            // the row reads "just now". Viewing at 09:05 gives 300000 and the today label. A
            // future date gives a negative diff and also reads "just now". after() is strict, so a
            // call exactly at midnight falls to the next branch.
            Date currentMoment = new Date();

            long diff = currentMoment.getTime() - date.getTime();

            if (date.after(todayStart)) {
                if (diff < DateUtils.MINUTE_IN_MILLIS)
                    dateView.setText(AppResources.LayoutIds.just_now);
                else
                    dateView.setText(String.format(StringDecoder.decode(-663258408726983310L),
                            context.getString(AppResources.LayoutIds.today),
                            dateFormat.format(blockedCall.date)));
            } else if (date.after(yesterdayStart)) {
                // This branch and the next format with timeFormat, so a call from yesterday and an
                // older call look the same.
                dateView.setText(timeFormat.format(date));
            } else {
                dateView.setText(timeFormat.format(date));
            }

            // Storing the view again keeps the map pointing at the row that now shows this entry,
            // since holders are recycled.
            if (selectedItems.containsKey(blockedCall)) {
                selectedItems.put(blockedCall, dateHolder.itemView);
                selectItem(dateHolder.itemView);
            } else {
                unselectItem(dateHolder.itemView);
            }


        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null item gets the base type. Every non-null item gets 446743 whether or not it is a
        // BlockedCall, and binding then casts it to BlockedCall.
        if (items.get(position) == null) {
            return 345801289;
        } else if (items.get(position) instanceof BlockedCall) {
            return 446743;
        }
        return 446743;
    }

    /**
     * Caches the SIM icon and date text views. Its itemView field holds the same view as the
     * superclass field of that name.
     */
    static class DateViewHolder extends RecyclerView.ViewHolder {

        public View itemView;
        public ImageView simIcon;
        public TextView dateText;

        public DateViewHolder(View v) {
            super(v);
            itemView = v;
            simIcon = (ImageView) itemView.findViewById(AppResources.DimenIds.sim_icon);
            dateText = (TextView) itemView.findViewById(AppResources.DimenIds.call_date);
        }
    }
}
