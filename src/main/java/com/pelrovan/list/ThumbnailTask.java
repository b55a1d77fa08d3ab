/*
 * Loads one row's picture from list_ad/img<position>.jpg under the app's files directory on a
 * background thread. On the main thread it then shows the picture and colours the caption light or
 * black by the brightness near the picture's bottom right corner. ThumbnailLoader must set the
 * four public fields before execute.
 */
package com.pelrovan.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/*Async Task of Thumbnail*/
    class ThumbnailTask extends AsyncTask<Void, Integer, Bitmap> {

        public ImageView imageView;
        public Context context;
        public int position;
        public TextView textView;


        // true when the pixel near the bottom right corner is dark, so the text gets a light colour
        private Boolean isDark(Bitmap image) {
            // The bitmap must be more than 10 pixels wide and high, or getPixel throws.
            int pixel = image.getPixel(image.getWidth() - 10, image.getHeight() - 10);
            int redValue = Color.red(pixel);
            int blueValue = Color.blue(pixel);
            int greenValue = Color.green(pixel);

            double ITULR = 0.299;
            double ITULG = 0.587;
            double ITULB = 0.114;
            double BoundaryBetweenBrightAndDark = 150;

            double tR = 0;
            double tB = 0;
            double tG = 0;
            tR += redValue * ITULR;
            tG += greenValue * ITULG;
            tB += blueValue * ITULB;

            // Weighted brightness is compared with 150. Grey (100,100,100) gives 29.9 + 58.7 +
            // 11.4 = 100, which is dark; (200,200,200) gives 200, which is light.
            if ((tR + tB + tG) < BoundaryBetweenBrightAndDark) {
                return true;
            }
            return false;
        }

        // waits until the image file exists, retrying with a growing delay for up to six seconds; null if it never does
        protected Bitmap loadBitmap(Void... param) {
            File file = new File(context.getFilesDir(), "list_ad/img" + position + ".jpg");
            // The delay grows 1000, 2000, 3000 ms. After the third missing-file try, time reaches
            // 4000 and the loop ends, so there are at most three tries.
            int time = 1000;

            Boolean loaded = false;


            Bitmap image = null;
            while (loaded == false && time <= 3000) {
                try {
                    FileInputStream in = new FileInputStream(file);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Decodes at half width and half height, which is a quarter of the pixels.
                    options.inSampleSize = 2;
                    options.inJustDecodeBounds = false;

                    image = BitmapFactory.decodeStream(in, null, options);
                    // This is set even when decodeStream returns null for unreadable data, so such
                    // a file is not retried.
                    loaded = true;
                    in.close();
                } catch (FileNotFoundException e) {
                    try {
                        Thread.sleep(time);
                        time = time + 1000;

                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            return image;
        }

        protected void showBitmap(Bitmap image) {
            imageView.setImageBitmap(image);
            // A missing picture counts as light, which gives black caption text.
            Boolean dark = image != null && isDark(image);
            if (dark) {
                textView.setTextColor(Color.parseColor("#eaebd9"));
            } else {
                textView.setTextColor(Color.parseColor("#000000"));
            }
            super.onPostExecute(image);
        }


        /**
         * Runs on a worker thread; onPostExecute runs on the main thread with its result.
         */
        protected Bitmap doInBackground(Void... param) {

            return loadBitmap(param);
        }

        protected void onPostExecute(Bitmap b) {
            showBitmap(b);

        }
    }
