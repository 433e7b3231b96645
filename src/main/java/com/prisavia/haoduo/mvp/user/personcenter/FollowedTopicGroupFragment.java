/*
 * Shows the topics the user follows in a grid and lets the user unfollow one after a confirmation
 * dialog. The first items come from the arguments set in newInstance. After that, refreshList
 * replaces them with TopicCache's collected list on every resume and after a successful unfollow,
 * and then posts 105 on RxBus. Unfollowing calls ApiRequests.changeTopicCollectState with the
 * topic id and "2". When the result is 1 it removes the topic from TopicCache and refreshes; any
 * other result only shows a message.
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
import com.prisavia.haoduo.data.cbentity.CbResult;
import com.prisavia.haoduo.data.uidata.UiTopicItemData;
import com.prisavia.haoduo.ui.dialog.TopicDeleteDialog;
import com.prisavia.haoduo.ui.fragment.base.BaseFragment;
import com.prisavia.haoduo.ui.navigation.ActivityNavigator;
import com.beltetec.base.utils.base.DensityUtils;
import com.beltetec.czklibrary.view.decoration.GridSpacingItemDecoration;
import com.beltetec.lib.recycleview.adapter.RecyclerListeners;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import lon.ei.acncb.R;

import oacg.com.rxbus.RxBus;

public class FollowedTopicGroupFragment extends BaseFragment  {
    private RecyclerView listView;

    /**
     * The column count and the initial list go into the arguments Bundle, which Android keeps when
     * it recreates the fragment.
     */
    public static FollowedTopicGroupFragment newInstance(int columns, ArrayList<UiTopicItemData> data) {
        FollowedTopicGroupFragment fragment = new FollowedTopicGroupFragment();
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
        int spaceH = DensityUtils.dp2px(getActivity(),15.0F) ;
        int spaceT = DensityUtils.dp2px(getActivity(),14.0F) ;
        int spaceB = DensityUtils.dp2px(getActivity(),3.0F) ;
        listView.addItemDecoration(new GridSpacingItemDecoration(columns,spaceH,spaceT,spaceB));
    }

    @Override
    public void initViewListener(View v) {
        // The initial items come from the arguments and are null when newInstance was given null;
        // refreshList replaces them on resume.
        adapter = new PersonTopicAdapter(getContext(), getTopics(), true ,getImageLoader());
        adapter.setOnItemClickListener(new RecyclerListeners.ItemClickListener<UiTopicItemData>() {
            @Override
            public void onItemClick(View v, UiTopicItemData item, int position) {
                // A tap opens the topic through openPicGroupBySortId, while the edit control asks
                // to unfollow.
                ActivityNavigator.openPicGroupBySortId(getActivity(), item);
            }
        });

        adapter.setListener(new PersonTopicAdapter.PersonTopicEditListener() {
            @Override
            public void onEditClick(View v, UiTopicItemData item) {
                confirmCancelFollow(item);
            }
        });
        listView.setAdapter(adapter);
    }

    private PersonTopicAdapter adapter;

    public void confirmCancelFollow( final UiTopicItemData item){
        // The dialog text is built from a fixed prefix, the topic and a fixed suffix; each outcome
        // dismisses the dialog itself.
        TopicDeleteDialog.show(getActivity(), "\u4f60\u786e\u5b9a\u4e0d\u5728\u8ba2\u9605\u56fe\u96c6\u201c", item, "\u201d\u5417\uff1f",
                new TopicDeleteDialog.TopicDeleteListener() {
                    @Override
                    public void onConfirmed(DialogFragment dialogFragment, View dialogView, UiTopicItemData topic) {
                        dialogFragment.dismiss();
                        cancelFollow(topic);
                    }
                    @Override
                    public void onCancelled(DialogFragment dialogFragment, View dialogView, UiTopicItemData topic) {
                        dialogFragment.dismiss();
                    }
                });
    }

    public void cancelFollow (final UiTopicItemData topic){
        showLoading(false);
        // Only the topic id and the fixed value "2" are sent, not the whole topic.
        ApiRequests.changeTopicCollectState(getUserId_2(),topic.getId(),"2")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CbResult>() {
                    @Override
                    public void accept(CbResult cbResult) {
                        onSuccess(cbResult);
                    }

                    public void onSuccess(CbResult cbResult) {
                        hideLoading();
                        // Only a result of exactly 1 removes the topic from the cache and
                        // refreshes the list; any other value leaves both unchanged.
                        if(cbResult.getResult()  == 1){
                            TopicCache.getInstance().removeTopic(topic);
                            showMessage("\u5df2\u53d6\u6d88\u8ba2\u9605") ;
                            refreshList() ;
                        } else {
                            showMessage("\u53d6\u6d88\u8ba2\u9605\u5931\u8d25") ;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        onError(throwable);
                    }

                    // Errors hide loading and show a fixed message instead of the exception text.
                    public void onError(Throwable e) {
                        hideLoading();
                        showMessage("\u53d6\u6d88\u8ba2\u9605\u5931\u8d25") ;
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();


        // Rebuilds the list from the cache on every resume, so follow changes made on other
        // screens appear.
        refreshList();
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public int getLayoutRes() {
        return R.layout.new_fragment_person_img_group;

    }

    public int getColumns() {
        // A missing argument defaults to 1, and any value below 1 is raised to 1, so
        // GridLayoutManager never gets a span count under 1. For example, 0 becomes 1 and 2 stays
        // 2.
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
        List<UiTopicItemData> topicList = TopicCache.getInstance().getTopicRepo().getCollectedTopicList();
        if (isViewCreated() && adapter != null) {
            adapter.setData(topicList, true);
        }
        RxBus.get().send(105);

    }
}
