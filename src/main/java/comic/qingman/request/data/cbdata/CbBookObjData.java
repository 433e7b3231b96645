/*
 * Mirrors one bookshelf entry as the server sends it: comic id, progress, order index, last-read
 * time and created time. The static helpers turn a server list into local BooksObjData rows, or
 * pull out just the comic ids. Both list helpers return null for a null list and an empty list for
 * an empty one.
 */
package comic.qingman.request.data.cbdata;

import comic.qingman.lib.base.UserHelper;
import comic.qingman.request.data.uidata.BooksObjData;

import java.util.ArrayList;
import java.util.List;

public class CbBookObjData {
    private String comicId;
    private int progress;
    private int orderIndex;
    private long lastRead;
    private long created;

    public String getComicId() {
        return comicId;
    }

    public void setComicId(String comicId) {
        this.comicId = comicId;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getOrderIndex() {
        return orderIndex;
    }

    public void setOrderIndex(int orderIndex) {
        this.orderIndex = orderIndex;
    }

    public long getLastRead() {
        return lastRead;
    }

    public void setLastRead(long lastRead) {
        this.lastRead = lastRead;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }


    /**
     * Converts a server entry into a local row tagged with the current user token, always with
     * status NORMAL. A null entry gives null.
     */
    public static BooksObjData changeToLocalBooksObj(CbBookObjData bookObjData) {
        if (bookObjData == null) {
            return null;
        }
        BooksObjData localBook = new BooksObjData();
        localBook.setOrderIndex(bookObjData.getOrderIndex());
        // The owner is the current session token from UserHelper, since the server entry carries
        // no user field.
        localBook.setUser_id(UserHelper.getUserToken());
        localBook.setLastRead(bookObjData.getLastRead());
        localBook.setCreated(bookObjData.getCreated());
        localBook.setComic_id(bookObjData.getComicId());
        localBook.setProgress(bookObjData.getProgress());
        localBook.setStatus(BooksObjData.NORMAL);
        return localBook;
    }


    /**
     * Order is kept and null entries are skipped: [A, null, B] yields two rows, for A and for B.
     */
    public static List<BooksObjData> changeToLocalBooksObjList(List<CbBookObjData> bookObjData) {
        if (bookObjData == null) {
            return null;
        }
        List<BooksObjData> localBooks = new ArrayList<>();
        for (CbBookObjData data : bookObjData) {
            BooksObjData localData = changeToLocalBooksObj(data);
            if (localData != null) {
                localBooks.add(localData);
            }
        }
        return localBooks;
    }


    /**
     * Collects comic ids in input order and skips entries whose id is null. Each element is itself
     * dereferenced, so the list must not contain null entries.
     */
    public static List<String> getComicObjList(List<CbBookObjData> bookObjData) {
        if (bookObjData == null) {
            return null;
        }
        List<String> localBooks = new ArrayList<>();
        for (CbBookObjData data : bookObjData) {
            String localData = data.getComicId();
            if (localData != null) {
                localBooks.add(localData);
            }
        }
        return localBooks;
    }
}
