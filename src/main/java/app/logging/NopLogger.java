/*
 * Shared logger that discards every message: its final methods do nothing, and getName reports
 * NOP.
 */
package app.logging;

public class NopLogger extends AbstractLogger {
  public static final NopLogger INSTANCE = new NopLogger();

  protected NopLogger() {
  }

  @Override
  public final void error(String message, Throwable throwable) {
  }

  @Override
  public final void warn(String message, Throwable throwable) {
  }

  @Override
  public final void info(String message) {
  }

  @Override
  public String getName() {
    return "NOP";
  }
}
