/*
 * Form for creating a chapter from a name and a wheel that chooses its position. doBusiness feeds
 * the cached chapters into notifyDataOk. notifyDataOk builds one "sequence-name" label per
 * chapter, adds a final "last" label while numbering is enabled, and preselects the last item.
 * Picking wheel item i stores i+1 as the new chapter's sequence, and commitChapter sends the name
 * and sequence through the presenter. On success the storyboard editor opens for the new chapter.
 * Back returns to the chapter editor, opening it when it is not the previous activity.
 */
package com.beltetec.czklibrary.mvp.storymanage;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.qqtheme.framework.widget.WheelView;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.config.DebugLog;
import com.beltetec.czklibrary.data.author.UiAuthorChapterData;
import com.beltetec.czklibrary.ui.acitivity.login.ActivityNavigator;
import com.beltetec.library.ui.activity.ActivityStack;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建新章节
 */

public class ActivityCreateNewChapter extends BaseAuthorStoryMainActivity {
    protected WheelView wheelView;
    protected EditText nameEdit;
    protected  TextView commitView;
    protected CheckBox payCheckBox;
    protected View payLayout;

    /**
     * Shared label list: getDataString refills it in place, and the wheel listener checks indexes
     * against its size.
     */
    private List<String> dataStrings=new ArrayList<>();
    /**
     * Stays null until the wheel listener reports a selection, and is posted as-is.
     */
    private Integer sequence=null;


    @Override
    protected int getLayoutRes() {
        return R.layout.czk_activity_create_new_chapter2;
    }

    @Override
    protected void findViews() {

        nameEdit = findViewById(R.id.et_chapter_name);
        commitView = findViewById(R.id.tv_commit);
        wheelView = findViewById(R.id.wv_chapter);
        payCheckBox = findViewById(R.id.cb_czk_pay);
        payLayout = findViewById(R.id.ll_pay);

        // Hidden here, so commitChapter leaves charges unset unless the layout is shown again.
        payLayout.setVisibility(View.GONE);

        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(R.string.czk_new_chapter);
        commitView.setText(R.string.czk_commit_create_chapter);

        WheelView.DividerConfig dividerConfig = new WheelView.DividerConfig();
        dividerConfig.setRatio(0.1f);
        dividerConfig.setColor(getResources().getColor(R.color.main));
        dividerConfig.setAlpha(100);
        dividerConfig.setShadowVisible(false);

        wheelView.setLineSpaceMultiplier(2);//间隔
        wheelView.setTextPadding(-1);//横向padding
        wheelView.setTextSize(16);
        wheelView.setTypeface( Typeface.DEFAULT );
        wheelView.setTextColor(0xFF333333, getResources().getColor(R.color.main));
        wheelView.setDividerConfig(dividerConfig);
        wheelView.setOffset(2);//偏移长度
        wheelView.setCycleDisable(true);//禁止循环


        wheelView.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int index) {
               // With chapters "1-A" and "2-B" plus the last label there are three items; picking
               // index 2 gives sequence 3, and an index past the list gives null.
               setSequese(index  < dataStrings.size() ? index+1 : null );
            }
        });

        wheelView.setOnWheelListener(new WheelView.OnWheelListener(){
            @Override
            public void onWheeled(boolean isUserScroll, int index, String item) {
            }
        });
    }

    @Override
    protected void initComponents() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        commitView.setOnClickListener(this);

    }

    @Override
    protected void doBusiness() {
        List<UiAuthorChapterData> datas=getAuthorStoryPresenter().getRepository().getCachedChapters();
        // Fills the wheel from cached chapters without a new request; notifyDataOk does not read
        // the type argument.
        notifyDataOk(2, datas );
    }

    @Override
    protected void setStatusBarColor(int color) {
        super.setStatusBarColor(color);
        commitView.setBackgroundColor(color);
    }

    @Override
    public void notifyDataOk(int type, List<UiAuthorChapterData> data) {

        DebugLog.logInfo("CREATE_Chapter",data==null?"null":"size:"+data.size());
        // The same dataStrings instance is returned and passed to the wheel, so the listener's
        // bounds check sees exactly the wheel's items.
        List<String> stringList= getDataString(data,isNumberingEnabled());
        int position=getDefaultPosition(stringList.size());
        DebugLog.logInfo("CREATE_Chapter",stringList+":"+position);

        wheelView.setItems(stringList,position );
    }


    @Override
    public void loadError(String error) {
        showMessage(error);
    }

    /**
     * Picks the last item, which is the "last" label while numbering is on; an empty list gives 0.
     */
    protected int getDefaultPosition(int size){//默认跳转到哪一项
        if(size>0){
            return size-1;
        }
        return 0;
    }

    /**
     * Copies the chapters into a new list and appends a null placeholder when numbering is on,
     * matching the extra label of getDataString.
     */
    public List<UiAuthorChapterData> getData(List<UiAuthorChapterData> data,boolean isNumberEnable){
        List<UiAuthorChapterData> datas=new ArrayList<>();

        if(data!=null){
            datas.addAll(data);
        }
        if(isNumberEnable){
            datas.add(null);
        }
        return datas;
    }

    public List<String> getDataString(List<UiAuthorChapterData> data,boolean isNumberEnable){
        // Clearing first keeps labels from a previous call from piling up.
        dataStrings.clear();
        if(data!=null){
            for (UiAuthorChapterData bean: data){
                //条目名字的显示
                dataStrings.add(bean.getSequence()+"-"+bean.getName());
            }
        }
        if(isNumberEnable ){
            dataStrings.add( getString(R.string.czk_chapter_last) );
        }
        return dataStrings;
    }

    /**
     * Always true here, so the "last" entry is always added.
     */
    protected boolean isNumberingEnabled(){
        return true;
    }

    @Override
    protected void onViewClick(View view,int viewId) {
        if(viewId == R.id.iv_back){
            onBackPressed();
        }else if(viewId == R.id.tv_commit){
            commitChapter();
        }
    }

    public void setSequese(Integer seq){
        DebugLog.logInfo("CreateNewChapter","seq:"+seq);
        sequence=seq;

    }

    public Integer getSequese(){
        return sequence;
    }


    protected void commitChapter(){
        // Nothing is posted unless the story can be edited.
        if(canStoryEdit()){

            String name = nameEdit.getText().toString().trim();

            if( checkName(name) ){

                UiAuthorChapterData postInfo = new UiAuthorChapterData();
                postInfo.setName(name);
                postInfo.setSequence(getSequese());
                // isShown is true only when the view and its ancestors are visible, so charges are
                // sent only while the pay option is on screen.
                if(payLayout.isShown()){
                    postInfo.setCharges( payCheckBox.isChecked());
                }
                getAuthorStoryPresenter().createChapter(postInfo);
            }
        }
    }

    @Override
    public void createNewChapterOk(UiAuthorChapterData data) {
        showMessage(getString(R.string.czk_chapter_create_ok));
        // The new chapter returned by the presenter opens in the storyboard editor, then this form
        // closes.
        ActivityNavigator.openEditStoryboardCache(context,getStoryFromCache(),data);

        finish();
    }

    @Override
    public void createNewChapterError(String error) {
       showMessage(error);
    }

    protected boolean checkName(String name){
        if (TextUtils.isEmpty(name)){
            showMessageRes(R.string.czk_name_empty);
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        //判断前一个activity
        Activity activity= ActivityStack.getInstance().getPreviousActivity();
        // Returns normally when the chapter editor is underneath; otherwise it opens the chapter
        // editor and closes this screen, so back always lands there.
        if(activity!=null && activity instanceof ActivityEditStoryChapter){
            super.onBackPressed();
        }else{
            ActivityNavigator.openEditStoryChapter(context,getStoryFromCache() );
            finish();
        }

    }

}
