/*
 * The nested abstract classes only group the constant, and none of them is instantiated.
 */
package model;

import android.provider.ContactsContract;

/**
 * Kinds of contact data a contact query can ask for.
 */
public abstract class ContactType {
	public abstract static class Kind {
		public abstract static class Phone {
			/** The data MIME type of a phone number row. */
			public static final String Value = ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE;
		}
	}
}
