/*
 * Mapped by CallLogEntryDao; the fields after updateTime never reach the table because TableDao
 * walks only the Properties.
 */
package app.data.store;

import java.util.Date;

/**
 * A stored call-log row. date is the call's time and day the same date cut to local midnight; duration is in
 * milliseconds; type holds a CallCategory value. contact, messageCount, formattedNumber, name, loaded and selected
 * are not stored.
 */
public class CallLogEntry extends AbstractEntity {
    /**
     * A primitive, so a NULL column leaves 0: readEntity skips nulls for primitive fields.
     */
    public long systemId;
    public String number;
    public String normalizedNumber;
    public String type;
    public int duration;
    public Date date;
    public Date day;
    public String accountId;
    public boolean read;
    public boolean imported;
    public Date updateTime;

    public CallEntry contact;
    public Integer messageCount;
    public String formattedNumber;
    public String name;
    public boolean loaded;
    public boolean selected;

    /**
     * Returns id as it is: null before the row is inserted.
     */
    public Long getKey() {
        return id;
    }
}
