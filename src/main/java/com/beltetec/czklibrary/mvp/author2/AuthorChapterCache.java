/*
 * Keeps a per-story cache of an author's chapters, keyed by chapter id with a second index from
 * sequence number to id, and wraps AuthorService calls as RxJava observables. Paged loads go
 * through PagedCache: refresh resets page state, loadPage requests the current page, and the
 * response mapper clears the cache on the first page before storing the new page and its page
 * info. loadAllChapters fetches every chapter at once and keeps that list until clear. Every
 * create, update, delete, submit and recovery call clears the whole cache after a successful
 * response, so the next load refetches from the service.
 */
package com.beltetec.czklibrary.mvp.author2;

import io.reactivex.Observable;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.data.author.UiAuthorChapterData;
import com.beltetec.czklibrary.data.author.UiAuthorRecoveryData;
import com.beltetec.czklibrary.data.author.list.CbChapterListData;
import com.beltetec.czklibrary.data.cache.StoryCache;
import com.beltetec.czklibrary.data.uidata.UiStoryData;
import com.beltetec.czklibrary.api.AuthorService;
import com.beltetec.czklibrary.api.AuthorService2;
import com.beltetec.czklibrary.config.FormatUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AuthorChapterCache extends PagedCache<String, UiAuthorChapterData> {
  private String storyId;
  private List<UiAuthorChapterData> chapters;
  /**
   * Maps a chapter's sequence number to its id; filled in addItem and emptied in clear together
   * with the main cache.
   */
  private Map<Integer, String> sequenceIds = new ConcurrentHashMap<>();
  private AuthorActorPresenter chapterSource;
  private AuthorScenePresenter pagedSource;
  private Map<String, AuthorStoryboardPresenter> loaders = new ConcurrentHashMap<>();
  Map<Integer, Boolean> loadedSequences = new ConcurrentHashMap<>();
  private AuthorColorPresenter listSource;

  public AuthorChapterCache(String storyId) {
    this.storyId = storyId;
  }

  /**
   * Copies the cached chapters into a new list and sorts it by the chapter type's own natural
   * ordering, because the backing ConcurrentHashMap keeps no order.
   */
  @Override
  public List<UiAuthorChapterData> values() {
    ArrayList<UiAuthorChapterData> d = new ArrayList<>(cache.values());
    Collections.sort(d);
    return d;
  }

  /**
   * Stores the chapter under its id; a chapter without a sequence is kept but cannot be reached
   * through getChapterBySequence. When two chapters share a sequence, the one added later wins in
   * the index.
   */
  @Override
  protected void addItem(UiAuthorChapterData item) {
    cache.put(item.getId(), item);
    if (item.getSequence() != null) {
      sequenceIds.put(item.getSequence(), item.getId());
    }
  }


  /**
   * Empties the id map, the sequence index, the loaded-sequences map and the full chapter list;
   * page state is not reset here, refresh does that.
   */
  @Override
  public void clear() {
    super.clear();
    sequenceIds.clear();
    loadedSequences.clear();
    chapters = null;
  }

  /**
   * Serves the story from StoryCache when present, emitting at once, and only otherwise fetches it
   * on the io scheduler.
   */
  public Observable<UiStoryData> loadStory() {
    UiStoryData story = StoryCache.getInstance().getStory(storyId);
    return story != null
      ? Observable.just(story)
      : AuthorService2
        .fetchStory(storyId)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io());
  }

  public void release() {

  }

  @Override
  public Observable<List<UiAuthorChapterData>> loadPage() {
    return loadChapterPage(getPageState().getCurrentPage());
  }

  /**
   * The page number is read when the request is built, while the check inside the mapper reads
   * page state again when the response arrives, before applyPageInfo moves it on. After refresh
   * the state is page 0, so the first response clears old chapters; applyPageInfo then sets the
   * current page to the response number plus one, e.g. 0 becomes 1, so the next loadPage asks for
   * page 1.
   */
  private Observable<List<UiAuthorChapterData>> loadChapterPage(int page) {
    return AuthorService
      .getChapterPage(storyId, page, getPageSize(), getSortOrder())
      .map(new io.reactivex.functions.Function<CbChapterListData, List<UiAuthorChapterData>>() {
        @Override
        public List<UiAuthorChapterData> apply(CbChapterListData data) {
          // A null body ends the stream with an error carrying the chapter data error text.
          if (data == null) {
            throw new RuntimeException(FormatUtil.getString(R.string.czk_data_error_chapter));
          }
          if (getPageState().getCurrentPage() == 0) {
            clear();
          }
          applyPageInfo(data);
          cacheAll(data.getContent());
          return data.getContent();
        }
      });
  }


  public List<UiAuthorChapterData> getCachedChapters() {
    return chapters;
  }

  /**
   * Emits the kept list if one exists; otherwise fetches all chapters in "seq,asc" order, caches
   * each and keeps the list, so repeated calls share one list until clear sets it back to null.
   */
  public Observable<List<UiAuthorChapterData>> loadAllChapters() {
    return chapters != null ? Observable.just(chapters).subscribeOn(io.reactivex.schedulers.Schedulers.io())
      :
      AuthorService
        .getAllChapters(storyId, getSortOrder())
        .map(new io.reactivex.functions.Function<List<UiAuthorChapterData>, List<UiAuthorChapterData>>() {
          @Override
          public List<UiAuthorChapterData> apply(List<UiAuthorChapterData> chapters) {
            cacheAll(chapters);
            AuthorChapterCache.this.chapters = chapters;
            return chapters;
          }
        });
  }

  public Observable<List<UiAuthorRecoveryData>> loadRecoveries() {
    return AuthorService
      .getAllRecoveries(storyId, getRecoverySortOrder())
      .map(new io.reactivex.functions.Function<List<UiAuthorRecoveryData>, List<UiAuthorRecoveryData>>() {
        @Override
        public List<UiAuthorRecoveryData> apply(List<UiAuthorRecoveryData> uiAuthorRecoveryData) {
          return uiAuthorRecoveryData;
        }
      });
  }

  public String getRecoverySortOrder() {
    return "id,desc";
  }

  /**
   * Uses the server's field,direction form, overriding the plain direction returned by PagedCache.
   */
  @Override
  public String getSortOrder() {
    return "seq,asc";
  }

  /**
   * Returns null when the sequence was never indexed.
   */
  public UiAuthorChapterData getChapterBySequence(int sequence) {
    return sequenceIds.containsKey(sequence) ? get(sequenceIds.get(sequence)) : null;
  }


  /**
   * The cache is cleared only inside map, so it runs only when the service emits a result; an
   * error leaves the cache untouched. The same holds for the update, delete, recovery and submit
   * calls below.
   */
  public Observable<UiAuthorChapterData> loadChapter(UiAuthorChapterData item) {
    return AuthorService.createChapter(storyId, item).map(new io.reactivex.functions.Function<UiAuthorChapterData, UiAuthorChapterData>() {
      @Override
      public UiAuthorChapterData apply(UiAuthorChapterData data) {
        clear();
        return data;
      }
    });
  }

  public Observable<UiAuthorChapterData> updateChapter(UiAuthorChapterData item) {
    return AuthorService.updateChapter(storyId, item).map(new io.reactivex.functions.Function<UiAuthorChapterData, UiAuthorChapterData>() {
      @Override
      public UiAuthorChapterData apply(UiAuthorChapterData data) {
        clear();
        return data;
      }
    });
  }

  public Observable<UiAuthorChapterData> deleteChapter(UiAuthorChapterData item) {
    return AuthorService.deleteChapter(storyId, item).map(new io.reactivex.functions.Function<UiAuthorChapterData, UiAuthorChapterData>() {
      @Override
      public UiAuthorChapterData apply(UiAuthorChapterData data) {
        clear();
        return data;
      }
    });
  }

  public Observable<UiAuthorRecoveryData> saveRecovery(UiAuthorRecoveryData item) {
    return AuthorService.revokeRecovery(storyId, item)
      .map(new io.reactivex.functions.Function<UiAuthorRecoveryData, UiAuthorRecoveryData>() {
        @Override
        public UiAuthorRecoveryData apply(UiAuthorRecoveryData data) {
          clear();
          return data;
        }
      });
  }

  public Observable<UiAuthorChapterData> saveChapter(UiAuthorChapterData item, boolean submitted) {
    return AuthorService.setChapterSubmitted(storyId, item, submitted)
      .map(new io.reactivex.functions.Function<UiAuthorChapterData, UiAuthorChapterData>() {
        @Override
        public UiAuthorChapterData apply(UiAuthorChapterData data) {
          clear();
          return data;
        }
      });
  }


  /**
   * Each presenter getter creates its presenter for this story on the first call and then returns
   * the same instance.
   */
  public AuthorActorPresenter getChapterSource() {
    if (chapterSource == null) {
      chapterSource = new AuthorActorPresenter(storyId);
    }
    return chapterSource;
  }

  public AuthorScenePresenter getPagedSource() {
    if (pagedSource == null) {
      pagedSource = new AuthorScenePresenter(storyId);
    }
    return pagedSource;
  }

  /**
   * Returns the cached instance when the id is already known, so callers share one object;
   * otherwise stores and returns the given one.
   */
  public UiAuthorChapterData getOrCreateChapter(UiAuthorChapterData chapterData) {
    UiAuthorChapterData result = get(chapterData.getId());
    if (result == null) {
      cacheItem(chapterData);
      result = chapterData;
    }
    return result;
  }

  public AuthorColorPresenter getListSource() {
    if (listSource == null) {
      listSource = new AuthorColorPresenter(storyId);
    }
    return listSource;
  }
}
