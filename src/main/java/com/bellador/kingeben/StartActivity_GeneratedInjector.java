/*
 * Lets the activity component set StartActivity's fields; Hilt_StartActivity casts its component
 * to this type.
 */
package com.bellador.kingeben;

public interface StartActivity_GeneratedInjector {
  void injectStartActivity(StartActivity startActivity);
}
