/*
 * Cache categories, each with an integer code that keys stored JSON, plus a lookup from a code
 * back to its type.
 */
package com.prisavia.haoduo.data.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public enum CacheType{
    NEW_PICS(1,"最新的图片列表"),IP_TOPICS(2,"系统的图集列表"),USER_TOPICS(3,"用户的图集列表"),NO_CACHE_TOPICS(-1,"不缓存的图集列表"),
    CACHE_SHARE(4,"分享数据");

    public static Map<Integer,CacheType> typeMap;
    private int code;
    private String description;
    CacheType(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public static CacheType fromCode(int code){
        CacheType type= getTypeMap().get(code);
        // Unregistered codes fall back to NO_CACHE_TOPICS: the map holds only codes 1 to 3, so
        // fromCode(4) gives NO_CACHE_TOPICS, not CACHE_SHARE.
        return type==null?NO_CACHE_TOPICS:type;
    }
    public static Map<Integer,CacheType> getTypeMap( ){
        if(typeMap==null){
            typeMap=new ConcurrentHashMap<>();
            typeMap.put(NEW_PICS.getCode(),NEW_PICS);
            typeMap.put(IP_TOPICS.getCode(),IP_TOPICS);
            typeMap.put(USER_TOPICS.getCode(),USER_TOPICS);
        }
        return typeMap;
    }
}
