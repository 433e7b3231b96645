/*
 * Comment pages for a comic, or for a target within it, 20 per page and sorted by creation time
 * descending. It can also post a new comment. A successful post is inserted at the head of the
 * loaded items, so it appears above older comments without a reload.
 */
package comic.qingman.request.cache;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import comic.qingman.request.api.loader.SizedPagingLoader;
import comic.qingman.request.api.page.Page;
import comic.qingman.request.api2.ComicApi2;
import comic.qingman.request.data.cbdata.CommentObjData;
import comic.qingman.request.rx.ValueSubscribe;

import java.io.IOException;
import java.util.ArrayList;

public class CommentListModel extends SizedPagingLoader<CommentObjData> {
    private String comicId;
    private String targetId;

    public CommentListModel(String comicId, String targetId) {
        super(20);
        this.comicId = comicId;
        this.targetId = targetId;
    }

    @Override
    protected Page<CommentObjData> fetchPage(int page)
            throws IOException {
        // The sort comes from getOrder(), so a subclass can override that method to change the
        // order.
        return ComicApi2.getComments(this.comicId, this.targetId, page, getPageSize(), getOrder());
    }

    protected String getOrder() {
        return "created,desc";
    }

    /**
     * Posts content on the io scheduler. When the server returns the stored comment, it is
     * prepended locally and then emitted.
     */
    public Observable<CommentObjData> loadComments(final String content) {
        return Observable.create(new ValueSubscribe<CommentObjData>() {
            @Override
            public CommentObjData produce()
                    throws IOException {
                return send();
            }

            public CommentObjData send()
                    throws IOException {
                return ComicApi2.postComment(CommentListModel.this.comicId, CommentListModel.this.targetId, content);
            }
        }).map(new Function<CommentObjData, CommentObjData>() {
            @Override
            public CommentObjData apply(CommentObjData cbComicTypesData) throws Exception {
                return onPosted(cbComicTypesData);
            }

            public CommentObjData onPosted(CommentObjData cbComicTypesData) {
                addComment(cbComicTypesData);
                return cbComicTypesData;
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * A null comment is ignored. items is created here if it does not exist yet, so a post made
     * before any page has loaded still works.
     */
    public void addComment(CommentObjData comment) {
        if (comment != null) {
            if (this.items == null)
                this.items = new ArrayList();
            this.items.add(0, comment);
        }
    }

}
