/*
 * Creates the TelemetryServiceClient for the ClientTelemetry API, casting the extra options to
 * TelemetryOptions, so any other options type fails with ClassCastException before a client
 * exists.
 */
package telemetry;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.internal.j_2;

import api.Api;
import client.ClientSettings;
import client.TelemetryOptions;

final class TelemetryClientBuilder extends Api.ClientBuilder {

	@Override
	public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object extraOptions,
			com.google.android.gms.common.api.internal.d_2 connectCallbacks, j_2 connectFailedListener) {
		TelemetryOptions telemetryOptions = (TelemetryOptions) extraOptions;
		return new TelemetryServiceClient(context, looper, clientSettings, telemetryOptions, connectCallbacks, connectFailedListener);
	}
}
