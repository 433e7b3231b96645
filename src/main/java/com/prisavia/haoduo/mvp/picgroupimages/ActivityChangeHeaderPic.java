/*
 * Lets the user pick one picture of a group in a three-column grid and make it the group cover.
 * The presenter fills the grid through resetDatas and addDatas, and reaching the bottom asks it
 * for the next page. Commit sends the selected picture's id to the server. On success the returned
 * cover URL is written into the group and into its cached entry, and the screen closes with result
 * code 104. On failure an error message is shown and the screen stays open.
 */
package com.prisavia.haoduo.mvp.picgroupimages;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.prisavia.haoduo.adapter.SinglePicAdapter;
import com.prisavia.haoduo.api.ApiConfig;
import com.prisavia.haoduo.api.request.ApiRequests;
import com.prisavia.haoduo.data.cache.TopicCache;
import com.prisavia.haoduo.data.cbentity.CbTopicHeaderPicData;
import com.prisavia.haoduo.data.uidata.UiPicItemData;
import com.prisavia.haoduo.data.uidata.UiTopicItemData;
import com.prisavia.haoduo.format.BaiduHelper;
import com.beltetec.czklibrary.view.decoration.GridSpacingItemDecoration;
import com.beltetec.lib.recycleview.LoadRecycleView;

import java.util.List;

import lon.ei.acncb.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class ActivityChangeHeaderPic
    extends ActivityBaseEditMyPics
    implements LoadRecycleView.LoadingListener {


    /**
     * Grid that pages through this activity's onBottom.
     */
    private LoadRecycleView recyclerView;
    /**
     * Created empty in loadData; it holds the pictures and the current selection.
     */
    private SinglePicAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.new_activity_set_topic_head;
    }

    @Override
    protected void initViews() {

        ((TextView) findViewById(R.id.tv_title)).setText("设置封面");
        recyclerView = findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 3, 0, 3));
        // This activity receives the scroll callbacks, and only onBottom acts on them.
        recyclerView.setLoadingListener(this);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_commit).setOnClickListener(this);
    }

    @Override
    protected void handleClick(View v, int id) {
        switch (id) {
        case R.id.iv_back:
            onBackPressed();
            break;
        case R.id.btn_commit:
            commitHeaderPic();
            break;
        default:
            break;
        }
    }

    private void commitHeaderPic() {
        // A missing selection shows a message and returns before the event report or the request.
        UiPicItemData selectedPic = adapter.getSelectedItem();
        if (selectedPic == null) {
            showMessage("未选中图片");
            return;
        }
        BaiduHelper.reportEvent(activity, "click_commit_change_topic_header",
                                "修改图集封面图片");

        // The loading indicator is hidden in both the success and the error handler.
        showLoading(false);
        // The request sends the user id, the group id and the chosen picture id; the reply is
        // handled on the main thread.
        addSubscription(ApiRequests
                            .editTopicHeadPic(getUserId_2(),
                                              getPicBagData().getId(),
                                              selectedPic.getId())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<CbTopicHeaderPicData>() {
                                @Override
                                public void accept(CbTopicHeaderPicData picData) {
                                    hideLoading();
                                    // The returned head URL goes through ApiConfig.imageUrl before
                                    // it is stored.
                                    applyHeaderUrl(ApiConfig.imageUrl(picData.getNew_head_url()));
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) {
                                    hideLoading();
                                    showMessage("设置失败");
                                }
                            }));
    }

    /**
     * Updates the group object from getPicBagData and then the TopicCache entry with the same id.
     * Only the cached entry also gets pic_url, and it is skipped when no entry exists. The screen
     * then closes with result 104.
     */
    private void applyHeaderUrl(String picUrl) {
        UiTopicItemData topicData = getPicBagData();
        topicData.setHead_url(picUrl);
        UiTopicItemData cachedTopicData = TopicCache.getInstance().getTopic(topicData.getId());
        if (cachedTopicData != null) {
            cachedTopicData.setHead_url(picUrl);
            cachedTopicData.setPic_url(picUrl);
        }
        onBackPressedForResult(104);
    }

    @Override
    protected void loadData() {
        // The adapter starts with no items; the presenter's refresh fills it later through
        // resetDatas.
        adapter = new SinglePicAdapter(activity, null, getImageLoader());
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter refresh runs again on every resume.
        getPresenter().refresh(false);
    }

    @Override
    public void onTop(RecyclerView recyclerView) {

    }

    @Override
    public void onBottom(RecyclerView recyclerView) {
        // Reaching the bottom of the grid asks the presenter for the next page, which arrives
        // through addDatas.
        getPresenter().loadMore();
    }

    @Override
    public void resetDatas(List<UiPicItemData> picList) {
        adapter.setData(picList, true);
    }

    @Override
    public void addDatas(List<UiPicItemData> addPicList) {
        adapter.addItems(addPicList, true);
    }

    @Override
    public void loadingError(int requestCode, String msg) {

    }
}
