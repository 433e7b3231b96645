/*
 * Adapts a one-value computation to Observable.create: the argument given at construction goes to
 * produce on each subscription, and its result is emitted once before completion.
 */
package comic.qingman.request.rx;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.IOException;

public abstract class ParamSubscribe<D, T> implements ObservableOnSubscribe<T> {

    private D param;

    public ParamSubscribe(D param) {
        this.param = param;
    }

    @Override
    public void subscribe(ObservableEmitter<T> e) throws IOException {
        e.onNext(produce(param));
        e.onComplete();
    }

    public abstract T produce(D param) throws IOException;
}
