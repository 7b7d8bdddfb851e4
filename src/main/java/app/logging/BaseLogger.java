/*
 * Serializable root of the logger hierarchy; the package-private class and constructor limit
 * subclasses to this package.
 */
package app.logging;

import app.logging.api.Logger;

import java.io.Serializable;

abstract class BaseLogger implements Logger, Serializable {
  BaseLogger() {
  }
}
