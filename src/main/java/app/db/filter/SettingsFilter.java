package app.db.filter;

import filters.QueryFilter;

/**
 * The settings-row query for SettingsStore.queryRecords: it has no conditions.
 */
public class SettingsFilter extends QueryFilter {
}
