package com.jaltetix.jaltetix.app.database;

import com.gani.lib.database.GDbCursor;

/**
 * Static form of the command's default execute; any other cursor type makes the cast fail.
 */
public final class TaDbCursor$AutoCleanupCommand$_CC {
  // Default-method companion: forwards the generic cursor call to the typed execute.
  public static Object $default$execute(TaDbCursor.AutoCleanupCommand $this, GDbCursor cursor) {
    return $this.execute((TaDbCursor) cursor);
  }
}
