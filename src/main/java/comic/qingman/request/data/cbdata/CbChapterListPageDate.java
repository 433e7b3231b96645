package comic.qingman.request.data.cbdata;

/**
 * A page of chapters of a comic.
 */
public class CbChapterListPageDate extends CbPageData<CbComicChapterData> {
}
