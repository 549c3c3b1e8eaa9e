/*
 * Lets an activity add images with the ImagePicker library. addImage first makes sure storage
 * permission is granted, resuming through onRequestPermissionsResult if it had to ask.
 * startActivityForResult rewrites gallery intents so several images can be picked.
 * onActivityResult turns the result into files and hands each one to the subclass's onImage.
 * Camera shots have their EXIF rotation applied, and the camera reopens after each shot.
 */
package izit.mira_android.handlers;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.github.dhaval2404.imagepicker.ImagePicker;
import com.github.dhaval2404.imagepicker.constant.ImageProvider;
import com.github.dhaval2404.imagepicker.util.FileUriUtils;
import com.github.dhaval2404.imagepicker.util.IntentUtils;

import izit.mira_android.Constants;
import izit.mira_android.activities.MiraActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class ImageHandler {
    private final MiraActivity context;
    /**
     * Remembered so the pick can resume with the same provider after the permission dialog.
     */
    private ImageProvider imageProvider;

    public ImageHandler(MiraActivity context) {
        this.context = context;
    }

    public void addImage(ImageProvider imageProvider) {
        this.imageProvider = imageProvider;

        // The request code must match the check in onRequestPermissionsResult, which resumes the
        // pick once permission is granted.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    Constants.Requests.STORAGE_PERMISSION_REQUEST);
        } else {
            addImage();
        }
    }

    private void addImage() {
        ImagePicker.Builder builder = ImagePicker.Companion.with(context).provider(imageProvider);

        // Only pick sources that include the camera get a save directory. If Pictures/Mira cannot
        // be found or created, the library's default location is used.
        if (imageProvider == ImageProvider.CAMERA || imageProvider == ImageProvider.BOTH) {
            File appDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Mira");
            if (appDir.exists() || appDir.mkdir()) builder.saveDir(appDir);
        }

        builder.start();
    }

    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == Constants.Requests.STORAGE_PERMISSION_REQUEST) {
            // Only the first permission is checked. True is returned for this code even when
            // permission is denied, so the caller treats the result as handled.
            if (permissions.length > 0 && grantResults.length > 0 && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                addImage();
            return true;
        }
        return false;
    }

    /**
     * Meant to be called from the host's launch path; the returned intent, which may be a new one,
     * is what should be started. For gallery picks it becomes a GET_CONTENT intent that allows
     * multiple selection and keeps the requested mime types.
     */
    public Intent startActivityForResult(Intent intent, int requestCode) {
        if (requestCode == ImagePicker.REQUEST_CODE) {
            ImageProvider imageProvider = (ImageProvider) intent.getSerializableExtra("extra.image_provider");
            if (imageProvider == ImageProvider.GALLERY) {
                intent = IntentUtils.INSTANCE.getGalleryIntent(context, intent.getExtras().getStringArray("extra.mime_types"));
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
        }
        return intent;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ImagePicker.REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                List<File> files = new ArrayList<>();
                // True only when the picker returned a single file, which is the camera path.
                boolean isCamera = addImageFiles(files, data);
                // Null entries are skipped, so onImage only receives non-null files.
                for (File file : files)
                    if (file != null)
                        onImage(file);
                // Reopens the camera after each shot, so the user keeps capturing until they
                // cancel. A cancelled result is not RESULT_OK, which ends the loop.
                if (isCamera)
                    addImage(ImageProvider.CAMERA);
            }
            return true;
        }
        return false;
    }

    private boolean addImageFiles(List<File> imageFiles, Intent data) {
        File file = ImagePicker.Companion.getFile(data);
        // No file means a gallery result: one picked image arrives as the data URI, and several
        // arrive as clip data.
        if (file == null) {
            Uri uri = data.getData();
            if (uri == null) {
                ClipData clipData = data.getClipData();

                for (int i = 0; i < clipData.getItemCount(); i++)
                    imageFiles.add(getImageFile(clipData.getItemAt(i).getUri()));
            } else {
                imageFiles.add(getImageFile(uri));
            }
            // Gallery images are returned without any rotation.
            return false;
        }
        try {
            ExifInterface ei = new ExifInterface(file.getPath());
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
            float angle;
            // Only the three pure rotation tags are corrected; flipped, transposed and unknown
            // orientations keep an angle of 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    angle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    angle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    angle = 270;
                    break;
                case ExifInterface.ORIENTATION_UNDEFINED:
                case ExifInterface.ORIENTATION_NORMAL:
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                case ExifInterface.ORIENTATION_TRANSPOSE:
                case ExifInterface.ORIENTATION_TRANSVERSE:
                default:
                    angle = 0;
            }

            Matrix matrix = new Matrix();
            matrix.postRotate(angle);

            // Example: with ROTATE_90, a 4000x3000 bitmap becomes 3000x4000. The filter flag
            // smooths the result.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

            // Overwrites the original file in place as a JPEG at quality 100, closing the stream
            // even if compress fails.
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
        } catch (IOException e) {
            // The image is kept unrotated when it can't be read or rewritten
        }
        imageFiles.add(file);
        return true;
    }

    private File getImageFile(Uri uri) {
        // Converts a content URI to a filesystem path with the library's helper.
        return new File(FileUriUtils.INSTANCE.getRealPath(context, uri));
    }

    /**
     * Called once for each image file produced by a single pick or camera shot.
     */
    protected abstract void onImage(File file);
}
