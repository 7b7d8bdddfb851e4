/*
 * Factory that ignores the name and always returns the shared NopLogger.
 */
package app.logging;

import app.logging.api.Logger;
import app.logging.api.LoggerFactory;

public class NopLoggerFactory implements LoggerFactory {
  public NopLoggerFactory() {
  }

  @Override
  public Logger getLogger(String name) {
    return NopLogger.INSTANCE;
  }
}
