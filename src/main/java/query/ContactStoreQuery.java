/*
 * Carries a contact lookup as public, mutable fields; a fresh instance has every field null and
 * pickerMode false.
 */
package query;

import filters.QueryFilter;

import java.util.Collection;

/**
 * A contact-store query for ContactStore.queryRecords. Each field that is set narrows the result: number (formatted
 * before matching), numbers (normalized), ids, and query or searchText (a part of the name or number). columns
 * names the columns its caller reads, but every column is read. types and pickerMode (ChooseContactActivity's
 * phone-contact picker) do not narrow it: every stored contact is a phone contact.
 */
public class ContactStoreQuery extends QueryFilter {
    /**
     * A raw Collection, so the compiler does not check what elements go in; the same holds for
     * numbers, ids and types.
     */
    public Collection columns;
    public String number;
    public Collection numbers;
    public Collection ids;
    public Collection types;
    public String query;
    public String searchText;
    public boolean pickerMode;
}
