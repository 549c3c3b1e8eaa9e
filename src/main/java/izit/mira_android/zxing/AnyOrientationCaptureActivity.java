package izit.mira_android.zxing;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * Allow for the app to be rotated to match the desired orientation by the user.
 */
public class AnyOrientationCaptureActivity extends CaptureActivity {
}
