package com.beltetec.library.ui.market;

import com.beltetec.library.ui.util.MarketUtils;

/**
 * 与 MarketUtils 相同
 */
public class MarketHelper extends MarketUtils {
}
