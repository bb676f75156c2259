/*
 * Declares the single injection method that fills a SplashActivity's members.
 */
package com.bellador.kingeben.ui.activity;

public interface SplashActivity_GeneratedInjector {
  void injectSplashActivity(SplashActivity splashActivity);
}
