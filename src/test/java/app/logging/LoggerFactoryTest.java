package app.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import app.logging.api.Logger;
import app.quasavel.log.LoggerFactory;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoggerFactoryTest {

  @Test
  public void oneLoggerPerNameDropsMessagesUntilADelegateIsSet() {
    Logger kite = LoggerFactory.getLogger("kite");
    assertSame(kite, LoggerFactory.getLogger("kite"));
    kite.info("dropped");

    List<String> seen = new ArrayList<>();
    DelegatingLogger other = (DelegatingLogger) LoggerFactory.getLogger("other");
    other.setDelegate(new Logger() {
      public void error(String message, Throwable throwable) {
        seen.add("error " + message);
      }

      public void warn(String message, Throwable throwable) {
        seen.add("warn " + message);
      }

      public void info(String message) {
        seen.add("info " + message);
      }
    });
    other.info("ringing");
    other.error("failed", new RuntimeException());
    assertEquals(List.of("info ringing", "error failed"), seen);
  }
}
