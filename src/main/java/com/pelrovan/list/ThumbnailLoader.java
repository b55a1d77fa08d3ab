/*
 * Starts a ThumbnailTask for one row, handing it the row position, the picture view and the
 * caption to recolour; the constructor does all the work.
 */
package com.pelrovan.list;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

/* Each section of ListAdapter*/
    public class ThumbnailLoader {
        public ThumbnailLoader(Context context, ImageView image, int position, TextView txt) {
            ThumbnailTask task = new ThumbnailTask();
            task.position = position;
            task.imageView = image;
            task.context = context;
            task.textView = txt;
            task.execute();
        }

    }
