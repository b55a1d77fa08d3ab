package com.pelrovan.list;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

/* Each section of ListAdapter*/
    public class ThumbnailLoader {
        public ThumbnailLoader(Context context, ImageView image, int position, TextView txt) {
            ThumbnailTask yy = new ThumbnailTask();
            yy.position = position;
            yy.imageView = image;
            yy.context = context;
            yy.textView = txt;
            yy.execute();
        }

    }
