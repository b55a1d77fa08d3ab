/*
 * Prepares the ad data and opens the list screen. The constructor resets index, creates AdStore,
 * sets its static context and starts AdListLoadTask. Display then launches MainActivity with file
 * names built from index and the shared static identity.
 */
package com.pelrovan.list;

import android.content.Context;
import android.content.Intent;

public class AppList {

    Context context;
    static int index;
    public static String identity = "";

    public AppList(Context context) {
        this.context = context;
        index = 0;
        new AdStore(context);

        AdStore.context=context;

        new AdListLoadTask(context, 1).execute();
    }


    public final void Display() {
        // start MainActivity to display list of ads
        Intent i=new Intent(context,MainActivity.class);
        i.putExtra("img_name","list_ad/img"+ index+".jpg");
        i.putExtra("xml_name", "xml" + index + ".xml");
        i.putExtra("identity",identity);
        // NEW_TASK is needed because context may be an application context, which is what
        // ViewClickListener passes.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    public void set_identity(String token)
    {
        identity=token;

    }


}
