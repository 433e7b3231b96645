/*
 * Stars and unstars stories through the collect manager from ProviderRegistry, one request at a
 * time, and reports each outcome to the CollectView on the main thread. The flag behind
 * isDetached() works as a busy marker. collect or cancelCollect sets it before subscribing, and
 * each success or error handler clears it after notifying the view.
 */
package com.beltetec.czklibrary.mvp.collect;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import com.beltetec.czklibrary.mvp.base.TypedPresenter;
import com.beltetec.czklibrary.mvp.cache.ProviderRegistry;

/**
 * 收藏处理
 */

public class CollectOptPresenter extends TypedPresenter<CollectContract.CollectView> {


    public CollectOptPresenter(CollectContract.CollectView target) {
        super(target);
    }




    /**
     * A call made while a previous collect or cancelCollect is still running is dropped with no
     * callback, since both share the same flag.
     */
    public void collect(final String storyId){

        if(!isDetached()){
            setDetached(true);
            ProviderRegistry.getInstance().getCollectManager()
                    .star(storyId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) {
                           onCollectOk(s);

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                           onCollectError(throwable);
                        }
                    });
        }
    }

    /**
     * The view gets the throwable's message, which can be null; the flag is cleared even when
     * target is null so later requests still run.
     */
    private void onCollectError(Throwable throwable) {
        if(target!=null){
            target.collectError(throwable.getMessage());
        }
        setDetached(false);
    }

    private void onCollectOk(String s) {

        if(target!=null){
            target.collectOk(s);
        }
        setDetached(false);
    }


    /**
     * Same pattern as collect but uses unstar; success reaches cancelCollectOk and failure
     * cancelCollectError.
     */
    public void cancelCollect(final String storyId){

        if(!isDetached()){
            setDetached(true);
            ProviderRegistry.getInstance().getCollectManager()
                    .unstar(storyId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) {
                            onCancelOk(s);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            onCancelError(throwable);
                        }
                    });
        }
    }

    private void onCancelError(Throwable throwable) {

        if(target!=null){
            target.cancelCollectError(throwable.getMessage());
        }
        setDetached(false);
    }

    private void onCancelOk(String s) {

        if(target!=null){
            target.cancelCollectOk(s);
        }
        setDetached(false);
    }
}
