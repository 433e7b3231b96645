/*
 * Wraps AuthorService account calls and remembers two answers: the author info after its first
 * fetch, and a positive author check. Both choices between cached and fetched are made when the
 * method is called, not when the observable is subscribed. Creating an author drops the remembered
 * info so the next getAuthorInfo call fetches it again.
 */
package com.beltetec.czklibrary.mvp.author2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.beltetec.czklibrary.data.author.AuthorCreateInfo;
import com.beltetec.czklibrary.data.cbdata.CbAuthorInfo;
import com.beltetec.czklibrary.api.AuthorService;

import java.io.IOException;

public class AuthorRepository {
  private boolean authorLoaded = false;
  private CbAuthorInfo authorInfo;

  /**
   * Fetches on the io scheduler; an IOException thrown inside subscribe reaches the subscriber
   * through onError and leaves authorInfo unchanged.
   */
  public Observable<CbAuthorInfo> getAuthorInfo() {
    Observable<CbAuthorInfo> source = authorInfo != null ? Observable.just(authorInfo) : Observable.create(new ObservableOnSubscribe<CbAuthorInfo>() {
      @Override
      public void subscribe(ObservableEmitter<CbAuthorInfo> e) throws IOException {
        authorInfo = AuthorService.getAuthorInfo();
        e.onNext(authorInfo);
        e.onComplete();
      }
    }).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    return source;
  }

  /**
   * Only a true result is remembered; a false answer is asked for again on the next call.
   */
  public Observable<Boolean> checkAuthorCreated() {
    return authorLoaded ? Observable.just(authorLoaded) : AuthorService.isAuthor().map(new io.reactivex.functions.Function<Boolean, Boolean>() {
      @Override
      public Boolean apply(Boolean result) {
        if (result) {
          AuthorRepository.this.authorLoaded = result;
        }
        return result;
      }
    });
  }


  public Observable<AuthorCreateInfo> createAuthor(AuthorCreateInfo item) {
    return AuthorService.createAuthor(item).map(new io.reactivex.functions.Function<AuthorCreateInfo, AuthorCreateInfo>() {
      @Override
      public AuthorCreateInfo apply(AuthorCreateInfo authorCreateInfo) {
        authorInfo = null;
        return authorCreateInfo;
      }
    });
  }

  public Observable<AuthorCreateInfo> updateAuthor(AuthorCreateInfo item) {
    return AuthorService.updateAuthor(item);
  }
}
