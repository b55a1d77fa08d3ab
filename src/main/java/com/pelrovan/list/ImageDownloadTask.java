/*
 * Downloads an image from a URL on a background thread and sets it on an ImageView on the main
 * thread. Any failure is sent to ErrorReporter and logged, and the result is then null.
 */
package com.pelrovan.list;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.pelrovan.com.pelrovan.gen.ErrorReporter;

import java.io.InputStream;
import java.net.URL;

class ImageDownloadTask extends AsyncTask<String, Integer, Bitmap> {
        ImageView imageView = null;
        final MainActivity activity;

        public ImageDownloadTask(final MainActivity activity, ImageView imageView) {
            this.activity = activity;
            this.imageView = imageView;
        }

        @Override
        protected Bitmap doInBackground(String... url) {
            Bitmap bitmap = null;

            // Only the first URL is used, and try-with-resources closes the stream even when
            // decoding throws.
            try (InputStream in = new URL(url[0]).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception ex) {

                final ErrorReporter errorLogger = new ErrorReporter(activity.getApplicationContext());
                errorLogger.execute(new String[]{"DownloadImageTask ", ex.toString(), "AppList"});

                Log.e("Error", ex.getMessage());
                ex.printStackTrace();
            }
            return bitmap;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A null bitmap, from a failed download or undecodable data, clears the view.
            imageView.setImageBitmap(bitmap);
        }


    }
