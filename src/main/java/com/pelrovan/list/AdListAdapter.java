package com.pelrovan.list;

import android.content.Context;
import android.util.DisplayMetrics;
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
            super(context, android.R.layout.simple_list_item_1, AdStore.adIds);
            this.activity = activity;
            this.context = context;
        }

        public int getCount() {
            return AdStore.titles.size();
        }

        public View getView(int position, View v, ViewGroup parent) {
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = activity.getResources().getDisplayMetrics().widthPixels - 20;
            int height = activity.getResources().getDisplayMetrics().heightPixels - 20;
            int smaller = ((width < height ? width : height) / 3);

            LinearLayout mainlayout = new LinearLayout(context);
            mainlayout.setOrientation(LinearLayout.HORIZONTAL);
            mainlayout.setHorizontalGravity(Gravity.RIGHT);
            mainlayout.setVerticalGravity(Gravity.CENTER_VERTICAL);
            mainlayout.setLayoutParams(new AbsListView.LayoutParams(width, smaller));

            final TextView txt1 = new TextView(activity.getApplicationContext());
            RelativeLayout.LayoutParams text_params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            text_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            text_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            text_params.leftMargin = 20;
            text_params.bottomMargin = 20;
            txt1.setLayoutParams(text_params);
            txt1.setText(AdStrings.caption);

            RelativeLayout.LayoutParams imageView_params = new RelativeLayout.LayoutParams(
                    smaller - 5,
                    smaller - 5);
            imageView_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            imageView_params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            final ImageView image = new ImageView(activity.getApplicationContext());
            image.setLayoutParams(imageView_params);
            image.setImageResource(android.R.drawable.progress_indeterminate_horizontal);
            new ThumbnailLoader(context, image, position, txt1);

            final View spliter = new View(activity.getApplicationContext());
            RelativeLayout.LayoutParams separator_params = new RelativeLayout.LayoutParams(
                    10,
                    10);
            separator_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            separator_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            spliter.setLayoutParams(separator_params);


            LinearLayout textLayout = new LinearLayout(context);
            textLayout.setOrientation(LinearLayout.VERTICAL);
            textLayout.setVerticalGravity(Gravity.CENTER);
            textLayout.setHorizontalGravity(Gravity.RIGHT);
            textLayout.setLayoutParams(new RelativeLayout.LayoutParams((width - smaller - 15 - (smaller / 5)), RelativeLayout.LayoutParams.WRAP_CONTENT));

            RelativeLayout.LayoutParams text1_params = new RelativeLayout.LayoutParams(
                    (width - smaller - 15),
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            TextView text3 = new TextView(activity.getApplicationContext());
            text3.setGravity(Gravity.RIGHT);
            text3.setTextSize(20);
            text3.setLayoutParams(text1_params);
            RelativeLayout.LayoutParams text2_params = new RelativeLayout.LayoutParams(
                    (width - smaller - 15),
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            TextView text4 = new TextView(activity.getApplicationContext());
            text4.setGravity(Gravity.RIGHT);
            text4.setLayoutParams(text2_params);

            RelativeLayout.LayoutParams image2_params = new RelativeLayout.LayoutParams(
                    (smaller / 5),
                    (smaller / 5));
            final ImageView image2 = new ImageView(activity.getApplicationContext());
            image2.setLayoutParams(image2_params);
            new ImageDownloadTask(activity, image2).execute(AdStore.iconUrls.get(position));

            text3.setText(AdStore.titles.get(position));
            text4.setText(AdStore.descriptions.get(position));
            textLayout.addView(text3);
            textLayout.addView(text4);
            mainlayout.addView(image2);
            mainlayout.addView(textLayout);
            mainlayout.addView(spliter);
            // the caption stands over the bottom right corner of the picture
            RelativeLayout picture = new RelativeLayout(context);
            picture.addView(image);
            picture.addView(txt1);
            mainlayout.addView(picture);

            return mainlayout;
        }

    }
