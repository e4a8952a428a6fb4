package app.analytics;

/**
 * Exception thrown when experiments cannot be read or applied.
 */
public class AnalyticsException extends Exception {

  public AnalyticsException(String message) {
    super(message);
  }

  /**
   * Keeps the underlying cause so callers can see why parsing or applying failed.
   */
  public AnalyticsException(String message, Exception cause) {
    super(message, cause);
  }
}
