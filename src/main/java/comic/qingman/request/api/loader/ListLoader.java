/*
 * Fetches a whole list in one call through fetchData, converts it with convert and caches the
 * result in items. load wraps the same work in an Observable that runs on the io scheduler.
 */
package comic.qingman.request.api.loader;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import comic.qingman.request.api.RequestBase;
import comic.qingman.request.rx.ValueSubscribe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 列表类型数据加载,
 * 内置已加载的数据,有变化可以自己刷新获取
 * 不可直接使用,需要使用时可以继承并实现方法
 */
public abstract class ListLoader<T,D> extends RequestBase {

	/**
	 * 缓存已加载的数据
	 */
	protected List<T> items = new ArrayList<T>();

	@Override
	public void reset() {
		items.clear();
	}

	
	//----RX请求-----
	/**
	 * 加载全部数据
	 * @param refresh 刷新
	 */
	public Observable<List<T>> load(boolean refresh) {
		// The fetch is deferred until subscription; with a non-empty cache and no refresh, the
		// cached list itself is emitted.
		if (refresh || items.size() <= 0) {
			Observable observable = Observable.create(new ValueSubscribe<List<T>>() {

				@Override
				public List<T> produce() throws IOException {
					return fetchAll(true);
				}

			}).subscribeOn(Schedulers.io());
			return observable;

		} else {
			return Observable.just(items)
					.subscribeOn(Schedulers.io());
		}
	}


	/**
	 * 加载数据
	 * @throws IOException 错误时候抛出相关异常
	 */
	public List<T> fetchAll(boolean refresh) throws IOException {
		// An empty cache also triggers a reload. If convert returns null, items stays empty after
		// the reset.
		if (refresh || items.size() <= 0) {
			reset(); // 重置重新加载
			List<D> page = fetchData();
			List<T> list = convert(page);
			if (list != null) {
				addItems(list);
			}
		}
		return items;
	}

	protected void addItems(List<T> list) {
		items.addAll(list);
	}

	protected abstract List<T> convert(List<D> page);

	protected abstract List<D> fetchData() throws IOException;

}
