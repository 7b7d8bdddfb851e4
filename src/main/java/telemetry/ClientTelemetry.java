/*
 * Sends telemetry through a connection-based API client. The static block builds the Api
 * descriptor from a client key and TelemetryClientBuilder, which creates a TelemetryServiceClient
 * when a connection is made. sendTelemetry wraps the data in a TelemetryRequestCallback, tags the
 * call with the client-telemetry feature and submits it. The returned Task completes once the
 * callback has logged the data through the connected service.
 */
package telemetry;

import android.content.Context;

import com.google.android.gms.common.api.internal.m_2;
import com.google.android.gms.tasks.Task;

import api.Api;
import api.ApiClient;
import client.TelemetryClient;
import client.TelemetryData;
import client.TelemetryOptions;
import constants.TelemetryFeatures;

public final class ClientTelemetry extends ApiClient implements TelemetryClient {

	public static final int defaultFlags;
	private static final Api.ClientKey CLIENT_KEY;
	private static final Api.ClientBuilder CLIENT_BUILDER;
	private static final Api API;

	public ClientTelemetry(Context context, TelemetryOptions clientTelemetryOptions) {
		super(context, API, clientTelemetryOptions, ApiClient.Settings.DEFAULT);
	}

	@Override
	public final Task sendTelemetry(TelemetryData telemetryData) {
		m_2.a_2 builder = m_2.a();
		builder.d(TelemetryFeatures.CLIENT_TELEMETRY);
		builder.c(false);
		builder.b(new TelemetryRequestCallback(telemetryData));
		return submitCall(builder.a());
	}

	static {
		defaultFlags = 0;
		CLIENT_KEY = new Api.ClientKey();
		CLIENT_BUILDER = new TelemetryClientBuilder();
		API = new Api("ClientTelemetry.API", CLIENT_BUILDER, CLIENT_KEY);
	}
}
