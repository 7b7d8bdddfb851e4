/*
 * Plain holder for one house ad; bitmap fields sit beside the image and icon URL fields, so both
 * forms can travel together.
 */
package app.quasavel.state;

import android.graphics.Bitmap;

/**
 * A house ad: its texts, images and the address a tap opens.
 */
public class AdData {
	public String id;
	public String title;
	public String body;
	public String callToAction;
	public String clickUrl;
	public String imageUrl;
	public String iconUrl;
	public String videoPath;
	public Bitmap imageBitmap;
	public Bitmap iconBitmap;
}
