/*
 * Lists sub-type names as tags, with at most one chosen and held in selectedTypes. A tap on a
 * tag's name goes to toggleSelect, which either clears that name or replaces the choice with it,
 * redraws every tag and passes the list to the listener. setTypes replaces the names and drops the
 * choice without telling the listener.
 */
package com.beltetec.czklibrary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltetec.czklibrary.R;

import java.util.ArrayList;
import java.util.List;

public class TypeChildAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    private List<String> types = new ArrayList<>();
    /**
     * Holds zero or one name. getSelectedTypes returns this same list, so the listener and other
     * callers see later toggles in it.
     */
    private List<String> selectedTypes = new ArrayList<>();
    public TypeChildAdapter(Context context) {
        this.context = context;
    }

    public void setTypes(List<String> types) {
        // A null list is ignored, and both the names and the choice are kept.
        if(types!=null) {
            this.types.clear();
            this.types.addAll(types);
            this.selectedTypes.clear();
            notifyDataSetChanged();
        }
    }

    public List<String> getSelectedTypes() {
        return selectedTypes;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.czk_item_res_type_child,parent,false);
        return new TypeChildViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TypeChildViewHolder) holder).bind(types.get(position),position);

    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    public class TypeChildViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameView;
        String typeName;

        public TypeChildViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_type_name);
            nameView.setOnClickListener(this);
        }

        public void bind(String data, int position) {
            this.typeName = data;
            if(typeName!=null){
                nameView.setText(data);
            }
            // Matching uses equals, so duplicate names in the list all show as selected.
            if(selectedTypes.contains(typeName)){
                nameView.setBackgroundResource(R.drawable.czk_pay_btn_bg);
            }else{
                nameView.setBackgroundResource(R.drawable.czk_pay_btn_bg_disable);
            }
        }
        @Override
        public void onClick(View v) {
            toggleSelect(this.typeName);
        }
    }
    public  void  toggleSelect(String typeName){
        // With A chosen, tapping B gives [B], and tapping B again gives []. Clearing before the
        // add keeps the list to one name.
        if(selectedTypes.contains(typeName)){
            selectedTypes.remove(typeName);
        }else{
            selectedTypes.clear();
            selectedTypes.add(typeName);
        }
        // Redraws and notifies on every tap, including when the result is empty.
        notifyDataSetChanged();
        if(listener!=null){
            listener.onSelect(getSelectedTypes());
        }
    }
    public void  setOnSelectListener(OnTypeChildSelectListener listener){
        this.listener = listener;
    }
    private OnTypeChildSelectListener listener;
    public interface OnTypeChildSelectListener{
        void onSelect(List<String> types);
    }
}
