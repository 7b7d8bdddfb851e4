/*
 * Hands out one DelegatingLogger per name from a concurrent map. With putIfAbsent, racing first
 * calls for a name share one instance: the losing logger is dropped and the stored one returned.
 * getAllLoggers returns a copy, and clearLoggers makes later calls create fresh loggers.
 */
package app.logging;

import app.logging.api.Logger;
import app.logging.api.LoggerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class LoggerRegistry implements LoggerFactory {
  final ConcurrentMap loggers = new ConcurrentHashMap();

  public LoggerRegistry() {
  }

  @Override
  public Logger getLogger(String name) {
    DelegatingLogger logger = (DelegatingLogger) this.loggers.get(name);
    if (logger == null) {
      logger = new DelegatingLogger(name);
      DelegatingLogger existing = (DelegatingLogger) this.loggers.putIfAbsent(name, logger);
      if (existing != null) {
        logger = existing;
      }
    }

    return logger;
  }

  public void clearLoggers() {
    this.loggers.clear();
  }

  public List getAllLoggers() {
    return new ArrayList(this.loggers.values());
  }
}
