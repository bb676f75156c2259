/*
 * Declares the single injection method that fills a GeneralFragment's members.
 */
package com.bellador.kingeben.ui.fragment;

public interface GeneralFragment_GeneratedInjector {
  void injectGeneralFragment(GeneralFragment generalFragment);
}
