/*
 * Works like ParamSubscribe but takes no argument: each subscription calls produce, emits its
 * single value and completes, and produce may also throw JSONException.
 */
package comic.qingman.request.rx;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.IOException;

import org.json.JSONException;

public abstract class ValueSubscribe<T> implements ObservableOnSubscribe<T> {

    @Override
    public void subscribe(ObservableEmitter<T> e) throws IOException, JSONException {
        e.onNext(produce());
        e.onComplete();
    }

    public abstract T produce() throws IOException, JSONException;

}
