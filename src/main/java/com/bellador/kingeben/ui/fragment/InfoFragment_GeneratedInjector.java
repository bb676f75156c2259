/*
 * Declares the single injection method that fills an InfoFragment's members.
 */
package com.bellador.kingeben.ui.fragment;

public interface InfoFragment_GeneratedInjector {
  void injectInfoFragment(InfoFragment infoFragment);
}
