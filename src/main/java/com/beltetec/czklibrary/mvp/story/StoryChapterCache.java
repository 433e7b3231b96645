/*
 * Caches the chapters of one story, fetched from StoryService in pages of 50, and answers lookups
 * by chapter id or sequence number. loadPage marks a page as pending, caches the converted
 * chapters on success, and removes the mark on failure. Chapters live in chaptersById,
 * idBySequence maps each sequence to its id, and the total count comes from the last page
 * response. Navigation methods reuse cached chapters unless asked to reload; otherwise they load
 * the page and read the chapter back by sequence.
 */
package com.beltetec.czklibrary.mvp.story;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.config.DebugLog;
import com.beltetec.czklibrary.config.FormatUtil;
import com.beltetec.czklibrary.data.cbdata.CbStoryChapterListData;
import com.beltetec.czklibrary.data.cbentity.CbStoryChapterData;
import com.beltetec.czklibrary.data.uidata.UiStoryChapterData;
import com.beltetec.czklibrary.api.StoryService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StoryChapterCache {
    private String storyId;
    private int pageSize = 50;
    /**
     * False means requested and pending, true means loaded, and a missing key means neither;
     * isPageNotLoaded checks only for the key.
     */
    private Map<Integer, Boolean> pageLoaded = new ConcurrentHashMap<>();
    private Map<String, UiStoryChapterData> chaptersById = new HashMap<>();
    private Map<Integer, String> idBySequence = new HashMap<>();
    private CbStoryChapterListData chapterListData;

    public String getStoryId() {
        return this.storyId;
    }

    public StoryChapterCache(String storyId) {
        this.storyId = storyId;
    }

    private int getTotalCount() {
        // Before any page has loaded the total is 0, so the bounds checks in getChapterRelative
        // and getNextChapter reject every sequence until then.
        return this.chapterListData == null ? 0 : this.chapterListData.getTotalElements();
    }

    public boolean isPageNotLoaded(int sequence) {
        // A pending page also counts as loaded here, so callers using this check skip pages
        // already in flight.
        return !this.pageLoaded.containsKey(Integer.valueOf(toPageIndex(sequence)));
    }

    public Observable<List<UiStoryChapterData>> loadPage(int sequence) {
        final int page = toPageIndex(sequence);
        DebugLog.logInfo("StoryChapter", "request page:" + page + ";size:" + this.pageSize);
        // The page is marked before the request is built, so the mark is set even if the
        // Observable is never subscribed.
        this.pageLoaded.put(Integer.valueOf(page), Boolean.valueOf(false));
        return StoryService.fetchChaptersAsync(getStoryId(), this.pageSize, page)
                .map(new Function<CbStoryChapterListData, List<UiStoryChapterData>>() {
                    @Override
                    public List<UiStoryChapterData> apply(CbStoryChapterListData listData) {
                        return convertPage(listData);
                    }

                    private List<UiStoryChapterData> convertPage(CbStoryChapterListData listData) {
                        boolean isLoaded = false;
                        // The response is stored before the content check, so even an empty page
                        // updates the total count.
                        StoryChapterCache.this.chapterListData = listData;
                        List<UiStoryChapterData> chapters = CbStoryChapterData.changeData(listData.getContent(), StoryChapterCache.this.getStoryId());
                        if (chapters != null && !chapters.isEmpty()) {
                            isLoaded = true;
                        }
                        if (isLoaded) {
                            StoryChapterCache.this.pageLoaded.put(Integer.valueOf(page), Boolean.valueOf(true));
                            return StoryChapterCache.this.cacheChapters(chapters);
                        }
                        // An empty or null chapter list becomes an error carrying the no-more-data
                        // message, which the next step handles like any other failure.
                        throw new RuntimeException(FormatUtil.getString(R.string.czk_no_more_data));
                    }
                })
                .onErrorResumeNext(new Function<Throwable, Observable<List<UiStoryChapterData>>>() {
                    @Override
                    public Observable<List<UiStoryChapterData>> apply(Throwable throwable) {
                        // Removing the mark lets the page be requested again; this also runs for
                        // the empty-page error above.
                        StoryChapterCache.this.pageLoaded.remove(Integer.valueOf(page));
                        return Observable.error(throwable);
                    }
                }).subscribeOn(Schedulers.io());
    }

    // Sequences start at 1, page indices at 0.
    private int toPageIndex(int sequence) {
        // With page size 50, sequences 1 to 50 map to page 0 and sequence 51 to page 1; sequence 0
        // also gives page 0, because integer division truncates toward zero.
        return (sequence - 1) / this.pageSize;
    }

    public synchronized void clearLoadedPages() {
        this.pageLoaded.clear();
    }

    public Observable<UiStoryChapterData> getChapterRelative(int sequence, boolean check, int relative) {
        final int index = sequence + relative;
        if (index < 1) {
            return Observable.error(new RuntimeException(FormatUtil.getString(R.string.czk_seq_less_than_1)));
        }
        if (index <= getTotalCount()) {
            // When check is true the cache is skipped and the page holding the target is always
            // reloaded.
            if (!check) {
                UiStoryChapterData cache = getChapterBySequence(index);
                if (cache != null) {
                    return Observable.just(cache);
                }
            }
            return loadPage(index)
                    .map(new Function<List<UiStoryChapterData>, UiStoryChapterData>() {
                        @Override
                        public UiStoryChapterData apply(List<UiStoryChapterData> list) {
                            return resolveChapter(list);
                        }

                        private UiStoryChapterData resolveChapter(List<UiStoryChapterData> list) {
                            // The emitted list is ignored and the chapter is read back from the
                            // maps. If the page lacked that sequence this returns null, which
                            // RxJava 2 turns into an error.
                            return StoryChapterCache.this.getChapterBySequence(index);
                        }
                    });
        }
        return Observable.error(new RuntimeException(FormatUtil.getString(R.string.czk_seq_more_than_max)));
    }

    public Observable<UiStoryChapterData> loadChapterRelative(int sequence, boolean force, int relative) {
        // Unlike getChapterRelative, no bounds are checked, so any target sequence, even one below
        // 1 or past the total, is requested.
        final int index = sequence + relative;
        if (!force) {
            UiStoryChapterData cache = getChapterBySequence(index);
            if (cache != null) {
                return Observable.just(cache);
            }
        }
        return loadPage(index)
                .map(new Function<List<UiStoryChapterData>, UiStoryChapterData>() {
                    @Override
                    public UiStoryChapterData apply(List<UiStoryChapterData> list) {
                        return resolveChapter(list);
                    }

                    private UiStoryChapterData resolveChapter(List<UiStoryChapterData> list) {
                        return StoryChapterCache.this.getChapterBySequence(index);
                    }
                });
    }

    public Observable<UiStoryChapterData> getPreviousChapter(int sequence, boolean refresh) {
        // Only sequence 1 is treated as first here; 0 or less reaches getChapterRelative, whose
        // lower bound rejects it.
        if (sequence == 1) {
            return Observable.error(new RuntimeException(FormatUtil.getString(R.string.czk_is_already_first_chapter)));
        }
        return getChapterRelative(sequence, refresh, -1);
    }

    public Observable<UiStoryChapterData> getNextChapter(int sequence, boolean refresh) {
        // With no page loaded the total is 0, so every call reports the last chapter.
        if (sequence >= getTotalCount()) {
            return Observable.error(new RuntimeException(FormatUtil.getString(R.string.czk_is_already_last_chapter)));
        }
        return getChapterRelative(sequence, refresh, 1);
    }

    private UiStoryChapterData cacheChapter(UiStoryChapterData chapter) {
        if (chapter != null) {
            UiStoryChapterData cache = getChapterById(chapter.getId());
            chapter.setStory_id(getStoryId());
            // A chapter already cached keeps its object and is updated through copy, so references
            // held elsewhere see the new data and the returned list holds the cached instances.
            if (cache == null) {
                this.chaptersById.put(chapter.getId(), chapter);
                this.idBySequence.put(chapter.getSequence(), chapter.getId());
            } else {
                cache.copy(chapter);
                chapter = cache;
            }
        }
        return chapter;
    }

    private List<UiStoryChapterData> cacheChapters(List<UiStoryChapterData> chapters) {
        if (chapters == null) {
            return chapters;
        }
        List<UiStoryChapterData> list = new ArrayList<>();
        for (UiStoryChapterData chapter : chapters) {
            list.add(cacheChapter(chapter));
        }
        return list;
    }

    private void clearChapterMaps() {
        this.chaptersById.clear();
        this.idBySequence.clear();
    }

    public UiStoryChapterData getChapterById(String chapterId) {
        return this.chaptersById.get(chapterId);
    }

    public String getChapterIdBySequence(int sequence) {
        return this.idBySequence.get(sequence);
    }

    public UiStoryChapterData getChapterBySequence(int sequence) {
        String cid = getChapterIdBySequence(sequence);
        return cid != null ? getChapterById(cid) : null;
    }

    public boolean isLastChapter(String chapterId) {
        UiStoryChapterData chapter = getChapterById(chapterId);
        // An unknown total of 0 makes any cached chapter count as the last one.
        return chapter != null && chapter.getSequence().intValue() >= getTotalCount();
    }

    public boolean isFirstChapter(String chapterId) {
        UiStoryChapterData chapter = getChapterById(chapterId);
        return chapter != null && chapter.getSequence().intValue() == 1;
    }

    public void reset() {
        // chapterListData is not cleared, so the previous total count stays in effect after a
        // reset.
        clearChapterMaps();
        clearLoadedPages();
    }
}
