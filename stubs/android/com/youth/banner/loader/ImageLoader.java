// Stand-in for Banner 1.4's ImageLoader (com.youth.banner:banner 1.4.x, not served on Maven
// Central): makes each page's ImageView and leaves the loading to the app's displayImage.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
