/*
 * Creates one shared instance on first request.
 */
package com.fennex.modules;

/**
 * Stand-in for the FenneX engine module's image picker: the one instance, made on first use.
 */
public class ImagePicker {
    private static ImagePicker instance = null;

    public static ImagePicker getInstance() {
        if (instance == null) {
            instance = new ImagePicker();
        }
        return instance;
    }
}
