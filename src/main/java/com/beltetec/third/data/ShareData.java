/*
 * Holds the content of one share request. The caller sets a numeric type, title, description and
 * url once through the constructor, and can add an optional thumbnail and a single image path.
 * Several string lists are created empty on first access. WeChatShare reads the type to pick the
 * message kind and copies the other fields into that message.
 */
package com.beltetec.third.data;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import java.util.ArrayList;

/**
 * 分享的内容
 */

public class ShareData {
    /**
     * Read by WeChatShare.sendMessage, where 1 is text, 2 and 3 are image, 4 is music, 5 is video
     * and 6 is webpage; any other value is rejected there.
     */
    private int type;
    private Bitmap thumbnail;
    private String title;
    private String description;
    private String url;
    private ArrayList<String> videoUrls;
    private ArrayList<String> imagePaths;
    private String imagePath;//图片地址或本地地址

    private ArrayList<String> musicUrls;
    private ArrayList<String> files;
    private ArrayList<String> links;
    private ArrayList<String> tags;

    public ShareData(){

    }

    public ShareData(@NonNull int type, @NonNull String title, @NonNull String description,@NonNull String url) {
        this.type = type;
        this.title = title;
        this.description = description;
        this.url=url;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public Bitmap getThumbnail() { return thumbnail; }
    public void setThumbnail(Bitmap thumbnail) { this.thumbnail = thumbnail;    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImagePath() { return imagePath;   }
    public void setImagePath(String imagePath) { this.imagePath = imagePath;    }

    /**
     * Each list getter creates an empty list on its first call and then returns that same list, so
     * callers fill it by adding to the returned list and never receive null.
     */
    public ArrayList<String> getImagePaths(){
        if (imagePaths == null) {
            imagePaths = new ArrayList<>();
        }
        return imagePaths;

    }

    public ArrayList<String> getLinks(){
        if (links == null) {
            links = new ArrayList<>();
        }
        return links;
    }

    public ArrayList<String> getTags(){
        if (tags == null) {
            tags = new ArrayList<>();
        }
        return tags;
    }

    public ArrayList<String> getVideoUrls(){
        if (videoUrls == null) {
            videoUrls = new ArrayList<>();
        }
        return videoUrls;
    }

    public ArrayList<String> getMusicUrls(){
        if (musicUrls == null) {
            musicUrls = new ArrayList<>();
        }
        return musicUrls;
    }

    public ArrayList<String> getFiles(){
        if (files == null) {
            files = new ArrayList<>();
        }
        return files;
    }


}
