/*
 * Keeps process-wide picker state: the loaded folders, the current folder, the ordered selection
 * and its size limit. It notifies registered listeners synchronously, in registration order, on
 * the caller's thread. Folder loading sets the folders and may restore a previous selection.
 * Screens then select, deselect or switch folders, and each change is pushed to every listener.
 * clearAll resets this state when the selector screen is destroyed.
 */
package oacg.com.pictureselectorlibrary;

import java.util.ArrayList;
import java.util.List;

import oacg.com.pictureselectorlibrary.model.LocalMediaFolder;
import oacg.com.pictureselectorlibrary.model.PictureItem;

public class PictureSelector {
    private PictureSelector() {
    }

    /**
     * Upper bound on the selection size, enforced by selectImage and restoreSelection. clearAll
     * does not reset it.
     */
    private int maxSelectSize = 8;

    public int getMaxSelectSize() {
        return maxSelectSize;
    }

    public void setMaxSelectSize(int maxSelectSize) {
        this.maxSelectSize = maxSelectSize;
    }

    private static PictureSelector instance;

    /**
     * Created on first use and kept for the life of the process; clearAll empties its content but
     * keeps the instance.
     */
    public static PictureSelector getInstance() {
        if (instance == null) {
            instance = new PictureSelector();
        }
        return instance;
    }

    private List<LocalMediaFolder> folders;
    private LocalMediaFolder currentFolder;
    private List<PictureSelectorListener> listeners = new ArrayList<>();
    private List<PictureItem> selectedImages = new ArrayList<>();

    public List<LocalMediaFolder> getFolders() {
        return folders;
    }


    /**
     * Replacing the folders drops the whole selection. The first folder becomes current; a null or
     * empty list leaves currentFolder as it was.
     */
    public void setFolders(List<LocalMediaFolder> folders) {
        this.folders = folders;
        selectedImages.clear();
        if (this.folders != null && this.folders.size() > 0) {
            currentFolder = this.folders.get(0);
        }
        notifyFolderChange();
    }

    /**
     * Walks every image of every folder in order and adds each one whose path appears in selects,
     * until the limit is reached. Example: with a limit of 8 and 10 matching images, the first 8
     * met in folder order are kept. Items already selected are skipped. One onFolderChange is sent
     * at the end, not one per item. If selects is null or empty, or no folders are loaded, it
     * returns without notifying.
     */
    public void restoreSelection(List<String> selects) {
        if (selects == null || selects.size() <= 0 || folders == null) {
            return;
        }
        for (LocalMediaFolder folder : folders) {
            List<PictureItem> images = folder.getImages();
            if (images == null) continue;
            for (PictureItem i : images) {
                if (selects.contains(i.getPath())) {
                    if (getSelectedCount() < getMaxSelectSize()) {
                        if (!isSelected(i)) {
                            selectedImages.add(i);
                        }
                    }
                }
            }
        }
        notifyFolderChange();
    }

    public List<PictureItem> getSelectedImages() {
        return selectedImages;
    }

    public boolean isSelected(PictureItem image) {
        return selectedImages.contains(image);
    }

    /**
     * Returns false without notifying for null or already-selected items. At the limit, for
     * example with 8 of 8 selected, it calls onMaxData on each listener and returns false.
     * Otherwise it appends the item and sends onSelectedChange.
     */
    public boolean selectImage(PictureItem image) {
        if (image == null || isSelected(image)) {
            return false;
        }
        if (getSelectedCount() >= getMaxSelectSize()) {
            notifyMaxReached();
            return false;
        }
        boolean addRet = selectedImages.add(image);
        notifySelectedChange(image);
        return addRet;
    }

    /**
     * Builds a new list on each call, in the order the images were selected.
     */
    public ArrayList<String> getSelectedPaths() {
        ArrayList<String> list = new ArrayList<String>();
        for (PictureItem i : selectedImages) {
            list.add(i.getPath());
        }
        return list;
    }

    private void notifyMaxReached() {
        for (PictureSelectorListener l : listeners) {
            l.onMaxData();
        }
    }

    /**
     * Returns false without notifying when the item is null or not selected.
     */
    public boolean deselectImage(PictureItem image) {
        if (image == null || !isSelected(image)) {
            return false;
        }
        boolean removeRet = selectedImages.remove(image);
        notifySelectedChange(image);
        return removeRet;
    }

    public int getSelectedCount() {
        return selectedImages.size();
    }

    public LocalMediaFolder getCurrentFolder() {
        return currentFolder;
    }

    /**
     * A null folder is ignored and sends no event.
     */
    public void setCurrentFolder(LocalMediaFolder folder) {
        if (folder != null) {
            currentFolder = folder;
            notifyFolderChange();
        }

    }

    private void notifyFolderChange() {
        for (PictureSelectorListener l : listeners) {
            l.onFolderChange();
        }
    }

    private void notifySelectedChange(PictureItem select) {
        for (PictureSelectorListener l : listeners) {
            l.onSelectedChange(select);
        }
    }

    /**
     * Null and repeated listeners are skipped, so each listener gets each event once.
     */
    public void addListener(PictureSelectorListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(PictureSelectorListener listener) {
        listeners.remove(listener);
    }

    public void clearAll() {
        listeners.clear();
        selectedImages.clear();
        // folders becomes an empty list, not null, so later getFolders callers still get a list.
        folders = new ArrayList<>();
        currentFolder = null;
    }

    public interface PictureSelectorListener {
        void onFolderChange();

        void onMaxData();

        void onSelectedChange(PictureItem select);
    }
}
