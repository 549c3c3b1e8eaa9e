/*
 * Stand-in for the ImagePicker library (com.github.dhaval2404:imagepicker), which no registry
 * reachable here serves. The camera and the gallery are devices: start() asks the system for an
 * image with request code 2404 (extras extra.image_provider, extra.mime_types, extra.save_directory)
 * and whoever answers puts the picked file's path in the result under extra.file_path.
 */
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import com.github.dhaval2404.imagepicker.constant.ImageProvider;

import java.io.File;

public class ImagePicker {

    public static final int REQUEST_CODE = 2404;
    public static final String EXTRA_IMAGE_PROVIDER = "extra.image_provider";
    public static final String EXTRA_MIME_TYPES = "extra.mime_types";
    public static final String EXTRA_SAVE_DIRECTORY = "extra.save_directory";
    public static final String EXTRA_FILE_PATH = "extra.file_path";

    public static final Companion Companion = new Companion();

    public static final class Companion {

        private Companion() {
        }

        public Builder with(Activity activity) {
            return new Builder(activity);
        }

        /**
         * The picked file of a result, or null when the result names none (a gallery result
         * carries content URIs instead).
         */
        public File getFile(Intent data) {
            String path = data == null ? null : data.getStringExtra(EXTRA_FILE_PATH);
            return path == null ? null : new File(path);
        }
    }

    public static final class Builder {

        private final Activity activity;
        private ImageProvider imageProvider = ImageProvider.BOTH;
        private File saveDir;

        private Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder provider(ImageProvider imageProvider) {
            this.imageProvider = imageProvider;
            return this;
        }

        public Builder saveDir(File saveDir) {
            this.saveDir = saveDir;
            return this;
        }

        public void start() {
            Intent intent = new Intent(imageProvider == ImageProvider.CAMERA
                    ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_PICK);
            intent.setType("image/*");
            intent.putExtra(EXTRA_IMAGE_PROVIDER, imageProvider);
            intent.putExtra(EXTRA_MIME_TYPES, new String[]{"image/png", "image/jpg", "image/jpeg"});
            if (saveDir != null)
                intent.putExtra(EXTRA_SAVE_DIRECTORY, saveDir.getAbsolutePath());
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
