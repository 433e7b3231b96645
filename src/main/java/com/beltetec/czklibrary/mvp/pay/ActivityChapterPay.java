/*
 * Full-screen page that unlocks one chapter by paying the story's coin price. The chapter arrives
 * as a parcelable from saved state or the intent. The story is then looked up in StoryCache by the
 * chapter's story id, so it has to be cached beforehand. Unlock calls
 * PayCoinPresenter.payWithCoins, and payResult acts on the returned code.
 */
package com.beltetec.czklibrary.mvp.pay;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.config.DebugLog;
import com.beltetec.czklibrary.config.util.DensityUtil;
import com.beltetec.czklibrary.config.util.SpanUtil;
import com.beltetec.czklibrary.data.cache.StoryCache;
import com.beltetec.czklibrary.data.uidata.UiStoryChapterData;
import com.beltetec.czklibrary.data.uidata.UiStoryData;
import com.beltetec.czklibrary.data.uidata.UiUserAmountData;
import com.beltetec.czklibrary.db.cache.DbManager;
import com.beltetec.czklibrary.ui.acitivity.login.ActivityNavigator;
import com.beltetec.czklibrary.ui.dialog.MessageDialog;
import com.beltetec.czklibrary.view.ColorSelectView;

@Deprecated
public class ActivityChapterPay extends BasePayActivity
        implements PayResultContract.PayResultView {
    /**
     * Auto-order switch whose selected state is saved per user and story after a successful
     * payment.
     */
    ColorSelectView selectView;
    TextView unlockButton;

    /**
     * Built lazily by getPayOptionPresenter and released in uiDestroy.
     */
    PayCoinPresenter payOptionPresenter;
    private UiStoryChapterData chapterData;

    private int payType = 0;

    public UiStoryChapterData getChapterData() {
        return chapterData;
    }

    /**
     * Looks the story up in StoryCache on every call, using the chapter's story id.
     */
    public UiStoryData getStoryData() {
        return StoryCache.getInstance().getStory(getChapterData().getStory_id());
    }

    @Override
    protected boolean loadArguments(Bundle b) {
        if(b!=null){
            chapterData = b.getParcelable("INTENT_STORY_CHAPTER_DATA");
        }else{
            Intent intent = getIntent();
            chapterData = intent.getParcelableExtra("INTENT_STORY_CHAPTER_DATA");
        }

        return chapterData!=null;
    }


    @Override
    protected void hideTitleBar() {
        super.hideTitleBar();
        //全屏
        requestWindowFeature(Window.FEATURE_NO_TITLE);//不显示程序的标题栏
        // requestWindowFeature only takes effect before content is set, so this has to run before
        // the layout is attached.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.czk_layout_page_pay;
    }

    @Override
    protected void findViews() {
        selectView = findViewById(R.id.view_select);
        // The switch starts from the stored setting for this user and story, or selected when
        // nobody is logged in. A tap only flips the view; the value is written in
        // saveAutoOrderStatus.
        if(isUserLogin()){
            boolean checked = DbManager.getInstance()
                    .getOrderHelper()
                    .isOrdered(getLoginUserId(), getStoryData().getId());
            selectView.setSelected(checked);
        }else{
            selectView.setSelected(true);
        }

        selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(!v.isSelected());
            }
        });
        unlockButton = findViewById(R.id.btn_unlock);
        int text_red = Color.parseColor("#ffc12d");

        int text_white = getResources().getColor(R.color.czk_white);
        int sp15 = DensityUtil.sp2px(activity,15.0F);
        // Two 15sp spans: the price with its unit suffix in the highlight color, then the unlock
        // label in white.
        SpannableStringBuilder builder2 = SpanUtil.buildSpannable(
                SpanUtil.newSpanItem(getStoryData().getPrice()+"金", text_red, sp15),
                SpanUtil.newSpanItem("解锁章节", text_white, sp15)
        );

        unlockButton.setText(builder2);
    }

    @Override
    protected void initComponents() {
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_unlock).setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v, int viewId) {
        if (viewId == R.id.btn_cancel) {
            onBackPressed();
        } else if (viewId == R.id.btn_unlock) {
            // 解锁
            startPay();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void doBusiness() {
    }


    @Override
    public void queryUserAmountOk(UiUserAmountData data) {
    }


    public PayCoinPresenter getPayOptionPresenter() {
        if (payOptionPresenter == null) {
            payOptionPresenter = new PayCoinPresenter(this);
        }
        return payOptionPresenter;
    }

    @Override
    protected void uiDestroy() {
        super.uiDestroy();
        if (payOptionPresenter != null) {
            payOptionPresenter.clearDisposables();
            payOptionPresenter = null;
        }
    }

    protected void startPay() {
        // A price of zero or less sends no request; otherwise the price is paid for this chapter
        // id within its story.
        int price = getStoryData().getPrice();
        if (price <= 0) {
            return;
        }
        getPayOptionPresenter().payWithCoins(getChapterData().getStory_id()
                , getChapterData().getId(), price);
    }


    protected void showRechargeDialog() {
        // Confirm dismisses the dialog and opens recharge; cancel only dismisses it.
        MessageDialog.show(this, "账户余额不足，是否进行充值？", "确定", "取消", new MessageDialog.MessageListener() {
            @Override
            public void onConfirm(DialogFragment dialog) {
                dialog.dismiss();
                ActivityNavigator.openRecharge(activity);
            }
            @Override
            public void onCancel(DialogFragment dialog) {
                dialog.dismiss();
            }
        });
    }

    public void saveAutoOrderStatus() {
        // Only a logged-in user's choice is stored; otherwise the switch state is dropped.
        if (isUserLogin()) {
            DbManager.getInstance()
                    .getOrderHelper()
                    .setOrder(getLoginUserId(), getStoryData().getId()
                            , selectView.isSelected());
        }
    }

    protected void finishWithPaySuccess() {
        // Returns result 113 with INTENT_STORY_CHAPTER_PAY_DATA set to true, then leaves through
        // onBackPressedForResult.
        Intent data = new Intent();
        data.putExtra("INTENT_STORY_CHAPTER_PAY_DATA", true);
        setResult(113, data);
        onBackPressedForResult();
    }

    @Override
    public void payResult(int code, String msg, String channel) {
        DebugLog.logInfo("Pay", "code:" + code);
        // Code 6 is handled as success, and the auto-order choice is saved before the page closes.
        // Code 2 opens login, 7 shows the disconnected toast and 3 offers recharge. Any other code
        // shows a generic failure toast.
        if (code == 6) {
            saveAutoOrderStatus();
            finishWithPaySuccess();
        } else if (code == 2) {
            ActivityNavigator.openLogin(activity);
        } else if (code == 7) {
            showToastRes(R.string.czk_network_disconnected);
        } else if (code == 3) {//coins less
            showRechargeDialog();
        } else {//其他失败
            showToast("章节购买失败，请检查网络是否连接异常！");
        }
    }
}
