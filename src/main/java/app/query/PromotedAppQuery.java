package app.query;

import filters.QueryFilter;

/**
 * The query for every row, used with PromotedAppStore.queryRecords.
 */
public class PromotedAppQuery extends QueryFilter {
}
