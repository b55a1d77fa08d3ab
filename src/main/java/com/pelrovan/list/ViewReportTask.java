/*
 * Sends one report about the ad at position to the ad server from a background thread, as form
 * parameters with device, network and app details. The mode copied from MainActivity at
 * construction picks the endpoint: "View" when the list is shown, "Click" when a row is tapped.
 * Any failure in sending is passed to ErrorReporter instead of being retried.
 */
package com.pelrovan.list;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.pelrovan.com.pelrovan.gen.DeviceInfo;
import com.pelrovan.com.pelrovan.gen.ErrorReporter;
import com.pelrovan.com.pelrovan.gen.PhoneIdentifier;
import com.pelrovan.com.pelrovan.gen.RequestMethod;
import com.pelrovan.com.pelrovan.gen.ServiceClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/*Async Task for sending passing and clicking advertisement to server*/
    class ViewReportTask extends AsyncTask<Void, Void, Void> {
        final MainActivity activity;
        // taken when the report is queued: a tap sets activity.View_Click to "Click" while views may still wait
        final String View_Click;

        public ViewReportTask(final MainActivity activity, int position) {
            this.activity = activity;
            this.View_Click = activity.View_Click;
            this.position = position;
        }
        /**
         * The constructor sets this, so the default is never used.
         */
        private int position = 0;


        protected Void sendReport(Void... arg0) {
            ServiceClient client = new ServiceClient();
            List<NameValuePair> param = new ArrayList<NameValuePair>();
            List<NameValuePair> header = new ArrayList<NameValuePair>();

            // These values are gathered on the worker thread at send time, using MainActivity's id
            // and network helpers and DeviceInfo.
            String phoneId1 = activity.getId1();
            PhoneIdentifier identifier = new PhoneIdentifier(activity.getApplicationContext());
            String phoneId2 = identifier.getId();
            String network = activity.get_network(activity.getApplicationContext());
            TelephonyManager manager = (TelephonyManager) activity.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            String carriername = manager.getNetworkOperatorName();
            String manufacture = Build.MANUFACTURER;
            String model = Build.MODEL;
            String device = Build.DEVICE;
            String product = Build.PRODUCT;
            String screen = DeviceInfo.getScreenSize(activity);
            String version = DeviceInfo.getVersion(activity.getApplicationContext());
            // Build.VERSION.SDK is the SDK level as a string.
            String sdkversion = Build.VERSION.SDK;
            String packagename = activity.getPackageName();

            // Accept is the only header handed to the client.
            header.add(new BasicNameValuePair("Accept", "application/json"));
            param.add(new BasicNameValuePair("phoneId1", phoneId1));
            param.add(new BasicNameValuePair("phoneId2", phoneId2));
            param.add(new BasicNameValuePair("packageName", packagename));
            // This is read when the task runs, so AdStore.adIds must still hold this position
            // then.
            param.add(new BasicNameValuePair("adId", AdStore.adIds.get(position)));
            // ip, latitude and longitude are sent as fixed values, not measured ones.
            param.add(new BasicNameValuePair("ip", ""));
            param.add(new BasicNameValuePair("networkType", network));
            param.add(new BasicNameValuePair("carrierName", carriername));
            param.add(new BasicNameValuePair("manufacturer", manufacture));
            param.add(new BasicNameValuePair("model", model));
            param.add(new BasicNameValuePair("device", device));
            param.add(new BasicNameValuePair("product", product));
            param.add(new BasicNameValuePair("Version", version));
            param.add(new BasicNameValuePair("sdkVersion", sdkversion));
            param.add(new BasicNameValuePair("latitude", "1"));
            param.add(new BasicNameValuePair("longitude", "1"));
            // This may be null when MainActivity was started without the identity extra.
            param.add(new BasicNameValuePair("token_identity", activity.identity));
            param.add(new BasicNameValuePair("screenSize", screen));


            // Any exception from send goes to ErrorReporter and the stack trace. The task returns
            // null either way, and a mode other than the two sends nothing.
            try {
                // views and clicks are reported to different endpoints
                if (View_Click == "View") {
                    client.send(RequestMethod.POST, "http://webservice.adserver.example/ads.svc/alavi/", header, param);
                } else if (View_Click == "Click") {
                    client.send(RequestMethod.POST, "http://webservice.adserver.example/ads.svc/alaci/", header, param);
                }
            } catch (Exception ex) {
                final ErrorReporter errorLogger = new ErrorReporter(activity.getApplicationContext());
                errorLogger.execute(new String[]{"alavi or alaci webservices", ex.toString(), "AppList"});
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected Void doInBackground(Void... arg) {
            // Runs on the worker thread; nothing is passed back to the main thread.
            return sendReport(arg);
        }

    }
