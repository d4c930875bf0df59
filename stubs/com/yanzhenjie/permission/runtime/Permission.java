package com.yanzhenjie.permission.runtime;

import android.Manifest;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the outside permission library's permission groups and their readable names.
 */
public class Permission {

    public static final class Group {
        public static final String[] CAMERA = {Manifest.permission.CAMERA};
    }

    /** "android.permission.READ_CONTACTS" reads "Read contacts"; each name once. */
    public static List<String> transformText(Context context, List<String> permissions) {
        List<String> names = new ArrayList<>();
        for (String permission : permissions) {
            // The library reads each name from its string resources, whereas here it is built from
            // the last part of the permission constant.
            String name = permission.substring(permission.lastIndexOf('.') + 1).replace('_', ' ').toLowerCase();
            name = Character.toUpperCase(name.charAt(0)) + name.substring(1);
            if (!names.contains(name)) {
                names.add(name);
            }
        }
        return names;
    }
}
