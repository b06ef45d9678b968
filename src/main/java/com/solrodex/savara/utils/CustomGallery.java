package com.solrodex.savara.utils;

/**
 * A photo on the device, by its file path.
 */
public class CustomGallery {
    public String sdcardPath;
}
