/*
 * Declares the single injection method that fills a HotOddsFragment's members.
 */
package com.bellador.kingeben.ui.fragment;

public interface HotOddsFragment_GeneratedInjector {
  void injectHotOddsFragment(HotOddsFragment hotOddsFragment);
}
