/*
 * Plain mutable holder with public fields and no logic; contactId and version are boxed and may be
 * null, unlike id.
 */
package app.quasavel.phonedata.model;

import types.PhoneType;

/**
 * A phone number of one of the phone's contacts: id is the data row, contactId the contact, version the raw
 * contact's version.
 */
public class CallRecord {
    public long id;
    public Long contactId;
    public String number;
    public String normalizedNumber;
    public String name;
    public String label;
    public boolean starred;
    public byte[] photo;
    public PhoneType type;
    public Integer version;
    public boolean fromContacts;
}
