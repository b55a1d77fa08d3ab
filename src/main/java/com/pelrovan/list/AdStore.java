package com.pelrovan.list;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/*the ads of the list as the server gave them, shared by the tasks and the screen*/
public class AdStore {

    public static Context context;
    public static boolean serverResponded = false;
    public static List<String> adIds = new ArrayList<String>();
    public static List<String> titles = new ArrayList<String>();
    public static List<String> descriptions = new ArrayList<String>();
    public static List<String> iconUrls = new ArrayList<String>();
    public static List<String> actionTypes = new ArrayList<String>();
    public static List<String> actionTargets = new ArrayList<String>();

    // every load starts with an empty store
    public AdStore(Context context) {
        serverResponded = false;
        adIds.clear();
        titles.clear();
        descriptions.clear();
        iconUrls.clear();
        actionTypes.clear();
        actionTargets.clear();
    }
}
