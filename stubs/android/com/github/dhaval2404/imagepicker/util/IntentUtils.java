/*
 * Stand-in for the ImagePicker library's IntentUtils (com.github.dhaval2404:imagepicker), which no
 * registry reachable here serves.
 */
package com.github.dhaval2404.imagepicker.util;

import android.content.Context;
import android.content.Intent;

public final class IntentUtils {

    public static final IntentUtils INSTANCE = new IntentUtils();

    private IntentUtils() {
    }

    /**
     * An intent that lets the user open images of the given mime types from the device's storage.
     */
    public Intent getGalleryIntent(Context context, String[] mimeTypes) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        if (mimeTypes != null && mimeTypes.length > 0)
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        return intent;
    }
}
