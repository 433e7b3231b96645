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
     * The signed-in user's id gives the current repository, the one TopicCache reads; any other id
     * gives that user's model from getRepoFor.
     */
    public UserModel get(String userId) {
        return userId.equals(UserSession.getUserId()) ? getCurrentRepo() : getRepoFor(userId);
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
