package comic.qingman.request.data.cbdata;

/**
 * A page of topics of a group.
 */
public class CbTopicListData extends CbPageData<CbTopicData> {
}
