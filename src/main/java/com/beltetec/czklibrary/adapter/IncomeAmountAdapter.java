/*
 * Offers fixed income amounts as selectable tiles, optionally followed by one row where the user
 * types a custom amount. The fixed tiles come from setAmounts, and the typed row is backed by the
 * single emptyAmount object, which refresh and afterTextChanged read and write. Clicks on either
 * kind of holder set the shared selectedAmount and redraw everything, so one tile or the input row
 * appears selected at a time. getSelectedAmount returns either a list item, emptyAmount or null.
 */
package com.beltetec.czklibrary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.data.uidata.IncomeAmountData;
import com.beltetec.lib.util.ParseUtils;

import java.util.ArrayList;
import java.util.List;

public class IncomeAmountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Holds the typed amount on the adapter rather than the holder, so the value survives the
     * input row being recycled and rebound.
     */
    private IncomeAmountData emptyAmount = new IncomeAmountData(0);
    private IncomeAmountData selectedAmount = null;
    private List<IncomeAmountData> amounts = new ArrayList<>();
    public IncomeAmountAdapter(Context context) {
        this.context = context;
    }
    public  void setAmounts(List<IncomeAmountData> list){
        if(list!=null){
            this.amounts.clear();
            this.amounts.addAll(list);
            // The first entry becomes the default choice; an empty list leaves the previous choice
            // as it was.
            if (this.amounts.size()>0) {
                selectedAmount = this.amounts.get(0);
            }
            notifyDataSetChanged();
        }
    }

    public IncomeAmountData getSelectedAmount() {
        return selectedAmount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder=null;
        if(viewType==1){  //如果是inputview
            View view = LayoutInflater.from(context).inflate(R.layout.czk_item_pay_input_count,parent,false);
            holder= new InputViewHolder(view);
        }else{
            View view = LayoutInflater.from(context).inflate(R.layout.czk_item_pay_count,parent,false);
            holder= new CountViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof InputViewHolder) {
            ((InputViewHolder) holder).refresh();
        }else if (holder instanceof CountViewHolder){
            ((CountViewHolder) holder).bind(amounts.get(position),position);
        }

    }

    @Override
    public int getItemCount() {
        // With 3 amounts and the input shown this gives 4, the extra last position being the input
        // row.
        return isInputShown()?amounts.size()+1:amounts.size();
    }

    public boolean isInputShown() {
        return inputShown;
    }

    public void setInputShown(boolean inputShown) {
        // Does not notify, so the caller must refresh the list for the input row to appear or
        // vanish.
        this.inputShown = inputShown;
    }

    private boolean inputShown = false;
    //判断类型
    @Override
    public int getItemViewType(int position) {
        // Only the last position is type 1, and only while the input is shown. With 3 amounts and
        // the input shown, position 3 gives 1 and positions 0 to 2 give 2.
        if(isInputShown()&&(position+1)==getItemCount()){
            return 1;
        }else{
            return 2;
        }
    }

    public class CountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View rootView;
        TextView rmbText;
        TextView zkbText;
        IncomeAmountData data;

        public CountViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.ll_root);
            rmbText = itemView.findViewById(R.id.tv_rmb_amount);
            zkbText = itemView.findViewById(R.id.tv_zkb_amount);
            rootView.setOnClickListener(this);
        }

        public void bind(IncomeAmountData data, int position) {
            this.data = data;
            // Compared by reference with the shared choice. Both branches set the selected state,
            // so a recycled tile does not keep an old highlight.
            if(this.data == selectedAmount){
                rootView.setSelected(true);
            }else {
                rootView.setSelected(false);
            }
            if(data!=null){
                rmbText.setText(this.data.getSy_amount()+this.data.getSy_unit());
                zkbText.setText(this.data.getZkb_amount()+this.data.getZkb_unit());
            }

        }

        @Override
        public void onClick(View v) {
            selectedAmount = data;
            notifyDataSetChanged();
        }
    }

    public class InputViewHolder extends RecyclerView.ViewHolder implements TextWatcher,View.OnClickListener{
        View rootView;
        EditText amountInput;
        TextView zkbText;
        public InputViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.ll_root);
            rootView.setOnClickListener(this);
            amountInput = itemView.findViewById(R.id.et_input_amount);
            amountInput.addTextChangedListener(this);
            amountInput.setHint(R.string.czk_input_hint_income);
            zkbText = itemView.findViewById(R.id.tv_zkb_amount);
        }
        public void refresh(){
            // When the input row is the choice it takes focus. Otherwise it is made non-focusable,
            // so it cannot be typed into until the row is clicked.
            if(emptyAmount==selectedAmount){
                rootView.setSelected(true);
                amountInput.setFocusable(true);
                amountInput.setFocusableInTouchMode(true);
                amountInput.requestFocus();
            }else{
                rootView.setSelected(false);
                amountInput.setFocusable(false);
                amountInput.setFocusableInTouchMode(false);
            }
            // A zero amount shows as empty text so the hint appears. This setText runs
            // afterTextChanged on this holder, which parses the same value back into emptyAmount.
            if(emptyAmount.getSy_amount()==0){
                amountInput.setText("");
            }else{
                amountInput.setText(String.valueOf(emptyAmount.getSy_amount()));
            }
            updateZkbText();
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
        @Override
        public void afterTextChanged(Editable s) {
            // Parses with 0f as the fallback and truncates to int, so "12.7" stores 12 and empty
            // text stores 0. Only the zkb text is updated and nothing is notified, so typing does
            // not rebind the list or move focus.
            String value = s.toString().trim();
            float realParse = ParseUtils.parseFloat(value, 0f);
            emptyAmount.setSy_amount((int)realParse);
            updateZkbText();
        }
        public void updateZkbText(){
            zkbText.setText(emptyAmount.getZkb_amount()+ emptyAmount.getZkb_unit());
        }

        @Override
        public void onClick(View v) {
            selectedAmount = emptyAmount;
            notifyDataSetChanged();
        }
    }
}
