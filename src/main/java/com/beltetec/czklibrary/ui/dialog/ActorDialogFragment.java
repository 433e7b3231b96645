/*
 * Editor for a dialogue storyboard entry, covering the speaking actor, the spoken text and a left
 * or right direction; scene and sequence come from the base dialog. onActivityCreated fills the
 * widgets from the storyboard copy. Tapping the avatar opens the actor picker, and its result
 * comes back through onActivityResult with request 120 and result 121. submit checks for an actor
 * and for non-empty trimmed text, writes them into the storyboard and passes it to the listener.
 */
package com.beltetec.czklibrary.ui.dialog;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.data.author.UiAuthorActorData;
import com.beltetec.czklibrary.ui.acitivity.login.ActivityNavigator;

public class ActorDialogFragment extends StoryboardDialogFragment {
    /**
     * Stays null until an actor is found or picked, and submit refuses to continue while it is
     * null.
     */
    protected UiAuthorActorData actor = null;
    private EditText dialogueEdit;
    private RadioButton leftRadio, rightRadio;
    private ImageView avatarView;
    private GradientDrawable avatarBackground;

    public ActorDialogFragment(){}


    @Override
    protected int getLayoutRes() {
        return R.layout.czk_layout_add_dialogue;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView.setText("对话");

        avatarView = view.findViewById(R.id.iv_actor);
        leftRadio = view.findViewById(R.id.rb_left);
        rightRadio = view.findViewById(R.id.rb_right);
        dialogueEdit = view.findViewById(R.id.et_dialogue);

        avatarView.setOnClickListener(this);
        // The background of fl_actor_bg is cast to GradientDrawable so that setActor can recolor
        // its fill for each actor.
        avatarBackground = (GradientDrawable) view.findViewById(R.id.fl_actor_bg).getBackground();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restored without its storyboard: the base class has already closed the dialog.
        if (storyboard == null) {
            return;
        }
        // The starting actor is looked up by id through the listener. A null result shows the
        // default avatar.
        setActor(listener.findActor(storyboard.getActorId()));
        if(isNew) {
            // A new entry starts with empty dialogue, whatever text the source storyboard held.
            storyboard.setDialogue("");
        }
        dialogueEdit.setText(storyboard.getDialogue());
        // Any direction that contains LEFT checks the left button. Every other value checks right.
        if(storyboard.getDirection().contains("LEFT")){
            leftRadio.setChecked(true);
        }else {
            rightRadio.setChecked(true);
        }
    }

    private void setActor(UiAuthorActorData a){
        actor = a;
        if(actor != null){
            getImageLoader().loadEditActor(actor.getImageRes(), avatarView);
            if(avatarBackground != null){
                // The fill color is the value that listener.getSceneIndex returns for the actor's
                // style.
                avatarBackground.setColor(listener.getSceneIndex(actor.getStyle()));
            }
        }else{
            //显示默认的
            getImageLoader().loadEditActor("", avatarView);
        }
    }

    @Override
    protected void submit() {
        // The base submit writes scene and sequence first, and those writes stay even when a check
        // below returns early.
        super.submit();
        if(actor == null){
            showMessageIfReady(getString(R.string.czk_select_one_actor));
            return;
        }
        // The actor id is stored before the text is checked.
        storyboard.setActorId(actor.getId());

        String dialogue = dialogueEdit.getText().toString().trim();
        if(TextUtils.isEmpty(dialogue)){
            showMessageIfReady(getString(R.string.czk_dialog_content_empty));
            return;
        }
        storyboard.setDialogue(dialogue);

        if(leftRadio.isChecked()){
            storyboard.setDirection("LEFT");
        }else{
            storyboard.setDirection("RIGHT");//默认就是右边
        }
        listener.onDialogSubmit(this, storyboard, isNew);
    }

    @Override
    protected void onViewClick(View v, int id) {
        if(id == R.id.iv_actor){
            ActivityNavigator.openSelectActor(getActivity(), listener.getStory());
        }else{
            super.onViewClick(v, id);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 120 with result 121 is handled. A missing actor extra gives null, which
        // clears the selection and shows the default avatar.
        if(requestCode == 120 && resultCode == 121 ){
            if(data != null) {
                UiAuthorActorData actor = data.getParcelableExtra("INTENT_STORY_ACTOR_EDIT_DATA");
                setActor(actor);
            }
        }
    }
}
