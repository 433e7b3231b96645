package com.beltetec.library.ui.navigator;

/**
 * 与 com.beltetec.library.ui.util.BaseNavigator 相同
 */
public class BaseNavigator extends com.beltetec.library.ui.util.BaseNavigator {
}
