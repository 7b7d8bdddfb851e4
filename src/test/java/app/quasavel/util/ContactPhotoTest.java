/*
 * Encodes a 400 by 300 PNG, decodes it for an ImageView that was never laid out, and expects the
 * full 400 by 300 size back.
 */
package app.quasavel.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.widget.ImageView;
import java.io.ByteArrayOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactPhotoTest {

  @Test
  public void aPhotoForAViewWithoutASizeIsNotScaledDown() {
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    // PNG is lossless, so the quality value 100 has no effect; the pixels are left blank.
    Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
    ImageView avatar = new ImageView(RuntimeEnvironment.getApplication());

    Bitmap photo = AppUtils.decodeBitmapForView(png.toByteArray(), avatar);

    assertEquals(400, photo.getWidth());
    assertEquals(300, photo.getHeight());
  }
}
