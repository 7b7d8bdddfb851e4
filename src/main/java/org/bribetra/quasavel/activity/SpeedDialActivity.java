/*
 * Lists speed-dial entries in a divided vertical RecyclerView. The entries are loaded on the
 * shared executor, and the adapter is built and attached back on the main thread through the
 * inherited handler. When a picked contact comes back through onActivityResult, its id is passed
 * to the current adapter.
 */
package org.bribetra.quasavel.activity;

import adapter.SpeedDialAdapter;

import app.quasavel.util.AppHelper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import res.IdRes;
import res.LayoutRes;

import strings.StringDecoder;

import java.util.Collection;

public class SpeedDialActivity extends BaseActivity {
    RecyclerView contactList;
    /**
     * Null until the posted runnable in loadContacts runs; the scroll listener checks for that.
     */
    SpeedDialAdapter adapter;

    // region ActivityBase ...

    @Override
    void initViews() {
        contactList = findViewById(IdRes.speed_dial_list);
    }

    // endregion

    // region AppCompatActivity ...

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.activity_speed_dial);
        initViews();

        RecyclerView.LayoutManager lm = new LinearLayoutManager(this);
        contactList.setLayoutManager(lm);

        DividerItemDecoration decoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        Drawable divider = AppHelper.getDividerDrawable();

        decoration.setDrawable(divider);
        contactList.addItemDecoration(decoration);

        contactList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView r, int newState) {
                if (adapter != null)
                    adapter.onScrollStateChanged(newState);
            }
        });

        this.loadContacts();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results with request code 10102030 and RESULT_OK are handled; the id falls back to
        // -1 if the extra is missing.
        if (requestCode == 10102030 && resultCode == Activity.RESULT_OK) {
            final long contactId = data.getLongExtra(StringDecoder.decode(-22616825071197L), -1);
            adapter.onContactSelected(contactId);
        }
    }

    // endregion

    // region this ...

    private void loadContacts() {
        AppHelper.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor thread, keeping the load off the UI thread.
                final Collection contacts = SpeedDialAdapter.loadEntries();

                // Views can only be touched on the main thread, so the adapter is created and
                // attached inside a runnable posted to the handler.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter = new SpeedDialAdapter(contacts, SpeedDialActivity.this);
                        contactList.setAdapter(adapter);

                    }
                });
            }
        });
    }

    // endregion
}
