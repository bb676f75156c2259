/*
 * Declares the single injection method that fills an AudioFragment's members.
 */
package com.bellador.kingeben.ui.fragment;

public interface AudioFragment_GeneratedInjector {
  void injectAudioFragment(AudioFragment audioFragment);
}
