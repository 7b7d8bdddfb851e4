package app.data.filter;

import filters.QueryFilter;

/**
 * An allow-list query for LabelStore.queryRecords; number is formatted before matching.
 */
public class ContactGroupFilter extends QueryFilter {
    public String number;
}
