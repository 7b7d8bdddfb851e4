package filters;

/**
 * The base of the stored-data filters that DatabaseManager.buildClauses turns into SQL conditions.
 */
public abstract class QueryFilter {
}
