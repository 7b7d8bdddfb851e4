package app.query;

import filters.QueryFilter;

/**
 * The query for every row, used with SettingsStore.queryRecords.
 */
public class RecordQuery extends QueryFilter {
}
