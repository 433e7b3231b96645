/*
 * Shows another user's profile: the avatar and nickname in the header, and a two-page ViewPager
 * whose first page gets that user's topic list and whose second page gets the collect list. The
 * user id comes from the saved state when the activity is recreated, and from the launching intent
 * otherwise; saveState writes it back under the same key. loadData asks a lazily built
 * OtherUserPresenter, created with that id, to loadUserInfo. The results arrive through the
 * UserContract.UserView methods, which hand each list to its page fragment and show errors as
 * messages.
 */
package com.prisavia.haoduo.mvp.user.personcenter;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavia.haoduo.data.uidata.UiTopicItemData;
import com.prisavia.haoduo.data.uidata.UiUserData;
import com.prisavia.haoduo.mvp.presenter.impl.OtherUserPresenter;
import com.prisavia.haoduo.mvp.presenter.impl.UserContract;
import com.prisavia.haoduo.ui.activity.base.BaseMainActivity;
import com.jaeger.library.StatusBarUtil;
import com.beltetec.library.viewpager.fragment.FragmentAdapter;
import com.beltetec.library.viewpager.indicator.PageIndicator;

import java.util.List;

import lon.ei.acncb.R;

/**
 * 他人个人中心
 */
public class ActivityOtherPersonCenter extends BaseMainActivity implements UserContract.UserView {
    private ViewPager viewPager;
    private ImageView headerImage;
    private TextView nameText;

    private FragmentAdapter pagerAdapter;
    private PersonImgGroupFragment topicsFragment;
    private PersonImgGroupFragment collectsFragment;
    /**
     * Must be set before the first getPersonCenterPresenter call, because the presenter keeps the
     * value this field holds at that moment.
     */
    private String userId ;

    @Override
    protected void release() {
        // Releases the presenter and clears the field, so a later getPersonCenterPresenter call
        // would build a new one with the current userId.
        if(presenter != null){
            presenter.release();
            presenter = null ;
        }
    }

    /**
     * 状态栏设置
     */
    @Override
    public void initTheme() {
        super.initTheme();
        // Lets the content draw under a translucent status bar, with 0 as the alpha and no offset
        // view.
        StatusBarUtil.setTranslucentForImageView(activity, 0, null);
    }

    @Override
    protected void applyThemeColor(int themeColor) {
        // The base implementation is not called; the theme color goes only to the title bar
        // background, and only when that view exists.
        View vTitle = getTitleBarView();

        if (vTitle != null) {
            vTitle.setBackgroundColor(themeColor);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hd_activity_other_person_center;
    }

    @Override
    protected boolean checkParams(Bundle savedInstanceState) {
        // Saved state is read first so that the id survives recreation; both sources use the same
        // key as saveState.
        if (savedInstanceState != null) {
            userId = savedInstanceState.getString("ACTIVITY_USER_INFO_REQUEST_ID") ;
        }else {
            userId = getIntent().getStringExtra("ACTIVITY_USER_INFO_REQUEST_ID");
        }
        // A null or empty id gives false; any non-empty id gives true.
        if (TextUtils.isEmpty(userId)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void saveState(Bundle outState) {
        outState.putString("ACTIVITY_USER_INFO_REQUEST_ID",userId);
    }

    @Override
    protected void initViews() {
        viewPager = findViewById(R.id.vp_person_imgs);

        headerImage = findViewById(R.id.iv_user_header);
        nameText = findViewById(R.id.tv_user_name);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        pagerAdapter = new FragmentAdapter(getSupportFragmentManager());
        // Both pages are created with 2 columns and no data; their lists arrive later from the
        // presenter callbacks.
        topicsFragment = PersonImgGroupFragment.newInstance(2, null);
        collectsFragment = PersonImgGroupFragment.newInstance(2, null);

        // The order of the addFragment calls sets the page order, with the topics page at index 0
        // and the collects page at index 1.
        pagerAdapter.addFragment(topicsFragment);
        pagerAdapter.addFragment(collectsFragment);
        viewPager.setAdapter(pagerAdapter);
        PageIndicator pageIndicator = new PageIndicator(viewPager, findViewById(R.id.ll_tabs));
        pageIndicator.setListener(new PageIndicator.IndicatorListener() {
            @Override
            public void onSelected(View vTab, int tabPosition) {
                // Each tab must be a ViewGroup with at least two children, where index 1 is the
                // line. A selected tab shows it; an unselected tab hides it with INVISIBLE, so the
                // tab keeps its height.
                ViewGroup vGroup = (ViewGroup) vTab;
                View vLine = vGroup.getChildAt(1);
                vLine.setVisibility(View.VISIBLE);
            }

            @Override
            public void onUnselected(View vTab, int tabPosition) {
                ViewGroup vGroup = (ViewGroup) vTab;
                View vLine = vGroup.getChildAt(1);
                vLine.setVisibility(View.INVISIBLE);
            }
        });
        // Opens on the topics page without a scroll animation.
        viewPager.setCurrentItem(0,false);
    }

    @Override
    protected void handleClick(View v, int viewId) {
        if (viewId == R.id.iv_back) {
            onBackPressed();
        }
    }


    @Override
    protected void loadData() {
        // Passes false to loadUserInfo; the results come back through the view callbacks below.
        getPersonCenterPresenter().loadUserInfo(false);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private OtherUserPresenter presenter;
    public OtherUserPresenter getPersonCenterPresenter() {
        if (presenter == null) {
            presenter = new OtherUserPresenter(this,userId);
        }
        return presenter;
    }

    @Override
    public void refreshUserInfo(UiUserData user) {
        nameText.setText(user.getUser_nickname());
        getImageLoader().loadAvatarCropped(user.getUser_pic(), headerImage);
    }

    @Override
    public void refreshUserTopicList(List<UiTopicItemData> list) {
        // Forwards the list to the first page, so it relies on initListeners having created that
        // fragment.
        topicsFragment.refreshData(list);
    }

    @Override
    public void refreshUserCollectList(List<UiTopicItemData> list) {
        collectsFragment.refreshData(list);
    }

    @Override
    public void refreshUserInfoError(Throwable throwable) {
        showMessage(throwable.getMessage());
    }

    @Override
    public void loadError(String msg) {
        showMessage(msg);
    }
}
