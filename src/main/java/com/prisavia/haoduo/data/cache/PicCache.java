/*
 * Keeps one UiPicItemData per picture id in a concurrent map, so callers asking for the same id
 * share one object; the instance lives on the data repository and is reached through getInstance.
 */
package com.prisavia.haoduo.data.cache;

import com.prisavia.haoduo.data.uidata.UiPicItemData;
import com.prisavia.haoduo.format.AppContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PicCache {

    private Map<String,UiPicItemData> picMap=new ConcurrentHashMap<>();

    public static PicCache getInstance() {
        return AppContext.getInstance().getDataRepository().getPicCache();
    }

    public UiPicItemData getPic(String picid) {
        return picMap.get(picid);
    }

    public UiPicItemData getOrCreatePic(String picid) {
        UiPicItemData itemData= getPic(picid);
        if(itemData==null){
            itemData=new UiPicItemData();
            // A new entry carries only its id.
            itemData.setId(picid);
            picMap.put(picid,itemData);
        }
        return itemData;
    }
}
