package base;

import app.config.AppConfig;
import app.config.StorageFactory;

import app.storage.Storage;

import android.content.Context;

/**
 * Base class for managers.
 * <p>
 * Holds the storage, the application context and the configuration.
 */
public abstract class BaseManager {

    protected final Storage storage;
    private final Context appContext;
    private final AppConfig config;

    protected BaseManager(Context context, AppConfig config) {
        this.storage = StorageFactory.create(context);
        // Only the application context is kept, so an activity passed here is not held by this
        // field.
        this.appContext = context.getApplicationContext();
        this.config = config;
    }

}
