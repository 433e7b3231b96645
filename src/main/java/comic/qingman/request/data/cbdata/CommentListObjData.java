package comic.qingman.request.data.cbdata;

/**
 * A page of comments.
 */
public class CommentListObjData extends CbPageData<CommentObjData> {
}
