/*
 * Mapped by BlockedCallDao; only fields named in its Properties reach the table, so count is
 * always left unset by readEntity.
 */
package app.data.store;

import java.util.Date;

/**
 * A blocked call. count (the calls stored for its number) is not stored.
 */
public class BlockedCall extends AbstractEntity {
    public String name;
    public String number;
    public String normalizedNumber;
    public String accountId;
    public boolean seen;
    public Date date;

    public Integer count;
}
