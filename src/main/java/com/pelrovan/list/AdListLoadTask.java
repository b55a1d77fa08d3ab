/*
 * Fetches one list of ads by GET, sending the package name and the list id, and appends each ad's
 * six fields to AdStore's parallel lists, so index i in every list belongs to the same ad. The
 * lists are not cleared here; AdStore's constructor does that. Each ad's imageUrl is then saved
 * under files/list_ad with the same index. Any failure in the request, the JSON or a download ends
 * the task and goes out as an error report, and ads already added stay in the store.
 */
package com.pelrovan.list;

import android.content.Context;
import android.os.AsyncTask;

import com.pelrovan.com.pelrovan.gen.ErrorReporter;
import com.pelrovan.com.pelrovan.gen.RequestMethod;
import com.pelrovan.com.pelrovan.gen.ServiceClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/*Async Task that loads a list of ads from server into AdStore and saves their pictures*/
    class AdListLoadTask extends AsyncTask<Void, Void, Void> {
        final Context context;
        private int listId;

        public AdListLoadTask(Context context, int listId) {
            this.context = context;
            this.listId = listId;
        }

        // saves the picture through a temporary file, as ThumbnailTask reads it once it exists
        private void savePicture(String url, File file) throws Exception {
            // The .part file is renamed only after try-with-resources has closed both streams. If
            // the download fails, the streams are still closed and the .part file stays behind.
            File part = new File(file.getPath() + ".part");
            try (InputStream in = new URL(url).openStream(); FileOutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            part.renameTo(file);
        }

        @Override
        protected Void doInBackground(Void... arg) {
            ServiceClient client = new ServiceClient();
            List<NameValuePair> param = new ArrayList<NameValuePair>();
            List<NameValuePair> header = new ArrayList<NameValuePair>();
            header.add(new BasicNameValuePair("Accept", "application/json"));
            param.add(new BasicNameValuePair("packageName", context.getPackageName()));
            param.add(new BasicNameValuePair("listId", String.valueOf(listId)));

            try {
                String answer = client.send(RequestMethod.GET, "http://webservice.adserver.example/ads.svc/allist/", header, param);
                // This is set as soon as any answer arrives, before parsing, so an empty or
                // malformed list still counts as a response; an unreachable server leaves it
                // false.
                AdStore.serverResponded = true;
                JSONArray ads = new JSONArray(answer);
                for (int i = 0; i < ads.length(); i++) {
                    JSONObject ad = ads.getJSONObject(i);
                    // getString throws JSONException for a missing key, which stops the loop with
                    // the earlier ads already stored.
                    AdStore.adIds.add(ad.getString("adId"));
                    AdStore.titles.add(ad.getString("title"));
                    AdStore.descriptions.add(ad.getString("description"));
                    AdStore.iconUrls.add(ad.getString("iconUrl"));
                    AdStore.actionTypes.add(ad.getString("actionType"));
                    AdStore.actionTargets.add(ad.getString("actionTarget"));
                }
                File folder = new File(context.getFilesDir(), "list_ad");
                folder.mkdirs();
                for (int i = 0; i < ads.length(); i++) {
                    // Here i is the store's position of the same ad, so the third ad's picture
                    // lands in img2.jpg.
                    savePicture(ads.getJSONObject(i).getString("imageUrl"), new File(folder, "img" + i + ".jpg"));
                }
            } catch (Exception ex) {
                final ErrorReporter errorLogger = new ErrorReporter(context);
                // The order place, error text, module is the order ErrorReporter reads its
                // arguments in.
                errorLogger.execute(new String[]{"allist webservice", ex.toString(), "AppList"});
                ex.printStackTrace();
            }
            return null;
        }

    }
