/*
 * Lets the activity component set MoneyActivity's fields; Hilt_MoneyActivity casts its component
 * to this type.
 */
package com.bellador.kingeben;

public interface MoneyActivity_GeneratedInjector {
  void injectMoneyActivity(MoneyActivity moneyActivity);
}
