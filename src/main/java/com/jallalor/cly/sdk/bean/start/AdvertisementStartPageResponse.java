/*
 * Carries the start-page advertisements as a list of DataBean, each holding a title, an image and
 * a url.
 */
package com.jallalor.cly.sdk.bean.start;

import com.jallalor.cly.sdk.bean.BaseBean;

import java.util.List;

/**
 * The start-page advertisements for a city.
 */
public class AdvertisementStartPageResponse extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One advertisement; its three strings have getters only and no setters.
     */
    public static class DataBean {
        private String title;
        private String image;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getUrl() {
            return url;
        }
    }
}
