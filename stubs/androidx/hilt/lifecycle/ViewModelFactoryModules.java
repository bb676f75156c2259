// Stand-in for androidx.hilt:hilt-lifecycle-viewmodel's ViewModelFactoryModules (that artifact is
// not served): the two modules App_HiltComponents installs, empty.
package androidx.hilt.lifecycle;

import dagger.Module;

public final class ViewModelFactoryModules {
  private ViewModelFactoryModules() {
  }

  @Module
  public abstract static class ActivityModule {
  }

  @Module
  public abstract static class FragmentModule {
  }
}
