// Stand-in for Banner 1.4's ImageLoader (com.youth.banner, not served by any registry): the app's subclass
// loads each banner image into the ImageView the banner hands it.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Lacks the library's createImageView(Context), so the banner always makes a plain ImageView
 * itself.
 */
public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
