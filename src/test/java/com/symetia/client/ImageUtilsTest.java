/*
 * Writes three 4×4 PNG captures into the capture folder under external storage, then checks that a
 * new ImageUtils lists them newest first, counts them and decodes them by index.
 */
package com.symetia.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageUtilsTest
{
	@Test
	public void capturesAreListedNewestFirstAndDecoded() throws Exception
	{
		File dir = new File(Environment.getExternalStorageDirectory(), "streaming/capture");
		dir.mkdirs();
		// The three names sort as strings in the order shown, so the expected list is the reverse
		// of this array.
		String[] names = {"2026121609000005.png", "2026121610300001.png", "2026121610300002.png"};
		for (String name : names)
		{
			FileOutputStream out = new FileOutputStream(new File(dir, name));
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		}
		// The list is checked straight after construction with no other call, so the files must
		// exist before the object is built.
		ImageUtils captures = new ImageUtils();
		assertEquals(Arrays.asList(names[2], names[1], names[0]), captures.mFileList);
		assertEquals(3, captures.getCount());
		assertEquals(4, captures.getAt(0).getWidth());
		// Index 3 equals the count and -1 is below zero; both give null rather than throwing.
		assertNull(captures.getAt(3));
		assertNull(captures.getAt(-1));
	}
}
