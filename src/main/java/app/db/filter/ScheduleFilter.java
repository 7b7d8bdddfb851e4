package app.db.filter;

import filters.QueryFilter;

/**
 * The settings-row query for EmptyStore.queryRecords: it has no conditions.
 */
public class ScheduleFilter extends QueryFilter {
}
