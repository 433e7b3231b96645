/*
 * Declares an activity whose entire behaviour is inherited from WXCallBackActivity.
 */
package com.prisavia.everyimage.wxapi;

import com.beltetec.third.model.WXCallBackActivity;

public class WXEntryActivity extends WXCallBackActivity {
}
