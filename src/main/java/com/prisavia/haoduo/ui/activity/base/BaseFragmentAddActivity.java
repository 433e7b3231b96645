/*
 * Hosts one fragment of type T in the fl_fragment container of a shared layout with a back button.
 * loadData reuses a fragment the manager already holds, such as after recreation, or adds the
 * lazily created one from getFragment.
 */
package com.prisavia.haoduo.ui.activity.base;

import android.support.v4.app.Fragment;
import android.view.View;

import lon.ei.acncb.R;

/**
 * Fragment添加到activity的基类
 */
public abstract class BaseFragmentAddActivity<T extends Fragment> extends BaseMainActivity {

  protected T fragment;

  @Override
  protected int getLayoutId() {
    return R.layout.new_activity_base_fragment;
  }

  @Override
  protected void handleClick(View v, int id) {
    if (id == R.id.iv_back) {
      onBackPressed();
    }
  }

  @Override
  protected void initListeners() {
    findViewById(R.id.iv_back).setOnClickListener(this);
  }

  @SuppressWarnings("unchecked")
  @Override
  protected void loadData() {
    // After recreation the fragment manager has already restored the fragment, so adding a new one
    // here would stack a second instance in the same container.
    Fragment existing = getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
    if (existing != null) {
      fragment = (T) existing;
      return;
    }
    getSupportFragmentManager().beginTransaction()
        .add(R.id.fl_fragment, getFragment())
        .commitAllowingStateLoss();
  }

  /**
   * Lazily creates the fragment once. Repeated calls return the same instance until the field is
   * reassigned by loadData.
   */
  public T getFragment() {
    if (fragment == null) {
      fragment = createFragment();
    }
    return fragment;
  }

  protected abstract T createFragment();

}
