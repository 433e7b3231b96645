/*
 * Base for screens that list one group's pictures. The group comes from saved state or, on a first
 * start, from the launching intent, and every read goes through TopicCache.getOrCacheTopic. The
 * presenter is created lazily, asked to refresh on every resume, and released and dropped in
 * onDestroy before the parent's teardown.
 */
package com.prisavia.haoduo.mvp.picgroupimages;

import android.os.Bundle;

import com.prisavia.haoduo.data.cache.TopicCache;
import com.prisavia.haoduo.data.uidata.UiPicItemData;
import com.prisavia.haoduo.data.uidata.UiTopicItemData;
import com.prisavia.haoduo.ui.activity.base.BaseRxMainActivity;

public abstract class ActivityBasePicGroupImages
    extends BaseRxMainActivity
    implements PicGroupContracts.PagedPicGroupView<UiPicItemData> {
    // resolved through TopicCache on every access
    private UiTopicItemData topicData;

    public UiTopicItemData getPicBagData() {
        return TopicCache.getInstance().getOrCacheTopic(topicData);
    }

    @Override
    protected boolean checkParams(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.topicData =
                savedInstanceState.getParcelable("ACTIVITY_IMAGES_GROUP");
        } else {
            this.topicData = getIntent().getParcelableExtra("ACTIVITY_IMAGES_GROUP");
        }
        // Only the presence of a group decides whether start-up may go on; the parent's check is
        // not consulted.
        return topicData != null;
    }

    @Override
    protected void saveState(Bundle outState) {
        // Saves the object returned by getPicBagData, which is the one subclasses change, so those
        // changes survive recreation.
        outState.putParcelable("ACTIVITY_IMAGES_GROUP", getPicBagData());
    }

    private PicGroupPresenter presenter;

    protected PicGroupPresenter getPresenter() {
        if (presenter == null) {
            presenter = new PicGroupPresenter(this, getPicBagData());
        }
        return presenter;
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            // The presenter is released before the reference is cleared and before the parent's
            // onDestroy runs.
            presenter.release();
            presenter = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume, including the first, asks the presenter to reload the list.
        getPresenter().refresh(false);
    }
}
