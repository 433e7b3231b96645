package com.beltetec.library.ui.navigation;

import com.beltetec.library.ui.util.BaseNavigator;

/**
 * 与 com.beltetec.library.ui.util.BaseNavigator 相同
 */
public class BaseActivityNavigator extends BaseNavigator {
}
