package com.prisavia.haoduo.data.cache;

import com.prisavia.haoduo.format.UserSession;
import com.prisavia.haoduo.mvp.model.UserModel;
import com.prisavia.haoduo.mvp.model.UserTopicsModel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UserRepoHolder {
    private String currentUserId="";
    private UserTopicsModel repo;

    private Map<String, UserModel> repoMap=new ConcurrentHashMap<>();

    public UserTopicsModel getCurrentRepo() {
        // uid must not be null; with the initial empty currentUserId, an empty uid keeps the same
        // repository.
        String uid= UserSession.getUserId();
        // a different user is signed in: drop the previous user's repository
        if(!uid.equals(currentUserId)){
            currentUserId=uid;
            if(repo!=null){
                repo.release();
            }
            repo=null;
        }
        if(repo==null){
            repo=new UserTopicsModel(uid);
        }
        return repo;

    }

    /**
     * Models for several users are held at once and kept until removeRepo releases them.
     */
    public UserModel getRepoFor(String currentUserId) {
        UserModel model= repoMap.get(currentUserId);
        if(model==null){
            model=new UserModel(currentUserId);
            repoMap.put(currentUserId,model);
        }
        return model;
    }

    public void removeRepo(String publisherId) {
        UserModel model= repoMap.remove(publisherId);
        if(model!=null){
            model.release();
        }
    }
}
