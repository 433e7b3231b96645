/*
 * Queries the MediaStore for images through a support-library CursorLoader and groups the results
 * into LocalMediaFolders by parent directory. loadImages registers the loader with the activity's
 * LoaderManager under loaderId, and onCreateLoader builds the filtered query. onLoadFinished walks
 * the cursor, turns each usable row into a PictureItem and hands the folder list to the callback.
 */
package oacg.com.pictureselectorlibrary.model;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalMediaLoader {
    /**
     * Column order matters: PROJECTION[0] sets the sort order and PROJECTION[1] is read as the
     * file path.
     */
    private static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.DATE_ADDED,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.SIZE};
    private static final String[] IMAGE_MIME_TYPES = new String[]{
            "image/jpeg",
            "image/png",
            "image/gif",
            "image/webp"};
    private static final String[] JPEG_PNG_WEBP_TYPES = new String[]{
            "image/jpeg",
            "image/png",
            "image/webp"};
    private FragmentActivity activity;
    /**
     * Identifies this loader within the activity's LoaderManager; it is also passed into every
     * PictureItem built here.
     */
    private int loaderId = 1;
    private boolean includeGif;

    public LocalMediaLoader(FragmentActivity activity, int loaderId, boolean includeGif) {
        this.activity = activity;
        this.loaderId = loaderId;
        this.includeGif = includeGif;
    }


    /**
     * If a loader with this id already exists in the activity, initLoader reuses it rather than
     * running onCreateLoader again.
     */
    public void loadImages(final LocalMediaLoadCallback callback) {
        // 扫描所有图片

        activity.getSupportLoaderManager().initLoader(loaderId, null, new LoaderManager.LoaderCallbacks() {
            @Override
            public Loader onCreateLoader(int id, Bundle args) {
                // The number of placeholders must match selectionArgs: four MIME types with GIF,
                // three without. Rows whose WIDTH is not above zero are excluded.
                String selection = includeGif ?
                        "(" + MediaStore.MediaColumns.MIME_TYPE + "=? or "
                                + MediaStore.MediaColumns.MIME_TYPE + "=? or "
                                + MediaStore.MediaColumns.MIME_TYPE + "=? or "
                                + MediaStore.MediaColumns.MIME_TYPE + "=?) AND "
                                + MediaStore.MediaColumns.WIDTH + ">0"
                        : "(" + MediaStore.MediaColumns.MIME_TYPE + "=? or "
                        + MediaStore.MediaColumns.MIME_TYPE + "=? or "
                        + MediaStore.MediaColumns.MIME_TYPE + "=?) AND "
                        + MediaStore.MediaColumns.WIDTH + ">0";
                String[] selectionArgs = includeGif ? IMAGE_MIME_TYPES : JPEG_PNG_WEBP_TYPES;
                // Results come from external image storage, sorted by _ID descending, so the
                // highest row ids come first.
                return new CursorLoader(
                        activity,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        PROJECTION,
                        selection,
                        selectionArgs,
                        PROJECTION[0] + " DESC");
            }

            @Override
            public void onLoadFinished(Loader loader, Object data) {
                handleCursor(loader, (Cursor) data);
            }

            public void handleCursor(Loader<Cursor> loader, Cursor data) {
                try {
                    List<LocalMediaFolder> folders = new ArrayList<>();
                    LocalMediaFolder allImageFolder = new LocalMediaFolder();
                    List<PictureItem> localMedias = new ArrayList<>();
                    // A null cursor reaches no callback at all, while an empty cursor delivers an
                    // empty list.
                    if (data != null) {
                        int count = data.getCount();
                        if (count > 0) {

                            data.moveToFirst();
                            do {
                                String path = data.getString(data.getColumnIndexOrThrow(PROJECTION[1]));
                                // Rows whose path is empty or whose file no longer exists are
                                // skipped. A continue inside a do-while still evaluates
                                // moveToNext, so the loop advances.
                                if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                                    continue;
                                }
                                String mimeType = data.getString(data.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE));
                                // Width and height are read only for image MIME types and are 0
                                // otherwise.
                                boolean isImage = mimeType.startsWith("image");
                                int width = isImage ? data.getInt(data.getColumnIndexOrThrow(MediaStore.MediaColumns.WIDTH)) : 0;
                                int height = isImage ? data.getInt(data.getColumnIndexOrThrow(MediaStore.MediaColumns.HEIGHT)) : 0;
                                PictureItem media = new PictureItem(path, 0, loaderId, mimeType, width, height);
                                // Each row is added to whichever folder was first created with the
                                // same parent directory name.
                                LocalMediaFolder folder = findOrCreateFolder(path, folders);
                                folder.getImages().add(media);
                                folder.setImageNum(folder.getImageNum() + 1);
                                localMedias.add(media);
                                allImageFolder.setImageNum(allImageFolder.getImageNum() + 1);
                            } while (data.moveToNext());

                            callback.onLoaded(folders);
                        } else {
                            // 图片数量为0
                            callback.onLoaded(folders);
                        }
                    }
                } catch (Exception e) {
                    // Any failure while reading the cursor is printed, and the callback is not
                    // called.
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoaderReset(Loader loader) {

            }
        });
    }


    /**
     * Searches linearly and compares directory names only, not full paths, so /a/DCIM/x.jpg and
     * /b/DCIM/y.jpg both map to the one folder named DCIM. A new folder takes its name and
     * absolute path from the parent directory and uses this image as its first image path. Under
     * the query's sort, that first image is the folder's row with the highest _ID.
     */
    private LocalMediaFolder findOrCreateFolder(String imagePath, List<LocalMediaFolder> folders) {
        File imageFile = new File(imagePath);
        File folderFile = imageFile.getParentFile();
        for (LocalMediaFolder folder : folders) {
            if (folder.getName().equals(folderFile.getName())) {
                return folder;
            }
        }
        LocalMediaFolder newFolder = new LocalMediaFolder();
        newFolder.setName(folderFile.getName());
        newFolder.setPath(folderFile.getAbsolutePath());
        newFolder.setFirstImagePath(imagePath);
        folders.add(newFolder);
        return newFolder;
    }

    public interface LocalMediaLoadCallback{
        void onLoaded(List<LocalMediaFolder> data);

    }
}
