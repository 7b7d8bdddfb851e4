/*
 * Lets the user pick a phone contact and returns its id to the calling activity as a result. The
 * header row (back, title, search button) and the search row (input, clear button) swap visibility
 * as searchMode changes. loadContacts builds a new query and adapter from that flag and the typed
 * text each time it runs. onCreate, every text edit and the clear button all trigger a reload, and
 * returnSelectedContact is the public exit that sets the result and finishes.
 */
package org.bribetra.quasavel.activity;

import adapter.ContactAdapter;

import app.db.ContactStore;

import app.data.store.CallEntry;
import model.ContactType;

import query.ContactStoreQuery;

import app.quasavel.util.AppHelper;
import app.quasavel.util.AppUtils;

import res.ColorRes;
import res.DimenRes;
import res.DrawableRes;
import res.IdRes;
import res.LayoutRes;

import strings.StringDecoder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;

public class ChooseContactActivity extends BaseAppActivity {
    View backButton;
    TextView titleView;
    View searchButton;
    EditText searchInput;
    View clearButton;
    RecyclerView contactList;
    /**
     * True while the search row is shown; loadContacts applies the typed text as a filter only
     * when this is set, and onBackPressed uses it to close search before the screen.
     */
    boolean searchMode;
    /**
     * Replaced on every loadContacts call; the scroll listener reads this field each time, so it
     * always reaches the current adapter.
     */
    ContactAdapter contactAdapter;

    // region ActivityBase ...

    @Override
    void initViews() {
        backButton = this.findViewById(IdRes.back_button);
        titleView = this.findViewById(IdRes.title);
        searchButton = this.findViewById(IdRes.search_button);
        searchInput = this.findViewById(IdRes.search_input);
        clearButton = this.findViewById(IdRes.clear_button);
        contactList = this.findViewById(IdRes.contact_list);
        // rootLayout is not declared in this class, so it is an inherited field.
        rootLayout = this.findViewById(IdRes.container);
    }

    @Override
    public void onBackPressed() {
        // The first back press only leaves search mode; the screen closes only on a press made
        // with search already closed.
        if (searchMode) {
            this.hideSearch();
            return;
        }
        closeScreen();
    }

    // endregion

    // region AppCompatActivity ...

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.activity_choose_contact);
        // Must come after setContentView, because the lookups in initViews need the inflated
        // layout.
        initViews();

        Bitmap searchIcon = AppUtils.drawableToBitmap(DrawableRes.ic_search);
        // The icon is scaled to 40% of the icon_size dimension, truncated to whole pixels: for
        // example 57 px gives 22.8, cast to 22.
        int size = (int)(getResources().getDimensionPixelSize(DimenRes.icon_size) * 0.4);
        Bitmap bitmap = Bitmap.createScaledBitmap(searchIcon, size, size,  true);
        final Drawable drawable = new BitmapDrawable(getResources(), bitmap);

        int hintColor = getResources().getColor(ColorRes.hint_text);
        searchInput.setHintTextColor(hintColor);
        searchInput.setTextColor(ContextCompat.getColor(this, ColorRes.primary_text));

        // SRC_ATOP tints the icon's opaque pixels with the hint color so the icon matches the hint
        // text.
        drawable.setColorFilter(hintColor, PorterDuff.Mode.SRC_ATOP);

        if (AppUtils.isRtl()) {
            // search icon at the right-hand side for RTL
            searchInput.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else {
            searchInput.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }

        RecyclerView.LayoutManager lm = new LinearLayoutManager(this);
        contactList.setLayoutManager(lm);

        DividerItemDecoration decoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        Drawable divider = AppHelper.getDividerDrawable();

        decoration.setDrawable(divider);
        contactList.addItemDecoration(decoration);

        contactList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView r, int newState) {
                // Null until the first loadContacts assigns an adapter.
                if (contactAdapter != null)
                    contactAdapter.onScrollStateChanged(newState);
            }
        });

        // searchMode is still false here, so the first list is unfiltered.
        this.loadContacts();

        setupLayout();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearch();
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit runs a full synchronous requery and installs a new adapter, including
                // the edit made inside hideSearch.
                loadContacts();
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // hideSearch resets the text, which already reloads through the watcher; this call
                // reloads once more with search mode off.
                hideSearch();
                loadContacts();
            }
        });
    }

    // endregion

    // region this ...

    private void hideHeaderViews() {
        backButton.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
        searchButton.setVisibility(View.GONE);
    }

    private void hideSearchViews() {
        searchInput.setVisibility(View.GONE);
        clearButton.setVisibility(View.GONE);
    }

    private void showHeaderViews() {
        backButton.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        searchButton.setVisibility(View.VISIBLE);
    }

    private void showSearchViews() {
        searchInput.setVisibility(View.VISIBLE);
        clearButton.setVisibility(View.VISIBLE);
    }

    private void loadContacts() {
        // A fresh query each time, limited to the phone contact kind and run in picker mode;
        // search text is added only in search mode, trimmed of outer whitespace.
        ContactStoreQuery query = new ContactStoreQuery();

        query.types = new ArrayList<>();
        query.types.add(ContactType.Kind.Phone.Value);

        if (searchMode) {
            query.searchText = searchInput.getText().toString().trim();
        }

        query.pickerMode = true;

        // The store query runs on the calling thread, and every caller here is a UI callback.
        Collection contacts = ContactStore.getInstance().queryRecords(query);

        contactAdapter = new ContactAdapter(contacts, this);

        contactList.setAdapter(contactAdapter);
    }

    private void hideSearch() {
        // Clearing searchMode before setText makes the reload fired by the text watcher build an
        // unfiltered query.
        searchMode = false;
        searchInput.setText(StringDecoder.decode(-18175828887133L));
        showHeaderViews();
        hideSearchViews();
        // The service is cast to InputMethodManager and used to dismiss the keyboard tied to the
        // search field's window.
        InputMethodManager imm = (InputMethodManager)this.getSystemService(StringDecoder.decode(-18180123854429L));
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }

    private void showSearch() {
        searchMode = true;
        this.hideHeaderViews();
        this.showSearchViews();
        searchInput.requestFocus();
        // Runs after 360 ms, giving the newly shown field time to take focus before the simulated
        // tap.
        searchInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                // simulate a tap so the keyboard opens on the search field
                searchInput.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_DOWN, 0f, 0f, 0));
                searchInput.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_UP, 0f, 0f, 0));
                // Places the cursor after any text already in the field.
                searchInput.setSelection(searchInput.getText().toString().length());
            }
        }, 360);
    }

    /**
     * Sets RESULT_OK with the chosen contact's id as an extra and finishes, so the caller receives
     * it in onActivityResult.
     */
    public void returnSelectedContact(CallEntry contact) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra(StringDecoder.decode(-18150059083357L), contact.id);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    // endregion
}
