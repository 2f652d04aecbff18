/*
 * Declares a single entry point that receives a BaseActivity so its members can be injected.
 */
package com.jaltetix.jaltetix.compose.base.ui;

public interface BaseActivity_GeneratedInjector {
  void injectBaseActivity(BaseActivity baseActivity);
}
