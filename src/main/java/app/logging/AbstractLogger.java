/*
 * Base for named loggers. toString gives the class name plus getName in parentheses, for example
 * app.logging.NopLogger(NOP).
 */
package app.logging;

import app.logging.api.Logger;

abstract public class AbstractLogger extends BaseLogger implements Logger {
  @Override
  public String toString() {
    return this.getClass().getName() + "(" + this.getName() + ")";
  }

  public abstract String getName();
}
