/*
 * Base class for the three storyboard editors. showDialog chooses a subclass from the storyboard
 * type, gives it a copy of the storyboard and the listener, and shows it as non-cancelable. The
 * base class builds the shared widgets: themed OK and cancel buttons, the scene picker and the
 * sequence spinner. onActivityCreated fills those widgets, and submit writes scene and sequence.
 * Each subclass calls super.submit, adds its own fields and calls listener.onDialogSubmit. The
 * listener supplies the story, the chapter and the lookups, and it is released in onDestroy.
 */
package com.beltetec.czklibrary.ui.dialog;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.adapter.SeqAdapter;
import com.beltetec.czklibrary.config.AppContext;
import com.beltetec.czklibrary.data.author.UiAuthorActorData;
import com.beltetec.czklibrary.data.author.UiAuthorChapterData;
import com.beltetec.czklibrary.data.author.UiAuthorSceneData;
import com.beltetec.czklibrary.data.author.UiAuthorStoryData;
import com.beltetec.czklibrary.data.author.UiAuthorStoryboardData;
import com.beltetec.czklibrary.imageload.ImageLoader;
import com.beltetec.czklibrary.ui.acitivity.login.ActivityNavigator;

public abstract class StoryboardDialogFragment extends BaseDialog {


    protected TextView titleView, sceneNameView;
    protected Button cancelButton, okButton;
    protected Spinner sequenceSpinner;
    protected StoryboardListener listener;
    private SeqAdapter sequenceAdapter;
    /**
     * Holds the result of copy on a fresh UiAuthorStoryboardData. The second argument is true only
     * when an existing entry is being edited.
     */
    protected UiAuthorStoryboardData storyboard;
    protected boolean isNew = false;
    /**
     * A sequence value n maps to spinner position n-1, and null maps to the last position.
     */
    protected Integer sequence = null;
    protected UiAuthorSceneData scene = null;

    private ImageLoader imageLoader;

    @Override
    public ImageLoader getImageLoader(){
        if(imageLoader == null){
            imageLoader = new ImageLoader(this);
        }
        return imageLoader;
    }
    public StoryboardDialogFragment(){}

    public void setStoryboard(UiAuthorStoryboardData storyboard, boolean isNew) {
        this.storyboard = new UiAuthorStoryboardData().copy(storyboard, !isNew);
        this.isNew = isNew;
    }

    public static StoryboardDialogFragment showDialog(FragmentActivity a, boolean isNew, UiAuthorStoryboardData storyboard, StoryboardListener listener){
        StoryboardDialogFragment dialog = null;
        // Types are checked in the order text, image, actor, and the first substring match wins.
        // An unmatched type shows nothing and returns null.
        if(storyboard.getType().contains("text")){
            dialog = new AsideDialogFragment();
        }else if(storyboard.getType().contains("image")){
            dialog = new ImageDialogFragment();
        }else if(storyboard.getType().contains("actor")){
            dialog = new ActorDialogFragment();
        }

        if(dialog != null){
            dialog.setStoryboard(storyboard, isNew);
            dialog.setListener(listener);
            // Back and outside taps cannot close the dialog, so it closes only through the
            // listener's submit or cancel handling.
            dialog.setCancelable(false);
            dialog.show(a.getSupportFragmentManager(), "AddDialogFragment");
            return dialog;
        }else{
            return null;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        cancelButton = view.findViewById(R.id.btn_cancel);
        okButton = view.findViewById(R.id.btn_ok);

        GradientDrawable okBg = (GradientDrawable) okButton.getBackground();
        okBg.setColor(AppContext.getInstance().getThemeColor());

        GradientDrawable cancelBg = (GradientDrawable) cancelButton.getBackground();
        cancelBg.setColor(AppContext.getInstance().getThemeColor());

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        titleView = view.findViewById(R.id.tv_title);
        sceneNameView = view.findViewById(R.id.tv_scene_name);
        view.findViewById(R.id.ll_change_scene).setOnClickListener(this);
        sequenceSpinner = view.findViewById(R.id.sp_seq);

        sequenceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The adapter turns a spinner position back into the sequence value that submit
                // stores.
                sequence = sequenceAdapter.getSeqValue(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                sequence = null;
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restored by the system after its host was recreated: the storyboard and listener were
        // never set again, so there is nothing to edit and the dialog closes.
        if (storyboard == null || listener == null) {
            dismiss();
            return;
        }
        // The spinner offers as many entries as listener.getSequenceCount returns.
        sequenceAdapter = new SeqAdapter(getActivity(), (listener == null)?0:listener.getSequenceCount());
        sequenceSpinner.setAdapter(sequenceAdapter);

        setScene(listener.findScene(storyboard.getSceneId()));

        // A new entry goes after its source. For example, source sequence 3 becomes 4, which
        // selects spinner position 3.
        if(storyboard.getSequence() != null && isNew){//调成说下一个
            storyboard.setSequence(storyboard.getSequence()+1);
        }
        sequence = storyboard.getSequence();


        // When sequence is null, the last entry is selected, at position getCount() minus 1.
        sequenceSpinner.setSelection(sequence ==  null?sequenceAdapter.getCount()-1:sequence-1);//空就是最后面

        if(isNew) {
            okButton.setText(R.string.czk_create_now);
        }else{
            okButton.setText(R.string.czk_commit_change);
        }

        cancelButton.setText(R.string.czk_cancel);

    }

    @Override
    protected void onViewClick(View v, int id) {
        if(id == R.id.btn_ok){
            // Without a listener, OK does nothing, which is the state after onDestroy.
            if(listener != null){
                submit();
            }
        }else if(id == R.id.btn_cancel){
            listener.onDialogCancel(this);
        }else if(id == R.id.ll_change_scene){
            // The chosen scene comes back through onActivityResult with request 122 and result
            // 123.
            ActivityNavigator.openSelectScene(getActivity(), listener.getStory());
        }
    }

    private void setScene(UiAuthorSceneData sceneData){
        scene = sceneData;
        if(scene != null){
            sceneNameView.setText(scene.getName());
        }else{
            sceneNameView.setText(R.string.czk_empty_scene);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 122 && resultCode == 123 ){
            if(data != null) {
                // A missing scene extra gives null, which clears the scene and shows the
                // empty-scene label.
                UiAuthorSceneData scene = data.getParcelableExtra("INTENT_STORY_SCENE_EDIT_DATA");
                setScene(scene);
            }
        }
    }


    protected void submit(){//获取选择的分镜
        // A null scene stores a null scene id. The sequence is stored as selected, and it may be
        // null.
        storyboard.setSceneId(scene==null?null:scene.getId());
        storyboard.setSequence(sequence);
    }


    public void setListener(StoryboardListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroy() {
        // The listener is released here so the dialog no longer holds a reference to its host
        // after destruction.
        listener = null;
        super.onDestroy();
    }

    public interface StoryboardListener{
        void onDialogCancel(DialogFragment dialog);
        void onDialogSubmit(DialogFragment dialog, UiAuthorStoryboardData storyboard, boolean isNew);
        UiAuthorActorData findActor(String actorId);
        UiAuthorStoryData getStory();
        UiAuthorChapterData getChapter();
        int getSequenceCount();
        UiAuthorSceneData findScene(String sceneId);
        int getSceneIndex(String mood);
    }

}
