/*
 * Builds NewsRepository objects for Dagger: get() asks the stored Provider for a NewsDao and
 * passes it to newInstance, which calls the constructor directly.
 */
package com.bellador.kingeben.repository;

import com.bellador.kingeben.api.local.NewsDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NewsRepository_Factory implements Factory<NewsRepository> {
  private final Provider<NewsDao> newsDaoProvider;

  public NewsRepository_Factory(Provider<NewsDao> newsDaoProvider) {
    this.newsDaoProvider = newsDaoProvider;
  }

  @Override
  public NewsRepository get() {
    // Each call resolves the DAO again and constructs a new repository, so this factory itself
    // keeps no instance.
    return newInstance(newsDaoProvider.get());
  }

  public static NewsRepository_Factory create(Provider<NewsDao> newsDaoProvider) {
    return new NewsRepository_Factory(newsDaoProvider);
  }

  public static NewsRepository newInstance(NewsDao newsDao) {
    return new NewsRepository(newsDao);
  }
}
