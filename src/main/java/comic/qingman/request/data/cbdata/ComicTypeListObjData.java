package comic.qingman.request.data.cbdata;

/**
 * A page of comic types of a group.
 */
public class ComicTypeListObjData extends CbPageData<CbComicTypesData> {
}
