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
    }

    public static final class ColorIds {
        public static int p = R.drawable.p;
        public static int l = R.drawable.l;
        public static int S = R.drawable.S;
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
    }
}
