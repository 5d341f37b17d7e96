// Stand-in for PhotoView 1.x (com.github.chrisbanes:PhotoView) uk.co.senab.photoview.PhotoView: a plain ImageView (no zoom).
package uk.co.senab.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    /** The layout inflater's constructor (the app only inflates it from view_pager_img.xml). */
    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
