/*
 * Mapped by ContactDao; ContactStore.prepareEntry sets normalizedNumber only when it is null.
 */
package app.data.store;

import android.graphics.Bitmap;

/**
 * A stored contact. photo holds the image bytes; photoBitmap (the decoded image) and fetched (the full row has been
 * read) are not stored.
 */
public class CallEntry extends AbstractEntity {
    public String name;
    public String number;
    public String normalizedNumber;
    public byte[] photo;
    public String label;
    public String type;
    public Integer version;
    public boolean blocked;

    /**
     * Never read from the table, since no Property names it; ContactAdapter.bindContact caches the
     * decoded photo here.
     */
    public Bitmap photoBitmap;
    public boolean fetched;
}
