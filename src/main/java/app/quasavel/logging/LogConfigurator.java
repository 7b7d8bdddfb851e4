/*
 * Turns a Properties object into the logging setup by trying each of its values as a class name.
 */
package app.quasavel.logging;

import android.content.Context;

import app.logging.api.Logger;
import app.quasavel.log.LoggerFactory;

import java.util.Properties;

/**
 * Sets up the app's logging: every configured value that names a Logger class (an appender) gets an instance,
 * and the app's loggers write to it.
 */
public abstract class LogConfigurator {
	/** The Android log needs nothing from the context. */
	public static void init(Context appContext) {
	}

	public static void configure(Properties properties) {
		for (Object value : properties.values()) {
			try {
				// Class.forName throws for values that are not class names, and the catch below
				// skips them. Each match replaces the previous appender, so if several values name
				// Logger classes the last one iterated wins, and Properties gives no fixed order.
				Class<?> type = Class.forName(String.valueOf(value));
				if (Logger.class.isAssignableFrom(type)) {
					// A Logger class without a usable no-argument constructor is skipped silently,
					// like a plain value.
					LoggerFactory.setAppender((Logger) type.getDeclaredConstructor().newInstance());
				}
			} catch (ReflectiveOperationException | LinkageError notAClass) {
				// a plain setting, not an appender
			}
		}
	}
}
