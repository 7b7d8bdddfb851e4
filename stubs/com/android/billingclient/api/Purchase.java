// Stand-in for the Play Billing Library (com.android.billingclient:billing): no store, nothing is ever paid.
package com.android.billingclient.api;

/** A completed purchase; this stand-in never reports one. */
public class Purchase {
}
