/*
 * Looks up a fixed set of child views by id once, at construction, and keeps them as public fields
 * for an adapter to fill. Both list adapters here use it for any view type other than their own
 * row type and the null-item type. position is -1 when the one-argument constructor is used.
 */
package app.calllog.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.AdNetwork;
import app.resources.AppResources;

public class EntryViewHolder extends RecyclerView.ViewHolder {

    public TextView primaryText;
    public TextView secondaryText;
    public ImageView typeIcon;
    public TextView durationText;
    public Button blockButton;
    public ImageView avatarView;
    public ViewGroup extraContainer;
    public FrameLayout rootFrame;
    public AdNetwork actionHandler;

    public View itemView;
    public int position;

    public EntryViewHolder(View v) {
        this(v, -1);
    }

    /**
     * findViewById returns null for any id not in the inflated layout, and that field is then left
     * null.
     */
    public void findViews() {
        primaryText = itemView.findViewById(AppResources.DimenIds.primary_text);
        secondaryText = itemView.findViewById(AppResources.DimenIds.secondary_text);
        typeIcon = itemView.findViewById(AppResources.DimenIds.type_icon);
        durationText = itemView.findViewById(AppResources.DimenIds.duration_text);
        blockButton = itemView.findViewById(AppResources.DimenIds.block_button);
        avatarView = itemView.findViewById(AppResources.DimenIds.avatar);
        extraContainer = itemView.findViewById(AppResources.DimenIds.extra_container);
        rootFrame = (FrameLayout) itemView.findViewById(AppResources.DimenIds.root_frame);
    }

    public EntryViewHolder(View v, int position) {
        super(v);
        itemView = v;
        this.position = position;
        // itemView must be assigned before findViews, which searches inside it.
        findViews();
    }

}
