/*
 * Keeps the view; release nulls it before disposing, so callbacks that check view for null then
 * skip updates.
 */
package com.prisavia.haoduo.mvp.presenter;

/**
 * view处理器，持有view
 */
public class BaseViewPresenter<V> extends BasePresenter
{
    protected V view;

    public BaseViewPresenter(V view)
    {
        this.view = view;
    }

    @Override
    public void release()
    {
        this.view = null;
        super.release();
    }
}
