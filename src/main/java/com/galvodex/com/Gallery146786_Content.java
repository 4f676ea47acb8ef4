package com.galvodex.com;

/**
 * Shows the second gallery's photo at the "index_position" extra.
 */
public class Gallery146786_Content extends Gallery146781_Content {
    public Gallery146786_Content() {
        photoFiles = R.array.Gallery146786_photo_files;
        folder = "Gallery146786/gallery_785731_544672_146786/";
    }
}
