/*
 * Main screen fragment that adds search, click wiring and a user-balance lookup on top of
 * FragmentMain. Startup work is posted to the handler. There it shows loading, reloads the story
 * presenter and loads catalogs, then asks UserAmountPresenter for the balance if a user is logged
 * in.
 */
package com.beltetec.czklibrary.mvp.main;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.data.uidata.UiUserAmountData;
import com.beltetec.czklibrary.mvp.pay.PayAmountContract;
import com.beltetec.czklibrary.mvp.pay.UserAmountPresenter;

public class MainFragment extends FragmentMain implements PayAmountContract.PayAmountView {
    private UserAmountPresenter amountPresenter;

    @Override
    public int getLayoutRes() {
        return R.layout.czk_activity_main_hd;
    }

    @Override
    public void doBusiness() {
        // Posting defers these steps to a later pass of the handler's message loop rather than
        // running them inside doBusiness.
        handler.post(new Runnable() {
            @Override
            public void run() {
                showLoading(false);
                getPresenter().reload(false);
                getCatalogPresenter().loadCatalogs();
                updateEmptyState();
            }
        });

    }

    @Override
    public void initViews(View view) {
        // The fragment itself handles clicks for the person and catalog icons, the tip view and
        // the history view.
        view.findViewById(R.id.iv_person).setOnClickListener(this);
        view.findViewById(R.id.iv_catalogs).setOnClickListener(this);
        tipView.setOnClickListener(this);
        historyView.setOnClickListener(this);
        //搜索
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Only the keyboard's search action is consumed; returning false for other actions
                // leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard();
                    search();
                    return true;
                }
                return false;
            }
        });

    }

    protected void updateEmptyState() {
        // The balance is requested only for a logged-in user; otherwise nothing is loaded.
        if (isUserLogin()) {
            getAmountPresenter().loadUserAmount();
        }
    }

    /**
     * Creates the balance presenter on first use and returns the same one afterwards.
     */
    public UserAmountPresenter getAmountPresenter(){
        if(amountPresenter==null){
            this.amountPresenter = new UserAmountPresenter(this);
        }
        return amountPresenter;
    }

    @Override
    public void queryUserAmountOk(UiUserAmountData d) {

    }

    @Override
    public void queryUserAmountError(String error) {
    }

    @Override
    protected void showLoading(boolean enableEmpty) {
        super.showLoading(enableEmpty);
    }


    @Override
    protected void hideLoading() {
        super.hideLoading();
    }

}
