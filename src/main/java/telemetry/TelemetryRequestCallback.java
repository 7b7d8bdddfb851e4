/*
 * Runs a submitted telemetry call. The first argument is the connected TelemetryServiceClient and
 * the second is the call's TaskCompletionSource, which receives a null result only after
 * logTelemetry returns.
 */
package telemetry;

import com.google.android.gms.common.api.internal.k_2;
import com.google.android.gms.tasks.TaskCompletionSource;

import client.TelemetryData;

public final class TelemetryRequestCallback implements k_2 {

	public final TelemetryData telemetryData;

	public TelemetryRequestCallback(TelemetryData telemetryData) {
		this.telemetryData = telemetryData;
	}

	@Override
	public final void a(Object o, Object o1) {
		TelemetryServiceClient client = (TelemetryServiceClient) o;
		TaskCompletionSource source = (TaskCompletionSource) o1;
		int flags = ClientTelemetry.defaultFlags;
		ClientTelemetryService service = (ClientTelemetryService) client.getService();
		service.logTelemetry(telemetryData);
		source.setResult(null);
	}
}
