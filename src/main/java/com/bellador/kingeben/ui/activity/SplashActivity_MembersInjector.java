/*
 * Fills SplashActivity's androidId field. injectMembers asks the Provider for a String on every
 * call and writes it through the static injectAndroidId helper.
 */
package com.bellador.kingeben.ui.activity;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<String> androidIdProvider;

  public SplashActivity_MembersInjector(Provider<String> androidIdProvider) {
    this.androidIdProvider = androidIdProvider;
  }

  public static MembersInjector<SplashActivity> create(Provider<String> androidIdProvider) {
    return new SplashActivity_MembersInjector(androidIdProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    injectAndroidId(instance, androidIdProvider.get());
  }

  @Named("androidId")
  public static void injectAndroidId(SplashActivity instance, String androidId) {
    // Assigns the field directly, so androidId must not be private. The value is stored as given,
    // without any null check.
    instance.androidId = androidId;
  }
}
