/*
 * Serializable holder for one image URL; with no setter, Gson fills it.
 */
package com.miralio.models;

import java.io.Serializable;

public class ImageModel implements Serializable {
    private String imageURL;

    public String getImageURL() {
        return imageURL;
    }
}
