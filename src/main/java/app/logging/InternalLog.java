/*
 * Writes internal diagnostics to standard error: messages get an "SLF4J: " prefix, and errors
 * print the message followed by the throwable's stack trace.
 */
package app.logging;

public abstract class InternalLog {
  public InternalLog() {
  }

  public static final void logInternal(String message) {
    System.err.println("SLF4J: " + message);
  }

  public static final void reportInternalError(String message, Throwable throwable) {
    System.err.println(message);
    System.err.println("Reported exception:");
    throwable.printStackTrace();
  }
}
