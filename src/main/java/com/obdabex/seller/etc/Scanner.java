/*
 * Extends the barcode library's capture screen without adding or overriding anything.
 */
package com.obdabex.seller.etc;

import com.journeyapps.barcodescanner.CaptureActivity;

public class Scanner extends CaptureActivity {
}
