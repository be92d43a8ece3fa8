/*
 * Stand-in for the camera QR-code scanner, which needs a camera. It decodes the QR code in the
 * image file that the setting capture_image names (in the app's files folder) with zxing, and
 * returns its text as the extra "RESULT" with RESULT_OK, or RESULT_CANCELED when nothing decodes.
 */
package com.Zxing.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.IxbeNor.client.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.io.FileInputStream;

public class CaptureActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		try
		{
			FileInputStream in = new FileInputStream(new File(getFilesDir(), getString(R.string.capture_image)));
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			int width = bitmap.getWidth(), height = bitmap.getHeight();
			int[] pixels = new int[width * height];
			bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
			String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(width, height, pixels)))).getText();
			setResult(RESULT_OK, new Intent().putExtra("RESULT", text));
		}
		catch (Exception e)
		{
			// no image, or no QR code in it
		}
		finish();
	}
}
