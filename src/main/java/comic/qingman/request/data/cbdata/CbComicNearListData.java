package comic.qingman.request.data.cbdata;

/**
 * A page of comics found by search or by topic.
 */
public class CbComicNearListData extends CbPageData<CbComicNearData> {
}
