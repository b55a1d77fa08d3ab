/*
 * Shows the ads as a full-screen list, or a message when there are none. onCreate reads the
 * identity extra and then picks the view. With ads in AdStore.titles, it sets up a ListView with
 * AdListAdapter and ItemClickListener and queues a view report for each ad. Without ads, it shows
 * a centred message that reloads on tap. A tapped row goes to start_intent, which reports the
 * click and then opens a link, the dialer, a messaging app or a mail chooser, by the ad's action
 * type. get_network and getId1 supply device details to ViewReportTask.
 */
package com.pelrovan.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.UUID;

public class MainActivity extends Activity {

    /**
     * onCreate replaces this with the "identity" extra, which is null when the starting intent
     * lacks it; ViewReportTask sends it with each report.
     */
    String identity = "";
    /**
     * This is the report mode, "View" or "Click". Each ViewReportTask copies it in its
     * constructor, so it must be set before the task is created.
     */
    String View_Click = "View";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView at the end of onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        identity = getIntent().getStringExtra("identity");

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
        LinearLayout layout = new LinearLayout(this);
        ListView listView = new ListView(this);
        listView.setLayoutParams(params);
        int[] attrs = {android.R.attr.listSelector};
        // Reads the listSelector drawable of the theme's list view style and sets it explicitly;
        // the TypedArray is recycled once the drawable is read.
        TypedArray ta = obtainStyledAttributes(null,attrs, android.R.attr.listViewStyle, 0);
        Drawable drawableFromTheme = ta.getDrawable(0);
        ta.recycle();
        listView.setSelector(drawableFromTheme);

        listView.setAdapter(new AdListAdapter(MainActivity.this, MainActivity.this));

        listView.setOnItemClickListener(new ItemClickListener(MainActivity.this));

        TextView empty=new TextView(getApplicationContext());
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
        empty.setGravity(Gravity.CENTER);
        params1.addRule(RelativeLayout.CENTER_IN_PARENT);
        empty.setTextSize(20);
        // The first text is the default for when the server gave no answer. The second replaces it
        // only when AdStore.serverResponded is true.
        empty.setText("\u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631 \u0645\u06cc\u0633\u0631 \u0646\u0634\u062f. \u0644\u0637\u0641\u0627 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u062f\u0633\u062a\u06af\u0627\u0647 \u0631\u0627 \u0628\u0631\u0631\u0633\u06cc \u0646\u0645\u0627\u06cc\u06cc\u062f");
        if (AdStore.serverResponded) {
            empty.setText("\u062f\u0631 \u062d\u0627\u0644 \u062d\u0627\u0636\u0631 \u0627\u06cc\u0646 \u0644\u06cc\u0633\u062a \u062e\u0627\u0644\u06cc \u0627\u0633\u062a\u060c \u0644\u0637\u0641\u0627 \u0628\u0639\u062f\u0627 \u0627\u0645\u062a\u062d\u0627\u0646 \u06a9\u0646\u06cc\u062f.");
        }
        empty.setLayoutParams(params1);

        final ImageView image = new ImageView(getApplicationContext());
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                50,
                50);
        params2.addRule(RelativeLayout.CENTER_IN_PARENT);
        image.setImageResource(android.R.drawable.spinner_background);
        image.setLayoutParams(params2);

        // Tapping the message reloads the data and reopens this screen a second later.
        empty.setOnClickListener(new ViewClickListener(MainActivity.this));

        // Views are reported only when there are ads to show. The loop counts AdStore.adIds, while
        // the adapter counts titles.
        if (AdStore.titles.size() != 0) {
            senddisplayallmessage();
            layout.addView(listView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        } else {
            layout.addView(empty, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        }

        setContentView(layout);
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();


    }

    private void sendclickmessage(int position) {
        View_Click = "Click";
        new ViewReportTask(MainActivity.this, position).execute();
    }

    private void senddisplayallmessage() {
        View_Click = "View";
        // Queues one background report per ad, all with the "View" mode.
        for (int i = 0; i < AdStore.adIds.size(); i++) {
            new ViewReportTask(MainActivity.this, i).execute();
        }

    }

    /**
     * ItemClickListener calls this with the tapped row. The click is reported first; an action
     * type that matches no case starts nothing, but the click is still sent.
     */
    final void start_intent(int position) {

        sendclickmessage(position);
        switch (AdStore.actionTypes.get(position)) {
            case "view":
                Intent viewintent = new Intent(Intent.ACTION_VIEW);
                viewintent.setData(Uri.parse(AdStore.actionTargets.get(position)));
                startActivity(viewintent);
                break;
            case "call":
                Intent callintent = new Intent(Intent.ACTION_VIEW);
                // The target is taken as a phone number and given the tel: scheme in a VIEW
                // intent.
                callintent.setData(Uri.parse("tel:" + AdStore.actionTargets.get(position)));
                startActivity(callintent);
                break;
            case "sms":
                Intent smsintent = new Intent(Intent.ACTION_VIEW);
                smsintent.setType("vnd.android-dir/mms-sms");
                smsintent.putExtra("sms_body", "\u062f\u0631\u062e\u0648\u0627\u0633\u062a \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0628\u06cc\u0634\u062a\u0631");
                // This uses the same key as the line above, so only this text, which ends with the
                // ad id, reaches the messaging app; no recipient is set.
                smsintent.putExtra("sms_body", "\u062f\u0631\u062e\u0648\u0627\u0633\u062a \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0628\u06cc\u0634\u062a\u0631 \u0628\u0631\u0627\u06cc \u062a\u0628\u0644\u06cc\u063a  " + AdStore.adIds.get(position));
                startActivity(smsintent);

                break;
            case "email":
                Intent emailintent = new Intent(Intent.ACTION_SEND);
                emailintent.setType("text/html");
                // The target is the only recipient, and a chooser lets the user pick the mail app.
                emailintent.putExtra(Intent.EXTRA_EMAIL, new String[]{AdStore.actionTargets.get(position)});
                emailintent.putExtra(Intent.EXTRA_SUBJECT, "\u062f\u0631\u062e\u0648\u0627\u0633\u062a \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0628\u06cc\u0634\u062a\u0631 \u0628\u0631\u0627\u06cc \u062a\u0628\u0644\u06cc\u063a  " + AdStore.adIds.get(position));
                emailintent.putExtra(Intent.EXTRA_TEXT, "\u062f\u0631 \u062e\u0648\u0627\u0633\u062a \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0628\u06cc\u0634\u062a\u0631");
                startActivity(Intent.createChooser(emailintent, "Send Email"));
                break;
        }

    }

    public String get_network(Context context) {
        // Maps the current network type to a label; any code without a case returns an empty
        // string.
        int networkType = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType();
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return "GPRS";
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return "EDGE";
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return "UMTS";
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return "HSDPA";
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return "HSPA";
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return "HSUPA";
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return "CDMA";
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return "EVDO rev. 0";
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return "EVDO rev. A";
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return "EVDO rev. B";
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "1xRTT";
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "iDen";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "LTE";
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return "eHRPD";
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "HSPA+";
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return "Unknown";
            default:
                return "";
        }
    }

    /* Get Unique Device ID */
    public String getId1() {
        // Prefixing "" turns a null ANDROID_ID into the text "null" instead of failing at
        // hashCode.
        String androidId = "" + android.provider.Settings.Secure.getString(getApplicationContext().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        String model = Build.MODEL;
        String manufacturer = Build.MANUFACTURER;
        String product = Build.PRODUCT;
        // Both UUID halves come from hash codes of the id and build fields, so the same device
        // values always give the same string.
        UUID deviceUuid = new UUID(
                androidId.hashCode() + manufacturer.hashCode(), ((long) product.hashCode() << 32)
                | model.hashCode());
        String phoneID = deviceUuid.toString();
        return phoneID;
    }


}
