/*
 * Only public fields with no set-up. Unset means false or null, and ids is a raw List with no
 * element type.
 */
package filter;

import java.util.Date;
import java.util.List;

/**
 * A query of the system call log for CallLogQuery.queryCallLog: ids of the calls to read, idsOnly to read ids
 * alone, since for calls after a time, sorted by date, distinct for one entry per number.
 */
public class CallLogFilter {
    public List ids;
    public boolean idsOnly;
    public boolean sorted;
    public boolean distinct;
    public Date since;
}
