/*
 * ListLoader for data already in its final type, so convert hands back the fetched list unchanged.
 */
package comic.qingman.request.api.loader;

import java.util.List;

/**
 * 简单列表类型
 * 不处理page 和 转换数据
 */
public abstract class SimpleListLoader<T> extends ListLoader<T,T> {

	@Override
	protected List<T> convert(List<T> list) {
        return list;
    }

}
