/*
 * Holds query options as public, mutable fields with no logic of its own, so a caller sets only
 * what it needs and every other field stays null or false.
 */
package query;

import filters.QueryFilter;

import java.util.Collection;
import java.util.Date;

/**
 * A stored call-log query for MessageRecordDao.queryMessages. columns limits the columns read; contactFilter, when
 * set, attaches the stored contact to each entry; type and alternateCategory hold CallCategory values.
 */
public class CallLogFilter extends QueryFilter {
    public Collection columns;
    public ContactStoreQuery contactFilter;
    public boolean groupByNumberAndTimestamp;
    public boolean groupByNumber;
    public boolean groupBySortOrder;
    public boolean orderByTime;
    public Date time;
    public Date timestamp;
    public Long id;
    public Collection ids;
    public String number;
    public String formattedNumber;
    public String query;
    public String numberQuery;
    /**
     * Typed as Object, so the compiler checks nothing stored here; a reader has to cast it, as
     * with alternateCategory.
     */
    public Object type;
    public Object alternateCategory;
    public Boolean read;
}
