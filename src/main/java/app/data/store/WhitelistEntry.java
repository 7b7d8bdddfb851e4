/*
 * Mapped by WhitelistDao to the NAME, NUMBER and NORMALIZED_NUMBER columns.
 */
package app.data.store;

/**
 * An allow-list entry: key is the name and title the number. normalizedNumber is filled from title when the row
 * is saved.
 */
public class WhitelistEntry extends AbstractEntity {
    public String key;
    public String title;
    public String normalizedNumber;
}
