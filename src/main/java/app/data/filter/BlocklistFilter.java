/*
 * Adds one optional criterion; a null number adds no criterion by number.
 */
package app.data.filter;

import filters.QueryFilter;

/**
 * A block-list query for BlockedNumberRepository.queryRecords; number is formatted before matching.
 */
public class BlocklistFilter extends QueryFilter {
    public String number;
}
