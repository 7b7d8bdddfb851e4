/*
 * Named logger that forwards error, warn and info to a delegate supplied through setDelegate. The
 * field is volatile, so a delegate set on one thread is seen by others. Until a delegate is set,
 * calls go to NopLogger and are dropped. Equality and hash use only the name, so two instances
 * with the same name are equal whatever their delegates.
 */
package app.logging;

import app.logging.api.Logger;

public class DelegatingLogger implements Logger {
  private final String name;
  private volatile Logger delegate;

  public DelegatingLogger(String name) {
    this.name = name;
  }

  @Override
  public void error(String message, Throwable throwable) {
    this.getDelegate().error(message, throwable);
  }

  @Override
  public void warn(String message, Throwable throwable) {
    this.getDelegate().warn(message, throwable);
  }

  @Override
  public void info(String message) {
    this.getDelegate().info(message);
  }

  Logger getDelegate() {
    if (this.delegate != null) {
      return this.delegate;
    }
    return NopLogger.INSTANCE;
  }

  public String getName() {
    return this.name;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (other != null && this.getClass() == other.getClass()) {
      DelegatingLogger that = (DelegatingLogger) other;
      return this.name.equals(that.name);
    } else {
      return false;
    }
  }

  public void setDelegate(Logger delegate) {
    this.delegate = delegate;
  }

  @Override
  public int hashCode() {
    return this.name.hashCode();
  }
}
