/*
 * Loads topic types and, as a side effect of mapping the response, rebuilds three lists: the types
 * themselves, one name per type from getA_z, and every type's picture groups flattened into a
 * single list.
 */
package com.prisavia.haoduo.mvp.model;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import com.prisavia.haoduo.api.request.PicRequests;
import com.prisavia.haoduo.data.cbdata.CbTopicTypeArrayData;
import com.prisavia.haoduo.data.cbentity.CbPicGroupData;

import java.util.ArrayList;
import java.util.List;

public class TopicTypeModel {
    /**
     * The three lists are refilled in place, so callers holding a returned reference see each new
     * load.
     */
    public List<CbTopicTypeArrayData> topTypes = new ArrayList<>();
    List<String> typeNames = new ArrayList<>();
    List<CbPicGroupData> picGroups = new ArrayList<>();

    public Observable<List<CbTopicTypeArrayData>> loadTopicTypes(String cacheType,String aztype){
        return PicRequests.getTopicTypes(cacheType,aztype)
                .map(
                        new Function<List<CbTopicTypeArrayData>, List<CbTopicTypeArrayData>>() {
                            @Override
                            public List<CbTopicTypeArrayData> apply(List<CbTopicTypeArrayData> types) {
                                applyTopicTypes(types);
                                return types;
                            }
                        }
                );
    }

    /**
     * A null response leaves the previous contents untouched. For example, two types holding 3 and
     * 2 groups give topTypes and typeNames of size 2 and picGroups of size 5.
     */
    private void applyTopicTypes(List<CbTopicTypeArrayData> types){
        if(types != null){
            topTypes.clear();
            typeNames.clear();
            picGroups.clear();

            for(CbTopicTypeArrayData t:types){
                topTypes.add(t);
                typeNames.add(t.getA_z());
                picGroups.addAll(t.getTopic_arr());
            }
        }
    }

    public List<String> getTypeNames() {
        return typeNames;
    }

    public List<CbPicGroupData> getPicGroups() {
        return picGroups;
    }
}
