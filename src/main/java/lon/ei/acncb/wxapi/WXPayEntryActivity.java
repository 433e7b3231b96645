package lon.ei.acncb.wxapi;

import com.beltetec.channel.pay.BaseWXPayActivity;

/**
 * 微信支付结果页：微信按 <应用包名>.wxapi.WXPayEntryActivity 回调，处理都在 BaseWXPayActivity
 */
public class WXPayEntryActivity extends BaseWXPayActivity {
}
