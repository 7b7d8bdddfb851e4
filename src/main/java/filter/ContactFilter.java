/*
 * Only public fields with no set-up. Unset means false or null, and the three lists are raw, with
 * no element type.
 */
package filter;

import java.util.List;

/**
 * A query of the phone's contacts for ContactQuery.queryContacts; withPhotos also reads each contact's photo.
 */
public class ContactFilter {
    public List ids;
    public List groupIds;
    public List phoneNumbers;
    public boolean idsOnly;
    public boolean withPhotos;
    public boolean sortByName;
    public Long contactId;
    public String nameFilter;
    public String phoneNumber;
    public String numberFilter;
}
