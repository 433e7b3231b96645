/*
 * Personal center screen: shows the stored user's name and avatar, a two-page pager of the user's
 * own topics and followed topics, and a count for each tab. Data comes from CurrentUserPresenter
 * through the UserView callbacks. These write into UserSession or TopicCache, then refresh the
 * header or the matching fragment. The screen registers with RxBus in onCreate and unregisters in
 * release, so the count handler for bus code 105 is attached for the activity's lifetime. Page 0
 * is the own-topics fragment and page 1 the followed one; the tab rows and the colour switching
 * rely on that order.
 */
package com.prisavia.haoduo.mvp.user.personcenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavia.haoduo.data.cache.TopicCache;
import com.prisavia.haoduo.data.uidata.UiTopicItemData;
import com.prisavia.haoduo.data.uidata.UiUserData;
import com.prisavia.haoduo.format.UserSession;
import com.prisavia.haoduo.mvp.presenter.impl.CurrentUserPresenter;
import com.prisavia.haoduo.mvp.presenter.impl.UserContract;
import com.prisavia.haoduo.ui.activity.base.BaseMainActivity;
import com.prisavia.haoduo.ui.navigation.ActivityNavigator;
import com.beltetec.library.viewpager.fragment.FragmentAdapter;
import com.beltetec.oacguaa.cbdata.CbUserInfoData;

import java.util.List;

import lon.ei.acncb.R;

import oacg.com.rxbus.BusSubscribe;
import oacg.com.rxbus.RxBus;
import oacg.com.rxbus.ThreadMode;

public class ActivityMyCenter extends BaseMainActivity implements ViewPager.OnPageChangeListener, UserContract.UserView {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ImageView ivUserHeader;
    private TextView tvUserName;
    /**
     * Created lazily by getPersonCenterPresenter; release clears it, so a later call builds a new
     * one.
     */
    private CurrentUserPresenter presenter;

    private FragmentAdapter pagerAdapter;
    private MyTopicGroupFragment topicsFragment;
    private FollowedTopicGroupFragment collectFragment;
    // 标签Item数量
    private TextView tvTopicName, tvTopicNum, tvCollectName, tvCollectNum;
    /**
     * Both colours stay 0 until checkParams loads them from resources; onPageSelected uses them.
     */
    private int selectedColor = 0;
    private int unselectedColor = 0;
    private View emptyTopicsView;

    public CurrentUserPresenter getPersonCenterPresenter() {
        if (presenter == null) {
            presenter = new CurrentUserPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void release() {
        RxBus.get().unregister(this);
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.new_activity_person_center;
    }

    @Override
    protected boolean checkParams(Bundle savedInstanceState) {
        selectedColor = getResources().getColor(R.color.c_333333);
        unselectedColor = getResources().getColor(R.color.c_c8c8c8);
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens after super.onCreate; from then on refreshTopicNum receives bus
        // events until release unregisters.
        RxBus.get().register(this);
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText("个人中心");
        viewPager = findViewById(R.id.vp_person_imgs);
        tabLayout = findViewById(R.id.tabs_person_imgs);
        tvUserName = findViewById(R.id.tv_user_name);
        ivUserHeader = findViewById(R.id.iv_user_header);
        tvTopicName = findViewById(R.id.tv_topic_name);
        tvTopicNum = findViewById(R.id.tv_topic_num);
        tvCollectName = findViewById(R.id.tv_collect_name);
        tvCollectNum = findViewById(R.id.tv_collect_num);
        emptyTopicsView = findViewById(R.id.ll_find_back_topics);

        tvTopicName.setText("我的图集");
        // The find-back entry is made visible unconditionally here, and nothing in this class
        // hides it.
        emptyTopicsView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.ll_my_topics).setOnClickListener(this);
        findViewById(R.id.ll_subcribe_topics).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.ll_find_back_topics).setOnClickListener(this);

        findViewById(R.id.tv_edit_user).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_edit_user).setOnClickListener(this);

        pagerAdapter = new FragmentAdapter(getSupportFragmentManager());
        // The order of adding sets the page indices: topicsFragment is page 0 and collectFragment
        // is page 1, matching handleClick and onPageSelected.
        topicsFragment = MyTopicGroupFragment.newInstance(2, null);
        collectFragment = FollowedTopicGroupFragment.newInstance(2, null);
        pagerAdapter.addFragment(topicsFragment);
        pagerAdapter.addFragment(collectFragment);
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager builds the tabs from the adapter, so it must run after setAdapter.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(this);

    }

    @Override
    protected void handleClick(View v, int id) {
        switch (id) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.ll_find_back_topics:
                //找回图集
                ActivityNavigator.openFindBackInfo(mContext);
                break;
            case R.id.ll_my_topics:
                viewPager.setCurrentItem(0);
                break;
            case R.id.ll_subcribe_topics:
                viewPager.setCurrentItem(1);
                break;
            case R.id.tv_edit_user:
                editUserInfo(getUserId_2());
                break;
        }
    }

    /**
     * Shows the cached session data at once, then asks the presenter for fresh user info, which
     * returns through refreshUserInfo or refreshUserInfoError.
     */
    @Override
    protected void loadData() {
        refreshUseInfoData();
        getPersonCenterPresenter().loadUserInfo(false);
    }

    /**
     * Re-reading UserSession on restart shows any name or avatar stored there while this screen
     * was stopped.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        refreshUseInfoData();
    }

    //修改用户资料
    public void editUserInfo(String userId) {
        ActivityNavigator.openEditUserInfo(mContext);
    }

    /**
     * The loaded data is saved first, because refreshUseInfoData reads only UserSession.
     */
    @Override
    public void refreshUserInfo(UiUserData u) {
        UserSession.saveUserData(u);
        refreshUseInfoData();
    }

    /**
     * UserSession.getUserInfo() must return non-null data here, since its name is read without a
     * check.
     */
    public void refreshUseInfoData() {
        CbUserInfoData userData = UserSession.getUserInfo();
        tvUserName.setText(userData.getName());
        getImageLoader().loadAvatar(userData.getAvatar(), ivUserHeader, System.currentTimeMillis());
    }

    /**
     * Own topics go through saveTopics and followed ones through cacheTopics, then the matching
     * fragment is told to refresh. topicsFragment and collectFragment are set in initListeners, so
     * these callbacks must not arrive before it runs.
     */
    @Override
    public void refreshUserTopicList(List<UiTopicItemData> topicList) {
        TopicCache.getInstance().saveTopics(topicList);
        topicsFragment.refreshList();
    }

    @Override
    public void refreshUserCollectList(List<UiTopicItemData> topicList) {
        TopicCache.getInstance().cacheTopics(topicList);
        collectFragment.refreshList();
    }

    @Override
    public void refreshUserInfoError(Throwable e) {
        showToast(e.getMessage());
    }

    /**
     * Runs on the main thread for bus code 105 and reads both counts from TopicCache; for example,
     * 4 own topics and 2 collected ones show "4" and "2".
     */
    @BusSubscribe(code = 105, threadMode = ThreadMode.MAIN)
    public void refreshTopicNum() {
        tvTopicNum.setText(TopicCache.getInstance().getTopicList().size() + "");
        tvCollectNum.setText(TopicCache.getInstance().getTopicRepo().getCollectedTopicList().size() + "");
    }

    @Override
    public void loadError(String error) {
        showToast(error);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Highlights the name and count of the selected page and greys the other pair; positions other
     * than 0 and 1 change nothing.
     */
    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            tvTopicNum.setTextColor(selectedColor);
            tvTopicName.setTextColor(selectedColor);
            tvCollectNum.setTextColor(unselectedColor);
            tvCollectName.setTextColor(unselectedColor);
        } else if (position == 1) {
            tvTopicNum.setTextColor(unselectedColor);
            tvTopicName.setTextColor(unselectedColor);
            tvCollectNum.setTextColor(selectedColor);
            tvCollectName.setTextColor(selectedColor);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
