/*
 * Declares a single method that injects dependencies into a given BaseActivity.
 */
package com.jaltetix.jaltetix.compose.ui;

public interface BaseActivity_GeneratedInjector {
  void injectBaseActivity(BaseActivity baseActivity);
}
