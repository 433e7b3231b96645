/*
 * Marker view type for the settings fragment; adds nothing to DataView.
 */
package com.prisavia.haoduo.mvp.setting;

import com.prisavia.haoduo.mvp.base.DataView;

public interface SettingView extends DataView {


}
