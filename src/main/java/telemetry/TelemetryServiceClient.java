/*
 * Binds to the client telemetry service, passing the TelemetryOptions as connection extras, with a
 * fixed bind action and interface descriptor. createServiceInterface returns null for a null
 * binder and reuses a local ClientTelemetryService when the binder provides one. Otherwise it
 * wraps the binder in a new ClientTelemetryService, and TelemetryRequestCallback calls that
 * interface.
 */
package telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.internal.j_2;

import client.ClientSettings;
import client.ServiceClient;
import client.TelemetryOptions;
import constants.TelemetryFeatures;
import feature.Feature;

public final class TelemetryServiceClient extends ServiceClient {

	private final TelemetryOptions telemetryOptions;

	public TelemetryServiceClient(Context context, Looper looper, ClientSettings clientSettings, TelemetryOptions clientTelemetryOptions,
			com.google.android.gms.common.api.internal.d_2 connectCallbacks, j_2 connectFailedListener) {
		super(context, looper, 270, clientSettings, connectCallbacks, connectFailedListener);
		telemetryOptions = clientTelemetryOptions;
	}

	@Override
	protected final Bundle getExtras() {
		return telemetryOptions.toBundle();
	}

	@Override
	protected final String getServiceDescriptor() {
		return "com.google.android.gms.common.internal.service.IClientTelemetryService";
	}

	@Override
	protected final String getStartServiceAction() {
		return "com.google.android.gms.common.telemetry.service.START";
	}

	@Override
	protected final boolean isClientSideRequired() {
		return true;
	}

	@Override
	public final int getMinApkVersion() {
		return 203400000;
	}

	@Override
	protected final IInterface createServiceInterface(IBinder service) {
		if (service == null)
			return null;
		// The lookup uses the same descriptor string that getServiceDescriptor returns, so an
		// in-process implementation is found under that name.
		IInterface iInterface = service.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
		if (iInterface instanceof ClientTelemetryService) {
			return (ClientTelemetryService) iInterface;
		}
		return new ClientTelemetryService(service);
	}

	@Override
	public final Feature[] getApiFeatures() {
		return TelemetryFeatures.ALL;
	}
}
