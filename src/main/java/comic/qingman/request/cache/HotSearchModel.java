/*
 * Hot search entries loaded from remote config and served ten at a time through a window that
 * wraps around the list.
 */
package comic.qingman.request.cache;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import comic.qingman.request.api.loader.SimpleListLoader;
import comic.qingman.request.config.remote.ConfigFetcher;
import comic.qingman.request.data.cbdata.CbHotSearchData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HotSearchModel extends SimpleListLoader<CbHotSearchData> {

    private int pageSize = 10;
    private int offset = 0;

    @Override
    protected List<CbHotSearchData> fetchData() throws IOException {
        return ConfigFetcher.fetchConfigList("application", "1.0",
                "hot_search", CbHotSearchData[].class);
    }

    // Returns the next page of the list, wrapping around at the end
    public List<CbHotSearchData> getCurrentPage() {
        int c = items.size();
        List<CbHotSearchData> infos;
        // A list of ten or fewer entries is returned whole, and offset does not advance.
        if (c <= pageSize) {
            infos = items;
        } else {
            infos = new ArrayList<>();
            for (int i = 0; i < pageSize; i++) {
                // Indexes wrap modulo the list size. With 25 entries and offset 2, the indexes run
                // 20 to 29, which wrap to 20..24 and then 0..4.
                int index = (offset * pageSize + i) % c;
                infos.add(items.get(index));
            }
            // offset grows on every call when the list is large, so each call returns the next
            // window.
            offset++;
        }
        return infos;
    }

    /**
     * The list emitted by load(false) is not used. The next window is read from items.
     */
    public Observable<List<CbHotSearchData>> getHotSearch() {
        return load(false).map(new Function<List<CbHotSearchData>, List<CbHotSearchData>>() {
            @Override
            public List<CbHotSearchData> apply(List<CbHotSearchData> strings) throws Exception {
                return onLoaded(strings);
            }

            public List<CbHotSearchData> onLoaded(List<CbHotSearchData> strings) {
                return getCurrentPage();
            }
        });
    }
}
