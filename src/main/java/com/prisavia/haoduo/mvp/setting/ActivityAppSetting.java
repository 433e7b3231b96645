/*
 * Hosts FragmentSetting in the base fragment activity, sets the title, and listens on RxBus for
 * code 106, which FragmentSetting sends when the transform setting changes, so the activity
 * reapplies its theme.
 */
package com.prisavia.haoduo.mvp.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.prisavia.haoduo.ui.activity.base.BaseFragmentAddActivity;

import lon.ei.acncb.R;

import oacg.com.rxbus.BusSubscribe;
import oacg.com.rxbus.RxBus;
import oacg.com.rxbus.ThreadMode;

public class ActivityAppSetting extends BaseFragmentAddActivity<FragmentSetting> {

	@Override
	protected void initViews() {
		TextView tvObj=findViewById(R.id.tv_title);
		tvObj.setText("设置");
	}

	
	@Override
	protected void initListeners() {
		super.initListeners();
		RxBus.get().register(this);
	}

	@Override
	protected void release() {
		
	}

	@Override
	protected void onDestroy() {
		// Unregisters before the base teardown so bus events stop reaching this activity;
		// registration happens in initListeners.
		RxBus.get().unregister(this);
		super.onDestroy();
	}

	@Override
	protected FragmentSetting createFragment() {
		return new FragmentSetting();
	}

	@BusSubscribe(code = 106,threadMode = ThreadMode.MAIN)
	public void changeTheme() {
		initTheme();
	}

	@Override
	protected void saveState(Bundle savedInstanceState) {
		
	}

}
