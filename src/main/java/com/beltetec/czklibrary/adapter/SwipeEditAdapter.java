/*
 * Shows storyboard entries in a RecyclerView, one row per entry with its scene name, sequence and
 * type-specific content (narration, left or right dialogue with an actor, or an image), and lets
 * rows be swiped away or dragged to reorder. One edit-mode flag and one selection list live in the
 * adapter, and every holder reads both while binding. getItemViewType picks a type,
 * createHolderByType picks the holder and layout, and bind fills shared content before the
 * mode-specific part. Scene and actor lookups, colours and action clicks all go through the
 * EditActionListener, so setListener must run before rows bind.
 */
package com.beltetec.czklibrary.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.data.author.UiAuthorActorData;
import com.beltetec.czklibrary.data.author.UiAuthorSceneData;
import com.beltetec.czklibrary.data.author.UiAuthorStoryboardData;
import com.beltetec.czklibrary.imageload.ImageLoader;
import com.beltetec.czklibrary.view.helper.ItemTouchCallback;
import com.beltetec.lib.recycleview.adapter.ArrayModeRecyclerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Swipe and drag gestures arrive through ItemTouchCallback.ItemTouchListener with adapter
 * positions and edit dataList, the base class's list, in place.
 */
public class SwipeEditAdapter extends ArrayModeRecyclerAdapter<UiAuthorStoryboardData> implements ItemTouchCallback.ItemTouchListener
{
    private ImageLoader imageLoader;
    private EditActionListener listener;
    private ItemTouchHelper itemTouchHelper;
    /**
     * Starts true, so a new adapter shows checkboxes and hides the option buttons until the first
     * toggle or replaceData, which sets it to false.
     */
    private boolean editMode=true;
    /**
     * Entries ticked in edit mode; holders test membership with contains, so matching uses the
     * entries' equals. It is emptied on every mode change.
     */
    private List<UiAuthorStoryboardData> selectedItems=new ArrayList<>();

    private String tag="SwipeEditAdapter";
    private Context context;
    public SwipeEditAdapter(Context context,List<UiAuthorStoryboardData> list, ImageLoader imageLoader)
    {
        super(context, list, true);
        this.imageLoader = imageLoader;
        this.context=context;
    }
    /**
     * Order matters: the selection is cleared before notifyDataSetChanged so every rebound row
     * unticks its checkbox, and the listener is told only after the rows are queued for rebinding.
     * Calling it with the current value still clears the selection and rebinds.
     */
    private void setEditMode(boolean editMode)
    {
        selectedItems.clear();
        this.editMode = editMode;
        notifyDataSetChanged();
        if (listener != null)
        {
            listener.onEditModeChanged(this.editMode);
        }
    }

    /**
     * Called from every row's long-click handler; for example false becomes true, rows then show
     * checkboxes and the listener receives true.
     */
    public void toggleEditMode()
    {
        setEditMode(!isEditMode());
    }

    public boolean isEditMode()
    {
        return editMode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder7(
            LayoutInflater inflater,
            ViewGroup parent, int viewType)
    {
        return createHolder(inflater, parent, viewType);
    }
    public SwipeEditAdapter.SwipeBaseHolder createHolder(
            LayoutInflater inflater,
            ViewGroup parent,
            int viewType)
    {
        return createHolderByType(viewType, inflater, parent);
    }



    /**
     * The cast holds because createHolderByType returns only SwipeBaseHolder subclasses.
     */
    @Override
    public void onBindViewHolder7(final RecyclerView.ViewHolder holder,final int position, UiAuthorStoryboardData data)
    {
        bindHolder((SwipeBaseHolder)holder, position, data);
    }
    public void bindHolder(SwipeEditAdapter.SwipeBaseHolder holder, int position, UiAuthorStoryboardData data)
    {
        holder.bind(position, data);
    }
    /**
     * Null entries give -1; any type that matches none of the three constants checked in
     * createHolderByType gets the narration layout.
     */
    @Override
    public int getItemViewType(final int position)
    {
        return
                viewTypeOf(getItem(position));
    }

    /**
     * Called with an adapter position once a row is swiped off; the entry is removed from the
     * backing list and only that row is animated out. The position must index dataList; a null
     * list makes this a no-op.
     */
    @Override
    public void onItemSwiped(int position)
    {
        Log.i(tag,"adpater:"+position);
        if (dataList != null)
        {
            dataList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * After the base class swaps the data, edit mode is forced off, which also clears the
     * selection, rebinds all rows and calls onEditModeChanged(false) even if the mode was already
     * off.
     */
    @Override
    public void replaceData(List<UiAuthorStoryboardData> data,boolean notifyDataSetChanged)
    {
        super.replaceData(data, notifyDataSetChanged);
        setEditMode(false);
    }

    /**
     * 获取最后一个item
     */
    public UiAuthorStoryboardData getLastItem(){
        // Returns null for an empty adapter; with 3 items it returns getItem(2).
        UiAuthorStoryboardData data=null;
        int count=getItemCount();
        if (count>0){
            data=getItem(count-1);
        }
        return data;
    }

    /**
     * Called during a drag with the row's old and new positions. Collections.swap exchanges the
     * two entries, which gives the same order as a one-step move when the positions are
     * neighbours, such as 2 and 3; notifyItemMoved then animates the row. Returns whether the list
     * was changed.
     */
    @Override
    public boolean onItemMove(int srcPosition, int targetPosition)
    {
        Log.i(tag,"srcPosition="+srcPosition+ ";targetPosition="+targetPosition);
        if (dataList != null)
        {
            Collections.swap(dataList, srcPosition, targetPosition);
            notifyItemMoved(srcPosition, targetPosition);
            return true;
        }
        return false;
    }

    /**
     * Uses the listener without a null check, so every holder's bindContent needs setListener to
     * have run first.
     */
    public UiAuthorActorData findActor(String actorId)
    {
        return this.listener.findActor(actorId);
    }

    public UiAuthorSceneData findScene(String sceneId)
    {
        return this.listener.findScene(sceneId);
    }

    /**--------------------------------------base view type----------------------------------------*/


    public class SwipeBaseHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnTouchListener
    {
        private TextView sceneName, changeSceneView, sceneIndex;
        private View optionLayout;
        private CheckBox checkBox;
        /**
         * Entry from the latest bind; the click handlers pass it to the listener, so it follows
         * the holder through recycling and may be null.
         */
        protected UiAuthorStoryboardData item;

        public SwipeBaseHolder(View itemView)
        {
            super(itemView);
            // In edit mode a tap flips the checkbox and the selection list together, using the
            // checkbox's current state to decide; outside edit mode taps do nothing here.
            itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (SwipeEditAdapter.this.isEditMode() && item != null)
                    {// 编辑模式时：
                        if (checkBox.isChecked())
                        {
                            selectedItems.remove(item);
                            checkBox.setChecked(false);
                        }
                        else
                        {
                            selectedItems.add(item);
                            checkBox.setChecked(true);
                        }
                    }
                }
            });
            // Returning true consumes the long press, so the tap handler does not also run.
            itemView.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View view)
                {
                    SwipeEditAdapter.this.toggleEditMode();//长按切换编辑模式
                    return true;
                }
            });

            // Every row layout must contain the ids looked up here, since the results are used
            // without null checks.
            this.sceneName = itemView.findViewById(R.id.tv_scene_name);
            changeSceneView = itemView.findViewById(R.id.tv_change_scene);
            itemView.findViewById(R.id.fl_change_array).setOnTouchListener(this);
            sceneIndex = itemView.findViewById(R.id.tv_scene_position);
            optionLayout = itemView.findViewById(R.id.ll_option);
            checkBox = itemView.findViewById(R.id.cb_edit);

            changeSceneView.setOnClickListener(this);
            itemView.findViewById(R.id.tv_option_copy_add).setOnClickListener(this);
            itemView.findViewById(R.id.tv_option_edit).setOnClickListener(this);
            itemView.findViewById(R.id.tv_option_delete).setOnClickListener(this);
        }

        /**
         * Stores the entry first so click handlers see it, fills the content shared by both modes,
         * then switches between checkbox and option buttons by the adapter's editMode. The tick is
         * set on every bind because a recycled holder keeps the previous row's checkbox state.
         */
        public void bind(int position, UiAuthorStoryboardData data)
        {
            this.item = data;
            bindContent(position,data);
            if (SwipeEditAdapter.this.editMode)
            {
                // 编辑模式，不显示
                optionLayout.setVisibility(View.GONE);
                checkBox.setVisibility(View.VISIBLE);
                if (item != null && selectedItems.contains(item))
                {
                    checkBox.setChecked(true);
                }
                else
                {
                    checkBox.setChecked(false);
                }
                bindEditMode(position,data);
            }
            else
            {
                // 显示按钮
                optionLayout.setVisibility(View.VISIBLE);
                checkBox.setVisibility(View.GONE);
                bindNormalMode(position,data);
            }
        }
        /**
         * Subclasses call this first and then add their own fields. The scene name falls back to a
         * string resource when the listener finds no scene; the position label is formatted from
         * czk_scene_status2 with the entry's sequence, not the adapter position.
         */
        public void bindContent(int position, UiAuthorStoryboardData data)
        {
            if (data != null)
            {
                UiAuthorSceneData sceneData = findScene(data.getSceneId());
                if (sceneData == null)
                {
                    sceneName.setText(R.string.czk_scene_status1);
                }
                else
                {
                    sceneName.setText(sceneData.getName());
                }
                sceneIndex.setText(String.format(
                        context.getString(R.string.czk_scene_status2), data.getSequence()));
            }
        }

        /**
         * 编辑模式时
         */
        public void bindEditMode(int position, UiAuthorStoryboardData data){}

        /**
         * 非编辑模式时
         */
        public void bindNormalMode(int position, UiAuthorStoryboardData data){}

        /**
         * Starts a drag as soon as a finger goes down on the handle, without a long press;
         * returning false leaves the event to normal handling. Nothing happens until
         * setItemTouchHelper has been called.
         */
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent)
        {
            if (itemTouchHelper != null &&
                    MotionEventCompat.getActionMasked(motionEvent) == MotionEvent.ACTION_DOWN)
            {
                itemTouchHelper.startDrag(this);
            }
            return false;
        }

        /**
         * Does nothing without a listener; otherwise the tapped view's id picks the callback,
         * which receives the bound entry.
         */
        @Override
        public void onClick(View view)
        {
            if (listener == null)
            {
                return;
            }
            int id = view.getId();
            if (id == R.id.tv_change_scene)
            {
                listener.onChangeScene(view, item);
            }
            else if (id == R.id.tv_option_copy_add)
            {
                listener.onCopyAdd(view, item);
            }
            else if (id == R.id.tv_option_edit)
            {
                listener.onEdit(view, item);
            }
            else if (id == R.id.tv_option_delete)
            {
                listener.onDelete(view, item);
            }
        }
    }

    /**
     * Host side of the adapter: it answers the scene, actor and colour lookups made while binding
     * and receives row actions and edit-mode changes.
     */
    public interface EditActionListener
    {
        void onChangeScene(View view, UiAuthorStoryboardData data);

        void onCopyAdd(View view, UiAuthorStoryboardData data);

        void onEdit(View view, UiAuthorStoryboardData data);

        void onDelete(View view, UiAuthorStoryboardData data);
        void onActorClick(View view, UiAuthorStoryboardData data);


        void onEditModeChanged(boolean isEditMode);

        UiAuthorActorData findActor(String actorId);

        /**
         * Maps an actor's style value to the colour int applied to a dialogue row's backgrounds.
         */
        int getActorColor(String actorStyle);

        UiAuthorSceneData findScene(String sceneId);
    }

    public void setItemTouchHelper(ItemTouchHelper itemTouchHelper)
    {
        this.itemTouchHelper = itemTouchHelper;
    }

    public void setListener(EditActionListener listener)
    {
        this.listener = listener;
    }
    /**--------------------------------------item type----------------------------------------*/
    public int viewTypeOf(UiAuthorStoryboardData item)
    {
        return item==null?-1:item.getViewType();
    }

    /**
     * Each layout is inflated with attachToRoot false because the RecyclerView attaches rows
     * itself. Left and right dialogue use different layouts but the same binding code.
     */
    public SwipeBaseHolder createHolderByType(
            int viewType,
            LayoutInflater mInflater,
            ViewGroup parent)
    {
        if (viewType== UiAuthorStoryboardData.VIEW_TYPE_DIALOGUE_LEFT)
        {// 对话左
            return new SwipeEditAdapter.SwipeDialogueLeftHolder(
                    mInflater.inflate(
                            R.layout.czk_edit_item_dialogue_left2,
                            parent, false));
        }
        else if (viewType== UiAuthorStoryboardData.VIEW_TYPE_DIALOGUE_RIGHT)
        {// 对话右
            return new SwipeEditAdapter.SwipeDialogueRightHolder(
                    mInflater.inflate(
                            R.layout.czk_edit_item_dialogue_right2,
                            parent, false));
        }
        else if (viewType == UiAuthorStoryboardData.VIEW_TYPE_IMAGE)
        {// 图片
            return new SwipeEditAdapter.SwipeImageHolder(
                    mInflater.inflate(
                            R.layout.czk_edit_item_image2,
                            parent, false));
        }
        else
        {// 旁白
            return new SwipeEditAdapter.SwipeAsideHolder(
                    mInflater.inflate(
                            R.layout.czk_edit_item_aside2,
                            parent, false));
        }
    }
    /**
     * Narration row: the entry's text sits in a disabled EditText, so the list only displays it.
     */
    class SwipeAsideHolder extends SwipeEditAdapter.SwipeBaseHolder
    {
        private EditText asideInput;

        public SwipeAsideHolder(View itemView)
        {
            super(itemView);
            asideInput = itemView.findViewById(R.id.et_input);
            asideInput.setEnabled(false);
        }

        @Override
        public void bindContent(int position, UiAuthorStoryboardData data)
        {
            super.bindContent(position, data);
            if (data != null)
            {
                asideInput.setText(data.getText());
            }
        }
    }
    /**
     * Dialogue row showing actor name, avatar and the line of dialogue; avatar taps go to
     * onActorClick.
     */
    class SwipeDialogueLeftHolder extends SwipeEditAdapter.SwipeBaseHolder
    {
        private TextView actorName;
        private EditText dialogueInput;
        private ImageView avatar;
        private GradientDrawable actorBackground, nameBackground, inputBackground;

        public SwipeDialogueLeftHolder(View itemView)
        {
            super(itemView);
            this.avatar = itemView.findViewById(R.id.iv_actor);
            dialogueInput = itemView.findViewById(R.id.et_dialogue);
            actorName = itemView.findViewById(R.id.tv_actor_name);
            dialogueInput.setEnabled(false);
            avatar.setOnClickListener(this);
            View v = itemView.findViewById(R.id.fl_actor_bg);
            // mutate() gives this row its own drawable state, so recolouring these backgrounds
            // does not change other rows inflated from the same resource. The casts require
            // GradientDrawable backgrounds.
            actorBackground = (GradientDrawable) v.getBackground().mutate();
            nameBackground = (GradientDrawable) actorName.getBackground().mutate();
            inputBackground = (GradientDrawable) dialogueInput.getBackground().mutate();
        }

        @Override
        public void bindContent(int position, UiAuthorStoryboardData data)
        {
            super.bindContent(position, data);
            if (data != null)
            {
                // With no actor the name shows a fixed placeholder and the avatar loads with an
                // empty path; a found actor's style becomes one colour for the avatar frame, the
                // name fill and a 2 px stroke around the dialogue.
                UiAuthorActorData actorData = findActor(data.getActorId());
                if (actorData == null)
                {
                    actorName.setText("添加角色");
                }
                else
                {
                    actorName.setText(actorData.getName());

                    UiAuthorActorData actor=SwipeEditAdapter.this.listener.findActor(data.getActorId());
                    if (actor!=null){
                        int color = listener.getActorColor(actor.getStyle());
                        actorBackground.setColor(color);
                        nameBackground.setColor(color);
                        inputBackground.setStroke(2, color);
                    }
                }
                imageLoader.loadEditActor(actorData == null ? "" : actorData.getImageRes(), avatar);
                dialogueInput.setText(data.getDialogue());
            }
        }

        /**
         * Only the avatar is handled here; every other id goes to the base dispatch, which needs
         * the listener as well.
         */
        @Override
        public void onClick(View view)
        {
            int id = view.getId();
            if (id == R.id.iv_actor)
            {
                if (SwipeEditAdapter.this.listener != null)
                {
                    SwipeEditAdapter.this.listener.onActorClick(view, item);
                }
            }
            else
            {
                super.onClick(view);
            }
        }
    }
    /**
     * Binds exactly like the left dialogue row; only the layout chosen in createHolderByType
     * differs.
     */
    class SwipeDialogueRightHolder extends SwipeEditAdapter.SwipeDialogueLeftHolder
    {
        public SwipeDialogueRightHolder(View itemView)
        {
            super(itemView);
        }

        @Override
        public void bindContent(int position, UiAuthorStoryboardData data)
        {
            super.bindContent(position, data);
        }
    }
    /**
     * Image row: after the shared content, loads the entry's image resource through ImageLoader.
     */
    class SwipeImageHolder extends SwipeEditAdapter.SwipeBaseHolder
    {
        private ImageView avatar;

        public SwipeImageHolder(View itemView)
        {
            super(itemView);
            this.avatar = itemView.findViewById(R.id.iv_image);
        }

        @Override
        public void bindContent(int position, UiAuthorStoryboardData data)
        {
            super.bindContent(position, data);
            if (data != null)
            {
                imageLoader.loadBitmapRaw(data.getImageRes(), avatar);
            }
        }
    }

}
