/*
 * Presenter holding a view of type T. Clearing subscriptions also sets that target to null before
 * disposing.
 */
package com.beltetec.czklibrary.mvp.base;

/**
 * view 绑定Presenter
 * @param <T>
 */
public class TypedPresenter<T>  extends BasePresenter{

    protected T target;

    public TypedPresenter(T target){
        this.target =  target;
    }

    @Override
    public void clearDisposables() {
        this.target = null;
        super.clearDisposables();
    }


}
