/*
 * Holds one directory's worth of picture data for the picker: display name, path, the path of its
 * first image, an image count and the list of PictureItems. LocalMediaLoader creates and fills
 * these, and FolderAdapter reads the name and first image path.
 */
package oacg.com.pictureselectorlibrary.model;

import java.util.ArrayList;
import java.util.List;

public class LocalMediaFolder {
    private String name;
    private String path;
    private String firstImagePath;
    private int imageNum;
    private int checkedNum;
    private boolean checked;
    private List<PictureItem> images = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public int getImageNum() {
        return imageNum;
    }

    public void setImageNum(int imageNum) {
        this.imageNum = imageNum;
    }

    /**
     * Recreates an empty list if the field is null, so callers can add to the result directly.
     */
    public List<PictureItem> getImages() {
        if (images == null) {
            images = new ArrayList<>();
        }
        return images;
    }

    @Override
    public String toString() {
        return "LocalMediaFolder{" +
                "name='" + name + '\'' +
                ", path='" + path + '\'' +
                ", firstImagePath='" + firstImagePath + '\'' +
                ", imageNum=" + imageNum +
                ", checkedNum=" + checkedNum +
                ", isChecked=" + checked +
                ", images=" + images +
                '}';
    }
}
