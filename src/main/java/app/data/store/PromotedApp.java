/*
 * Mapped by PromotedAppDao, whose column names differ from these field names; thumbnail never
 * reaches the table.
 */
package app.data.store;

import android.graphics.Bitmap;

/**
 * A promoted app: key is its package, path its title, caption its text, data the icon bytes and source the link.
 * thumbnail (the decoded icon) is not stored.
 */
public class PromotedApp extends AbstractEntity {
    public String key;
    public String path;
    public String caption;
    public byte[] data;
    public String source;

    /**
     * Never read from the table, since no Property names it.
     */
    public Bitmap thumbnail;
}
