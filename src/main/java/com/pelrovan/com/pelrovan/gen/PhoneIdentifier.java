/*
 * Gives the installation a random UUID, made by the first getId call and kept under "id" in a
 * private preferences file, so later calls, across restarts, return the same value.
 */
package com.pelrovan.com.pelrovan.gen;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/*an id for this installation, made once and kept in the preferences*/
public class PhoneIdentifier {
    final SharedPreferences preferences;

    public PhoneIdentifier(Context context) {
        preferences = context.getSharedPreferences("PhoneIdentifier", Context.MODE_PRIVATE);
    }

    public String getId() {
        String id = preferences.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("id", id).commit();
        }
        return id;
    }
}
