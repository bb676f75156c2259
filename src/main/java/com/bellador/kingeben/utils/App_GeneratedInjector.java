/*
 * Declares injectApp, which SingletonC implements to fill an App's members.
 */
package com.bellador.kingeben.utils;

public interface App_GeneratedInjector {
  void injectApp(App app);
}
