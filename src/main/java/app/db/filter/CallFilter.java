/*
 * Carries the optional criteria of a call query as public fields; the object fields can stay null,
 * while grouped and orderByTime start false.
 */
package app.db.filter;

import filters.QueryFilter;

import java.util.Date;

/**
 * A blocked-call query for PhoneRecordDao.queryRecords: from and to bound the call time; grouped gives one row per
 * number.
 */
public class CallFilter extends QueryFilter {
    public Long id;
    public String number;
    public String query;
    public Date from;
    public Date to;
    /**
     * Boolean, so null is a third state besides true and false.
     */
    public Boolean seen;
    public boolean grouped;
    public boolean orderByTime;
}
