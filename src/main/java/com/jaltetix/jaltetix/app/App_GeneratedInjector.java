/*
 * Single-method interface for injecting an App instance; SingletonC implements it.
 */
package com.jaltetix.jaltetix.app;

public interface App_GeneratedInjector {
  void injectApp(App app);
}
