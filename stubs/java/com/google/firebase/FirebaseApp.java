// Stand-in for Firebase's FirebaseApp: no Firebase app is ever initialised here, so the list is empty.
package com.google.firebase;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public class FirebaseApp {

    /**
     * Always empty, even where the real call would list the initialised apps.
     */
    public static List<FirebaseApp> getApps(Context context) {
        return Collections.emptyList();
    }
}
