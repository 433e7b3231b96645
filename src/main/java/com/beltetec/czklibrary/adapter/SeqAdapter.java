/*
 * Lists the sequence numbers 1 to count plus one final page, built from count rather than from a
 * data list. getItem maps each position through getSeqValue, and the holder shows either the
 * numbered text or the last-page text.
 */
package com.beltetec.czklibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltetec.czklibrary.R;
import com.beltetec.lib.recycleview.adapter.RecyclerBaseAdapter;

public class SeqAdapter  extends RecyclerBaseAdapter<Integer,SeqAdapter.SeqViewHolder> {
    private int count = 0;

    public SeqAdapter(Context context, int count) {
        // No list is passed, because the positions come from count.
        super(context, null);
        this.count = count;
    }

    @Override
    public int getCount() {
        //多一个最终页面
        return count+1;
    }

    @Override
    public Integer getItem(int position) {
        return getSeqValue(position);
    }

    public Integer getSeqValue(int position){
        // With count 3, positions 0 to 2 give 1 to 3 and position 3 gives null, which marks the
        // final page.
        return position==count? null: position+1;
    }

    @Override
    public SeqViewHolder createHolder(LayoutInflater mInflater, ViewGroup parent, int viewType) {
        return new SeqViewHolder(mInflater.inflate(R.layout.czk_item_seq,parent,false));
    }

    @Override
    public void bindItem(SeqViewHolder viewHolde, int position, Integer item) {
        viewHolde.bind(position, item);
    }

    class SeqViewHolder extends BaseViewHolder{

        private TextView seqText;

        public SeqViewHolder(View itemView) {
            super(itemView);
            seqText = itemView.findViewById(R.id.tv_seq);
        }

        public void bind(int seq, Integer data) {
            if(data==null){ //如果是null 说明是最后一个
                seqText.setText(R.string.czk_seq_last);
            }else {
                // The format string gets the 1-based value as its argument.
                seqText.setText(String.format(context.getString(R.string.czk_current_seq),data));
            }

        }
    }
}
