/*
 * Shows a three-column grid of image resources for the user to pick from, above two horizontal
 * strips: one of resource types and one of their tags. It returns the picked item to the caller as
 * an activity result. The category comes from saved state or the launching intent and is handed to
 * a ResPreviewPresenter built on first use, which does all the loading. The activity forwards
 * clicks, searches, tag picks and scroll-to-bottom events to the presenter and receives lists back
 * through the ResPreviewView callbacks. Picking a type fills the tag strip with that type's tags,
 * and picking tags runs a tag search.
 */
package com.beltetec.czklibrary.mvp.res;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.adapter.AuthorResAdapter;
import com.beltetec.czklibrary.adapter.AuthorResTypeAdapter;
import com.beltetec.czklibrary.adapter.TypeChildAdapter;
import com.beltetec.czklibrary.data.author.UiAuthorResData;
import com.beltetec.czklibrary.data.author.UiAuthorResTypeData;
import com.beltetec.czklibrary.data.author.UiAuthorResTypeListData;
import com.beltetec.czklibrary.ui.acitivity.base.BaseMainActivity;
import com.beltetec.czklibrary.ui.dialog.NicknameInputDialog;
import com.beltetec.czklibrary.view.LoadRecycleView;
import com.beltetec.czklibrary.view.decoration.GridSpacingItemDecoration;
import com.beltetec.lib.recycleview.adapter.RecyclerListeners;

import java.util.List;

/**
 * 预览页面+选择
 *
 */

public class ActivityResPreviewAndSelect extends BaseMainActivity implements
        ResPreviewContract.ResPreviewView, LoadRecycleView.LoadListener {

    private LoadRecycleView resList;
    private AuthorResAdapter resAdapter;
    /**
     * The chosen resource category; it stays null when neither saved state nor the intent carries
     * one, and then the title is generic and searches get no category prefix.
     */
    private UiAuthorResTypeListData.Type resType;

    private RecyclerView typeList;
    private RecyclerView tagList;
    private TypeChildAdapter tagAdapter;
    private AuthorResTypeAdapter typeAdapter;

    private EditText searchInput;

    @Override
    protected boolean loadArguments(Bundle savedInstanceState) {
        // Saved state wins so a recreated activity keeps its category; the intent is read only
        // when nothing was restored.
        if (savedInstanceState != null) {
            resType = (UiAuthorResTypeListData.Type)
                    savedInstanceState.getSerializable("INTENT_RES_TYPE_DATA");
        }
        if (resType == null) {
            resType = (UiAuthorResTypeListData.Type) getIntent()
                    .getSerializableExtra("INTENT_RES_TYPE_DATA");

        }


        return super.loadArguments(savedInstanceState);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.czk_activity_res;
    }

    @Override
    protected void findViews() {
        TextView tvTitle = findViewById(R.id.tv_title);
        // With a category the title is its type text followed by the resource name string; without
        // one only the resource name string is shown.
        tvTitle.setText(resType==null? getString(R.string.czk_res_name)
                : resType.getType() + getString(R.string.czk_res_name));

        searchInput = findViewById(R.id.et_search_content);

        resList = findViewById(R.id.lrv_list);
        // The activity receives the list's scroll events, so reaching the bottom calls onBottom
        // and loads the next page.
        resList.setLoadingListener(this);
        int rowNum = 3;
        int spaceVertical = 15;
        int spaceHorizontal = 15;
        resList.setLayoutManager(new GridLayoutManager(context, rowNum));
        // rowNum is the span count of both the grid and the spacing decoration, so the two must
        // change together.
        resList.addItemDecoration(new GridSpacingItemDecoration(rowNum, spaceVertical, 0, spaceHorizontal));
        resAdapter = new AuthorResAdapter(getApplicationContext(), null, getImageLoader());
        resAdapter.setItemClickListener(new RecyclerListeners.ItemClickListener<UiAuthorResData>() {
            @Override
            public void onItemClick(View view, UiAuthorResData resData, int pos) {
                // Tapping a resource ends the picker at once with that item as the result.
                returnResult(resData);
            }
        });
        resList.setAdapter(resAdapter);

        typeList = findViewById(R.id.rv_res_type_list);
        typeList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        typeAdapter = new AuthorResTypeAdapter(context);
        typeAdapter.setOnSelectListener(new AuthorResTypeAdapter.OnTypeSelectListener() {
            @Override
            public void onTypeSelected(UiAuthorResTypeData type) {
                // Selecting a type replaces the tag strip with that type's tags; the null check
                // guards a callback arriving before tagAdapter is assigned a few lines below.
                if (tagAdapter != null) {
                    tagAdapter.setTypes(type.getTags());
                }
            }
        });
        typeList.setAdapter(typeAdapter);


        tagList = findViewById(R.id.rv_res_type_list2);
        tagList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        tagAdapter = new TypeChildAdapter(context);
        tagAdapter.setOnSelectListener(new TypeChildAdapter.OnTypeChildSelectListener() {
            @Override
            public void onSelect(List<String> type) {
                // Every change of the tag selection starts a tag search for the currently selected
                // type, which passes through the same keyword-change check as a typed search.
                getPresenter().searchByTags(typeAdapter.getSelectedType().getName(), type);
            }
        });
        tagList.setAdapter(tagAdapter);
    }


    @Override
    protected void initComponents() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_search).setOnClickListener(this);
        findViewById(R.id.iv_search).setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View view, int viewId) {
        if (viewId == R.id.iv_back) {
            onBackPressed();
        } else if (viewId == R.id.btn_search) {
            // The box text is trimmed, so input of only spaces counts as empty and only shows the
            // toast.
            search(searchInput.getText().toString().trim());
        } else if (viewId == R.id.iv_search) {
            showSearchDialog();
        }
    }

    private void showSearchDialog() {
        NicknameInputDialog.show(this,
                this.getString(R.string.czk_search_title),
                this.getString(R.string.czk_search_hint),
                new NicknameInputDialog.NicknameInputListener() {
                    @Override
                    public void onSubmit(DialogFragment dialog, String input) {
                        dialog.dismiss();
                        // Dialog input is passed untrimmed, so search rejects it only when it is
                        // exactly empty.
                        search(input);
                    }

                    @Override
                    public void onCancel(DialogFragment dialog) {
                        dialog.dismiss();
                    }
                });
    }


    /**
     * Empty keywords stop here with a toast; non-empty ones go to the presenter, which refetches
     * only if the keyword differs from the current one.
     */
    private void search(String key) {
        if (TextUtils.isEmpty(key)) {
            showToast(R.string.czk_search_content_empty);
        } else {
            getPresenter().search(key);
        }
    }

    private ResPreviewPresenter presenter;

    /**
     * Built on first use with whatever resType holds at that moment; once uiDestroy clears the
     * field, a later call builds a fresh presenter.
     */
    private  ResPreviewPresenter getPresenter(){
        if (presenter==null){
            presenter= new ResPreviewPresenter(this, resType);
        }

        return presenter;
    }

    @Override
    protected void doBusiness() {
        // Types and the first page are requested independently, and loadTypes is not held back by
        // the presenter's busy flag, so both requests run at once.
        getPresenter().loadTypes();
        getPresenter().refresh();
    }

    @Override
    protected void uiDestroy() {
        if (presenter!=null) {
            // Clearing nulls the presenter's view reference first, so responses still in flight
            // are dropped instead of reaching this destroyed activity.
            presenter.clearDisposables();
            presenter = null;
        }
    }

    //以下是RecycleView加载监听，以及结果返回=================================================================

    private void returnResult(UiAuthorResData resData) {
        if (resData != null) {
            Intent intent = new Intent();
            intent.putExtra("INTENT_RES_IMAGE_DATA", resData);
            // The caller must match result code 119 and the INTENT_RES_IMAGE_DATA extra to read
            // the picked item; a null item leaves the activity open.
            setResult(119, intent);
            onBackPressedForResult();
        }
    }

    @Override
    public void onTop(RecyclerView recyclerView) {

    }

    @Override
    public void onBottom(RecyclerView recyclerView) {
        // Reaching the end of the grid asks for the next page; the presenter ignores this while
        // another load is running.
        getPresenter().loadMore();
    }


    @Override
    public void loadError(String message) {
        // Page load failures reach the user only as this message, and the grid keeps its current
        // items.
        showMessage(message);
    }


    @Override
    public void resetData(List<UiAuthorResData> datas) {
        resAdapter.setItems(datas, true);
    }

    @Override
    public void addData(List<UiAuthorResData> datas) {
        resAdapter.addItems(datas, true);
    }

    @Override
    public void resetTypeData(List<UiAuthorResTypeData> typeDataList) {
        typeList.setVisibility(View.VISIBLE);
        // Both strips are made visible again here because a failed type load hides them.
        tagList.setVisibility(View.VISIBLE);
        if (typeAdapter != null) {
            typeAdapter.setTypes(typeDataList);
        }
    }

    @Override
    public void getTypeDataError(String message) {
        // The message is not shown; hiding both strips leaves the grid usable without type
        // filtering.
        typeList.setVisibility(View.GONE);
        tagList.setVisibility(View.GONE);
    }

}
