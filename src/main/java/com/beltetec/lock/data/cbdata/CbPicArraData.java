/*
 * Gson target for the lock image list response; CbPicArraData, DataBean and PicArrBean nest in the
 * same way as the JSON objects.
 */
package com.beltetec.lock.data.cbdata;

import java.util.List;

/**
 * 锁屏图片列表接口的返回数据: {"data":{"pic_arr":[{"pic_url_1":"..."}]}}
 */
public class CbPicArraData {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Gson matches JSON keys to these field names, so renaming pic_arr or pic_url_1 leaves
         * them unfilled; absent keys leave them null, which ApiClient checks.
         */
        private List<PicArrBean> pic_arr;

        public List<PicArrBean> getPic_arr() {
            return pic_arr;
        }

        public void setPic_arr(List<PicArrBean> pic_arr) {
            this.pic_arr = pic_arr;
        }

        public static class PicArrBean {
            private String pic_url_1;

            public String getPic_url_1() {
                return pic_url_1;
            }

            public void setPic_url_1(String pic_url_1) {
                this.pic_url_1 = pic_url_1;
            }
        }
    }
}
