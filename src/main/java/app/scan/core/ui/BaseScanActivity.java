package app.scan.core.ui;

import com.gartera.chiease.page.base.BaseActivity;

/**
 * Stand-in for the app's QR scanner screen: the camera is a device, so this shows no preview and
 * decodes nothing. A scanned text reaches the screen through onScanResult.
 */
public abstract class BaseScanActivity extends BaseActivity {

    /** Called with the text of a scanned code; the base keeps scanning. */
    protected void onScanResult(String result) {
    }
}
