/*
 * Shows every AnswerMethod constant as a list option, marks the one whose value matches a string
 * passed in the launching intent, and returns the chosen value when confirmed. onCreate builds a
 * map from each constant's display text to its value, hands the keys to the adapter, and the
 * selection listener maps a clicked key back into selectedValue. Confirm puts selectedValue in a
 * result intent with RESULT_OK, while cancel and back close without setting a result.
 */
package org.bribetra.quasavel.activity;

import J2.OptionListAdapter;
import app.quasavel.util.AppHelper;
import L2.SelectionListener;
import model.AnswerMethod;
import e4.IdRes;
import e4.LayoutRes;
import strings.StringDecoder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashMap;
import java.util.Set;

public class AnswerCallMethodActivity extends BaseActivity {

    RecyclerView recyclerView;

    View confirmButton;
    View cancelButton;

    /**
     * Keys are each constant's toString() and values its value(); LinkedHashMap keeps values()
     * order, so the list order follows the enum.
     */
    LinkedHashMap methodMap;
    /**
     * Holds a stored value, not display text; it starts as the intent extra and is replaced on
     * each click.
     */
    String selectedValue;

    // Returns the display key whose value matches the current selection
    private String findSelectedKey() {
        // Linear scan that returns the first matching key; if the extra is absent or matches
        // nothing, null is returned as the initial selection.
        for(String key : (Set<String>) methodMap.keySet()) {
            if(((String) methodMap.get(key)).equals(this.selectedValue)) return key;
        }
        return null;
    }

    @Override
    void initViews() {
        confirmButton = findViewById(IdRes.confirmButton);
        cancelButton = findViewById(IdRes.cancelButton);

        recyclerView = (RecyclerView) findViewById(IdRes.recyclerView);
        // rootLayout is not declared here, so it is an inherited field.
        rootLayout = (ViewGroup) findViewById(IdRes.container);
    }

    @Override
    public void onBackPressed() {
        closeScreen();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.activityAnswerCallMethod);

        // Must follow setContentView, since findViewById only finds views in the inflated layout.
        initViews();

        selectedValue = getIntent().getStringExtra(StringDecoder.decode(-23252480231005L));

        AnswerMethod[] values = AnswerMethod.values();
        // Two constants with the same toString() would collapse into one entry, the later value
        // winning.
        methodMap = new LinkedHashMap();
        for(AnswerMethod value : values) {
            methodMap.put(value.toString(), value.value());
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // findSelectedKey runs here, so the map and selectedValue must already be filled above.
        OptionListAdapter adapter = new OptionListAdapter(methodMap.keySet(), new SelectionListener() {
            @Override
            public void onItemSelected(Object item) {
                updateSelection((String) item);
            }
            public void updateSelection(String item)
            {
                // Translates the clicked display key back to the value that confirm will return.
                selectedValue = (String)AnswerCallMethodActivity.this.methodMap.get(item);
            }
        }, findSelectedKey(), AppHelper.getPrefs(), this);
        recyclerView.setAdapter(adapter);

        setupLayout();

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra(StringDecoder.decode(-2653817079389L), selectedValue);
                // This is the only place a result is set.
                AnswerCallMethodActivity.this.setResult(RESULT_OK, intent);
                closeScreen();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeScreen();
            }
        });
    }
}
