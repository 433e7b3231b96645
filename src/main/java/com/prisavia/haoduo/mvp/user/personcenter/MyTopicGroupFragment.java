/*
 * Shows the current user's own topics in a grid, with an edit button that opens the topic edit
 * screen, and lets the user remove a single topic after a confirmation dialog. The first items
 * come from the arguments set in newInstance. After that, refreshList loads
 * TopicCache.getTopicList into the adapter on every resume and after a successful removal, and
 * also posts 105 on RxBus. A removal calls ApiRequests.removeTopic, passes the topic to
 * TopicCache.saveTopic on success, and then refreshes from the cache.
 */
package com.prisavia.haoduo.mvp.user.personcenter;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prisavia.haoduo.adapter.PersonTopicAdapter;
import com.prisavia.haoduo.api.request.ApiRequests;
import com.prisavia.haoduo.data.cache.TopicCache;
import com.prisavia.haoduo.data.uidata.UiTopicItemData;
import com.prisavia.haoduo.ui.dialog.TopicDeleteDialog;
import com.prisavia.haoduo.ui.fragment.base.BaseFragment;
import com.prisavia.haoduo.ui.navigation.ActivityNavigator;
import com.prisavia.haoduo.format.BaiduHelper;
import com.beltetec.base.utils.base.DensityUtils;
import com.beltetec.czklibrary.view.decoration.GridSpacingItemDecoration;
import com.beltetec.lib.recycleview.adapter.RecyclerListeners;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import lon.ei.acncb.R;

import oacg.com.rxbus.RxBus;

public class MyTopicGroupFragment extends BaseFragment {
    private RecyclerView listView;

    /**
     * The column count and the initial list go into the arguments Bundle, which Android keeps when
     * it recreates the fragment.
     */
    public static MyTopicGroupFragment newInstance(int columns, ArrayList<UiTopicItemData> data) {
        MyTopicGroupFragment fragment = new MyTopicGroupFragment();
        Bundle args = new Bundle();
        args.putInt("FRAGMENT_GROUP_COLUMNS", columns);
        args.putParcelableArrayList("ACTIVITY_IMAGES_GROUP", data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(View v) {
        listView = v.findViewById(R.id.rv_list);
        int columns = getColumns();
        listView.setLayoutManager(new GridLayoutManager(getActivity(), columns));
        // Spacing is converted from dp to pixels, and the decoration gets the same column count as
        // the layout manager.
        int spaceH = DensityUtils.dp2px(getActivity(), 15.0F);
        int spaceT = DensityUtils.dp2px(getActivity(), 14.0F);
        int spaceB = DensityUtils.dp2px(getActivity(), 3.0F);

        listView.addItemDecoration(new GridSpacingItemDecoration(columns, spaceH, spaceT, spaceB));
    }

    @Override
    public void initViewListener(View v) {
        // The initial items come from the arguments and are null when newInstance was given null;
        // refreshList replaces them on resume.
        adapter = new PersonTopicAdapter(getContext(), getTopics(), true ,getImageLoader());
        // The fragment itself is the click listener, and onViewClick sends this button to the edit
        // screen.
        v.findViewById(R.id.iv_edit).setOnClickListener(this);
        adapter.setOnItemClickListener(new RecyclerListeners.ItemClickListener<UiTopicItemData>() {
            @Override
            public void onItemClick(View v, UiTopicItemData item, int position) {
                ActivityNavigator.openMyPicGroupImages(getActivity(), item);
            }
        });

        adapter.setListener(new PersonTopicAdapter.PersonTopicEditListener() {
            @Override
            public void onEditClick(View v, UiTopicItemData item) {
                // Each item's edit control leads to the removal confirmation, while a tap on the
                // item opens its images.
                confirmRemove(item);
            }
        });
        listView.setAdapter(adapter);
    }

    private PersonTopicAdapter adapter;

    public void confirmRemove( final UiTopicItemData item){
        // The analytics event is reported when the dialog opens, whether or not the user confirms.
        BaiduHelper.reportEvent(getActivity(), "remove_topic_confirm_click", "\u79fb\u9664\u56fe\u96c6");
        TopicDeleteDialog.show(getActivity(), "\u4f60\u786e\u5b9a\u79fb\u9664\u56fe\u96c6\u201c", item, "\u201d\u5417\uff1f",
                new TopicDeleteDialog.TopicDeleteListener() {
                    @Override
                    public void onConfirmed(DialogFragment dialogFragment, View dialogView, UiTopicItemData topic) {
                        // Each outcome dismisses the dialog itself; only confirmation goes on to
                        // removeTopic.
                        dialogFragment.dismiss();
                        removeTopic(topic);
                    }
                    @Override
                    public void onCancelled(DialogFragment dialogFragment, View dialogView, UiTopicItemData topic) {
                        dialogFragment.dismiss();
                    }
                });
    }

    public void removeTopic(final UiTopicItemData UiTopic) {
        showLoading(false);
        // Observed on the main thread so that the callbacks can update the adapter and show
        // messages.
        ApiRequests.removeTopic(getUserId_2(), UiTopic)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        onSuccess(aBoolean);
                    }

                    public void onSuccess(Boolean success) {
                        hideLoading();
                        // A false result only hides the loading indicator; the list stays as it is
                        // and no message appears.
                        if (success) {
                            showMessage("\u79fb\u9664\u56fe\u96c6\u6210\u529f");
                            // The cache is updated before refreshList, because refreshList reads
                            // the list from TopicCache.
                            TopicCache.getInstance().saveTopic(UiTopic);
                            refreshList();
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        onError(throwable);
                    }

                    public void onError(Throwable e) {
                        // The error path shows the exception message, which may be null, and does
                        // not refresh.
                        showMessage(e.getMessage());
                        hideLoading();
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so removals made on the edit screen appear when the user returns.
        refreshList();
    }

    @Override
    public void onViewClick(View v, int viewId) {
        // Only iv_edit is handled; clicks on any other registered view are ignored.
        if (viewId == R.id.iv_edit){
            ActivityNavigator.openMyTopicEdit(getActivity());
        }
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public int getLayoutRes() {
        return R.layout.new_fragment_my_img_group;
    }

    public int getColumns() {
        // A missing argument defaults to 1, and any value below 1 is raised to 1. For example, -3
        // becomes 1 and 2 stays 2.
        int columns = getArguments().getInt("FRAGMENT_GROUP_COLUMNS", 1);
        return columns >= 1 ? columns : 1;
    }

    /**
     * Returns null when newInstance was called with null data.
     */
    public ArrayList<UiTopicItemData> getTopics() {
        return getArguments().getParcelableArrayList("ACTIVITY_IMAGES_GROUP");
    }
    /**
     * Can run before the view exists. In that case the adapter update is skipped, but the RxBus
     * message 105 is still sent.
     */
    public void  refreshList (){
        List<UiTopicItemData> topicList = TopicCache.getInstance().getTopicList();
        if (isViewCreated() && adapter != null) {
            adapter.setData(topicList, true);
        }
        RxBus.get().send(105);
    }
}
