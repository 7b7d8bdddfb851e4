/*
 * Carries one number on top of QueryFilter's own fields.
 */
package app.data.filter;

import filters.QueryFilter;

/**
 * An allow-list query for WhitelistStore.queryRecords; number is formatted before matching.
 */
public class WhitelistFilter extends QueryFilter {
    public String number;
}
