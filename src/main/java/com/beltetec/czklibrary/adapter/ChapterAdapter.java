/*
 * Shows a fixed number of chapter rows without holding chapter data itself. Each bind turns the
 * row position into a 1-based chapter number and asks the ChapterListener for that chapter. It
 * then draws either the chapter's name, status, quality and action buttons, or a loading
 * placeholder while the chapter is still null. The order can flip between ascending and
 * descending, which redraws all rows and notifies the listener. The listener must be set before
 * rows are bound, since getChapter calls it directly; it also receives item and button clicks.
 */
package com.beltetec.czklibrary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.data.author.UiAuthorChapterData;
import com.beltetec.lib.util.ToastUtil;

public class ChapterAdapter extends RecyclerView.Adapter {
    private int count = 0;
    private boolean ascending = false;
    private boolean payEnabled = false;

    private Context context;

    public ChapterAdapter(Context context, int count , boolean ascending, boolean payEnabled) {
        // count starts at 0, so a constructor count of 0 skips the notify, and a negative count is
        // stored as 0.
        setCount(count);
        this.ascending = ascending;
        this.context = context;
        this.payEnabled = payEnabled;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        if(this.count != count){
            // The comparison uses the raw argument, so with a current count of 0, setCount(-5)
            // still stores 0 and triggers a full refresh.
            this.count = count < 0 ? 0 : count;
            notifyDataSetChanged();
        }
    }

    public boolean isAscending() {
        return ascending;
    }

    public void setAscending(boolean ascending) {
        if(ascending != this.ascending){
            this.ascending = ascending;
            notifyDataSetChanged();
            // The listener hears about the change only when the order actually flips, and only
            // after the rows are told to redraw.
            if(listener != null)listener.onAscendingChanged(this.ascending);
        }
    }

    public void toggleAscending(){
        setAscending(!ascending);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createChapterViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ChapterViewHolder)holder,position);
    }

    public ChapterViewHolder createChapterViewHolder(ViewGroup parent, int viewType){
        return new ChapterViewHolder(LayoutInflater.from(context).inflate(R.layout.czk_item_story_chapter_edit,parent,false));
    }

    public void bindViewHolder(ChapterViewHolder holder, int position){
        // With count 10, descending position 0 maps to chapter 10 and position 9 to chapter 1.
        // Ascending, position 0 maps to chapter 1.
        int chapterIndex= toChapterIndex(position);
        holder.bind(position ,getChapter(chapterIndex) , chapterIndex);
    }

    // chapter numbers start at 1; in descending order the first row is the last chapter
    private int toChapterIndex(int position) {
        return ascending ? position + 1 : getCount() - position;
    }

    public UiAuthorChapterData getChapter(int chapterIndex){
        // A null result means the chapter is not loaded yet. bind then shows the loading
        // placeholder, and button clicks show a toast.
        return listener.getChapter(chapterIndex);
    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    class ChapterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView nameView;
        TextView statusView;
        TextView payButton;
        TextView commitButton;
        TextView editButton;
        ImageView deleteButton;
        ImageView qualityIcon;

        private UiAuthorChapterData chapter;

        public ChapterViewHolder(View itemView) {
            super(itemView);

            // The row click forwards the chapter even while it is null, unlike the button clicks,
            // which stop at the loading toast.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onItemClick(v,chapter);
                    }
                }
            });

            nameView = itemView.findViewById(R.id.tv_chapter_name);
            statusView = itemView.findViewById(R.id.tv_chapter_status);
            payButton = itemView.findViewById(R.id.tv_chapter_pay_set);
            commitButton = itemView.findViewById(R.id.tv_chapter_commit);
            editButton = itemView.findViewById(R.id.tv_chapter_edit);
            deleteButton = itemView.findViewById(R.id.iv_chapter_delete);
            qualityIcon = itemView.findViewById(R.id.iv_quality);

            payButton.setOnClickListener(this);
            commitButton.setOnClickListener(this);
            editButton.setOnClickListener(this);
            deleteButton.setOnClickListener(this);

        }

        public void bind(int position , UiAuthorChapterData chapter , int chapterIndx) {
            this.chapter = chapter;

            if(this.chapter != null) {
                statusView.setVisibility(View.VISIBLE);
                commitButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
                payButton.setVisibility(View.VISIBLE);
                editButton.setVisibility(View.VISIBLE);

                // The label is the chapter number, a dash and the name, for example 3- Title.
                nameView.setText(chapterIndx+ "- " + this.chapter.getName());

                // With pay disabled the button stays INVISIBLE and keeps its layout space. When
                // pay is enabled, the text offers cancelling or setting the charge depending on
                // isCharges.
                if(payEnabled){
                    payButton.setVisibility(View.VISIBLE);
                    if(this.chapter.isCharges()){
                        payButton.setText(R.string.czk_chapter_pay_cancel);
                    }else {
                        payButton.setText(R.string.czk_chapter_pay);
                    }
                }else {
                    payButton.setVisibility(View.INVISIBLE);
                }

                UiAuthorChapterData.Type type = this.chapter.getStatusType();

                // The status type supplies the status text and colours, and decides whether the
                // commit button is shown and with what label.
                if(type != null){
                    statusView.setText(type.getStatus());
                    statusView.setTextColor(type.getColorText());
                    statusView.setBackgroundColor(type.getColorBg());

                    if(type.showCommit()){
                        commitButton.setVisibility(View.VISIBLE);
                        commitButton.setText(type.getCommit());
                    }else{
                        commitButton.setVisibility(View.INVISIBLE);
                    }
                }

                // Quality codes 1 and -1 get their own icons; every other value, including 0, gets
                // the neutral icon.
                int score = this.chapter.getQualityCode();
                if(score == 1){
                    qualityIcon.setImageResource(R.drawable.czk_score1);
                }else if( score == -1){
                    qualityIcon.setImageResource(R.drawable.czk_score_1);
                }else {
                    qualityIcon.setImageResource(R.drawable.czk_score0);
                }

            }else {
                // Placeholder row: only the name stays, showing the chapter number and the loading
                // text. INVISIBLE rather than GONE keeps the hidden views' layout space.
                nameView.setText(chapterIndx + "- " + context.getString(R.string.czk_data_loading));
                statusView.setVisibility(View.INVISIBLE);
                commitButton.setVisibility(View.INVISIBLE);
                deleteButton.setVisibility(View.INVISIBLE);
                editButton.setVisibility(View.INVISIBLE);
                payButton.setVisibility(View.INVISIBLE);
            }

        }

        @Override
        public void onClick(View view) {
            if(listener == null)return;

            if(chapter == null){
                // Button taps on an unloaded row only show the loading message.
                ToastUtil.show(context, R.string.czk_data_loading);
                return;
            }

            int id = view.getId();
            if(id == R.id.iv_chapter_delete){
                listener.onDeleteClick(view, chapter);
            }else if(id == R.id.tv_chapter_pay_set){
                listener.onPayClick(view, chapter);
            }else if(id == R.id.tv_chapter_commit){
                listener.onCommitClick(view, chapter);
            }else if(id == R.id.tv_chapter_edit){
                listener.onEditClick(view, chapter);
            }
        }
    }

    /**
     * Read by the holders on every click and by getChapter on every bind, so it must be in place
     * before the first bind.
     */
    private ChapterListener listener;

    public void setListener(ChapterListener listener){
        this.listener = listener;
    }

    public interface ChapterListener{
        void onAscendingChanged(boolean ascending);
        void onItemClick(View view, UiAuthorChapterData chapter);
        void onEditClick(View view,UiAuthorChapterData chapter);
        void onDeleteClick(View view,UiAuthorChapterData chapter);
        void onPayClick(View view,UiAuthorChapterData chapter);
        void onCommitClick(View view,UiAuthorChapterData chapter);

        UiAuthorChapterData getChapter(int chapterIndex);
    }

}
