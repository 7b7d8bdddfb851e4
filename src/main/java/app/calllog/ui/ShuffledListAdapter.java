package app.calllog.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.quasavel.util.AppUtils;
import app.data.store.PromotedApp;
import app.db.PromotedAppStore;
import app.query.PromotedAppQuery;
import app.resources.ViewIds;
import strings.StringDecoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShuffledListAdapter extends BaseListAdapter {
    public ShuffledListAdapter(Context context) {
        // This constructor gives no item layout, no grouping and no ad placement, so no null ad
        // slots are inserted and every entry is a PromotedApp.
        super(buildShuffledList(), ViewIds.linkItem, context);
    }

    // entries whose package is already installed are left out
    private static List buildShuffledList() {
        ArrayList arrayList = new ArrayList(PromotedAppStore.getInstance().queryRecords(new PromotedAppQuery()));
        List installed = new ArrayList();
        for (Object item : arrayList) {
            PromotedApp app = (PromotedApp) item;
            if (AppUtils.isPackageInstalled(app.key)) {
                installed.add(app);
            }
        }
        arrayList.removeAll(installed);
        // The order is shuffled again each time an adapter is built, so it differs between
        // instances.
        Collections.shuffle(arrayList);
        return arrayList;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        super.onBindViewHolder(viewHolder, i);
        EntryViewHolder entryViewHolder = (EntryViewHolder) viewHolder;
        final PromotedApp app = (PromotedApp) this.items.get(i);
        entryViewHolder.primaryText.setText(app.path);
        entryViewHolder.secondaryText.setText(app.caption);
        // The decoded bitmap is cached on the PromotedApp and reused by later binds.
        if (app.thumbnail == null) {
            app.thumbnail = AppUtils.decodeBitmap(app.data);
        }
        entryViewHolder.typeIcon.setImageBitmap(app.thumbnail);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens app.source as a URI, using the context of the view that was clicked.
                Intent intent = new Intent(StringDecoder.decode(-663259637087629966L), Uri.parse(app.source));
                view.getContext().startActivity(intent);
            }
        };
        entryViewHolder.itemView.setOnClickListener(clickListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every row uses layoutResId directly, without the ad container used by the base class.
        return new EntryViewHolder(this.inflater.inflate(this.layoutResId, viewGroup, false));
    }
}
