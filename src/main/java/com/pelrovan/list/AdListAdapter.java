/*
 * Builds every row of the ad list in code. Each row holds a small icon, a right-aligned column
 * with title and description, a 10-pixel spacer, and a picture box with a caption laid over it.
 * Row data come from the parallel static lists in AdStore, read by position. ImageDownloadTask
 * fetches the icon from its URL, and ThumbnailLoader reads the picture from local files; both fill
 * their views after getView has returned the row. All sizes derive from one value taken from the
 * screen size.
 */
package com.pelrovan.list;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrovan.com.pelrovan.gen.AdStrings;

/*sub-class for filling each cell with data*/
    public class AdListAdapter extends ArrayAdapter {
        final MainActivity activity;
        private Context context;

        public AdListAdapter(final MainActivity activity, Context context) {
            // AdStore.adIds is handed to the base class, but getCount is overridden, so the row
            // count comes from AdStore.titles. Every list read in getView must hold at least
            // titles.size() entries.
            super(context, android.R.layout.simple_list_item_1, AdStore.adIds);
            this.activity = activity;
            this.context = context;
        }

        public int getCount() {
            return AdStore.titles.size();
        }

        /**
         * The recycled view v is ignored, so each call builds a new row and starts new icon and
         * picture loads for it.
         */
        public View getView(int position, View v, ViewGroup parent) {
            // smaller is a third of the shorter screen side after 20 is taken off each side. On a
            // 1080x1920 screen, width is 1060, height is 1900 and smaller is 353, which becomes
            // the row height.
            int width = activity.getResources().getDisplayMetrics().widthPixels - 20;
            int height = activity.getResources().getDisplayMetrics().heightPixels - 20;
            int smaller = ((width < height ? width : height) / 3);

            LinearLayout mainlayout = new LinearLayout(context);
            mainlayout.setOrientation(LinearLayout.HORIZONTAL);
            mainlayout.setHorizontalGravity(Gravity.RIGHT);
            mainlayout.setVerticalGravity(Gravity.CENTER_VERTICAL);
            mainlayout.setLayoutParams(new AbsListView.LayoutParams(width, smaller));

            final TextView caption = new TextView(activity.getApplicationContext());
            // These are RelativeLayout params because the caption is added to the picture
            // RelativeLayout; the rules pin it to that box's bottom and right edges.
            RelativeLayout.LayoutParams text_params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            text_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            text_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            text_params.leftMargin = 20;
            text_params.bottomMargin = 20;
            caption.setLayoutParams(text_params);
            caption.setText(AdStrings.caption);

            // The picture is a square slightly under the row height: 348 pixels in the 1080x1920
            // example.
            RelativeLayout.LayoutParams imageView_params = new RelativeLayout.LayoutParams(
                    smaller - 5,
                    smaller - 5);
            imageView_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            imageView_params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            final ImageView image = new ImageView(activity.getApplicationContext());
            image.setLayoutParams(imageView_params);
            // This drawable shows until ThumbnailTask replaces it with the image from the file.
            image.setImageResource(android.R.drawable.progress_indeterminate_horizontal);
            // The loader starts its task in its constructor, so the instance is not kept. The
            // caption goes along so its text colour can follow the picture's brightness.
            new ThumbnailLoader(context, image, position, caption);

            final View separator = new View(activity.getApplicationContext());
            RelativeLayout.LayoutParams separator_params = new RelativeLayout.LayoutParams(
                    10,
                    10);
            separator_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            separator_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            separator.setLayoutParams(separator_params);


            LinearLayout textLayout = new LinearLayout(context);
            textLayout.setOrientation(LinearLayout.VERTICAL);
            textLayout.setVerticalGravity(Gravity.CENTER);
            textLayout.setHorizontalGravity(Gravity.RIGHT);
            // The width leaves room for the picture (smaller), the icon (smaller / 5) and 15 more
            // for the spacer and picture inset: 1060 - 353 - 15 - 70 = 622 in the example.
            textLayout.setLayoutParams(new RelativeLayout.LayoutParams((width - smaller - 15 - (smaller / 5)), RelativeLayout.LayoutParams.WRAP_CONTENT));

            RelativeLayout.LayoutParams title_params = new RelativeLayout.LayoutParams(
                    (width - smaller - 15),
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            TextView title = new TextView(activity.getApplicationContext());
            title.setGravity(Gravity.RIGHT);
            title.setTextSize(20);
            title.setLayoutParams(title_params);
            RelativeLayout.LayoutParams description_params = new RelativeLayout.LayoutParams(
                    (width - smaller - 15),
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            TextView description = new TextView(activity.getApplicationContext());
            description.setGravity(Gravity.RIGHT);
            description.setLayoutParams(description_params);

            // The icon is a square of smaller / 5, which is 70 pixels in the example.
            RelativeLayout.LayoutParams icon_params = new RelativeLayout.LayoutParams(
                    (smaller / 5),
                    (smaller / 5));
            final ImageView icon = new ImageView(activity.getApplicationContext());
            icon.setLayoutParams(icon_params);
            // The download runs off the main thread; on failure it yields null and the icon stays
            // empty.
            new ImageDownloadTask(activity, icon).execute(AdStore.iconUrls.get(position));

            title.setText(AdStore.titles.get(position));
            description.setText(AdStore.descriptions.get(position));
            textLayout.addView(title);
            textLayout.addView(description);
            // Children are laid out left to right in this order, and the row's RIGHT gravity packs
            // them against the right edge.
            mainlayout.addView(icon);
            mainlayout.addView(textLayout);
            mainlayout.addView(separator);
            // the caption stands over the bottom right corner of the picture
            RelativeLayout picture = new RelativeLayout(context);
            picture.addView(image);
            picture.addView(caption);
            mainlayout.addView(picture);

            return mainlayout;
        }

    }
