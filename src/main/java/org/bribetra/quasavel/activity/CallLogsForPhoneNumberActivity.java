/*
 * Shows the call history for one phone number under a header with a name or number and an avatar,
 * followed by a row of action buttons. onCreate builds the shared field entry in one of two ways:
 * from a call-log id extra, through MessageRecordDao, or from a number extra, with the contact
 * looked up in ContactStore. It then fills the header, loads every matching call log into a
 * CallLogAdapter, marks those logs read and wires the buttons, all of which act on entry. Contact
 * lookups and call-log syncs run on AppHelper's executor and post their UI updates back to the
 * main thread. The flag changed records any edit so closeScreen can report RESULT_OK, and request
 * code 30201010 links the contact intents to reloadEntry.
 */
package org.bribetra.quasavel.activity;

import app.calllog.ui.CallLogAdapter;

import adapter.ClickListeners;

import dialog.NumberDialog;
import app.dialog.PopupBase;

import model.ColorScheme;
import app.model.ThemeMode;

import app.data.store.BlockedNumber;
import app.data.store.CallLogEntry;
import app.data.store.CallEntry;

import app.data.filter.BlocklistFilter;
import query.CallLogFilter;
import query.ContactStoreQuery;

import app.quasavel.util.AppUtils;
import app.quasavel.util.AppHelper;

import app.quasavel.state.AppContext;

import callbacks.Action;

import app.db.BlockedNumberRepository;
import app.db.MessageRecordDao;
import app.db.ContactStore;

import phonedata.ContactQuery;

import app.quasavel.phonedata.model.CallRecord;

import res.ColorRes;
import res.DimenRes;
import res.DrawableRes;
import res.IdRes;
import res.LayoutRes;
import res.ResourceStrings;

import strings.StringDecoder;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.telecom.TelecomManager;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bribetra.quasavel.receiver.CallReceiver;

public class CallLogsForPhoneNumberActivity extends BaseActivity {

    TextView title, subtitle;
    ImageView avatar;
    ViewGroup avatarContainer, deleteButton, blockButton, unblockButton,
            callButton, shareButton, editButton, smsButton, viewButton,
            addContactButton, blockContactButton, unblockContactButton;
    ViewGroup multiSimButton;
    View topDivider, bottomDivider;

    LinearLayout actionButtons;

    RecyclerView recyclerView;

    Drawable defaultAvatar;
    /**
     * The single call-log entry this screen describes; when the screen is opened by number it is
     * built here and has no id.
     */
    CallLogEntry entry;
    CallLogAdapter adapter;
    /**
     * resumeRefresh makes the next onResume reload the logs after a call is placed; changed is set
     * by delete, block, unblock, contact reload and that refresh.
     */
    boolean resumeRefresh, changed;

    private int textColor;

    /**
     * Starts empty and is filled only when the permission check in onCreate passes; a size above
     * one shows the multi-SIM button.
     */
    List phoneAccounts;

    ColorScheme colorScheme;
    ThemeMode themeMode;

    PopupBase popupHandler;

    /**
     * Holds -1 when the launching intent carried no notification id.
     */
    int notificationId;

    /**
     * lookupUri is written by the executor thread in loadContactUri and read on the main thread by
     * openContact; lookupPending is volatile so the main-thread poll sees it cleared.
     */
    Uri lookupUri;
    volatile boolean lookupPending;

    /**
     * Binds every view field; it must run after setContentView and before any method below reads
     * these fields. rootLayout is not declared in this class, so it is an inherited field.
     */
    @Override
    void initViews() {
        avatarContainer = findViewById(IdRes.avatar_container);
        avatar = findViewById(IdRes.avatar);
        subtitle = findViewById(IdRes.subtitle);
        title = findViewById(IdRes.title);

        actionButtons = findViewById(IdRes.action_buttons);

        deleteButton = findViewById(IdRes.delete_button);
        callButton = findViewById(IdRes.call_button);
        smsButton = findViewById(IdRes.sms_button);
        viewButton = findViewById(IdRes.view_button);
        shareButton = findViewById(IdRes.share_button);
        editButton = findViewById(IdRes.edit_button);
        blockButton = findViewById(IdRes.block_button);
        unblockButton = findViewById(IdRes.unblock_button);
        addContactButton = findViewById(IdRes.add_contact_button);
        blockContactButton = findViewById(IdRes.block_contact_button);
        unblockContactButton = findViewById(IdRes.unblock_contact_button);
        multiSimButton = findViewById(IdRes.multi_sim_button);

        topDivider = findViewById(IdRes.top_divider);
        bottomDivider = findViewById(IdRes.bottom_divider);

        recyclerView = findViewById(IdRes.recycler_view);

        rootLayout = findViewById(IdRes.root_layout);
    }

    /**
     * When nothing changed, no result is set, so the caller gets Android's default
     * RESULT_CANCELED.
     */
    @Override
    public void closeScreen() {
        if (changed)
            setResult(RESULT_OK);
        finish();
    }

    /**
     * This callback, the two after it and onCallLogsLoaded do nothing in this activity.
     */
    public void onAdapterUpdated() {
    }

    public void onListChanged() {
    }

    public void onScrolled(int scrollDistance) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both openContact and insertContact start their activity with this code, so returning
        // from either reloads the contact, whatever the resultCode.
        if (requestCode == 30201010) {
            reloadEntry();
        }
    }

    @Override
    public void onBackPressed() {
        // An open popup takes the back press and is dismissed; only with no popup does the screen
        // close.
        if (popupHandler != null && popupHandler.isShowing()) {
            popupHandler.dismiss();
        } else {
            goBack();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        applyTheme(AppContext.getThemeMode());

        setContentView(LayoutRes.activity_call_logs_for_phone_number);

        initViews();
        setupLayout();

        // Set to an empty list first so phoneAccounts.size() in updateButtonVisibility still works
        // when the permission is denied.
        phoneAccounts = new ArrayList();

        // Call-capable accounts are read only after this permission check passes.
        if (ContextCompat.checkSelfPermission(this, StringDecoder.decode(-15173646747229L)) == PackageManager.PERMISSION_GRANTED) {
            phoneAccounts = ((TelecomManager) getSystemService(StringDecoder.decode(-15328265569885L))).getCallCapablePhoneAccounts();
        }

        themeMode = AppContext.getThemeMode();
        colorScheme = AppContext.getColorScheme();

        notificationId = getIntent().getIntExtra(StringDecoder.decode(-15362625308253L), -1);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

        // Cancels the notification that launched the screen, then has CallReceiver refresh its
        // notification state.
        if (notificationId != -1) {
            notificationManager.cancel(notificationId);
            CallReceiver.refreshNotification(notificationManager, this);
        }

        // An id of -1 means no call-log id was passed, so the else branch uses the number extra
        // instead.
        long id = getIntent().getLongExtra(StringDecoder.decode(-15388395112029L), -1L);

        defaultAvatar = ContextCompat.getDrawable(this, DrawableRes.default_avatar);

        int mainColor = AppHelper.getAccentColor(colorScheme);

        defaultAvatar.setColorFilter(mainColor, PorterDuff.Mode.SRC_ATOP);
        textColor = AppHelper.getContrastColor(colorScheme);

        subtitle.setTextColor(textColor);

        // Path by id: the first matching record becomes entry. An empty result finishes the
        // activity, and the return skips all remaining setup.
        if (id != -1) {
            CallLogFilter filter = new CallLogFilter();
            filter.id = id;
            filter.contactFilter = new ContactStoreQuery();
            Collection<CallLogEntry> entries = MessageRecordDao.getInstance().queryMessages(filter);
            if (entries.isEmpty()) {
                finish();
                return;
            } else {
                entry = entries.iterator().next();
                if (entry.contact != null) {
                    loadContactUri();
                }

                // Also cancels any notification keyed by the hashCode of the normalized number.
                notificationManager.cancel(entry.normalizedNumber.hashCode());
            }
        } else {
            // Path by number: entry holds only the number, and the first ContactStore record with
            // that number, if one exists, becomes its contact.
            String number = getIntent().getStringExtra(StringDecoder.decode(-15409869948509L));
            entry = new CallLogEntry();
            entry.number = number;

            ContactStoreQuery query = new ContactStoreQuery();
            query.number = number;
            Collection<CallEntry> records = ContactStore.getInstance().queryRecords(query);
            if (!records.isEmpty()) {
                entry.contact = records.iterator().next();
                loadContactUri();
            }

            // With no stored record there is nothing to delete; INVISIBLE hides the button but
            // keeps its space in the layout.
            deleteButton.setVisibility(View.INVISIBLE);
        }

        int normalColor = ContextCompat.getColor(this, ColorRes.icon_default);

        // The avatar container's icon is tinted only under the STANDARD theme, while the delete
        // icon is always tinted.
        if (ThemeMode.STANDARD.equals(themeMode)) {
            ((ImageView) avatarContainer.getChildAt(0)).getDrawable().setColorFilter(normalColor, PorterDuff.Mode.SRC_ATOP);
        }
        ((ImageView) deleteButton.getChildAt(0)).getDrawable().setColorFilter(normalColor, PorterDuff.Mode.SRC_ATOP);
        AppHelper.tintStateDrawable(deleteButton);

        updateHeader();

        // loadCallLogs also creates and installs the adapter, so the list is shown from this point
        // on.
        Collection<CallLogEntry> entries = loadCallLogs();

        // An entry built from a number has no id, so it takes accountId from the first loaded log,
        // and callNumber then uses that account. Which log comes first depends on the order the
        // DAO returns.
        if (entry.id == null && !entries.isEmpty()) {
            CallLogEntry firstEntry = entries.iterator().next();
            entry.accountId = firstEntry.accountId;
        }

        // Colours and visibility must be set before resizeButtons, because it counts only the
        // children that are VISIBLE.
        updateButtonColors();
        updateButtonVisibility();
        resizeButtons();

        // Every loaded log is marked read, including the one whose id opened the screen.
        List<Long> ids = new ArrayList<>();
        for (CallLogEntry e : entries) {
            ids.add(e.id);
        }

        MessageRecordDao.getInstance().markAsRead(ids);

        // Opens the known contact, or offers to add the number when there is none. Any exception
        // thrown while starting the intent is logged and shown as an action-failed toast.
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (entry.contact != null) {
                        openContact();
                    } else {
                        insertContact();
                    }
                } catch (Exception e) {
                    BaseActivity.logger.error(StringDecoder.decode(-3620184720989L), e);
                    AppUtils.showErrorToast(ResourceStrings.action_failed);
                }
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, RecyclerView.VERTICAL);
        itemDecoration.setDrawable(AppHelper.getDividerDrawable());
        recyclerView.addItemDecoration(itemDecoration);
        // Each scroll-state change is passed to adapter.setSortMode; the null check covers the
        // case where no adapter has been installed yet.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (adapter != null) {
                    adapter.setSortMode(newState);
                }
            }
        });

        // In action mode a tap on the avatar area clears the list selection; otherwise it closes
        // the screen.
        avatarContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adapter.isActionMode())
                    adapter.clearSelection();
                else
                    goBack();
            }
        });
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CallLogsForPhoneNumberActivity.this.callNumber();
            }
        });
        smsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CallLogsForPhoneNumberActivity.this.openSms();
            }
        });
        // These three listeners are built once from entry.number, which nothing in this class
        // changes afterwards.
        viewButton.setOnClickListener(ClickListeners.viewNumber(entry.number));
        shareButton.setOnClickListener(ClickListeners.shareNumber(entry.number));
        editButton.setOnClickListener(ClickListeners.editNumber(entry.number));
        blockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CallLogsForPhoneNumberActivity.this.confirmBlockNumber();
            }
        });
        unblockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CallLogsForPhoneNumberActivity.this.removeBlockedNumber();
            }
        });
        addContactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    insertContact();
                } catch (Exception e) {
                    BaseActivity.logger.error(StringDecoder.decode(-22642594874973L), e);
                    AppUtils.showErrorToast(ResourceStrings.action_failed);
                }
            }
        });
        blockContactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CallLogsForPhoneNumberActivity.this.blockNumber();
            }
        });
        unblockContactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CallLogsForPhoneNumberActivity.this.unblockNumber();
            }
        });
        multiSimButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CallLogsForPhoneNumberActivity.this.showNumberDialog();
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletion runs only after the user confirms. The record is removed, changed is
                // set and the screen closes, so the caller receives RESULT_OK.
                AppUtils.startActionTaskWithId(ResourceStrings.delete_call_logs_title, ResourceStrings.confirm_message, new Action() {
                    @Override
                    public void run() {
                        MessageRecordDao.getInstance().removeRecord(entry);
                        changed = true;
                        AppUtils.showSuccessToast(ResourceStrings.removed);
                        goBack();
                    }
                }, CallLogsForPhoneNumberActivity.this);
            }
        });
    }

    /**
     * Runs after returning from the contact app. It first syncs blocked contacts, then looks the
     * number up again on the executor. Only a non-empty result replaces entry.contact, so if no
     * record is found the old contact stays in the header.
     */
    private void reloadEntry() {
        AppHelper.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                AppHelper.syncBlockedContacts();

                ContactStoreQuery query = new ContactStoreQuery();
                query.number = entry.number;
                Collection<CallEntry> records = ContactStore.getInstance().queryRecords(query);
                if (!records.isEmpty()) {
                    // Starts a new URI lookup; it reads only entry.number, so assigning the
                    // contact after it does not affect that lookup.
                    loadContactUri();
                    entry.contact = records.iterator().next();
                    changed = true;

                    // Views may only be touched on the main thread, so the header and button
                    // refresh are posted through handler.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            updateHeader();
                            updateButtonVisibility();
                            resizeButtons();
                        }
                    });
                }
            }
        });
    }

    private void goBack() {
        closeScreen();
    }

    /**
     * Resolves the contact's lookup URI in the background; lookupPending stays true until it is
     * done. lookupUri stays null if the lookup returns null or the cursor has no row. If contacts
     * access is refused, the avatar click is removed instead.
     */
    private void loadContactUri() {
        lookupPending = true;
        AppHelper.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The contactId from the phone lookup is appended to the selection text to
                    // select that one contact row.
                    CallRecord result = ContactQuery.lookupContact(entry.number, false);
                    if (result != null) {
                        Cursor cursor = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                                new String[]{StringDecoder.decode(-3770508576349L), StringDecoder.decode(-3787688445533L)},
                                StringDecoder.decode(-3817753216605L) + result.contactId, null, null);

                        // Only the first cursor row is read; with no row, lookupUri keeps its
                        // previous value.
                        if (cursor.moveToNext()) {
                            String lookupKey = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(-3839228053085L)));
                            lookupUri = ContactsContract.Contacts.getLookupUri(result.contactId, lookupKey);
                        }
                        cursor.close();
                    }
                } catch (SecurityException e) {
                    avatar.setOnClickListener(null);
                } finally {
                    // Clearing the flag in finally ends openContact's polling after every outcome,
                    // including exceptions.
                    lookupPending = false;
                }
            }
        });
    }

    /**
     * Polls every 9 ms on the main handler while the background lookup in loadContactUri runs. A
     * lookup that ended without a lookupUri shows the action-failed error.
     */
    private void openContact() {
        // the lookup URI is resolved in the background, retry until it is available
        if (lookupUri == null && lookupPending) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    openContact();
                }
            }, 9L);
            return;
        }
        // Reached only once the lookup has finished, so a null URI here means it found nothing.
        if (lookupUri == null) {
            AppUtils.showErrorToast(ResourceStrings.action_failed);
            return;
        }
        Intent intent = new Intent(StringDecoder.decode(-17630368040541L));
        intent.setDataAndType(lookupUri, StringDecoder.decode(-17746332157533L));
        intent.putExtra(StringDecoder.decode(-17883771111005L), true);
        // Uses request code 30201010, so edits made in the contact app are picked up by
        // reloadEntry on return.
        startActivityForResult(intent, 30201010);
    }

    /**
     * Passes entry.number as an extra to the insert screen; a contact saved there is found again
     * by reloadEntry through the shared request code.
     */
    private void insertContact() {
        Intent intent = new Intent(StringDecoder.decode(-16925993403997L));
        intent.setType(StringDecoder.decode(-17084907193949L));
        intent.putExtra(StringDecoder.decode(-17222346147421L), entry.number);
        startActivityForResult(intent, 30201010);
    }

    /**
     * The header shows, in order of preference: the contact's photo, the default avatar with the
     * contact's initial, or the bare number with a fixed subtitle text when there is no contact.
     */
    private void updateHeader() {
        if (entry.contact != null) {
            title.setText(entry.contact.name);
            if (entry.contact.photo != null) {
                // The photo is decoded at the avatar's size and rounded only once, then cached on
                // the contact so later refreshes reuse the bitmap.
                if (entry.contact.photoBitmap == null) {
                    Bitmap bitmap = AppUtils.toRoundedBitmap(AppUtils.decodeBitmapForView(entry.contact.photo, avatar));
                    entry.contact.photoBitmap = bitmap;
                }

                avatar.setImageBitmap(entry.contact.photoBitmap);
                // The subtitle carries the initial drawn over the default avatar, so it is hidden
                // whenever a real photo is shown.
                subtitle.setVisibility(View.INVISIBLE);
            } else {
                avatar.setImageDrawable(defaultAvatar);
                subtitle.setVisibility(View.VISIBLE);
                subtitle.setText(AppHelper.getInitial(entry.contact));
            }
        } else {
            title.setText(entry.number);
            avatar.setImageDrawable(defaultAvatar);
            subtitle.setVisibility(View.VISIBLE);
            subtitle.setText(StringDecoder.decode(-16917403469405L));
        }
    }

    /**
     * Queries the logs by entry's number and formatted number, then installs a new adapter each
     * time, replacing the previous list entirely. onCreate and onResume both call it.
     */
    private Collection<CallLogEntry> loadCallLogs() {
        CallLogFilter filter = new CallLogFilter();
        filter.number = entry.number;
        filter.formattedNumber = entry.formattedNumber;
        filter.contactFilter = new ContactStoreQuery();
        Collection<CallLogEntry> callLogEntries = MessageRecordDao.getInstance().queryMessages(filter);

        adapter = new CallLogAdapter(callLogEntries, this);
        recyclerView.setAdapter(adapter);

        return callLogEntries;
    }

    public void onCallLogsLoaded(Collection<CallLogEntry> entries) {
    }

    /**
     * The call uses entry.accountId. resumeRefresh is set 90 ms later, so an onResume that runs
     * within those 90 ms does not reload the list.
     */
    public void callNumber() {
        AppHelper.placeCall(entry.number, entry.accountId, null, null, this);
        avatarContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                resumeRefresh = true;
            }
        }, 90L);
    }

    private void openSms() {
        Intent intent = new Intent(StringDecoder.decode(-18012620129885L));
        // stripSeparators removes spaces, brackets and dashes; for example "+1 (555) 010-2000"
        // becomes "+15550102000" before it is appended to the URI prefix.
        intent.setData(Uri.parse(StringDecoder.decode(-18128584246877L) + PhoneNumberUtils.stripSeparators(entry.number)));
        String smsPackageName = Telephony.Sms.getDefaultSmsPackage(AppContext.getContext());
        // The intent targets the default SMS app when there is one; otherwise the system resolves
        // it.
        if (smsPackageName != null) {
            intent.setPackage(smsPackageName);
        }
        startActivity(intent);
    }

    /**
     * Reachable through multiSimButton, which updateButtonVisibility shows only when more than one
     * call-capable account exists.
     */
    public void showNumberDialog() {
        NumberDialog dialog = new NumberDialog(entry.number, this);
        dialog.show();
    }

    /**
     * After confirmation, the number is stored in the app's blocklist with the contact's name when
     * one is known and added to AppHelper's map. updateButtonVisibility then checks AppContext's
     * blocked-number map to switch block to unblock.
     */
    public void confirmBlockNumber() {
        AppUtils.startActionTaskWithId(ResourceStrings.block_number_title, ResourceStrings.confirm_message, new Action() {
            @Override
            public void run() {
                BlockedNumber blockedNumber = new BlockedNumber();
                blockedNumber.name = entry.contact != null ? entry.contact.name : null;
                blockedNumber.number = entry.number;
                BlockedNumberRepository.getInstance().insertRecord(blockedNumber);
                AppHelper.addNumberToMap(blockedNumber);

                changed = true;

                AppUtils.showSuccessToast(ResourceStrings.number_blocked);

                updateButtonVisibility();
            }
        }, this);
    }

    /**
     * The repository looks the number up by its normalized form and removes only the first match.
     * With no match it returns silently and leaves changed untouched.
     */
    public void removeBlockedNumber() {
        BlocklistFilter query = new BlocklistFilter();
        query.number = entry.number;
        Collection<BlockedNumber> numbers = BlockedNumberRepository.getInstance().queryRecords(query);
        if (numbers.isEmpty()) return;
        BlockedNumber number = numbers.iterator().next();
        BlockedNumberRepository.getInstance().removeRecord(number);
        // The entry is removed from AppHelper's map as well as from the repository, before the
        // buttons are refreshed.
        AppHelper.removeNumberFromMap(number);

        changed = true;

        AppUtils.showSuccessToast(ResourceStrings.removed);

        updateButtonVisibility();
    }

    /**
     * Clears the contact-level block flag, which is separate from the app blocklist used by block
     * and unblock. entry.contact must be non-null, which holds because this button is shown only
     * for a known contact.
     */
    private void unblockNumber() {
        boolean notifyUser = ContactQuery.setBlocked(entry.number, false);
        entry.contact.blocked = false;
        ContactStore.getInstance().updateRecord(entry.contact);
        // The toast depends on setBlocked's return value, but the local flag and the ContactStore
        // update are applied either way.
        if (notifyUser)
            AppUtils.showSuccessToast(ResourceStrings.number_unblocked);
        updateButtonVisibility();
        changed = true;
    }

    /**
     * Mirror of unblockNumber that sets the flag instead; it likewise needs a non-null
     * entry.contact.
     */
    private void blockNumber() {
        boolean notifyUser = ContactQuery.setBlocked(entry.number, true);
        entry.contact.blocked = true;
        ContactStore.getInstance().updateRecord(entry.contact);
        if (notifyUser)
            AppUtils.showSuccessToast(ResourceStrings.number_blocked);
        updateButtonVisibility();
        changed = true;
    }

    //dynamically hide the icons not visible for that entry
    private void updateButtonVisibility() {
        // Share is hidden only when all three checks fail. These checks only ever hide share, view
        // and edit; nothing here makes them visible again.
        if (!AppUtils.isAllowed(StringDecoder.decode(-15873726416477L))
                && !AppUtils.isAllowed(StringDecoder.decode(-15972510664285L))
                && !AppUtils.isAllowed(StringDecoder.decode(-16088474781277L)))
            shareButton.setVisibility(View.GONE);

        if (!AppUtils.isAllowed(StringDecoder.decode(-16187259029085L)))
            viewButton.setVisibility(View.GONE);

        if (!AppUtils.isAllowed(StringDecoder.decode(-16303223146077L)))
            editButton.setVisibility(View.GONE);

        // The SMS button stays only if some activity can handle this probe intent.
        Intent intent = new Intent(StringDecoder.decode(-16359057720925L));
        intent.setData(Uri.parse(StringDecoder.decode(-16475021837917L)));
        PackageManager pm = getPackageManager();
        List<ResolveInfo> infos = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (infos.isEmpty()) {
            smsButton.setVisibility(View.GONE);
        }

        // The blocklist map is keyed by the formatted number, so exactly one of block or unblock
        // is visible.
        if (AppContext.getBlockedNumberMap().containsKey(AppUtils.formatPhoneNumber(entry.number))) {
            blockButton.setVisibility(View.GONE);
            unblockButton.setVisibility(View.VISIBLE);
        } else {
            blockButton.setVisibility(View.VISIBLE);
            unblockButton.setVisibility(View.GONE);
        }

        // A known contact shows one button of the contact-level block pair, chosen by its blocked
        // flag, and never the add button. An unknown number hides both block buttons and shows add
        // only if some activity handles the insert intent.
        if (entry.contact != null) {
            addContactButton.setVisibility(View.GONE);
            if (!entry.contact.blocked) {
                blockContactButton.setVisibility(View.VISIBLE);
                unblockContactButton.setVisibility(View.GONE);
            } else {
                blockContactButton.setVisibility(View.GONE);
                unblockContactButton.setVisibility(View.VISIBLE);
            }
        } else {

            intent = new Intent(StringDecoder.decode(-16543741314653L));
            intent.setType(StringDecoder.decode(-16702655104605L));
            intent.putExtra(StringDecoder.decode(-16840094058077L), StringDecoder.decode(-16865863861853L));
            List<ResolveInfo> activities = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (activities.isEmpty()) {
                addContactButton.setVisibility(View.GONE);
            } else {
                addContactButton.setVisibility(View.VISIBLE);
            }

            blockContactButton.setVisibility(View.GONE);
            unblockContactButton.setVisibility(View.GONE);
        }

        // Only one account, or an empty list because the permission was denied, hides the SIM
        // chooser.
        if (phoneAccounts.size() > 1) {
            multiSimButton.setVisibility(View.VISIBLE);
        } else {
            multiSimButton.setVisibility(View.GONE);
        }
    }

    /**
     * Counts the visible buttons. If they fit at their normal size plus two margins each, the
     * layout is left unchanged. With zero visible buttons the product is 0, so the method returns
     * before the division below.
     */
    private void resizeButtons() {
        int actionButtonCount = 0;
        for (int i = 0; i < actionButtons.getChildCount(); i++) {
            View v = actionButtons.getChildAt(i);
            if (v.getVisibility() == View.VISIBLE)
                actionButtonCount++;
        }

        int minSize = getResources().getDimensionPixelSize(DimenRes.action_button_size) + getResources().getDimensionPixelSize(DimenRes.action_button_margin) * 2;

        if (minSize * actionButtonCount < AppUtils.getDisplayMetrics().widthPixels)
            return;

        // Every child, hidden ones included, gets a square of screenWidth/count minus 5 dp with
        // 2.5 dp margins. For example, at 1080 px, 6 buttons and density 3, size is 180 - 15 = 165
        // and margin is 7, giving 179 px per slot.
        int size = (int) ((AppUtils.getDisplayMetrics().widthPixels / actionButtonCount) - AppUtils.dpToPx(5.0f, this));
        int margin = (int) AppUtils.dpToPx(2.5f, this);

        for (int i = 0; i < actionButtons.getChildCount(); i++) {
            View v = actionButtons.getChildAt(i);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();
            layoutParams.width = size;
            layoutParams.height = size;
            layoutParams.setMargins(margin, margin, margin, margin);
        }
    }

    /**
     * Icons use icon_alternate under any scheme in AppContext's bright set and icon_default
     * otherwise. Each button's first child must be an ImageView, or the casts below fail.
     */
    private void updateButtonColors() {
        int normalColor;
        if (AppContext.getBrightColorSchemes().contains(colorScheme)) {
            normalColor = ContextCompat.getColor(CallLogsForPhoneNumberActivity.this, ColorRes.icon_alternate);
        } else {
            normalColor = ContextCompat.getColor(CallLogsForPhoneNumberActivity.this, ColorRes.icon_default);
        }

        ((ImageView) callButton.getChildAt(0)).getDrawable().setColorFilter(normalColor, PorterDuff.Mode.SRC_ATOP);
        ((ImageView) smsButton.getChildAt(0)).getDrawable().setColorFilter(normalColor, PorterDuff.Mode.SRC_ATOP);
        ((ImageView) viewButton.getChildAt(0)).getDrawable().setColorFilter(normalColor, PorterDuff.Mode.SRC_ATOP);
        ((ImageView) shareButton.getChildAt(0)).getDrawable().setColorFilter(normalColor, PorterDuff.Mode.SRC_ATOP);
        ((ImageView) editButton.getChildAt(0)).getDrawable().setColorFilter(normalColor, PorterDuff.Mode.SRC_ATOP);
        ((ImageView) blockButton.getChildAt(0)).getDrawable().setColorFilter(normalColor, PorterDuff.Mode.SRC_ATOP);
        ((ImageView) unblockButton.getChildAt(0)).getDrawable().setColorFilter(normalColor, PorterDuff.Mode.SRC_ATOP);
        ((ImageView) addContactButton.getChildAt(0)).getDrawable().setColorFilter(normalColor, PorterDuff.Mode.SRC_ATOP);
        ((ImageView) blockContactButton.getChildAt(0)).getDrawable().setColorFilter(normalColor, PorterDuff.Mode.SRC_ATOP);
        ((ImageView) unblockContactButton.getChildAt(0)).getDrawable().setColorFilter(normalColor, PorterDuff.Mode.SRC_ATOP);
        ((ImageView) multiSimButton.getChildAt(0)).getDrawable().setColorFilter(normalColor, PorterDuff.Mode.SRC_ATOP);

        AppHelper.tintStateDrawable(callButton);
        AppHelper.tintStateDrawable(smsButton);
        AppHelper.tintStateDrawable(viewButton);
        AppHelper.tintStateDrawable(shareButton);
        AppHelper.tintStateDrawable(editButton);
        AppHelper.tintStateDrawable(blockButton);
        AppHelper.tintStateDrawable(unblockButton);
        AppHelper.tintStateDrawable(addContactButton);
        AppHelper.tintStateDrawable(blockContactButton);
        AppHelper.tintStateDrawable(unblockContactButton);
        AppHelper.tintStateDrawable(multiSimButton);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The refresh runs only once after callNumber; changed is set even before it is known
        // whether new logs exist.
        if (resumeRefresh) {
            resumeRefresh = false;
            changed = true;

            // When the call log is already synced, the list is reloaded at once on the main
            // thread. Otherwise the sync runs on the executor, and the reload is posted only if
            // syncCallLog returns true, so a false result keeps the old list.
            if (AppHelper.isCallLogSynced(this)) {
                loadCallLogs();
            } else {
                AppHelper.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (AppHelper.syncCallLog()) {
                            avatarContainer.post(new Runnable() {
                                @Override
                                public void run() {
                                    loadCallLogs();
                                }
                            });
                        }
                    }
                });
            }
        }
    }
}
