/*
 * Holds count values and an order list for Gson mapping, where the JSON keys stars_num, reads_num
 * and danmakus_num fill the double fields ending in X, while the float fields with those names
 * stay local.
 */
package com.beltetec.czklibrary.update.cbdata;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Test {
    /**
     * Not transient, so Gson reads and writes it under its own name; the 1f default remains when
     * the JSON lacks the key, because the implicit no-argument constructor runs the initializer.
     */
    private float collect_num = 1f;
    /**
     * Transient fields are skipped by Gson, so these keep their 1f default unless the setters
     * change them, and they do not clash with the serialized names claimed by the X fields below.
     */
    private transient float stars_num = 1f;
    private transient float reads_num = 1f;
    private transient float danmakus_num = 1f;

    @SerializedName("stars_num")
    private double stars_numX;
    @SerializedName("reads_num")
    private double reads_numX;
    @SerializedName("danmakus_num")
    private double danmakus_numX;

    private double like_num;
    private List<String> order;

    public float getCollect_num() {
        return collect_num;
    }

    public void setCollect_num(float collect_num) {
        this.collect_num = collect_num;
    }

    public float getStars_num() {
        return stars_num;
    }

    public void setStars_num(float stars_num) {
        this.stars_num = stars_num;
    }

    public double getReads_num() {
        return reads_num;
    }

    public void setReads_num(float reads_num) {
        this.reads_num = reads_num;
    }

    public float getDanmakus_num() {
        return danmakus_num;
    }

    public void setDanmakus_num(float danmakus_num) {
        this.danmakus_num = danmakus_num;
    }

    public List<String> getOrder() {
        return order;
    }

    public void setOrder(List<String> order) {
        this.order = order;
    }

    public double getLike_num() {
        return like_num;
    }

    public void setLike_num(double like_num) {
        this.like_num = like_num;
    }

    public double getStars_numX() {
        return stars_numX;
    }

    public void setStars_numX(double stars_numX) {
        this.stars_numX = stars_numX;
    }

    public double getReads_numX() {
        return reads_numX;
    }

    public void setReads_numX(double reads_numX) {
        this.reads_numX = reads_numX;
    }

    public double getDanmakus_numX() {
        return danmakus_numX;
    }

    public void setDanmakus_numX(double danmakus_numX) {
        this.danmakus_numX = danmakus_numX;
    }
}
