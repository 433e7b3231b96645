/*
 * Ties RxJava disposal to the lifecycle. createDisposables lives from onCreate to onDestroy and
 * holds everything given to addDisposable. startDisposables is created in onStart and disposed in
 * onStop.
 */
package com.beltetec.library.comic.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * rx 基类
 */
public abstract class BaseRxMainActivity extends BaseComicActivity {

  private CompositeDisposable startDisposables;
  private CompositeDisposable createDisposables;
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    // Created before super.onCreate, so setup code that runs inside the base onCreate can already
    // add disposables.
    if (createDisposables == null) {
      createDisposables = new CompositeDisposable();
    }
    super.onCreate(savedInstanceState);
  }


  @Override
  protected void onStart() {
    super.onStart();
    if (startDisposables == null) {
      startDisposables = new CompositeDisposable();
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    if (startDisposables != null) {
      // The field is cleared because a disposed CompositeDisposable also disposes anything added
      // to it later. The next onStart creates a fresh one.
      startDisposables.dispose();
      startDisposables = null;
    }
  }

  @Override
  protected void onDestroy() {
    if (createDisposables != null) {
      createDisposables.dispose();
      createDisposables = null;
    }
    super.onDestroy();
  }


  /**
   * Ignores null, and also calls made after onDestroy, when the container is already null.
   */
  protected void addDisposable(Disposable disposable) {
    if (disposable != null && createDisposables != null) {
      createDisposables.add(disposable);
    }
  }
}
