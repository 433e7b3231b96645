/*
 * Shows a grid of topic items passed in through fragment arguments. newInstance stores the column
 * count and the list; initView builds the grid with spacing, and initViewListener binds the
 * adapter to the stored list and opens a pic group on tap. refreshData writes new data back into
 * the arguments and, if the view exists, into the adapter.
 */
package com.prisavia.haoduo.mvp.user.personcenter;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prisavia.haoduo.adapter.OtherTopicAdapter;
import com.prisavia.haoduo.data.uidata.UiTopicItemData;
import com.prisavia.haoduo.ui.fragment.base.BaseFragment;
import com.prisavia.haoduo.ui.navigation.ActivityNavigator;
import com.beltetec.base.utils.base.DensityUtils;
import com.beltetec.czklibrary.view.decoration.GridSpacingItemDecoration;
import com.beltetec.lib.recycleview.adapter.RecyclerListeners;

import java.util.ArrayList;
import java.util.List;

import lon.ei.acncb.R;

public class PersonImgGroupFragment extends BaseFragment{
    private RecyclerView recyclerView;
    private OtherTopicAdapter adapter;


    /**
     * Both values go into the arguments bundle, which getColumns, getImages and refreshData all
     * read from or write to.
     */
    public static PersonImgGroupFragment newInstance(int columns , ArrayList<UiTopicItemData> images){
        PersonImgGroupFragment activity=new PersonImgGroupFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("FRAGMENT_GROUP_COLUMNS",columns);
        bundle.putParcelableArrayList("ACTIVITY_IMAGES_GROUP",images);
        activity.setArguments(bundle);
        return activity;
    }


    @Override
    public int getLayoutRes() {
        return R.layout.new_fragment_person_img_group;
    }

    @Override
    public void initView(View view) {
        recyclerView=view.findViewById(R.id.rv_list);
        int columns=getColumns();
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),columns));
        // The 15, 14 and 3 dp values are turned into pixels for the current density before being
        // passed to the spacing decoration.
        int span15= DensityUtils.dp2px(getActivity(),15);
        int span14=DensityUtils.dp2px(getActivity(),14);
        int span3=DensityUtils.dp2px(getActivity(),3);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(columns, span15,span14,span3));
    }

    @Override
    public void initViewListener(View view) {
        // The adapter starts with the list held in the arguments, including anything refreshData
        // has written there.
        adapter=new OtherTopicAdapter(getContext(),getImages(),getImageLoader());
        adapter.setItemClickListener(new RecyclerListeners.ItemClickListener<UiTopicItemData>() {
            @Override
            public void onItemClick(View view, UiTopicItemData item, int position) {
                ActivityNavigator.openPicGroupBySortId(getActivity(),item);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void doBusiness() {

    }


    public int getColumns(){
        // A missing key gives 1, and zero or negative values are clamped to 1 (0 becomes 1, 3
        // stays 3), because GridLayoutManager rejects span counts below 1.
        int columns=getArguments().getInt("FRAGMENT_GROUP_COLUMNS",1);
        return columns>=1?columns:1;
    }

    public ArrayList<UiTopicItemData> getImages(){
        // Returns null when the key was never set.
        return getArguments().getParcelableArrayList("ACTIVITY_IMAGES_GROUP");
    }

    public void refreshData(List<UiTopicItemData> data){
        // Updates are always kept in the arguments, where initViewListener reads them when the
        // view is built or rebuilt; a live adapter is updated as well.
        if(data!=null){
            // The data is copied into a new ArrayList, because the bundle needs an ArrayList and
            // the copy keeps later changes to the caller's list out of the stored arguments.
            getArguments().putParcelableArrayList("ACTIVITY_IMAGES_GROUP",new ArrayList<>(data));
        }
        if(isViewCreated()&&adapter!=null){
            adapter.setItems(data,true);
        }
    }

}
