/*
 * Builds PaymentRepository objects. The factory keeps a Provider<PaymentApi>, and each get()
 * resolves the API and hands it to the static newInstance constructor call.
 */
package com.bellador.kingeben.repository;

import com.bellador.kingeben.api.PaymentApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaymentRepository_Factory implements Factory<PaymentRepository> {
  private final Provider<PaymentApi> paymentApiProvider;

  public PaymentRepository_Factory(Provider<PaymentApi> paymentApiProvider) {
    this.paymentApiProvider = paymentApiProvider;
  }

  @Override
  public PaymentRepository get() {
    return newInstance(paymentApiProvider.get());
  }

  public static PaymentRepository_Factory create(Provider<PaymentApi> paymentApiProvider) {
    return new PaymentRepository_Factory(paymentApiProvider);
  }

  /**
   * Static, so code that already holds a PaymentApi can build the repository without a Provider or
   * a factory object.
   */
  public static PaymentRepository newInstance(PaymentApi paymentApi) {
    return new PaymentRepository(paymentApi);
  }
}
