// Stand-in for Matisse (com.zhihu.matisse, not served by any registry).
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zhihu.matisse.MimeType;

import java.util.ArrayList;

/**
 * The picker. This host has no media gallery to browse: the picker returns the file paths it is
 * given in {@link #EXTRA_RESULT_SELECTION_PATH} of its Intent, keeping those of the asked media
 * types, up to the maximum count. With none left it is cancelled and returns no data.
 */
public class MatisseActivity extends Activity {

    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    public static final String EXTRA_MIME_TYPES = "extra_mime_types";
    public static final String EXTRA_MAX_SELECTABLE = "extra_max_selectable";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        ArrayList<String> given = in.getStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH);
        ArrayList<String> types = in.getStringArrayListExtra(EXTRA_MIME_TYPES);
        int max = in.getIntExtra(EXTRA_MAX_SELECTABLE, 1);
        ArrayList<String> picked = new ArrayList<>();
        if (given != null) {
            for (String path : given) {
                if (picked.size() < max && ofTypes(path, types)) picked.add(path);
            }
        }
        if (picked.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, picked));
        }
        finish();
    }

    private static boolean ofTypes(String path, ArrayList<String> types) {
        if (types == null) return true;
        for (String type : types) {
            if (MimeType.valueOf(type).checkType(path)) return true;
        }
        return false;
    }
}
