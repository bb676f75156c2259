/*
 * Lets the activity component set PlayerActivity2's fields; Hilt_PlayerActivity2 casts its
 * component to this type.
 */
package com.bellador.kingeben;

public interface PlayerActivity2_GeneratedInjector {
  void injectPlayerActivity2(PlayerActivity2 playerActivity2);
}
