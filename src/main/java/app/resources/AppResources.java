package app.resources;

import org.bribetra.quasavel.R;

/**
 * Resource ids under the names the code uses, each taken from the generated R.
 */
public abstract class AppResources {

    public static final class LayoutIds {
        public static int r0 = R.string.r0;
        public static int M0 = R.string.M0;
        public static int N0 = R.string.N0;
        public static int y = R.string.y;
        public static int x = R.string.x;
        public static int w = R.string.w;
        public static int n1 = R.string.n1;
        public static int j = R.string.j;
        public static int u0 = R.string.u0;
        public static int k0 = R.string.k0;
        public static int m0 = R.string.m0;
        public static int b0 = R.string.b0;
        public static int e0 = R.string.e0;
        public static int U0 = R.string.U0;
        public static int C = R.string.C;
        public static int F = R.string.F;
        public static int action_failed = R.string.action_failed;
        public static int done = R.string.done;
        public static int block_title = R.string.block_title;
        public static int confirm_message = R.string.confirm_message;
        public static int removed = R.string.removed;
        public static int unwhitelist_title = R.string.unwhitelist_title;
        public static int unblock_title = R.string.unblock_title;
        public static int no_number = R.string.no_number;
        public static int whitelist_title = R.string.whitelist_title;
        public static int edit = R.string.edit;
        public static int delete = R.string.delete;
        public static int area_code_label = R.string.area_code_label;
        public static int prefix_label = R.string.prefix_label;
        public static int pattern_label = R.string.pattern_label;
        public static int delete_confirm = R.string.delete_confirm;
        public static int deleted = R.string.deleted;
        public static int just_now = R.string.just_now;
        public static int today = R.string.today;
    }

    public static final class AttrIds {
        public static int e = R.color.e;
        public static int d = R.color.d;
        public static int b = R.color.b;
        public static int i = R.color.i;
        public static int j = R.color.j;
        public static int k = R.color.k;
        public static int u = R.color.u;
        public static int t = R.color.t;
        public static int highlight_light = R.color.highlight_light;
        public static int icon_light = R.color.icon_light;
        public static int highlight_dark = R.color.highlight_dark;
        public static int icon_dark = R.color.icon_dark;
        public static int call_incoming = R.color.call_incoming;
        public static int call_outgoing = R.color.call_outgoing;
        public static int call_missed = R.color.call_missed;
        public static int button_tint_dark = R.color.button_tint_dark;
        public static int button_tint_light = R.color.button_tint_light;
    }

    public static final class ColorIds {
        public static int p = R.drawable.p;
        public static int l = R.drawable.l;
        public static int S = R.drawable.S;
        public static int ic_avatar = R.drawable.ic_avatar;
        public static int ic_call_incoming = R.drawable.ic_call_incoming;
        public static int ic_call_outgoing = R.drawable.ic_call_outgoing;
        public static int ic_call_missed = R.drawable.ic_call_missed;
        public static int ic_call_blocked = R.drawable.ic_call_blocked;
        public static int ic_call_rejected = R.drawable.ic_call_rejected;
        public static int ic_sim_1 = R.drawable.ic_sim_1;
        public static int ic_sim_2 = R.drawable.ic_sim_2;
        public static int ic_sim_3 = R.drawable.ic_sim_3;
        public static int ic_block = R.drawable.ic_block;
        public static int ic_whitelist = R.drawable.ic_whitelist;
        public static int ic_unblock = R.drawable.ic_unblock;
        public static int ic_unwhitelist = R.drawable.ic_unwhitelist;
        public static int ic_action_sms = R.drawable.ic_action_sms;
        public static int ic_action_call = R.drawable.ic_action_call;
        public static int ic_action_dial = R.drawable.ic_action_dial;
        public static int ic_action_delete = R.drawable.ic_action_delete;
        public static int ic_action_contact = R.drawable.ic_action_contact;
        public static int action_button_background = R.drawable.action_button_background;
        public static int ic_blocked_number = R.drawable.ic_blocked_number;
        public static int ic_edit = R.drawable.ic_edit;
        public static int ic_delete = R.drawable.ic_delete;
        public static int bg_action_button = R.drawable.bg_action_button;
    }

    public static final class DimenIds {
        public static int n = R.id.n;
        public static int i = R.id.i;
        public static int j = R.id.j;
        public static int e = R.id.e;
        public static int d = R.id.d;
        public static int primary_text = R.id.primary_text;
        public static int secondary_text = R.id.secondary_text;
        public static int type_icon = R.id.type_icon;
        public static int duration_text = R.id.duration_text;
        public static int block_button = R.id.block_button;
        public static int avatar = R.id.avatar;
        public static int extra_container = R.id.extra_container;
        public static int root_frame = R.id.root_frame;
        public static int contact_name = R.id.contact_name;
        public static int title = R.id.title;
        public static int sim_icon = R.id.sim_icon;
        public static int time = R.id.time;
        public static int call_type_icon = R.id.call_type_icon;
        public static int action_container = R.id.action_container;
        public static int subtitle = R.id.subtitle;
        public static int action_layout = R.id.action_layout;
        public static int item_title = R.id.item_title;
        public static int item_subtitle = R.id.item_subtitle;
        public static int item_icon = R.id.item_icon;
        public static int item_actions = R.id.item_actions;
        public static int call_date = R.id.call_date;
    }

    public static final class BoolIds {
        public static int status_icon_size = R.dimen.status_icon_size;
    }

    public static final class ViewIds {
        public static int call_log_item = R.layout.call_log_item;
        public static int item_blocked_number = R.layout.item_blocked_number;
        public static int item_blocked_call_date = R.layout.item_blocked_call_date;
        public static int item_list_extra = R.layout.item_list_extra;
    }
}
