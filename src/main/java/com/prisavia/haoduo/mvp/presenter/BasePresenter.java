/*
 * Base for presenters: a loading flag that callers use to drop overlapping requests, and a
 * CompositeDisposable that release disposes.
 */
package com.prisavia.haoduo.mvp.presenter;

import com.prisavia.haoduo.format.UserSession;
import com.prisavia.haoduo.mvp.base.BaseView;

/**
 * 基本presenter
 */
public class BasePresenter implements BaseView {

    private boolean loading=false;
    private io.reactivex.disposables.CompositeDisposable disposables =new  io.reactivex.disposables.CompositeDisposable();

     /**
      * Subscriptions added after release are disposed at once, since a disposed
      * CompositeDisposable keeps nothing new.
      */
     public void addDisposable(io.reactivex.disposables.Disposable disposable){
        disposables.add(disposable);
    }

    @Override
    public void release() {
        disposables.dispose();
    }


    /*
     是否正在加载数据
     */
    public boolean isLoading(){
        return loading;
    }

    protected void setLoading(boolean is){
        loading=is;
    }

    protected String getCacheKey(){
        return UserSession.getUserId();
    }

}
