/*
 * Asks the user to pay coins to unlock one chapter of a story and reports the purchase. showDialog
 * stores the story, the chapter and the callback. initData draws the price on the unlock button
 * and, for a logged-in user, reads from the order helper whether the story is unlocked and whether
 * it is set to order automatically. An automatic order hides the dialog and starts the purchase at
 * once. Purchases go through a lazily created PayCoinPresenter, which answers through payResult;
 * that method shows the outcome, may save the subscribe choice, calls the callback and decides
 * whether to close.
 */
package com.beltetec.czklibrary.ui.dialog;

import android.graphics.Color;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.share.ShareHelper;
import com.beltetec.czklibrary.db.cache.DbManager;
import com.beltetec.czklibrary.config.DebugLog;
import com.beltetec.czklibrary.config.util.DensityUtil;
import com.beltetec.czklibrary.config.util.SpanUtil;
import com.beltetec.czklibrary.data.uidata.UiStoryChapterData;
import com.beltetec.czklibrary.data.uidata.UiStoryData;
import com.beltetec.czklibrary.mvp.pay.PayCoinPresenter;
import com.beltetec.czklibrary.mvp.pay.PayResultContract;
import com.beltetec.czklibrary.ui.acitivity.login.ActivityNavigator;
import com.beltetec.czklibrary.view.ColorSelectView;

/**
 * 章节内容支付
 */
public class ChapterPayDialog extends BaseDialog implements PayResultContract.PayResultView{
    /**
     * Holds the unlock button, whose text is replaced by the price span in initData.
     */
    TextView titleView;
    /**
     * Subscribe toggle: a tap flips its selected state, and toggleSubscribe saves that state after
     * a manual purchase.
     */
    ColorSelectView selectView;
    PayCoinPresenter payPresenter;

    private UiStoryData story;
    private UiStoryChapterData chapter;
    private ChapterPayCallback callback;
    /**
     * True when initData found the story set to order automatically. In that case payResult uses
     * different messages and closes on failure, because the dialog is invisible.
     */
    private boolean autoOrder=false;

    public void setStory(UiStoryData story) {
        this.story = story;
    }

    public void setChapter(UiStoryChapterData chapter) {
        this.chapter = chapter;
    }

    public static ChapterPayDialog showDialog(
            FragmentActivity activity,
            UiStoryData story,
            UiStoryChapterData chapter,
            ChapterPayCallback callback){
        ChapterPayDialog dialog= new ChapterPayDialog();
        dialog.setCallback(callback);
        dialog.setStory(story);
        dialog.setChapter(chapter);
        dialog.setCancelable(false);
        dialog.show(activity.getSupportFragmentManager(), "ChapterPayDialogFragment");
        return dialog;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.czk_layout_page_pay;
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected float getWidthScale() {
        return 0.95f;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        titleView= view.findViewById(R.id.btn_unlock);
        selectView= view.findViewById(R.id.view_select);
    }

    @Override
    protected void initViewListener(View view) {
        super.initViewListener(view);
        view.findViewById(R.id.btn_unlock).setOnClickListener(this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setSelected(!view.isSelected());
            }
        });
    }

    @Override
    protected void onViewClick(View v, int viewId) {
        if(viewId==R.id.btn_cancel){
            ShareHelper.share(getContext(),"event70","点击小说点读页-付费提示弹层-取消付费解锁");
            dismiss();
        }else if(viewId==R.id.btn_unlock){
            ShareHelper.share(getContext(),"event69","点击小说点读页-付费提示弹层-确认付费解锁");
            requestPurchase();
        }
    }

    /**
     * 请求购买
     */
    protected void requestPurchase() {
        // Only a positive price starts a purchase; with a price of 0 nothing is requested, and the
        // dialog stays as it is.
        Integer price= story.getPrice();
        if(price>0){
            getPayPresenter().payWithCoins(story.getId(),chapter.getId(),price);
        }
    }

    public PayCoinPresenter getPayPresenter(){
        // Created on first use. onDestroyView clears it, so a later call builds a new one.
        if(payPresenter==null){
            payPresenter= new PayCoinPresenter(this);
        }
        return payPresenter;
    }


    @Override
    public void onDestroyView() {
        if(payPresenter!=null){
            // The presenter's disposables are cleared and the presenter is dropped before the view
            // is destroyed.
            payPresenter.clearDisposables();
            payPresenter= null;
        }
        super.onDestroyView();
    }

    @Override
    protected void initData() {
        super.initData();
        // Both the story and the chapter must be set before the dialog is shown; if either is
        // missing, the dialog closes right away.
        if(story==null||chapter==null){
            dismiss();
            return;
        }
        int orangeColor= Color.parseColor("#ffc12d");
        int textColorWhite= getResources().getColor(R.color.czk_white);

        // 15 dp is converted to pixels for both spans; on a screen with density 3 this gives 45
        // px.
        int textSize= DensityUtil.dpToPx(getActivity(),15.0f);

        // With a price of 5, the button reads "5金" in orange, followed by the unlock text in
        // white.
        SpannableStringBuilder title= SpanUtil.append(
                SpanUtil.createSpan(story.getPrice()+"金",orangeColor,textSize),
                SpanUtil.createSpan(getString(R.string.czk_unlock_chapter),textColorWhite,textSize));

        titleView.setText(title);

        // For a logged-in user, the toggle starts from the stored unlock state for this story.
        if(isLoggedIn()){
            boolean subscribe= DbManager.getInstance().getOrderHelper().isUnlocked(getUserId(),story.getId());
            if(subscribe){
                selectView.setSelected(true);
            }else{
                selectView.setSelected(false);
            }

            autoOrder= DbManager.getInstance().getOrderHelper().isOrdered(getUserId(),story.getId());
            if(autoOrder){
                // The dialog is hidden rather than dismissed, so the purchase still runs with this
                // dialog as the presenter's view.
                rootView.setVisibility(View.INVISIBLE);
                requestPurchase();
            }else{
                rootView.setVisibility(View.VISIBLE);
            }
        }else {
            // Guests see the toggle selected and the dialog visible; automatic ordering is not
            // checked without a user id.
            selectView.setSelected(true);
            rootView.setVisibility(View.VISIBLE);
        }
    }

    public void setCallback(ChapterPayCallback callback) {
        this.callback = callback;
    }

    @Override
    public void payResult(int code, String msg, String text) {
        DebugLog.logInfo("Pay", "code:" + code);
        // Code 6 is the only branch that marks the chapter charged and calls the callback. The
        // subscribe choice is saved only when the purchase was made by hand.
        if (code == 6) {
            if(autoOrder){
                showMessageIfReady(getString(R.string.czk_auto_order_ok_please_continue_read));
            }else{
                showMessageIfReady(getString(R.string.czk_chapter_buy_ok));
                toggleSubscribe();
            }
            chapter.setCharges(true);
            if(callback!=null){
                callback.onChapterPurchased(this,story,chapter);
            }
            dismiss();
        } else if (code == 3) {
            // The balance prompt opens first, and then this dialog closes.
            showInsufficientBalance();
            dismiss();
        } else if (code == 2) {
            ActivityNavigator.openLogin(getActivity());
            dismiss();
        }else if(code== 7){
            // With an automatic order the dialog is invisible, so it closes; otherwise it stays
            // open for another try. The final branch does the same.
            showMessageRes(R.string.czk_network_disconnected);
            if(autoOrder){
                dismiss();
            }
        } else {
            showMessageIfReady(getString(R.string.czk_chapter_buy_error));
            if(autoOrder){
                dismiss();
            }
        }
    }

    protected void showInsufficientBalance() {
        MessageDialog.show(getActivity(),
                getString(R.string.czk_no_enough_money),
                getString(R.string.czk_commit),
                getString(R.string.czk_cancel),
                new MessageDialog.MessageListener() {
                    @Override
                    public void onConfirm(DialogFragment dialog) {
                        // Uses the message dialog's own activity, because the pay dialog has
                        // already been dismissed by then.
                        ActivityNavigator.openRecharge(dialog.getActivity());
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(DialogFragment dialog) {
                        dialog.dismiss();
                    }
                });
    }

    public void toggleSubscribe() {
        boolean isSelected=selectView.isSelected();
        // Logs the subscribe choice as an event, then stores it in the order helper for this user
        // and story.
        ShareHelper.share(getActivity(),"click_user_subscribe","超展开订阅："+(isSelected?"订阅":"取消订阅"));
        DbManager.getInstance().getOrderHelper().setOrder(getUserId(),story.getId(),isSelected);
    }

    @Override
    public void onDestroy() {
        callback=null;
        super.onDestroy();
    }

    public interface ChapterPayCallback{
        void onChapterPurchased(
                DialogFragment dialog,
                UiStoryData story,
                UiStoryChapterData chapter
        );
    }
}
