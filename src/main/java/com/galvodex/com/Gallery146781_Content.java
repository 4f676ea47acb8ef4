/*
 * Shows one gallery photo full-screen: the file name at the intent's "index_position" in the
 * photoFiles array, prefixed by folder, is loaded through ImageCache into a plain ImageView.
 */
package com.galvodex.com;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

/**
 * Shows the gallery's photo at the "index_position" extra.
 */
public class Gallery146781_Content extends AppCompatActivity {
    /**
     * Not final, so a subclass constructor can point both fields at another gallery before
     * onCreate reads them.
     */
    protected int photoFiles = R.array.Gallery146781_photo_files;
    protected String folder = "Gallery146781/gallery_785731_544672_146781/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView photo = new ImageView(this);
        setContentView(photo);
        String path = folder + getResources().getStringArray(photoFiles)[getIntent().getIntExtra("index_position", 0)];
        // The tag lets a late ImageLoadTask set the image only while the view still waits for this
        // path.
        photo.setTag(path);
        BitmapDrawable drawable = ImageCache.getInstance(this).getDrawable(path, new ImageLoadTask(photo, path));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
        }
    }
}
