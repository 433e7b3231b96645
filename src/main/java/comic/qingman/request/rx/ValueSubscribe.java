package comic.qingman.request.rx;

import b.a.h_2;
import b.a.i_2;

import java.io.IOException;

import org.json.JSONException;

/**
 * Same as ParamSubscribe, but produce takes no argument. It can also fail with JSONException.
 */
public abstract class ValueSubscribe<T> implements i_2<T> {

    @Override
    public void a(h_2<T> e) throws IOException, JSONException {
        e.a(produce());
        e.w_();
    }

    public abstract T produce() throws IOException, JSONException;

}
