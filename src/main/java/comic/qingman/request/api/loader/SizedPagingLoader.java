/*
 * PagingLoader for pages whose elements are already the final type, so convert passes each page's
 * list through unchanged.
 */
package comic.qingman.request.api.loader;

import java.util.List;

/**
 * 不处理对象,没转换直接使用
 */
public abstract class SizedPagingLoader<T> extends PagingLoader<T,T> {

   public SizedPagingLoader(int pageSize) {
      super(pageSize);
   }

   @Override
   protected List<T> convert(List<T> list) {
      return list;
   }

}
