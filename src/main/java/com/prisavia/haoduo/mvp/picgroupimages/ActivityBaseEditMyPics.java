/*
 * Base for screens that edit the pictures of one group. checkParams takes the group from the saved
 * state or, on a first start, from the launching intent, and saveState writes it back under the
 * same key. Every read goes through TopicCache.getOrCacheTopic, so subclasses work on the object
 * it returns. A PicGroupPresenter is built on first use and reset and dropped in release.
 * Subclasses close with a result code through onBackPressedForResult.
 */
package com.prisavia.haoduo.mvp.picgroupimages;

import android.os.Bundle;

import com.prisavia.haoduo.data.cache.TopicCache;
import com.prisavia.haoduo.data.uidata.UiPicItemData;
import com.prisavia.haoduo.data.uidata.UiTopicItemData;
import com.prisavia.haoduo.ui.activity.base.BaseRxMainActivity;

public abstract class ActivityBaseEditMyPics
    extends BaseRxMainActivity
    implements PicGroupContracts.PagedPicGroupView<UiPicItemData> {
    // resolved through TopicCache on every access
    private UiTopicItemData topicData;

    /**
     * Passes the stored group to TopicCache.getOrCacheTopic and returns that result; subclasses
     * read and change this returned object.
     */
    protected UiTopicItemData getPicBagData() {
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
        // Because of the short-circuit, the parent's checkParams runs only when a group was found;
        // a missing group fails at once.
        return topicData != null && super.checkParams(savedInstanceState);
    }

    @Override
    protected void saveState(Bundle outState) {
        outState.putParcelable("ACTIVITY_IMAGES_GROUP", topicData);
    }

    private PicGroupPresenter presenter;

    public PicGroupPresenter getPresenter() {
        if (presenter == null) {
            // The presenter is built on first call with the group resolved through TopicCache, so
            // checkParams must have set topicData first.
            presenter = new PicGroupPresenter(this, TopicCache.getInstance().getOrCacheTopic(topicData));
        }
        return presenter;
    }

    @Override
    protected void release() {
        // After release, the next getPresenter call builds a new presenter.
        if (presenter != null) {
            presenter.resetState();
            presenter = null;
        }
    }

    public void onBackPressedForResult(int resultCode) {
        // The result code is set before the parent's back handling runs, so the caller receives it
        // when this screen closes.
        setResult(resultCode);
        super.onBackPressedForResult();
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

}
