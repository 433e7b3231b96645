package com.beltetec.library.ui.framwork;

/**
 * Fragment 基类, 与 BaseFrameworkFragment 相同.
 */
public abstract class BaseFragment extends BaseFrameworkFragment {
}
