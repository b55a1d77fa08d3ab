/*
 * Posts one error report to the service's error endpoint on a background thread. The caller passes
 * place, error text and module as the three task arguments, in that order, and the task adds the
 * app's package name before sending the form through ServiceClient.
 */
package com.pelrovan.com.pelrovan.gen;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/*Async Task for sending an error (place, error, module) to server*/
public class ErrorReporter extends AsyncTask<String, Void, Void> {
    final Context context;

    public ErrorReporter(Context context) {
        this.context = context;
    }

    /**
     * Expects at least three strings; with fewer, the array access throws on the background thread
     * before anything is sent.
     */
    @Override
    protected Void doInBackground(String... error) {
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        List<NameValuePair> header = new ArrayList<NameValuePair>();
        header.add(new BasicNameValuePair("Accept", "application/json"));
        param.add(new BasicNameValuePair("place", error[0]));
        param.add(new BasicNameValuePair("error", error[1]));
        param.add(new BasicNameValuePair("module", error[2]));
        param.add(new BasicNameValuePair("packageName", context.getPackageName()));
        try {
            new ServiceClient().send(RequestMethod.POST, "http://webservice.adserver.example/ads.svc/alerr/", header, param);
        } catch (Exception ex) {
            // no report about the report
            ex.printStackTrace();
        }
        return null;
    }
}
