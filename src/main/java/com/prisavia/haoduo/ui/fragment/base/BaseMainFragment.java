/*
 * Fragment base that also acts as a RankDataSource, adding no behaviour of its own.
 */
package com.prisavia.haoduo.ui.fragment.base;

import com.prisavia.haoduo.mvp.main.RankDataSource;

public abstract class BaseMainFragment extends BaseFragment implements RankDataSource {
}
