/*
 * Lets the user put a two-column grid of their own topics into a selection mode, select some or
 * all of them, remove the selected ones on the server, or create a new topic through a dialog. The
 * adapter holds the items, the edit flag and the selection. This screen only flips those flags and
 * mirrors them into the edit button text, the select-all label and the visibility of the selection
 * bar, through the adapter's listener callbacks. After the first resume, the items come from
 * TopicCache, reloaded on every resume, after a topic is created and after a successful removal.
 */
package com.prisavia.haoduo.mvp.user.personcenter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.prisavia.haoduo.adapter.TopicEditAdapter;
import com.prisavia.haoduo.api.request.ApiRequests;
import com.prisavia.haoduo.data.cache.TopicCache;
import com.prisavia.haoduo.data.uidata.UiTopicItemData;
import com.prisavia.haoduo.ui.activity.base.BaseMainActivity;
import com.prisavia.haoduo.ui.dialog.NewTopicDialog;
import com.prisavia.haoduo.ui.navigation.ActivityNavigator;
import com.beltetec.czklibrary.view.decoration.GridSpacingItemDecoration;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import lon.ei.acncb.R;

public class ActivityMyTopicEdit extends BaseMainActivity {

    /**
     * Created in initListeners, so every method that reads it, onResume included, depends on
     * initListeners having run first.
     */
    private TopicEditAdapter adapter;
    private TextView selectAllText;
    private View selectBar;
    private TextView editButton;
    private RecyclerView topicList;

    @Override
    protected int getLayoutId() {
        return R.layout.new_activity_my_topic_edit;
    }

    @Override
    protected void initViews() {

        editButton = findViewById(R.id.tv_edit);
        selectBar = findViewById(R.id.root_select);

        topicList = findViewById(R.id.rv_list);
        // The layout manager and the spacing decoration are both given 2 columns, so the spacing
        // matches the grid.
        topicList.setLayoutManager(new GridLayoutManager(activity, 2));
        topicList.addItemDecoration(new GridSpacingItemDecoration(2, 4, 0, 4));
        selectAllText  = findViewById(R.id.tv_select_all);
    }


    @Override
    protected void initListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_select_all).setOnClickListener(this);
        findViewById(R.id.tv_move).setOnClickListener(this);
        findViewById(R.id.ll_new_topic).setOnClickListener(this);
        editButton.setOnClickListener(this);


        // Starts with null data; items arrive only through setData, from onResume or reloadTopics.
        adapter = new TopicEditAdapter(getApplicationContext(), null,getImageLoader());
        // The adapter reports back through three callbacks: an item tap opens that topic's images,
        // a selection change refreshes the select-all label, and an edit-mode change refreshes the
        // button and the selection bar.
        adapter.setListener(new TopicEditAdapter.TopicEditListener() {
            @Override
            public void onItemClick(UiTopicItemData item) {
                ActivityNavigator.openMyPicGroupImages(activity , item);
            }

            @Override
            public void onSelectionChanged() {
                updateSelectAllText();
            }

            @Override
            public void onEditModeChanged() {
                updateEditMode();
            }
        });
        topicList.setAdapter(adapter);
    }

    /**
     * Picks one of two fixed label texts from adapter.isAllSelected(); it runs only when the
     * adapter reports a selection change, so the label can lag if the adapter never calls back.
     */
    private void updateSelectAllText(){
        if(adapter.isAllSelected()){
            selectAllText.setText("\u53d6\u6d88\u5168\u9009");
        } else {
            selectAllText.setText("\u5168\u9009");
        }
    }

    /**
     * Replaces the adapter items with the cached list, passing true in the same way as the
     * onResume call.
     */
    private void reloadTopics(){
        adapter.setData(TopicCache.getInstance().getTopicList(),true);
    }

    @Override
    protected void handleClick(View v, int viewId) {
        if (viewId == R.id.iv_back) {
            onBackPressed();
        } else if (viewId == R.id.tv_edit) {
            toggleEditMode();
        } else if (viewId == R.id.tv_select_all) {
            selectAllTopics();
        } else if (viewId == R.id.tv_move) {
            // A tap on tv_move leads to removal of the selected topics.
            removeSelectedTopics();
        } else if (viewId == R.id.ll_new_topic) {
            showCreateAlbumDialog() ;
        }
    }

    /**
     * The created item passed to the callback is ignored: the grid is rebuilt from TopicCache, so
     * the new topic appears only if the cache already holds it.
     */
    private void showCreateAlbumDialog() {
        NewTopicDialog.newInstance(this,"\u65b0\u5efa\u56fe\u96c6", new NewTopicDialog.OnTopicCreatedListener() {
            @Override
            public void onTopicCreated(UiTopicItemData topicItem) {
                reloadTopics();
            }
        });
    }

    private void removeSelectedTopics(){
        // Final so that the success callback acts on the same list that was sent, even if the
        // selection changes while the request is running.
        final ArrayList<UiTopicItemData> selected = adapter.getSelectedItems();
        // A null or empty selection stops here with a message, and no request is sent.
        if(selected == null ||selected.isEmpty()){
            showMessage("\u672a\u9009\u4e2d\u56fe\u96c6") ;
            return;
        }
        // The loading indicator is hidden again in both the success path and the error path.
        showLoading(false);
        // The result is observed on the main thread so that the callbacks can update views and
        // show messages.
        ApiRequests.removeTopics(getUserId_2(), selected)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        onSuccess(aBoolean);
                    }

                    public void onSuccess(Boolean success) {
                        hideLoading();
                        // A false result only hides the loading indicator; the cache and the grid
                        // stay as they were and no message is shown.
                        if(success){
                            // The cache update must come before reloadTopics, because the grid is
                            // rebuilt from TopicCache and not from the adapter.
                            TopicCache.getInstance().replaceTopics(selected);
                            reloadTopics();
                            showMessage("\u79fb\u9664\u56fe\u96c6\u6210\u529f") ;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        onError(throwable);
                    }

                    public void onError(Throwable e) {
                        hideLoading();
                        // Shows the exception message as it is, and Throwable.getMessage can
                        // return null.
                        showMessage(e.getMessage());
                    }
                });


    }

    private void selectAllTopics(){
        adapter.toggleSelectAll();
    }

    /**
     * Only flips the adapter flag; the button and the bar change in updateEditMode, which runs
     * from onEditModeChanged or loadData.
     */
    private void toggleEditMode(){
        boolean isEditMode = adapter.isEditMode();
        adapter.setEditMode(!isEditMode);
    }

    /**
     * In edit mode the bar is shown and the button gets one text. Otherwise the bar is set to
     * GONE, so it takes no layout space, and the button gets the other text.
     */
    private void updateEditMode(){
        if(adapter.isEditMode()){
            editButton.setText("\u53d6\u6d88");
            selectBar.setVisibility(View.VISIBLE);
        } else {
            editButton.setText("\u7f16\u8f91");
            selectBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadData() {

        // Matches the button and the bar to the adapter's starting edit mode, since no edit-mode
        // callback has fired yet.
        updateEditMode();
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so topics changed on other screens appear when the user returns;
        // it does the same as reloadTopics.
        adapter.setData(TopicCache.getInstance().getTopicList(), true);
    }

    @Override
    protected void release() {

    }
}
