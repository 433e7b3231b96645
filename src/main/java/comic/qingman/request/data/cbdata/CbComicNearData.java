package comic.qingman.request.data.cbdata;

import comic.qingman.request.data.uidata.ComicObjData;
import comic.qingman.request.manager.CacheManager;
import comic.qingman.request.user.ImageUrls;

import java.util.ArrayList;
import java.util.List;

/**
 * A comic in a search or topic list. The server sends the same fields as the comic details.
 */
public class CbComicNearData extends CbComicDetailData {

    /**
     * Updates the cached comic of this id with the list fields. The follow flag and the database
     * row are left as they are. A null item gives null.
     */
    public static ComicObjData changToComicObjData(CbComicNearData nearData) {
        if (nearData == null) {
            return null;
        }
        ComicObjData comicObj = CacheManager.getInstance().getOrCreateComic(nearData.getId());
        comicObj.setName(nearData.getName());
        comicObj.setIntro(nearData.getIntro());
        comicObj.setUpdated(nearData.getUpdated());
        comicObj.setFinished(nearData.isFinished());
        String cover = ImageUrls.toPublicImageUrl(nearData.getResource());
        comicObj.setResource(ImageUrls.toSizedUrl(cover, 288, 410));
        comicObj.setInfoResource(ImageUrls.toSizedUrl(cover, 516, 306));
        StatsBean stats = nearData.getStats();
        if (stats != null) {
            comicObj.setNumberOfChapter(stats.getChapters());
            comicObj.setComments(stats.getComments());
            comicObj.setThumbs(stats.getThumbs());
        }
        AuthorBean author = nearData.getAuthor();
        if (author != null) {
            comicObj.setAuthor(author.getName());
        }
        return comicObj;
    }

    /**
     * A null list gives an empty list; null items are skipped.
     */
    public static List<ComicObjData> changToComicObjDatas(List<CbComicNearData> nearDatas) {
        List<ComicObjData> list = new ArrayList<>();
        if (nearDatas == null) {
            return list;
        }
        for (CbComicNearData nearData : nearDatas) {
            ComicObjData obj = changToComicObjData(nearData);
            if (obj != null) {
                list.add(obj);
            }
        }
        return list;
    }
}
