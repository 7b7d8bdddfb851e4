package org.bribetra.quasavel.service;

import android.annotation.TargetApi;
import android.telecom.InCallService;

/**
 * InCallService exists only from API level 23, matching this annotation.
 */
@TargetApi(23)
public class CallService extends InCallService {
}
