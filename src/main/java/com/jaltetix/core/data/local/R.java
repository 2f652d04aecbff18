package com.jaltetix.core.data.local;

public final class R {
  private R() {}
}
