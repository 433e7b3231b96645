/*
 * Shows storyboard entries in a RecyclerView with swipe-to-remove, drag-to-reorder and a
 * long-press edit mode that keeps a selection list. It starts outside edit mode, shows each
 * entry's sequence against a maximum given at construction, changes scenes from a tap on the scene
 * name, and gives callers the selection and the base class's array mode. The adapter holds the
 * edit flag and selection, which holders read while binding; getItemViewType picks the type,
 * createHolderByType the holder, and bind fills shared content before the mode-specific part.
 * Lookups, colours and action clicks go through the EditActionListener, which must be set before
 * rows bind.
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
import com.beltetec.czklibrary.config.DebugLog;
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
 * Swipe and drag callbacks arrive through ItemTouchCallback.ItemTouchListener and edit dataList,
 * the base class's list, in place.
 */
public class SwipeEditListAdapter extends ArrayModeRecyclerAdapter<UiAuthorStoryboardData>
        implements ItemTouchCallback.ItemTouchListener
{
    private ImageLoader imageLoader;
    private EditActionListener listener;
    private ItemTouchHelper itemTouchHelper;
    /**
     * Starts false, so rows first show option buttons and hide the drag handle.
     */
    private boolean editMode = false;
    private List<UiAuthorStoryboardData> selectedItems = new ArrayList<>();

    /**
     * Upper bound shown next to each entry's sequence; the only constructor always replaces the
     * 200 default with its argument.
     */
    private int maxLength = 200;
    private String tag = "SwipeEditAdapter";
    private Context context;

    /**
     * Returns the live list, not a copy: it changes as rows are tapped, and a caller holding it
     * sees it emptied by any mode change or replaceData.
     */
    public List<UiAuthorStoryboardData> getSelectedItems()
    {
        return selectedItems;
    }

    public SwipeEditListAdapter(Context context, List<UiAuthorStoryboardData> list,
                                ImageLoader imageLoader, int maxLength)
    {
        super(context, list, true);
        this.imageLoader = imageLoader;
        this.maxLength = maxLength;
        this.context = context;
    }

    /**
     * Clears the selection, flips the flag, rebinds every row so ticks and the drag handle follow
     * the new mode, then notifies the listener; a call with the current value still does all of
     * this.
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
     * 按 id 搜索条目的位置
     */
    public int indexOfActor(String actorId)
    {
        // Linear scan comparing each entry's getId() with the argument, returning the first
        // matching position: entries with ids a, b, b and the argument b give 1, and no match
        // gives -1. Any exception during the scan, such as from a null id, is printed and also
        // yields -1.
        try
        {
            int count = getItemCount();
            for (int i = 0; i < count; i++)
            {
                UiAuthorStoryboardData data = getItem(i);
                if (data != null && data.getId().equals(actorId))
                {
                    return i;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 获取最后一个item
     */
    public UiAuthorStoryboardData getLastItem()
    {
        // Reads dataList directly; an empty list gives null.
        return dataList.isEmpty() ? null : dataList.get(dataList.size() - 1);
    }

    public void toggleEditMode()
    {
        setEditMode(!isEditMode());
    }

    /**
     * Flips the array mode held by the base class; unlike toggleEditMode, nothing here touches the
     * selection or the listener.
     */
    public void toggleArrayMode()
    {
        setArrayMode(!isArrayMode());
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

    public SwipeEditListAdapter.ListBaseHolder createHolder(
            LayoutInflater inflater,
            ViewGroup parent,
            int viewType)
    {
        return createHolderByType(viewType, inflater, parent);
    }


    /**
     * The cast holds because createHolderByType returns only ListBaseHolder subclasses.
     */
    @Override
    public void onBindViewHolder7(final RecyclerView.ViewHolder holder, final int position, UiAuthorStoryboardData data)
    {
        bindHolder((ListBaseHolder) holder, position, data);
    }

    public void bindHolder(SwipeEditListAdapter.ListBaseHolder holder, int position, UiAuthorStoryboardData data)
    {
        holder.bind(position, data);
    }

    /**
     * Null entries give -1; any value that none of the three constants in createHolderByType match
     * gets the narration layout.
     */
    @Override
    public int getItemViewType(final int position)
    {
        return
                viewTypeOf(getItem(position));
    }

    /**
     * Removes the swiped entry at its adapter position and animates only that row out; a null list
     * makes this a no-op, and the position must be in range.
     */
    @Override
    public void onItemSwiped(int position)
    {
        Log.i(tag, "adpater:" + position);
        if (dataList != null)
        {
            dataList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Clears the selection before the base swap so any rebind triggered there finds nothing
     * selected, then forces edit mode off, which clears again, rebinds and calls
     * onEditModeChanged(false).
     */
    @Override
    public void replaceData(List<UiAuthorStoryboardData> data, boolean notifyDataSetChanged)
    {
        selectedItems.clear();
        super.replaceData(data, notifyDataSetChanged);
        setEditMode(false);
    }

    /**
     * Swaps the two entries and animates the move; a swap gives the same order as a one-step move
     * when the positions are neighbours, such as 4 and 5. Returns false only when there is no
     * list.
     */
    @Override
    public boolean onItemMove(int srcPosition, int targetPosition)
    {
        DebugLog.logInfo(tag, "srcPosition=" + srcPosition + ";targetPosition=" + targetPosition);
        if (dataList != null)
        {
            Collections.swap(dataList, srcPosition, targetPosition);
            notifyItemMoved(srcPosition, targetPosition);
            return true;
        }
        return false;
    }

    /**
     * Uses the listener with no null check, so setListener must come before any bind.
     */
    public UiAuthorActorData findActor(String actorId)
    {
        return this.listener.findActor(actorId);
    }

    public UiAuthorSceneData findScene(String sceneId)
    {
        return this.listener.findScene(sceneId);
    }

    /**
     * --------------------------------------base view type----------------------------------------
     */


    public class ListBaseHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnTouchListener
    {
        private TextView sceneName, sceneIndex;
        // 数组
        private View changeArrayView;
        private View optionLayout;
        private CheckBox checkBox;
        protected UiAuthorStoryboardData item;
        /**
         * Adapter position from the latest bind; ListDialogueHolder passes it to notifyItemChanged
         * to redraw its own row.
         */
        protected int position = 0;

        public ListBaseHolder(View itemView)
        {
            super(itemView);
            // In edit mode a tap flips checkbox and selection together, based on the checkbox's
            // current state; outside edit mode taps do nothing here.
            itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (SwipeEditListAdapter.this.isEditMode() && item != null)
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
                    SwipeEditListAdapter.this.toggleEditMode();//长按切换编辑模式
                    return true;
                }
            });

            this.sceneName = itemView.findViewById(R.id.tv_scene_name);
            // The scene name itself is the change-scene control here; onClick maps its id to
            // onChangeScene.
            this.sceneName.setOnClickListener(this);
            // Drag handle: visible only in edit mode, and touching it starts a drag, see onTouch.
            changeArrayView = itemView.findViewById(R.id.fl_change_array);
            changeArrayView.setOnTouchListener(this);
            sceneIndex = itemView.findViewById(R.id.tv_scene_position);
            optionLayout = itemView.findViewById(R.id.ll_option);
            checkBox = itemView.findViewById(R.id.cb_edit);

            itemView.findViewById(R.id.tv_option_copy_add).setOnClickListener(this);
            itemView.findViewById(R.id.tv_option_edit).setOnClickListener(this);
            itemView.findViewById(R.id.tv_option_delete).setOnClickListener(this);
        }

        /**
         * Records position and entry before anything else so click handlers see the current row,
         * fills shared content, then shows either the drag handle or the option buttons. The tick
         * is reset on every bind because a recycled holder carries the previous row's state; this
         * class changes only the checkbox's checked state, never its visibility.
         */
        public void bind(int position, UiAuthorStoryboardData data)
        {
            this.position = position;
            this.item = data;
            bindContent(position, data);
            if (SwipeEditListAdapter.this.editMode)
            {   // 编辑模式，不显示
                optionLayout.setVisibility(View.GONE);
                changeArrayView.setVisibility(View.VISIBLE);
                if (item != null && selectedItems.contains(item))
                {
                    checkBox.setChecked(true);
                }
                else
                {
                    checkBox.setChecked(false);
                }
                bindEditMode(position, data);
            }
            else
            {
                // 显示按钮
                optionLayout.setVisibility(View.VISIBLE);
                changeArrayView.setVisibility(View.GONE);
                bindNormalMode(position, data);
            }
        }

        /**
         * The scene name falls back to a string resource when no scene is found. The label formats
         * czk_scene_status3 with two arguments, the entry's sequence and maxLength; sequence 7
         * with maxLength 200 passes 7 and 200.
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
                String format = context.getString(R.string.czk_scene_status3);
                String numStr = String.format(format, data.getSequence(), Integer.valueOf(maxLength));
                sceneIndex.setText(numStr);
            }
        }

        /**
         * 编辑模式时
         */
        public void bindEditMode(int position, UiAuthorStoryboardData data)
        {
        }

        /**
         * 非编辑模式时
         */
        public void bindNormalMode(int position, UiAuthorStoryboardData data)
        {
        }

        /**
         * Starts a drag the moment a finger touches the handle, without waiting for a long press,
         * and returns false so the touch still reaches normal handling. Does nothing until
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
         * Returns early without a listener; otherwise the view id picks the callback, which
         * receives the bound entry.
         */
        @Override
        public void onClick(View view)
        {
            if (listener == null)
            {
                return;
            }
            int id = view.getId();
            if (id == R.id.tv_scene_name)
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
     * Host callbacks: lookups for scenes, actors and colours used while binding, plus reports of
     * row actions and edit-mode changes.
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
         * Turns an actor's style into the colour applied to a dialogue row.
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

    /**
     * --------------------------------------item type----------------------------------------
     */
    public int viewTypeOf(UiAuthorStoryboardData item)
    {
        return item == null ? -1 : item.getViewType();
    }

    /**
     * Left and right dialogue inflate different layouts, and the right holder reuses the left
     * holder's binding. Layouts are inflated with attachToRoot false because the RecyclerView
     * attaches rows itself.
     */
    public ListBaseHolder createHolderByType(
            int viewType,
            LayoutInflater mInflater,
            ViewGroup parent)
    {
        if (viewType == UiAuthorStoryboardData.VIEW_TYPE_DIALOGUE_LEFT)
        {// 对话左
            return new SwipeEditListAdapter.ListDialogueHolder(
                    mInflater.inflate(
                            R.layout.czk_edit_item_dialogue_left2,
                            parent, false));
        }
        else if (viewType == UiAuthorStoryboardData.VIEW_TYPE_DIALOGUE_RIGHT)
        {// 对话右
            return new SwipeEditListAdapter.ListDialogueRightHolder(
                    mInflater.inflate(
                            R.layout.czk_edit_item_dialogue_right2,
                            parent, false));
        }
        else if (viewType == UiAuthorStoryboardData.VIEW_TYPE_IMAGE)
        {// 图片
            return new SwipeEditListAdapter.ListImageHolder(
                    mInflater.inflate(
                            R.layout.czk_edit_item_image2,
                            parent, false));
        }
        else
        {// 旁白
            return new SwipeEditListAdapter.ListAsideHolder(
                    mInflater.inflate(
                            R.layout.czk_edit_item_aside2,
                            parent, false));
        }
    }

    /**
     * Narration row: the text sits in a disabled EditText, so it is display-only.
     */
    class ListAsideHolder extends SwipeEditListAdapter.ListBaseHolder
    {
        private EditText asideInput;

        public ListAsideHolder(View itemView)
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
     * Dialogue row used for both sides; avatar taps go to onActorClick, and the side-switch
     * control is hidden at construction.
     */
    class ListDialogueHolder extends SwipeEditListAdapter.ListBaseHolder
    {
        private TextView actorName;
        private EditText dialogueInput;
        private ImageView avatar;
        private GradientDrawable actorBackground, nameBackground, inputBackground;

        public ListDialogueHolder(View itemView)
        {
            super(itemView);
            this.avatar = itemView.findViewById(R.id.iv_actor);
            dialogueInput = itemView.findViewById(R.id.et_dialogue);
            actorName = itemView.findViewById(R.id.tv_actor_name);
            dialogueInput.setEnabled(false);
            avatar.setOnClickListener(this);

            View v = itemView.findViewById(R.id.fl_actor_bg);
            // mutate() separates this row's drawables from others inflated from the same resource,
            // so per-actor colours stay on this row; the casts require GradientDrawable
            // backgrounds.
            actorBackground = (GradientDrawable) v.getBackground().mutate();
            nameBackground = (GradientDrawable) actorName.getBackground().mutate();
            inputBackground = (GradientDrawable) dialogueInput.getBackground().mutate();

            itemView.findViewById(R.id.iv_change_side).setVisibility(View.GONE);
        }

        @Override
        public void bindContent(int position, UiAuthorStoryboardData data)
        {
            super.bindContent(position, data);
            if (data != null)
            {
                // With no actor the name shows a placeholder resource and the avatar loads with an
                // empty path; a found actor's style colour fills the avatar frame and the name and
                // draws a 3 px stroke around the dialogue.
                UiAuthorActorData actorData = findActor(data.getActorId());
                if (actorData == null)
                {
                    actorName.setText(R.string.czk_add_actor);
                }
                else
                {
                    actorName.setText(actorData.getName());

                    UiAuthorActorData actor = SwipeEditListAdapter.this.listener.findActor(data.getActorId());
                    if (actor != null)
                    {
                        int color = listener.getActorColor(actor.getStyle());
                        actorBackground.setColor(color);
                        nameBackground.setColor(color);
                        inputBackground.setStroke(3, color);
                    }
                }
                imageLoader.loadEditActor(actorData == null ? "" : actorData.getImageRes(), avatar);
                dialogueInput.setText(data.getDialogue());
            }
        }

        /**
         * Avatar taps go to onActorClick when a listener exists; the change-side id flips the
         * entry's side and redraws the stored position; other ids go to the base dispatch.
         */
        @Override
        public void onClick(View view)
        {
            int id = view.getId();
            if (id == R.id.iv_actor)
            {
                if (SwipeEditListAdapter.this.listener != null)
                {
                    SwipeEditListAdapter.this.listener.onActorClick(view, item);
                }
            }
            else if (id == R.id.iv_change_side)
            {
                if (item != null)
                {
                    item.changeSide();
                    notifyItemChanged(position);
                }
            }
            else
            {
                super.onClick(view);
            }
        }
    }

    /**
     * Binds exactly like ListDialogueHolder; only its layout differs.
     */
    class ListDialogueRightHolder extends SwipeEditListAdapter.ListDialogueHolder
    {
        public ListDialogueRightHolder(View itemView)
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
    class ListImageHolder extends SwipeEditListAdapter.ListBaseHolder
    {
        private ImageView imageView;

        public ListImageHolder(View itemView)
        {
            super(itemView);
            this.imageView = itemView.findViewById(R.id.iv_image);
        }

        @Override
        public void bindContent(int position, UiAuthorStoryboardData data)
        {
            super.bindContent(position, data);
            if (data != null)
            {
                imageLoader.loadBitmapRaw(data.getImageRes(), imageView);
            }
        }
    }
}
