/*
 * Sends like and unlike requests for a comic chapter through BookshelfRepository, as a blocking
 * praise call and as an Observable wrapper, and loads its list from DbManager.
 */
package comic.qingman.request.manager2;

import io.reactivex.Observable;

import com.beltetec.oacguaa.sdk.RequestErrorException;

import comic.qingman.request.api.loader.SimpleListLoader;
import comic.qingman.request.bookshelf.BookshelfRepository;
import comic.qingman.request.db.data.UserPraiseData;
import comic.qingman.request.db.schema.DbManager;
import comic.qingman.request.rx.ValueSubscribe;

import java.io.IOException;
import java.util.List;

public class PraiseManager extends SimpleListLoader<UserPraiseData> {

    /**
     * 点赞或取消点赞
     */
    public UserPraiseData praise(String comicId, String chapterId, boolean hasPraise) throws IOException {
        try {
            if (hasPraise) {
                return BookshelfRepository.praiseBook(comicId, chapterId);
            } else {
                return BookshelfRepository.cancelPraise(comicId, chapterId);
            }
        } catch (RequestErrorException e) {
            e.printStackTrace();
            if (hasPraise) {
                BookshelfRepository.updateLocalPraise(comicId, chapterId, true, 0);
                throw new RuntimeException("已点赞");
            } else {
                throw e;
            }
        }
    }

    /**
     * Calls praise each time the Observable is subscribed, emits its one result and completes; any
     * exception from praise reaches the subscriber as an error.
     */
    public Observable<UserPraiseData> praiseAsync(final String comicId, final String chapterId, final boolean hasPraise) {
        return Observable.create(new ValueSubscribe<UserPraiseData>() {
            @Override
            public UserPraiseData produce() throws IOException {
                return praiseNow();
            }

            public UserPraiseData praiseNow() throws IOException {
                return praise(comicId, chapterId, hasPraise);
            }
        }).subscribeOn(((io.reactivex.schedulers.Schedulers) null).io());
    }

    @Override
    protected List<UserPraiseData> fetchData() {
        return DbManager.getInstance().getNotificationDao().listByCurrentUser();
    }
}
