package com.jallalor.cly.sdk.bean.main;

import com.jallalor.cly.sdk.bean.BaseBean;

/**
 * The newest version of the app, as "V1.2.3", and what is new in it, a line a change.
 */
public class CheckUpdateResponse extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String version;
        private String description;

        public String getVersion() {
            return version;
        }

        public String getDescription() {
            return description;
        }
    }
}
