/*
 * Holds one read-only string field, imgUrls, set reflectively.
 */
package com.fennefen.manager.model;

import java.io.Serializable;

public class ImageUploadBean implements Serializable {
    private String imgUrls;

    public String getImgUrls() {
        return imgUrls;
    }
}
