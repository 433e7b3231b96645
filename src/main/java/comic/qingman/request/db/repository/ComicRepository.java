/*
 * Persists comic records keyed by id and keeps two update markers on them, hasUpdate and
 * hasNewUpdate. saveOrUpdate sets these markers when new data arrives, while markRead clears
 * hasNewUpdate. Both methods call findById first to choose between insert and update.
 */
package comic.qingman.request.db.repository;

import comic.qingman.lib.db.ComicObjDataDao;
import comic.qingman.request.data.uidata.ComicObjData;

public class ComicRepository extends DbRepository<ComicObjDataDao> {
    protected ComicObjDataDao getReadDao() {
        return getReadSession().getComicObjDataDao();
    }

    protected ComicObjDataDao getWriteDao() {
        return getWriteSession().getComicObjDataDao();
    }

    /**
     * A null argument is ignored. A comic not yet stored is inserted flagged as updated, with
     * lastReadChapterId and types set to empty strings.
     */
    public void saveOrUpdate(ComicObjData updated) {
        if (updated == null) {
            return;
        }
        ComicObjData comicObjData = findById(updated.getId());
        if (comicObjData == null) {
            updated.setHasUpdate(ComicObjData.UPDATE);
            updated.setHasNewUpdate(true);
            updated.setLastReadChapterId("");
            updated.setTypes("");
            getReadDao().insert(updated);
        } else {
            // A newer updated timestamp than the stored one marks the comic as having a new
            // update. Otherwise hasNewUpdate follows whether the incoming hasUpdate equals UPDATE.
            if (updated.getUpdated() > comicObjData.getUpdated()) {
                updated.setHasUpdate(ComicObjData.UPDATE);
                updated.setHasNewUpdate(true);
            } else {
                updated.setHasUpdate(updated.getHasUpdate());
                updated.setHasNewUpdate(updated.getHasUpdate() == ComicObjData.UPDATE);
            }

            // Copying the stored Idx makes update overwrite the existing row instead of adding a
            // second one for the same comic.
            updated.setIdx(comicObjData.getIdx());
            getReadDao().update(updated);
        }

    }

    /**
     * Clears hasNewUpdate on the passed object itself before saving, so the caller's instance also
     * shows the read state; hasUpdate is saved as passed. A null argument is ignored.
     */
    public void markRead(ComicObjData comicObjData) {
        if (comicObjData == null) {
            return;
        }
        comicObjData.setHasNewUpdate(false);
        ComicObjData data = findById(comicObjData.getId());
        if (data == null) {
            getReadDao().insert(comicObjData);
        } else {
            comicObjData.setIdx(data.getIdx());
            getReadDao().update(comicObjData);
        }
    }

    /**
     * Returns null when no row has this id or when the query throws.
     */
    public ComicObjData findById(String comicId) {
        ComicObjData data = null;
        try {
            data = getWriteDao()
                    .queryBuilder()
                    .where(ComicObjDataDao.Properties.Id.eq(comicId))
                    .build()
                    .unique();
        } catch (Exception ignored) {
        }
        return data;
    }
}
