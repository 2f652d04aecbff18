/*
 * Declares a single hook that injects dependencies into a given MainActivity.
 */
package com.jaltetix.jaltetix;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
