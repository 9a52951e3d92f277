package biz.cyrarex.wifi.ui.activity;

import android.app.Activity;

/**
 * Base of the crop screen (CropActivity): a plain Activity; the crop screen overrides its
 * lifecycle and uses nothing more.
 */
public class MonitoredActivity extends Activity {
}
