/*
 * Plain holder for one call-log row with public fields and no logic or validation.
 */
package app.quasavel.phonedata.model;

import java.util.Date;

/**
 * A row of the system call log: type is a CallLog.Calls type, duration is in seconds.
 */
public class SystemCallLogEntry {
    public long id;
    public String number;
    public String normalizedNumber;
    public String name;
    public Date date;
    public int type;
    public int duration;
    public String accountId;
}
