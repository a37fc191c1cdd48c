// Stand-in for the picture viewer library com.SuperKotlin.pictureviewer (not served by any registry).
package com.SuperKotlin.pictureviewer;

import java.io.Serializable;
import java.util.ArrayList;

/** What ImagePagerActivity shows: picture URLs, first position, placeholder, optional saving. */
public class PictureConfig implements Serializable {
    ArrayList<String> list;
    int position;
    String downloadPath;
    boolean needDownload;
    int placeHolder;

    public static class Builder {
        private final PictureConfig config = new PictureConfig();

        public Builder setListData(ArrayList<String> list) {
            config.list = list;
            return this;
        }

        public Builder setPosition(int position) {
            config.position = position;
            return this;
        }

        public Builder setDownloadPath(String downloadPath) {
            config.downloadPath = downloadPath;
            return this;
        }

        public Builder needDownload(boolean needDownload) {
            config.needDownload = needDownload;
            return this;
        }

        public Builder setPlacrHolder(int placeHolder) {
            config.placeHolder = placeHolder;
            return this;
        }

        public PictureConfig build() {
            return config;
        }
    }
}
