/*
 * Keeps the user's amount data in memory, reached through the singleton held by AppContext.
 * getAmount creates an empty record on demand, so readers and addMoney always get a non-null
 * object. It also lazily owns a ProviderRegistry.
 */
package com.beltetec.czklibrary.state;

import com.beltetec.czklibrary.config.AppContext;
import com.beltetec.czklibrary.data.uidata.UiUserAmountData;
import com.beltetec.czklibrary.mvp.cache.ProviderRegistry;

public class AmountManager {

    private UiUserAmountData amount;
    private ProviderRegistry helper;

    public UiUserAmountData getAmount(){
        if(amount==null){
            amount=new UiUserAmountData();
        }
        return amount;
    }

    public void setAmount(UiUserAmountData amount){
        this.amount=amount;
    }

    /**
     * A null update is ignored and returns null, keeping the current amount.
     */
    public UiUserAmountData updateAmount(UiUserAmountData data){
        if(data==null) return null;
        setAmount(data);
        return amount;
    }

    /**
     * Adds to the stored money in place, e.g. 100 plus 30 gives 130; a negative value subtracts.
     */
    public void addMoney(int money) {
        UiUserAmountData amount = getAmount();
        amount.setMoney(amount.getMoney()+ money);
    }

    public static AmountManager getInstance() {
        return AppContext.getInstance().getAmountManager();
    }

    public ProviderRegistry getHelper() {
        if(helper==null){
            helper=new ProviderRegistry();
        }
        return helper;
    }
}
