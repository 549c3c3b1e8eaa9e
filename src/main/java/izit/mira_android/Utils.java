/*
 * Static helpers: nullable minimum, date formatting, turning picker values into a Date, whole-day
 * differences, minimal URL escaping, indented location text, Base64 and PNG conversion for
 * ImageClass images, dp-to-pixel conversion and quantities with a unit suffix.
 */
package izit.mira_android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.DatePicker;
import android.widget.TimePicker;

import be.dorvalix.mira.android.model.ImageClass;
import be.dorvalix.mira.android.model.ItemObject;
import be.dorvalix.mira.android.model.Location;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class Utils {

    public static double min(Double d, double v) {
        // A null d counts as absent, so min(null, 3) gives 3.
        return d != null ? Math.min(d, v) : v;
    }

    public static String formatDate(Date date) {
        return date == null ? null : Constants.DATE_FORMAT.format(date);
    }

    public static Date getDate(DatePicker datePicker, TimePicker timePicker) {
        // Starts from the current time in the default zone, then overwrites every field down to
        // the minute; seconds and milliseconds are zeroed so the result is exact to the minute.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, datePicker.getYear());
        cal.set(Calendar.MONTH, datePicker.getMonth());
        cal.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
        cal.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
        cal.set(Calendar.MINUTE, timePicker.getCurrentMinute());
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    public static long days(Date date, Date compareDate) {
        // Positive when date is after compareDate, rounded down: 36 hours gives 1, and -36 hours
        // or -12 hours give -2 and -1.
        return (long) Math.floor((date.getTime() - compareDate.getTime()) / (double) TimeUnit.DAYS.toMillis(1));
    }

    public static String urlEncode(String value) {
        // Only spaces and slashes are escaped; "a b/c" becomes "a%20b%2Fc" and every other
        // character passes through unchanged.
        return value
                .replace(" ", "%20")
                .replace("/", "%2F");
    }

    /**
     * With fullHierarchy only the indent reflects depth: C under B under A gives four spaces, then
     * the branch mark and C, while a top-level location gives just its name.
     */
    public static String getLocationString(Context context, Location location, boolean fullHierarchy) {
        if (location == null) {
            return context.getString(R.string.MissingLocation);
        }
        String locationString = location.getName();
        if (fullHierarchy) {
            location = location.getParent();
            if (location != null) {
                locationString = " └ " + locationString;
                location = location.getParent();
            }
            while (location != null) {
                locationString = "   " + locationString;
                location = location.getParent();
            }
        }
        return locationString;
    }

    public static Bitmap getImage(ImageClass imageClass) {
        // The full image is stored as Base64 text but the thumbnail as raw bytes; decodeByteArray
        // returns null when the bytes are not a decodable image.
        byte[] decoded = Base64.decode(imageClass.getImage(), Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
    }

    public static Bitmap getThumbnail(ImageClass imageClass) {
        byte[] decoded = imageClass.getThumbnail();
        return BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
    }

    public static void setImage(ImageClass imageClass) throws IOException {
        File file = new File(imageClass.getPath());
        // The buffer is sized to the file; a single read must fill it or the method throws, and
        // the stream is closed either way.
        byte[] bytes = new byte[(int) file.length()];
        try (FileInputStream fileInputStream = new FileInputStream(file)) {
            if (fileInputStream.read(bytes) == bytes.length) {
                imageClass.setImage(Base64.encodeToString(bytes, Base64.DEFAULT));
            } else {
                throw new RuntimeException("File was not read correctly.");
            }
        }
    }

    public static void setThumbnail(ImageClass imageClass, Bitmap thumbnail) {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect.
        thumbnail.compress(Bitmap.CompressFormat.PNG, 100, byteStream);
        imageClass.setThumbnail(byteStream.toByteArray());
    }

    /**
     * For example, 10 dp at density 1.5 gives 15 px, truncated.
     */
    public static int dip(float dp, DisplayMetrics metrics) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    public static String unitQuantity(ItemObject itemObject, double quantity) {
        // Passing no default means only the item's own unit can be appended.
        return unitQuantity(itemObject, quantity, null);
    }

    public static String unitQuantity(ItemObject itemObject, double quantity, String defaultUnit) {
        String itemUnit = itemObject.getUnit();
        // String.valueOf gives forms like "2.0", so a quantity of 2 with unit kg becomes "2.0 kg";
        // the item's unit wins over the default, and with neither the bare number is returned.
        String result = String.valueOf(quantity);
        if (itemUnit != null) {
            result += " " + itemUnit;
        } else if (defaultUnit != null) {
            result += " " + defaultUnit;
        }
        return result;
    }

}
