/*
 * Static helpers used across the app: pixel and bitmap conversions, tinting of views and
 * drawables, ad binding, URI and file-path resolution, phone-number and country handling, alarm
 * scheduling, JSON posting, toasts, and running actions with errors caught. Many helpers get the
 * application context from AppContext instead of taking a parameter, so that context must be
 * available before they run. The ad binders share one pattern. Each looks up or creates an
 * AdRecord in AppContext's shared list, keyed by network and source, and counts an impression. It
 * then fills the row's views and attaches click handlers that count clicks on the same record.
 * Several helpers catch failures and log or ignore them, returning null or doing nothing, while
 * sendJson and digestHex let failures through to the caller.
 */
package app.quasavel.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.StateListDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.applovin.mediation.MaxAd;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import callbacks.Action;
import app.quasavel.R;
import app.calllog.ui.EntryViewHolder;
import app.common.ValuedEnum;
import app.model.AdNetwork;
import model.AdSource;
import app.common.ToastStyle;
import app.quasavel.state.AdData;
import app.ads.AdRecord;
import app.quasavel.state.AppContext;
import app.dialog.ConfirmDialog;
import errors.InvalidInputException;
import app.logging.api.Logger;
import app.quasavel.log.LoggerFactory;
import strings.StringDecoder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Holds only static members and is abstract, so it is never instantiated; every helper is called
 * through the class.
 */
public abstract class AppUtils {
	
	/**
	 * Logger for caught failures; several call sites log only when AppContext reports a debug
	 * build.
	 */
	private static Logger logger = LoggerFactory.getLogger(StringDecoder.decode(-663223159930385038L));
    /**
     * One shared PhoneNumberUtil used by normalizePhoneNumber; formatPhoneNumber fetches the
     * instance itself instead.
     */
    private static PhoneNumberUtil phoneHelper = PhoneNumberUtil.getInstance();
	
	/**
	 * Scales by densityDpi over the 160 dpi baseline. For example, 9 dp at 480 dpi gives 9 * 3 =
	 * 27 px. The result is a float; callers such as showToast truncate it with an int cast.
	 */
	public static float dpToPx(float dp, Context context) {
        return dp * (context.getResources().getDisplayMetrics().densityDpi / 160f);
	}
	
	/**
	 * Draws a rounded rectangle whose corner radius equals the full width, so a square input comes
	 * out as a circle, then composites the source into it. The input bitmap is recycled before
	 * returning, so the caller must not use it afterwards. The output uses ARGB_4444, which stores
	 * four bits per channel.
	 */
	public static Bitmap toRoundedBitmap(Bitmap bitmap) {
        
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_4444);
        Canvas canvas = new Canvas(output);
 
        int color = 0xff424242;
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        float roundPx = bitmap.getWidth();
 
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
 
        // SRC_IN keeps the bitmap's pixels only where the round shape was painted, taking alpha
        // from that shape; everything outside stays transparent.
        paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        
        bitmap.recycle();
        return output;
    }
	
	/**
	 * Tints the cursor and the three text selection handles of an EditText. From API 29 it uses
	 * the public getters and setters; below that it reaches the same drawables through reflection
	 * on the editor object.
	 */
	public static void tintEditTextCursor(EditText editText, int color) {
		
		// Each drawable is tinted only when it has the expected class; any other drawable type is
		// left untouched. The setter is called again so the view takes the filtered drawable.
		if(android.os.Build.VERSION.SDK_INT >= 29) {
			
			if(editText.getTextCursorDrawable() instanceof InsetDrawable) {
				InsetDrawable drawable = (InsetDrawable) editText.getTextCursorDrawable();
				drawable.setColorFilter(color, Mode.SRC_ATOP);
				editText.setTextCursorDrawable(drawable);
			}
			
			if(editText.getTextSelectHandle() instanceof BitmapDrawable) {
				BitmapDrawable drawable = (BitmapDrawable) editText.getTextSelectHandle();
				drawable.setColorFilter(color, Mode.SRC_ATOP);
				editText.setTextSelectHandle(drawable);
			}
			
			if(editText.getTextSelectHandleRight() instanceof BitmapDrawable) {
				BitmapDrawable drawable = (BitmapDrawable) editText.getTextSelectHandleRight();
				drawable.setColorFilter(color, Mode.SRC_ATOP);
				editText.setTextSelectHandleRight(drawable);
			}
			if(editText.getTextSelectHandleLeft() instanceof BitmapDrawable) {
				BitmapDrawable drawable = (BitmapDrawable) editText.getTextSelectHandleLeft();
				drawable.setColorFilter(color, Mode.SRC_ATOP);
				editText.setTextSelectHandleLeft(drawable);
			}
			
			// Returning here keeps the reflection path below from running on API 29 and above.
			return;
		}
		
		// Older platforms: tint the editor's drawables through reflection.
		Field field;
		try {
			field = TextView.class.getDeclaredField(StringDecoder.decode(-663191497431478926L));
			if(!field.isAccessible()) {
				field.setAccessible(true);
			}
			
			// The editor object holds the current cursor and handle drawables. The two name arrays
			// below are read pairwise by index: the first gives the editor field, the second the
			// TextView resource-id field to fall back on.
			Object editor = field.get(editText);
			
			Class<?> editorClass = editor.getClass();
			
			String[] fieldNames = {
					StringDecoder.decode(-663191600510694030L), 
					StringDecoder.decode(-663191660640236174L), 
					StringDecoder.decode(-663191682115072654L)};
			
			String[] resourceFieldNames = {
					StringDecoder.decode(-663191768014418574L), 
					StringDecoder.decode(-663190836006515342L), 
					StringDecoder.decode(-663190964855534222L)};
			
			for(int i = 0; i < 3; i++) {
				Field cursorField = editorClass.getDeclaredField(fieldNames[i]);
				if(!cursorField.isAccessible()) {
					cursorField.setAccessible(true);
				}
				// A null drawable here means the editor holds none yet, so one is loaded from the
				// resource id stored in the TextView instead.
				Drawable drawable = (Drawable) cursorField.get(editor);
				
				if(drawable == null) {
					field = TextView.class.getDeclaredField(resourceFieldNames[i]);
					if(!field.isAccessible()) {
						field.setAccessible(true);
					}
					int resourceId = field.getInt(editText);
					drawable = editText.getResources().getDrawable(resourceId);
				}
				
				if(drawable != null) {
					// mutate gives this drawable its own state so the colour filter does not reach
					// other views sharing the same resource; the tinted drawable is then written
					// back into the editor field.
					drawable = drawable.mutate();
					drawable.setColorFilter(color, Mode.SRC_IN);
					cursorField.set(editor, drawable);
				}
				
			}
			
			
		} catch (Exception e) {
			// Any reflection failure, such as a missing field or a wrong type, ends the tinting
			// silently and is logged only in debug builds; drawables tinted in earlier loop passes
			// stay tinted.
			if(AppContext.isDebug()) {
				logger.error(StringDecoder.decode(-663191046459912846L), e);
			}
		}
	}

	/**
	 * Follows the user's system 12/24-hour setting as read through the application context.
	 */
	public static boolean is24HourClock() {
		final Context context = AppContext.getContext();
		return DateFormat.is24HourFormat(context);
	}
	
	/**
	 * Reads the layout direction of the application context's current configuration;
	 * drawableToBitmap uses it to mirror icons.
	 */
	public static boolean isRtl() {
		return AppContext.getContext().getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
	
	public static DisplayMetrics getDisplayMetrics() {
		return getDisplayMetrics(AppContext.getContext());
	}
	
	/**
	 * Fills a new DisplayMetrics from the default display of the given context's window manager;
	 * the no-argument overload passes the application context.
	 */
	public static DisplayMetrics getDisplayMetrics(Context context) {
		Display display = ((WindowManager) context.getSystemService(StringDecoder.decode(-663193632030225038L)))
				.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		return metrics;
	}
	
	/**
	 * Builds an intent from a decoded action and data URI and asks the package manager for
	 * matching activities; true when at least one exists.
	 */
	public static boolean hasIntentHandler() {
		Intent intent = new Intent();
		intent.setAction(StringDecoder.decode(-663194151721267854L));
		Uri data = Uri.parse(StringDecoder.decode(-663194344994796174L));
		intent.setData(data);
		return !AppContext.getContext().getPackageManager()
				 .queryIntentActivities(intent, 0).isEmpty();
	}
	
	/**
	 * Decodes image bytes scaled down toward the view's size. A laid-out view gives its current
	 * size; otherwise the view is measured first, which also changes its measured size.
	 */
	public static Bitmap decodeBitmapForView(byte[] byteArray, ImageView imageView) {
		
		int dstWidth = imageView.getWidth();
		int dstHeight = imageView.getHeight();
		
		// A view that has not been laid out yet reports 0. Measuring with UNSPECIFIED uses the
		// size the view wants instead. That can still be 0, and then the image is not scaled down.
		if(dstWidth <= 0 || dstHeight <= 0) {
			imageView.measure(
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			dstWidth = imageView.getMeasuredWidth();
			dstHeight = imageView.getMeasuredHeight();
		}
		
		return decodeSampledBitmap(byteArray, dstWidth, dstHeight);
	}
	
	/**
	 * Binds a direct house ad into a call-log row and counts an impression for it. The row's
	 * images and extra views are cleared first so content from an earlier binding of the recycled
	 * holder does not show. Every clickable part opens the ad's click URL.
	 */
	public static void bindAdData(final AdData adData, final EntryViewHolder holder) {
		
		// Ads bound here are always counted under the direct network with the banner source.
		AdNetwork network = AdNetwork.DIRECT;
		
		AdRecord adRecord = null;
		// Finds the record with the same network and source in the shared list. A new record is
		// added only when none matches, so each pair has at most one record from these binders.
		for(AdRecord r : AppContext.getAdRecords()) {
			String nw = network.value();
			String rn = r.network;
			if(nw.equals(rn)) {
				nw = AdSource.BANNER.value();
				rn = r.source;
				if(nw.equals(rn)) {
					adRecord = r;
					break;
				}
			}
		}
		
		// An existing record gains one impression per call, so rebinding the same row counts
		// again: a record at 4 impressions becomes 5. A first bind creates a record with 1 and
		// appends it to the shared list.
		if(adRecord != null) {
			adRecord.impressions++;
		} else {
			adRecord = new AdRecord();
			adRecord.source = AdSource.BANNER.value();
			adRecord.network = network.value();
			adRecord.impressions = 1;
			AppContext.getAdRecords().add(adRecord);
		}
		
		// A final copy lets the click listener below capture the record and add to its clicks.
		final AdRecord finalRecord = adRecord;
		
		holder.blockButton.setVisibility(View.VISIBLE);
		
		holder.typeIcon.setImageDrawable(null);
		holder.avatarView.setImageDrawable(null);
		holder.extraContainer.removeAllViews();
		
		holder.rootFrame.removeAllViews();

		if(holder.secondaryText != null) {
			holder.secondaryText.setVisibility(View.VISIBLE);
		}
		
		holder.primaryText.setText(adData.title);
		holder.secondaryText.setText(adData.body);
		holder.typeIcon.setImageBitmap(adData.iconBitmap);
		holder.blockButton.setText(adData.callToAction);
		
		OnClickListener listener = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Starts an activity for the ad's click URL from the clicked view's context, then
				// counts the click on the captured record. If starting the activity throws, the
				// click is not counted.
				Intent intent = new Intent(StringDecoder.decode(-663225161385144974L), 
						Uri.parse(adData.clickUrl));
				v.getContext().startActivity(intent);
				finalRecord.clicks++;
			}
		};
		
		// One listener serves every part of the row, including the row itself, so a tap anywhere
		// counts as one click.
		holder.primaryText.setOnClickListener(listener);
		holder.secondaryText.setOnClickListener(listener);
		holder.typeIcon.setOnClickListener(listener);
		holder.blockButton.setOnClickListener(listener);
		holder.itemView.setOnClickListener(listener);
	}
	
	/**
	 * Binds a direct native ad into a container holding the ad layout: a still image when one is
	 * present, otherwise a video with tap-to-pause, a play button and a mute toggle. It counts
	 * impressions and clicks like the banner binder and increments a counter kept in preferences.
	 */
	public static void bindVideoAd(final AdData adData, final ViewGroup view) {
		
		// A hidden container gets nothing: no impression is counted and no views are touched.
		if(view.getVisibility() != View.VISIBLE) {
			return;
		}
		
		AdNetwork network = AdNetwork.DIRECT;
		
		AdRecord adRecord = null;
		for(AdRecord r : AppContext.getAdRecords()) {
			String nw = network.value();
			String rn = r.network;
			if(nw.equals(rn)) {
				nw = AdSource.NATIVE.value();
				rn = r.source;
				if(nw.equals(rn)) {
					adRecord = r;
					break;
				}
			}
		}
		
		if(adRecord != null) {
			adRecord.impressions++;
		} else {
			adRecord = new AdRecord();
			adRecord.source = AdSource.NATIVE.value();
			adRecord.network = network.value();
			adRecord.impressions = 1;
			AppContext.getAdRecords().add(adRecord);
		}
		
		final AdRecord finalRecord = adRecord;
		
		// Wraps the container so the row's standard text, icon and button views can be reached
		// through the holder's fields.
		final EntryViewHolder holder = new EntryViewHolder(view);
		
		final TextView headlineView = holder.primaryText;
		final TextView bodyView = holder.secondaryText;
		final ImageView iconView = holder.typeIcon;
		final Button callToActionView = holder.blockButton;
		final ImageView imageView = (ImageView)view.findViewById(R.id.ad_image_view);
		final View mediaView = view.findViewById(R.id.ad_media);
		final VideoView videoView = (VideoView) view.findViewById(R.id.ad_video_view);
		
		final ViewGroup pausePlayContainer = (ViewGroup) view.findViewById(R.id.play_btn);
		// The play and volume containers must each have an ImageView as their first child, or
		// these casts fail.
		final ImageView playIcon = (ImageView) pausePlayContainer.getChildAt(0);
		
		final ViewGroup volumeContainer = (ViewGroup) view.findViewById(R.id.volume_btn);
		final ImageView volumeIcon = (ImageView) volumeContainer.getChildAt(0);
		
		// The media view stays hidden; this binder shows the image or video views directly
		// instead.
		mediaView.setVisibility(View.INVISIBLE);
		
		int color = Color.parseColor(StringDecoder.decode(-663223056851169934L));
		playIcon.getDrawable().setColorFilter(color, Mode.SRC_ATOP);
		
		final Drawable volumeOffDrawable = ContextCompat.getDrawable(view.getContext(), R.drawable.ic_volume_off_grey_600_32dp);
		final Drawable volumeOnDrawable = ContextCompat.getDrawable(view.getContext(), R.drawable.ic_volume_up_grey_600_32dp);
		
		// Both volume icons are tinted once here, so switching between them later needs no further
		// tinting.
		volumeOffDrawable.setColorFilter(color, Mode.SRC_ATOP);
		volumeOnDrawable.setColorFilter(color, Mode.SRC_ATOP);
		
        	headlineView.setText(adData.title);
			bodyView.setText(adData.body);
			iconView.setImageBitmap(adData.iconBitmap);
			callToActionView.setText(adData.callToAction);
        	
        	// An image takes precedence: when imageBitmap is set, the video is never loaded, even
        	// if a video path is present.
        	if(adData.imageBitmap != null) {
        		videoView.setVisibility(View.INVISIBLE);
        		volumeContainer.setVisibility(View.INVISIBLE);
                imageView.setImageBitmap(adData.imageBitmap);
        	} else {
				imageView.setVisibility(View.INVISIBLE);
				videoView.setVisibility(View.VISIBLE);
            	volumeContainer.setVisibility(View.VISIBLE);
				videoView.setVideoPath(adData.videoPath);
				
				// Local class holding the state that the listeners below share: the resume
				// position in milliseconds, the mute flag, and the player once it is prepared.
				class PlaybackState {
					public int position;
					public boolean muted = true;
					public MediaPlayer player;
				}
				
				final PlaybackState playback = new PlaybackState();
				
				// player is set only in onPrepared, which runs this updater again; before that only
				// the icon changes. Playback starts muted because muted defaults to true.
				final Runnable volumeIconUpdater = new Runnable() {
					
					@Override
					public void run() {
						if(playback.muted) {
							if(playback.player != null) playback.player.setVolume(0f, 0f);
							volumeIcon.setImageDrawable(volumeOffDrawable);
						} else {
							if(playback.player != null) playback.player.setVolume(0.5f, 0.5f);
							volumeIcon.setImageDrawable(volumeOnDrawable);
						}
					}
				};
				
				videoView.setOnTouchListener(new OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						
						// Only the down event acts. A tap while playing saves the position, pauses
						// and shows the play button; a tap while stopped resumes from the saved
						// position. Both cases return true to consume the event.
						if(event.getAction() == MotionEvent.ACTION_DOWN) {
							if(videoView.isPlaying()) {
								playback.position = videoView.getCurrentPosition();
								videoView.pause();
								pausePlayContainer.setVisibility(View.VISIBLE);
								volumeContainer.setVisibility(View.INVISIBLE);
								return true;
							} else {
								videoView.seekTo(playback.position);
								videoView.start();
								return true;
							}
						}
						return false;
					}
				});
				
				// onPrepared is the first point where the MediaPlayer is available, so the current
				// mute setting is applied now; before this, the toggle changed only the icon.
				videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					
					@Override
					public void onPrepared(MediaPlayer mp) {
						playback.player = mp;
						volumeIconUpdater.run();
					}
				});
				
				// After the video ends, the resume position goes back to 0, so the play button
				// restarts it from the beginning.
				videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					
					@Override
					public void onCompletion(MediaPlayer mp) {
						playback.position = 0;
						pausePlayContainer.setVisibility(View.VISIBLE);
						volumeContainer.setVisibility(View.INVISIBLE);
					}
				});
				
				// Hides the play button, shows the mute toggle again and resumes from the saved
				// position.
				pausePlayContainer.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						pausePlayContainer.setVisibility(View.INVISIBLE);
						volumeContainer.setVisibility(View.VISIBLE);
						videoView.seekTo(playback.position);
						videoView.start();
					}
				});
				
				// Flips the mute flag and applies it at once: volume 0 when muted, 0.5 on both
				// channels otherwise.
				volumeContainer.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						playback.muted = !playback.muted;
						volumeIconUpdater.run();
					}
				});
				
				// start is requested before preparation finishes; VideoView begins playing once
				// its player is ready.
				videoView.start();
        	}
		
		// This listener is not set on the container itself or on the video view, whose touches the
		// touch listener above handles.
		OnClickListener listener = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(StringDecoder.decode(-663197939882422926L),
						Uri.parse(adData.clickUrl));
				v.getContext().startActivity(intent);
				finalRecord.clicks++;
			}
		};
		
		headlineView.setOnClickListener(listener);
		bodyView.setOnClickListener(listener);
		iconView.setOnClickListener(listener);
		imageView.setOnClickListener(listener);
		callToActionView.setOnClickListener(listener);
		
		// Reads an int counter under the first key, defaulting to 0, and writes that value plus
		// one under the second key; apply saves it asynchronously.
		String key = StringDecoder.decode(-663223022491431566L);
		int value = AppHelper.getPrefs().getInt(key, 0) + 1;
		key = StringDecoder.decode(-663223035376333454L);
		AppHelper.getPrefs().edit().putInt(key, value).apply();
	}
	
	/**
	 * Returns the child at index from the state list's constant state. Any failure, such as a
	 * different state class or an index out of range, gives null.
	 */
	public static Drawable getStateDrawableChild(StateListDrawable drawable, int index) {
		try {
			return ((DrawableContainer.DrawableContainerState) drawable.getConstantState()).getChildren()[index];
		} catch (Exception e) {
			if(AppContext.isDebug()) {
				logger.error(StringDecoder.decode(-663193739404407438L), e);
			}
			return null;
		}
	}
	
	/**
	 * Counts a banner impression for a MaxAd under the network that AppHelper derives from it; the
	 * holder's views are not changed here.
	 */
	public static void bindMaxAd(MaxAd ad, EntryViewHolder holder) {
		
		AdNetwork network = AppHelper.getAdNetworkType(ad);
		
		AdRecord adRecord = null;
		for(AdRecord r : AppContext.getAdRecords()) {
			String nw = network.value();
			String rn = r.network;
			if(nw.equals(rn)) {
				nw = AdSource.BANNER.value();
				rn = r.source;
				if(nw.equals(rn)) {
					adRecord = r;
					break;
				}
			}
		}
		
		if(adRecord != null) {
			adRecord.impressions++;
		} else {
			adRecord = new AdRecord();
			adRecord.source = AdSource.BANNER.value();
			adRecord.network = network.value();
			adRecord.impressions = 1;
			AppContext.getAdRecords().add(adRecord);
		}
	}
	
	/**
	 * Counts a banner impression for a Google native ad, then fills the row's text, icon and
	 * button and registers them as the ad's asset views on the NativeAdView. setNativeAd is called
	 * last, after every asset view has been set.
	 */
	public static void bindGoogleNativeAd(NativeAd ad, EntryViewHolder holder) {
	    
	    AdNetwork network = AppHelper.getNativeAdNetwork(ad);
		
		AdRecord adRecord = null;
		for(AdRecord r : AppContext.getAdRecords()) {
			String nw = network.value();
			String rn = r.network;
			if(nw.equals(rn)) {
				nw = AdSource.BANNER.value();
				rn = r.source;
				if(nw.equals(rn)) {
					adRecord = r;
					break;
				}
			}
		}
		
		if(adRecord != null) {
			adRecord.impressions++;
		} else {
			adRecord = new AdRecord();
			adRecord.source = AdSource.BANNER.value();
			adRecord.network = network.value();
			adRecord.impressions = 1;
			AppContext.getAdRecords().add(adRecord);
		}
		
		holder.typeIcon.setImageDrawable(null);
		holder.avatarView.setImageDrawable(null);
		holder.extraContainer.removeAllViews();
		holder.rootFrame.removeAllViews();
		
		holder.durationText.setVisibility(View.VISIBLE);
		
		holder.primaryText.setText(ad.getHeadline());
		holder.secondaryText.setText(ad.getBody());
		if(ad.getIcon() != null) {
		    holder.typeIcon.setImageDrawable(ad.getIcon().getDrawable());
		}
		
		holder.blockButton.setVisibility(View.VISIBLE);
		holder.blockButton.setText(ad.getCallToAction());
		
		if(holder.extraContainer != null) {
			holder.extraContainer.removeAllViews();
		}
		
		// The row's root must be a NativeAdView, or a ViewGroup whose first child is one;
		// otherwise the cast fails.
		NativeAdView adView;
        if (holder.itemView instanceof NativeAdView) {
            adView = (NativeAdView) holder.itemView;
        } else {
            adView = (NativeAdView) ((ViewGroup) holder.itemView).getChildAt(0);
        }
		
		holder.primaryText.setText(ad.getHeadline());
		adView.setHeadlineView(holder.primaryText);
		holder.secondaryText.setText(ad.getBody());
		adView.setBodyView(holder.secondaryText);
		if(ad.getIcon() != null) {
			holder.typeIcon.setImageDrawable(ad.getIcon().getDrawable());
		}
		adView.setIconView(holder.typeIcon);
		holder.blockButton.setText(ad.getCallToAction());
		adView.setCallToActionView(holder.blockButton);
		
		adView.setNativeAd(ad);
	}
	
	/**
	 * Counts a native impression for a MaxAd and shows its already built view in the container. A
	 * hidden container gets nothing.
	 */
	public static void attachMaxNativeAd(MaxAd ad, MaxNativeAdView nativeAdView, ViewGroup container) {
	    
	    if(container.getVisibility() != View.VISIBLE) {
            return;
        }
	    
	    AdNetwork network = AppHelper.getAdNetworkType(ad);
	    
	    AdRecord adRecord = null;
        for(AdRecord r : AppContext.getAdRecords()) {
            String nw = network.value();
            String rn = r.network;
            if(nw.equals(rn)) {
                nw = AdSource.MAX_NATIVE.value();
                rn = r.source;
                if(nw.equals(rn)) {
                    adRecord = r;
                    break;
                }
            }
        }
        
        if(adRecord != null) {
            adRecord.impressions++;
        } else {
            adRecord = new AdRecord();
            adRecord.source = AdSource.MAX_NATIVE.value();
            adRecord.network = network.value();
            adRecord.impressions = 1;
            AppContext.getAdRecords().add(adRecord);
        }
	    
	    // A view can have only one parent, and adding one that is still attached throws. The ad
	    // view's earlier parent is therefore cleared before the view is added here.
	    container.removeAllViews();
        if(nativeAdView.getParent() != null) {
            ((ViewGroup) nativeAdView.getParent()).removeAllViews();
        }
        container.addView(nativeAdView);
	}
	
	/**
	 * Counts a native impression for a Google native ad and binds the headline, body, icon, call
	 * to action and media into the container. The container's root view must itself be a
	 * NativeAdView.
	 */
	public static void attachGoogleNativeAd(NativeAd ad, ViewGroup container) {
		
		if(container.getVisibility() != View.VISIBLE) {
			return;
		}
		
		AdNetwork network = AppHelper.getNativeAdNetwork(ad);
		
		AdRecord adRecord = null;
		for(AdRecord r : AppContext.getAdRecords()) {
			String nw = network.value();
			String rn = r.network;
			if(nw.equals(rn)) {
				nw = AdSource.NATIVE.value();
				rn = r.source;
				if(nw.equals(rn)) {
					adRecord = r;
					break;
				}
			}
		}
		
		if(adRecord != null) {
			adRecord.impressions++;
		} else {
			adRecord = new AdRecord();
			adRecord.source = AdSource.NATIVE.value();
			adRecord.network = network.value();
			adRecord.impressions = 1;
			AppContext.getAdRecords().add(adRecord);
		}
		
		EntryViewHolder holder = new EntryViewHolder(container);
		
		// The layout may also hold the video view that bindVideoAd uses; it is hidden when present
		// because the MediaView shows the media here.
		VideoView videoView = (VideoView) container.findViewById(R.id.ad_video_view);
		if(videoView != null) {
			videoView.setVisibility(View.INVISIBLE);
		}
		
		holder.typeIcon.setImageDrawable(null);
		holder.avatarView.setImageDrawable(null);
		holder.extraContainer.removeAllViews();
		holder.rootFrame.removeAllViews();
		
		NativeAdView adView = (NativeAdView) holder.itemView;
		
		holder.primaryText.setText(ad.getHeadline());
		adView.setHeadlineView(holder.primaryText);
		holder.secondaryText.setText(ad.getBody());
		adView.setBodyView(holder.secondaryText);
		if(ad.getIcon() != null) {
			holder.typeIcon.setImageDrawable(ad.getIcon().getDrawable());
		}
		adView.setIconView(holder.typeIcon);
		holder.blockButton.setText(ad.getCallToAction());
		adView.setCallToActionView(holder.blockButton);
		
		// The layout must contain a MediaView under ad_media; it receives the ad's media content
		// before it is registered.
		MediaView mediaView = (MediaView) adView.findViewById(R.id.ad_media);
		mediaView.setMediaContent(ad.getMediaContent());
		adView.setMediaView(mediaView);
		
		adView.setNativeAd(ad);
	}
	
	/**
	 * Closes quietly: null is ignored and any exception from close is swallowed. The two helpers
	 * below behave the same way.
	 */
	public static void closeInputStream(InputStream inputStream) {
    	if(inputStream != null) {
    		try {
	            inputStream.close();
	        } catch (Exception e) { }
    	}
    }
    
    public static void closeOutputStream(OutputStream outputStream) {
    	if(outputStream != null) {
    		try {
	            outputStream.close();
	        } catch (Exception e) { }
    	}
    }
    
    public static void closeReader(final Reader reader) {
    	if(reader != null) {
    		try {
    			reader.close();
    		} catch (Exception e) { }
    	}
    }
    
    /**
     * Decodes at full size with default options. Data BitmapFactory cannot decode gives null,
     * while a null array throws when its length is read.
     */
    public static Bitmap decodeBitmap(final byte[] byteArray) {
    	
    	BitmapFactory.Options options = new BitmapFactory.Options();
    	
    	return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options);
    }
    
	/**
	 * Null passes through as null; otherwise the platform helper keeps only the dialable
	 * characters.
	 */
	public static String stripPhoneSeparators(String phoneNumber) {
		if(phoneNumber == null) {
			return phoneNumber;
		}
		return PhoneNumberUtils.stripSeparators(phoneNumber);
	}
	
	/**
	 * Queries the data column with no selection; getFilePathFromUri uses it for the content URIs
	 * it builds.
	 */
	private static String getDataPath(Uri uri) {
		return queryDataColumn(uri, null, null);
	}
	
	/**
	 * Returns the first row's value of a path column for a content URI. One authority gets null
	 * without a query, and the column name is one of two decoded names.
	 */
	private static String queryDataColumn(Uri uri, String selection, String[] selectionArgs) {
		
		final ContentResolver resolver = AppContext.getContext().getContentResolver();
		
		if(StringDecoder.decode(-663222786268230286L).equals(uri.getAuthority())) {
			return null;
		}
		
		String data = StringDecoder.decode(StringDecoder.decode(-663222893642412686L) != null ? 
				-663223005311562382L : 
				-663222945182020238L);
		
		final Cursor cursor = 
				resolver.query(uri, new String[] {data} , selection, selectionArgs, null);
		// A null cursor, from a missing provider or a failed query, gives null.
		if (cursor == null) {
			return null;
		}
		
		int column = cursor.getColumnIndex(data);
		String path = null;
		// A missing column or an empty result gives null. The cursor is closed on every path that
		// reaches this point.
		if(cursor.moveToFirst() && column != -1) {
			path = cursor.getString(column);
		}
		
		cursor.close();
		
		return path;
	}

	/**
	 * Resolves a file path for the given URI. May return null if no path is found.
	 */
	public static String getFilePathFromUri(Uri uri) {
		// Resolves in stages. Document URIs are first mapped by authority, either straight to a
		// path or to a content URI with a selection. The result is then resolved by scheme:
		// content URIs through the resolver, file URIs by their path. Any exception is logged and
		// gives null.
		try {
			String data = null;
			
			String selection = null;
			String[] selectionArgs = null;
		    
		    if(DocumentsContract.isDocumentUri(AppContext.getContext(), uri)) {
		    	// For this authority the document id is split on a separator, and the part after
		    	// it is appended to the external storage directory with a decoded infix. split[1]
		    	// requires the id to contain that separator.
		    	if(StringDecoder.decode(-663193030734803598L).equals(uri.getAuthority())) {
		    		String docId = DocumentsContract.getDocumentId(uri);
		            String[] split = docId.split(StringDecoder.decode(-663193142403953294L));
		            data = 
		            		Environment.getExternalStorageDirectory() + 
		            		StringDecoder.decode(-663193133814018702L) + 
		            		split[1];
		            return data;
		    	} else if(StringDecoder.decode(-663193228303299214L).equals(uri.getAuthority())) {
		    		String id = DocumentsContract.getDocumentId(uri);
		    		// An id with the decoded prefix holds the path after its first four
		    		// characters, which are dropped.
		    		if(id != null && id.startsWith(StringDecoder.decode(-663193322792579726L))) {
		    			data = id.substring(4);
		    			return data;
		    		} else {
		        		// The document id is appended to each candidate content URI in turn.
		        		String[] contentUriPrefixesToTry = new String[]{
		                        StringDecoder.decode(-663193438756696718L),
		                        StringDecoder.decode(-663192489568924302L),
		                        StringDecoder.decode(-663192622712910478L)
		                };
		        		for (String contentUriPrefix : contentUriPrefixesToTry) {
		                    // The id must parse as a long; a NumberFormatException here is caught
		                    // by the inner catch and the next prefix is tried. The first prefix
		                    // whose query does not throw ends the method, even when it finds no
		                    // path.
		                    Uri contentUri = ContentUris.withAppendedId(Uri.parse(contentUriPrefix), Long.valueOf(id));
		                    try {
		                    	data = getDataPath(contentUri);
		                        return data;
		                    } catch (Exception e) {
		                    	logger.warn(StringDecoder.decode(-663192717202190990L), e);
		                    }
		                }
		    		}
		    	} else if(StringDecoder.decode(-663192712907223694L).equals(uri.getAuthority())) {
		        	String docId = DocumentsContract.getDocumentId(uri);
		            String[] split = docId.split(StringDecoder.decode(-663192858936111758L));
		            // The part before the separator names the media type and picks the matching
		            // MediaStore collection; an unknown type leaves the document URI in place. The
		            // part after the separator becomes the selection argument for the query below.
		            String type = split[0];
		            if (StringDecoder.decode(-663192953425392270L).equals(type)) {
		                uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		            } else if (StringDecoder.decode(-663192962015326862L).equals(type)) {
		                uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		            } else if (StringDecoder.decode(-663192936245523086L).equals(type)) {
		                uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		            }
		            selection = StringDecoder.decode(-663222700368884366L);
		            selectionArgs = new String[] {split[1]};
		        }
		    }
		    // Document URIs reach this point only from the media branch, or when every prefix
		    // query threw. Other URIs are resolved by their scheme alone, and a scheme matching
		    // neither check gives null.
		    if (StringDecoder.decode(-663222674599080590L).equalsIgnoreCase(uri.getScheme())) {
		    	data = queryDataColumn(uri, selection, selectionArgs);
		        return data;
		    } else if (StringDecoder.decode(-663222777678295694L).equalsIgnoreCase(uri.getScheme())) {
		        return uri.getPath();
		    }
		} catch(Exception e) {
			logger.error(StringDecoder.decode(-663222790563197582L), e);
		}
	   
	    return null;
	}
	
	/**
	 * Reads the stream to its end in 1024-byte chunks and returns the bytes, closing the stream on
	 * success. An IOException prints its stack trace and gives null, and the stream is not closed.
	 */
	public static byte[] readAllBytes(InputStream is) {
    	
    	byte[] bimg = null;
    	
		try {
            
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
	    	int len = 0;
	    	byte[] data = new byte[1024];
	        
	        while ((len = is.read(data)) != -1) {
	            bos.write(data, 0, len);
	        }
	        
	        bos.flush();
	        bos.close();
	        is.close();
            
	        bimg = bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
		
		return bimg;
    }
	
	/**
	 * Takes a two-letter country code from the SIM, then, on non-CDMA phones, from the network,
	 * and returns that country's name in a fixed decoded locale. If neither source gives a code,
	 * or the telephony calls throw, the name of the configuration locale's country is used.
	 */
	public static String getLocaleCountryName() {
		final Context context = AppContext.getContext();
		try {
			TelephonyManager tm = (TelephonyManager) 
					context.getSystemService(StringDecoder.decode(-663223116980712078L));
			String simCountry = tm.getSimCountryIso();
			
			if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
				
				// getDisplayCountry names only the country, so the language passed with the code
				// does not change the result.
				Locale loc = new Locale(StringDecoder.decode(-663223091210908302L), simCountry);
				return loc.getDisplayCountry(new Locale(StringDecoder.decode(-663223086915941006L)));
	        } else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // device is not CDMA
	        	
	        	String networkCountry = tm.getNetworkCountryIso();
	        	if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
	        		Locale loc = new Locale(StringDecoder.decode(-663223108390777486L), networkCountry);
	        		return loc.getDisplayCountry(new Locale(StringDecoder.decode(-663223104095810190L)));
	        	}
	        }
		} catch (Exception e) { }
		return context.getResources().getConfiguration().locale.getDisplayCountry(new Locale(StringDecoder.decode(-663223194290123406L)));
	}
	
	/**
	 * Uses the same source order as getLocaleCountryName but returns the raw code: SIM first, the
	 * network on non-CDMA phones, then the configuration locale's country, which can be empty.
	 * formatPhoneNumber upper-cases the result before use.
	 */
	public static String getCountryCode() {
		final Context context = AppContext.getContext();
		try {
			TelephonyManager tm = (TelephonyManager) 
					context.getSystemService(StringDecoder.decode(-663190505294033550L));
			
			String simCountry = tm.getSimCountryIso();
			if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
				return simCountry;
	        } else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // device is not CDMA
	        	String networkCountry = tm.getNetworkCountryIso();
	        	if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
	        		return networkCountry;
	        	}
	        }
		} catch (Exception e) { }
		return context.getResources().getConfiguration().locale.getCountry();
	}
	
	/**
	 * Hashes the string's bytes with a decoded algorithm and charset and returns the digest as
	 * lower-case hex. BigInteger drops leading zeros, so a digest whose first byte is 0x0a starts
	 * with "a" instead of "0a" and the string is shorter. Any failure is rethrown unchecked.
	 */
	public static String digestHex(String input) {
		
        try {
            MessageDigest md = MessageDigest.getInstance(StringDecoder.decode(-663193735109440142L));
            md.update(input.getBytes(StringDecoder.decode(-663193846778589838L)));
            
            return new BigInteger(1, md.digest()).toString(16);
            
        } catch (Exception e) {
        	throw new RuntimeException(e);
        }
	}
	
	/**
	 * Renders a drawable resource into an ARGB_8888 bitmap at its intrinsic size, mirrored
	 * horizontally in right-to-left layouts. The drawable must report a positive intrinsic width
	 * and height, because createBitmap rejects zero or negative sizes, such as the -1 that
	 * size-less drawables report.
	 */
	public static Bitmap drawableToBitmap(int resourceId) {
		Context context = AppContext.getContext();
		Drawable drawable = ContextCompat.getDrawable(context, resourceId);
		
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
		    drawable = DrawableCompat.wrap(drawable).mutate();
		}
		
	    Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), 
	    		drawable.getIntrinsicHeight(), 
	    		Config.ARGB_8888);
	    Canvas canvas = new Canvas(bitmap);
	    
	    if(AppUtils.isRtl()) {
	    	Matrix flip = new Matrix();
	        flip.reset();
	        // Scaling x by -1 about the centre mirrors the drawing within the same bounds. For a
	        // 48x48 bitmap the pivot is (24, 24), so x=0 maps to 48.
	        flip.preScale(-1f, 1f, canvas.getWidth() / 2, canvas.getHeight() / 2);
	        canvas.setMatrix(flip);
	    }
	    
	    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
	    drawable.draw(canvas);
	    
	    return bitmap;
	}
	
	/**
	 * True only when a non-blank voicemail number can be read. From API 23, a missing runtime
	 * permission, checked against the application context, returns false at once; a
	 * SecurityException from the telephony call also gives false.
	 */
	public static boolean hasVoicemail(final Context context) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
	        if (ContextCompat.checkSelfPermission(AppContext.getContext(), 
	        		StringDecoder.decode(-663193855368524430L)) 
	        		!= PackageManager.PERMISSION_GRANTED) {
	        	return false;
	        }
	    }
		try {
			TelephonyManager telephonyManager = 
					(TelephonyManager) context.getSystemService(StringDecoder.decode(-663193941267870350L));
			String voiceMail = telephonyManager.getVoiceMailNumber();
			if(voiceMail != null && !voiceMail.trim().isEmpty()) {
				return true;
			}
		} catch(SecurityException e) { }  
		
		return false;
	}
	
	/**
	 * Null or empty input is rejected before the platform's email pattern is matched against the
	 * whole text.
	 */
	public static final boolean isValidEmail(CharSequence target) {
	    if (TextUtils.isEmpty(target)) {
	        return false;
	    } else {
	        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
	    }
	}
	
	/**
	 * A linear search that returns the first constant whose value equals the given one, or null
	 * when none does. A null value matches nothing, because equals is called on each constant's
	 * value.
	 */
	public static <T extends ValuedEnum> T findByValue(final T[] fields, Object value) {
		for(T f : fields) {
			if(f.value().equals(value)) {
				return f;
			}
		}
		return null;
	}
	
	/**
	 * Returns one named query parameter of the URL, or null when it is absent. An exception, such
	 * as from an opaque URI, returns the decoded fallback instead.
	 */
	public static String getQueryParam(final String url) {
		try {
			Uri uri = Uri.parse(url);
			return uri.getQueryParameter(StringDecoder.decode(-663223181405221518L));
		} catch(Exception e) { }
		return StringDecoder.decode(-663223202880057998L);
	}
	
	/**
	 * For URIs of the decoded scheme, returns the display name the content resolver reports;
	 * otherwise returns the last segment of the path, so /files/docs/report.pdf gives report.pdf.
	 * The URI's scheme must not be null, because equals is called on it.
	 */
	public static String getFileName(Uri uri) {
		Context context = AppContext.getContext();
	    String result = null;
	    if (uri.getScheme().equals(StringDecoder.decode(-663194052937020046L))) {
	        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
	        try {
	            if (cursor != null && cursor.moveToFirst()) {
	                result = cursor.getString(cursor.getColumnIndex(
	                		StringDecoder.decode(-663194018577281678L)));
	            }
	        } finally {
	            if (cursor != null) {
	                cursor.close();
	            }
	        }
	    }
	    // Also reached when the cursor is empty or the name column holds null.
	    if (result == null) {
	        result = uri.getPath();
	        int cut = result.lastIndexOf('/');
	        if (cut != -1) {
	            result = result.substring(cut + 1);
	        }
	    }
	    return result;
	}
	
	/**
	 * Schedules a broadcast to the receiver class with no extras, under the given request code.
	 */
	public static PendingIntent scheduleAlarm(long delayMillis, Class<?> receiver, int id) {
        return scheduleAlarmWithExtras(delayMillis, receiver, null, id);
    }
    
    /**
     * Creates the broadcast PendingIntent, sets the alarm with it and returns it so the caller can
     * cancel it later. A null request code becomes 1600, so every call without one shares, and
     * replaces, the same alarm for a given receiver.
     */
    public static PendingIntent scheduleAlarmWithExtras(long delayMillis, 
    		Class<?> receiver, 
    		Map<String, Object> extras, 
    		Integer defaultId) {
    	
    	if(defaultId == null) {
    		defaultId = 1600;
    	}
    	
    	AlarmManager alarmManager = (AlarmManager) AppContext.getContext()
                .getSystemService(StringDecoder.decode(-663191145244160654L));
    	PendingIntent pendingIntent = createBroadcastIntent(receiver, defaultId, extras);
    	
    	setAlarm(alarmManager, delayMillis, pendingIntent);
    	return pendingIntent;
    }
    
    /**
     * Picks the alarm call by API level. delayMillis is passed as the trigger time for RTC_WAKEUP,
     * which the platform reads as wall-clock milliseconds since the epoch, so callers must pass an
     * absolute time.
     */
    private static void setAlarm(AlarmManager alarmManager, long delayMillis, PendingIntent pendingIntent) {
    	
    	// Schedule for API 31+
    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
    		// From Android 12, exact alarms need a permission check.
    		if(!alarmManager.canScheduleExactAlarms()) {
        		// Without the exact-alarm permission, the alarm may fire anywhere within a 540000
        		// ms window, up to 9 minutes after the trigger time.
        		alarmManager.setWindow(AlarmManager.RTC_WAKEUP, 
        				delayMillis, 
        				540000L, 
        				pendingIntent);
    		} else {
    			alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, 
    	                delayMillis, pendingIntent);
    		}
    		return;
    	}
    
    	// Schedule for API 23+
    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {    
		    // New alarms are allowed to run in idle mode
		    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, 
		    		delayMillis, pendingIntent);
		    return;
    	}
		
		// Fallback for API < 23
		alarmManager.setExact(AlarmManager.RTC_WAKEUP, 
				delayMillis, pendingIntent);
    }
    
    /**
     * Builds an explicit broadcast intent for the receiver class, copies the extras into it and
     * wraps it in an immutable broadcast PendingIntent keyed by the request code. Only Integer,
     * Long, Float, Double, Boolean and String values are accepted. Any other type, or a null
     * value, throws a RuntimeException before the PendingIntent is created.
     */
    public static PendingIntent createBroadcastIntent(Class<?> receiver, 
    		int defaultId, 
    		Map<String, Object> extras) {
    	Context context = AppContext.getContext();
    	Intent intent = new Intent(context, receiver);
    	
    	if(extras != null) {
    		Object obj;
    		for(String key : extras.keySet()) {
    			obj = extras.get(key);
    			if(obj instanceof Integer) {
    				intent.putExtra(key, (Integer) obj);
    			} else if(obj instanceof Long) {
    				intent.putExtra(key, (Long) obj);
    			} else if(obj instanceof Float) {
    				intent.putExtra(key, (Float) obj);
    			} else if(obj instanceof Double) {
    				intent.putExtra(key, (Double) obj);
    			} else if(obj instanceof Boolean) {
    				intent.putExtra(key, (Boolean) obj);
    			} else if(obj instanceof String) {
    				intent.putExtra(key, (String) obj);
    			} else {
    				throw new RuntimeException(StringDecoder.decode(-663191256913310350L));
    			}
    		}
    	}
    	
    	// A second call with the same receiver class and request code returns the existing
    	// PendingIntent. Extras are not part of that match, so the update flag puts this call's
    	// extras in it. Scheduling it again replaces the earlier alarm for that PendingIntent.
    	PendingIntent pendingIntent = PendingIntent.getBroadcast(
    			AppContext.getContext(), 
    			defaultId,
	            intent, 
	            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    	
    	return pendingIntent;
    }
    
    /**
     * Unregisters a non-null receiver and logs, instead of throwing, when it was never registered
     * or was already removed.
     */
    public static void unregisterReceiverSafely(BroadcastReceiver receiver, Context context) {
		if (receiver != null) {
	        try {
	            context.unregisterReceiver(receiver);
	        } catch (Exception e) {
	            logger.error(StringDecoder.decode(-663190372150047374L), e);
	        }
	    }
	}
	
	/**
	 * From API 33 the receiver is registered as exported, so broadcasts from other apps can reach
	 * it; earlier levels use the call without flags.
	 */
	public static void registerReceiverCompat(BroadcastReceiver receiver, 
			IntentFilter intentFilter, 
			Activity activity) {
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			activity.registerReceiver(receiver, 
	    		intentFilter, 
	    		Context.RECEIVER_EXPORTED);
	    } else {
	    	activity.registerReceiver(receiver, intentFilter);
	    }
	}
	
	/**
	 * True only when the decoded secure setting holds exactly 2; a missing setting reads as 0 and
	 * gives false.
	 */
	public static boolean isSettingEnabled() {
		return Settings.Secure.getInt(AppContext.getContext().getContentResolver(), 
				StringDecoder.decode(-663194465253880462L), 
				0) == 2;
	}
	
	/**
	 * Converts the number to E.164 unless it contains the decoded marker, in which case only
	 * separators are stripped. Parsing uses the upper-cased code from getCountryCode as the
	 * default region. If parsing or formatting fails, the result is a decoded prefix, the region's
	 * calling code and the stripped digits.
	 */
	public static String formatPhoneNumber(String number) {
		
		if(number == null) {
			return null;
		}
		
		if(!number.contains(StringDecoder.decode(-663190539653771918L))) {
	        String countryCode = null;
	        try {
	            // Try the E164 format first
	        	PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
	            countryCode = AppUtils.getCountryCode().toUpperCase(Locale.ENGLISH);
	            return phoneUtil.format(phoneUtil.parse(number, countryCode), PhoneNumberUtil.PhoneNumberFormat.E164);
	            
	        } catch (Exception e) {
	            logger.warn(StringDecoder.decode(-663190565423575694L), e);
	            // countryCode is still null here when getCountryCode threw before it was assigned.
	            int countryCodeInt = PhoneNumberUtil.getInstance().getCountryCodeForRegion(countryCode);
	            return StringDecoder.decode(-663190561128608398L) + 
	            		countryCodeInt +
	            		PhoneNumberUtils.stripSeparators(number);
	        }
	    }
	    
	    return PhoneNumberUtils.stripSeparators(number);
	}
	
	/**
	 * True when an active network exists and is connected or connecting; no active network gives
	 * false.
	 */
	public static boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager)
				AppContext.getContext().getSystemService(
						StringDecoder.decode(-663194533973357198L));
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnectedOrConnecting();
	}
	
	/**
	 * Converts a packed ARGB colour to hue in [0, 360) and saturation and value in [0, 1]; alpha
	 * is dropped.
	 */
	public static float[] colorToHsvArray(int color) {
		float[] hsv = new float[3];
	    Color.colorToHSV(color, hsv);
	    return hsv;
	}
	
	/**
	 * Tints two platform drawables, looked up by decoded name, type and package, with a colour
	 * resource; the argument is a resource id, not a colour value. A name that does not resolve
	 * gives id 0, and loading it throws into the catch, which logs only in debug builds.
	 */
	public static void tintSystemDrawables(int color) {
		try {
			Context context = AppContext.getContext();
			int resId = context.getResources().getIdentifier(
					StringDecoder.decode(-663192300590363278L),
					StringDecoder.decode(-663192369309840014L), 
					StringDecoder.decode(-663191368582460046L));
			Drawable drawable = context.getResources().getDrawable(resId);
			int tint = context.getResources().getColor(color);
			drawable.setColorFilter(tint, Mode.SRC_IN);
			
			resId = context.getResources().getIdentifier(
					StringDecoder.decode(-663191334222721678L),
					StringDecoder.decode(-663191402942198414L), 
					StringDecoder.decode(-663191501726446222L));
			drawable = context.getResources().getDrawable(resId);
			drawable.setColorFilter(tint, Mode.SRC_IN);
		} catch(Exception e) {
			if(AppContext.isDebug()) {
				logger.warn(StringDecoder.decode(-663191467366707854L), e);
			}
		}
	}
	
	/**
	 * The thumb gets the full colour, and the progress bar gets the same hue and brightness at
	 * half the saturation: saturation 0.8 becomes 0.4, a paler shade.
	 */
	public static void tintSeekBar(SeekBar seekBar, int color) {
	    seekBar.getThumb().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
	    float[] hsv = colorToHsvArray(color);
	    hsv[1] *= 0.5f; // desaturate
	    seekBar.getProgressDrawable().setColorFilter(Color.HSVToColor(hsv),
	            PorterDuff.Mode.SRC_ATOP);
	}
	
	/**
	 * Sends the JSON as the request body, using a decoded method and two decoded headers. Returns
	 * the response lines joined with a decoded separator, or null when the body has no lines. The
	 * read timeout is 9999 ms and the connect timeout 18000 ms. Errors propagate as IOException;
	 * only the output stream is closed in the finally block.
	 */
	public static String sendJson(JSONObject json, String url) throws IOException {
		
		StringBuilder buffer = new StringBuilder();
		
		OutputStream os = null;
		
		try {
            URL requestUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) 
            		requestUrl.openConnection();
            conn.setReadTimeout(9999);
            conn.setConnectTimeout(18000);
            conn.setRequestMethod(StringDecoder.decode(-663190625553117838L));
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestProperty(StringDecoder.decode(-663190604078281358L), 
            		StringDecoder.decode(-663190651322921614L));
            conn.setRequestProperty(StringDecoder.decode(-663190715747431054L), 
            		StringDecoder.decode(-663194121656496782L));
            
            os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, StringDecoder.decode(-663194186081006222L)));
            writer.write(json.toString());
            writer.flush();
            writer.close();


            // getResponseCode waits for the server's reply after the body is sent. For an error
            // status, getInputStream below throws an IOException instead of returning the error
            // body.
            conn.getResponseCode();
            
            // Get response
            BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            
            int count = 0;
            String line;
            // The separator goes only between lines, never before the first or after the last;
            // readLine has already removed the original line endings.
            while ((line = in.readLine()) != null) {
            	if(count > 0) {
            		buffer.append(StringDecoder.decode(-663194160311202446L));
            	}
            	buffer.append(line);
            	count++;
            }
            if(count == 0) {
            	return null;
            }
            
            return buffer.toString();
            
        } finally {
        	closeOutputStream(os);
        }
	}
	
	private static Bitmap decodeSampledBitmap(byte[] byteArray, int reqWidth, int reqHeight) {
		
		Bitmap bitmap= null;
	    
		Options args = new BitmapFactory.Options();
		// This first pass reads only the image dimensions into outWidth and outHeight, without
		// allocating pixels.
		args.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, args);
	 
	    // The sample size doubles only while both halved sides still exceed the request. For
	    // example, a 4000x3000 image with a 500x400 request stops at 4 and decodes at 1000x750. A
	    // request without a size (a view that measures to 0) decodes at full size.
	    int ratioSampleSize = 1;
	    while (reqWidth > 0 && reqHeight > 0 && args.outWidth/ratioSampleSize/2>reqWidth && 
	    		args.outHeight/ratioSampleSize/2>reqHeight){
	    	ratioSampleSize *= 2;
	    }
	    
	    // Fresh options for the real decode, so inJustDecodeBounds is no longer set.
	    args = new BitmapFactory.Options();
	    args.inSampleSize = ratioSampleSize;
	    args.inPurgeable = true;
	    args.inInputShareable=true;
	    bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, args);
	        
	    return bitmap;
	}
	
	/**
	 * Compares the installer package name reported for this app with a decoded fragment; an app
	 * with no recorded installer gives false.
	 */
	public static boolean isInstalledFromPrimaryStore() {
	    final String APP_PACKAGE_NAME = AppContext.getContext().getPackageManager().getInstallerPackageName(AppContext.getContext().getPackageName());
	    if (APP_PACKAGE_NAME != null && APP_PACKAGE_NAME.contains(StringDecoder.decode(-663194512498520718L))) {
	        return true;
	    }
	    return false;
	}
	
	
	public static boolean isInstalledFromSecondaryStore() {
	    final String APP_PACKAGE_NAME = AppContext.getContext().getPackageManager().getInstallerPackageName(AppContext.getContext().getPackageName());
	    if (APP_PACKAGE_NAME != null && APP_PACKAGE_NAME.contains(StringDecoder.decode(-663194568333095566L))) {
	        return true;
	    }
	    return false;
	}
	
	/**
	 * True when the package manager knows the package; only NameNotFoundException maps to false.
	 */
	public static boolean isPackageInstalled(String packageName) {
	    PackageManager pm = AppContext.getContext().getPackageManager();
	    try {
	        pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
	        return true;
	    } catch (PackageManager.NameNotFoundException e) {
	        return false;
	    }
	}
	
	/**
	    * Partitions list into list of partitions of the specified
	    * size.
	    *
	    * @param list the list that will be partitioned
	    * @param size the size of each partition
	    *
	    * @return a list consisting of partitions with the specified size
	    *
	    * @throws NullPointerException     list is null
	    * @throws IllegalArgumentException size is not positive
	    */
	public static <T> List<List<T>> partitionList(List<T> list, int size) {
		if (size <= 0) {
		    throw new IllegalArgumentException();
		}
		
		// The capacity is only a hint: for 5 elements and size 2 it is 2, while three chunks are
		// added.
		List<List<T>> listOfChunks = new ArrayList<List<T>>(list.size() / size);
		
		final int N = list.size();        
		// Five elements with size 2 give the ranges [0,2), [2,4) and [4,5), so the last chunk
		// holds one element. Each chunk is a subList view backed by the input, so changing the
		// input's size afterwards invalidates the chunks.
		for (int i = 0; i < N; i += size) {
		    listOfChunks.add(list.subList(i, 
		    		i + size >= list.size() ? 
		    				list.size() : i + size));
		}
		
		return listOfChunks;
	}
	
	/**
	 * Null gives false; otherwise the whole string must match the decoded regular expression.
	 */
	public static boolean matchesFormat(String str) {
		return str != null && str.matches(StringDecoder.decode(-663193571900682894L));
	}
	
	/**
	 * Replaces every match of one decoded pattern with a decoded replacement, then tests the whole
	 * result against a second decoded pattern. Null gives false.
	 */
	public static boolean matchesCleanedPattern(String phone) {
		
		if(phone == null) {
			return false;
		}
		
		phone = phone.replaceAll(StringDecoder.decode(-663190367855080078L), 
				StringDecoder.decode(-663190445164491406L));
		Pattern pattern = Pattern.compile(StringDecoder.decode(-663190440869524110L));
	    if (pattern.matcher(phone).matches()) {
	        return true;
	    } else {
	        return false;
	    }
	}
	
	/**
	 * Passes null for args, so showToast sets the text straight from the resource.
	 */
	public static void showErrorToast(final int resId) {
		showToast(resId, ToastStyle.ERROR, null);
	}
	
	public static void showErrorToastFormatted(final int resId, String... args) {
		showToast(resId, ToastStyle.ERROR, args);
	}
	
	public static void showSuccessToast(final int resId) {
		showToast(resId, ToastStyle.SUCCESS, null);
	}
	
	public static void showInfoToast(final int resId) {
		showToast(resId, ToastStyle.INFO, null);
	}
	
	public static void showSuccessToastFormatted(final int resId, String... args) {
		showToast(resId, ToastStyle.SUCCESS, args);
	}
	
	/**
	 * Builds a custom toast: a LinearLayout with the style's background and 9 dp padding, holding
	 * a centred 16 sp black message, shown for the long duration 70 px above the bottom. A style
	 * other than the three handled keeps no background resource. With args, the string resource is
	 * used as a format; without them, its text is used as is.
	 */
	public static void showToast(final int resId, final ToastStyle style, String... args) {
		
		final Context context = AppContext.getContext();
		final Toast toast = new Toast(AppContext.getContext());
		final LinearLayout root = new LinearLayout(AppContext.getContext());
		
		if(style.equals(ToastStyle.SUCCESS)) {
			root.setBackgroundResource(R.drawable.toast_style_success);
		} else if(style.equals(ToastStyle.ERROR)) {
			root.setBackgroundResource(R.drawable.toast_style_error);
		} else if(style.equals(ToastStyle.INFO)) {
			root.setBackgroundResource(R.drawable.toast_style_info);
		}
		
		int padding = (int) AppUtils.dpToPx(9,context);
		root.setPadding(padding, padding, padding, padding);
		
		final TextView msgTextView = new TextView(AppContext.getContext());
		msgTextView.setGravity(Gravity.CENTER);
		if(args != null && args.length > 0) {
			msgTextView.setText(context.getString(resId, (Object[]) args));
		} else {
			msgTextView.setText(resId);
		}
		
		msgTextView.setTextSize(16);
	    msgTextView.setTextColor(Color.BLACK);
		
		root.addView(msgTextView);
		
		toast.setView(root);
		toast.setGravity(Gravity.BOTTOM, 0, 70);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}
	
	/**
	 * Works by reflection on public fields only, inherited ones included; private and protected
	 * fields are not touched. A field holding only whitespace, such as "  ", becomes null. An
	 * exception, such as one from setting a final field, stops the loop and prints its stack
	 * trace, leaving later fields unchanged.
	 */
	public static void clearEmptyStrings(final Object obj) {
		try {
			// Replaces blank public string fields with null.
			for (Field f : obj.getClass().getFields()) {
				Object value = f.get(obj);
				
				if (value instanceof String) {
					String str = (String)value;
					if (str.trim().length() == 0) {
						f.set(obj, null);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Numbers without the decoded marker only lose their separators. Numbers with it are parsed
	 * with no default region, formatted in national form and then stripped, which leaves out the
	 * country calling code. If parsing fails, the original number is stripped instead, because
	 * phone is reassigned only on success.
	 */
	public static String normalizePhoneNumber(String phone) {
		
		if(phone == null) {
			return phone;
		}
		
		if(!phone.contains(StringDecoder.decode(-663190518178935438L))) {
			return PhoneNumberUtils.stripSeparators(phone);
		} else {
			try {
				// Format in the national format, then strip separators
				PhoneNumberUtil phoneUtil = phoneHelper;
				phone = phoneUtil.format(phoneUtil.parse(phone, null), PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
				return PhoneNumberUtils.stripSeparators(phone);
			} catch (Exception ex) {
		       logger.warn(StringDecoder.decode(-663190509589000846L), ex);
			   return PhoneNumberUtils.stripSeparators(phone);
		    }
		}
	}
	
	/**
	 * Creates a ConfirmDialog with the message, the action and the optional cancel action, and
	 * keeps no reference to it; whatever the dialog shows or runs comes from its constructor.
	 */
	public static void startActionTask(final Integer id, 
			final int messageResourceId, 
			final Action action, 
			final Action cancelAction, 
			final Context context) {
		
		new ConfirmDialog(id, messageResourceId, action, cancelAction, context);
	}
	
	public static void startActionTaskWithId(final Integer id, 
			final int messageResourceId, 
			final Action action, 
			final Context context) {
		
		startActionTask(id, messageResourceId, action, null, context);
	}
	
	/**
	 * Passes a null id and no cancel action to startActionTask.
	 */
	public static void runAction(final int messageResourceId, 
			final Action action, 
			final Context context) {
		
		startActionTask(null, messageResourceId, action, null, context);
	}
	
	/**
	 * Runs the action and turns failures into toasts. An InvalidInputException shows its own
	 * message resource with its args. A SecurityException is logged as a warning and any other
	 * Exception as an error, and both show the generic error message. Throwables that are not
	 * Exceptions propagate.
	 */
	public static void runSafely(final Action action) {
		
		try {
			action.run();
		} catch(InvalidInputException e) {
			showErrorToastFormatted(e.getMessageResId(), e.getArgs());
		} catch(SecurityException e) {
			logger.warn(StringDecoder.decode(-663192279115526798L), e);
			showErrorToast(R.string.generic_error);
		} catch(Exception e) {
			logger.error(StringDecoder.decode(-663192274820559502L), e);
			showErrorToast(R.string.generic_error);
		}
	}
	
	/**
	 * Deletes the internal and external cache directories together with their contents; a null
	 * external cache directory, as when that storage is unavailable, makes deleteRecursively
	 * return false without deleting anything.
	 */
	public static void clearCacheDirs() {
		Context context = AppContext.getContext();
		File cacheDir = context.getCacheDir();
		File externalCacheDir = context.getExternalCacheDir();
		
		deleteRecursively(cacheDir);
		deleteRecursively(externalCacheDir);
	}
	
	/**
	 * Depth-first: children are deleted before their directory, because File.delete fails on a
	 * non-empty directory. The first failure stops the walk and returns false, leaving the
	 * remaining entries in place; null returns false.
	 */
	private static boolean deleteRecursively(File dir) {
		if (dir != null && dir.isDirectory()) {
	        String[] children = dir.list();
	        for (int i = 0; i < children.length; i++) {
	            boolean success = deleteRecursively(new File(dir, children[i]));
	            if (!success) {
	                return false;
	            }
	        }
	    }
	    if (dir != null) {
	        return dir.delete();
	    }
	    return false;
	}

	/**
	 * The device's Android id, sent with the remote configuration request.
	 */
	public static String getDeviceId() {
		return Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * A screen whose shorter side is under 360 dp.
	 */
	public static boolean isCompactScreen() {
		// Converts the shorter side from pixels to dp by dividing by density. For example, a
		// 1080x2340 screen at density 3.0 has a shorter side of 360 dp, which is not under 360, so
		// the result is false.
		DisplayMetrics metrics = getDisplayMetrics();
		return Math.min(metrics.widthPixels, metrics.heightPixels) / metrics.density < 360;
	}

	/**
	 * Call screening with the screening role is there from API 29.
	 */
	public static boolean canUseScreeningService(Context context) {
		return Build.VERSION.SDK_INT >= 29;
	}

	public static boolean isBlank(String text) {
		return text == null || text.trim().isEmpty();
	}

	/**
	 * True when some app on the device handles the intent action, so a button that starts it can be offered.
	 */
	public static boolean isAllowed(String action) {
		return !AppContext.getContext().getPackageManager().queryIntentActivities(new Intent(action), 0).isEmpty();
	}

	/**
	 * The device has no hardware back key, so its navigation bar is on the screen and immersive mode can hide it.
	 */
	public static boolean isImmersive(Context context) {
		return !android.view.KeyCharacterMap.deviceHasKey(android.view.KeyEvent.KEYCODE_BACK)
				&& !android.view.ViewConfiguration.get(context).hasPermanentMenuKey();
	}

	/**
	 * The image scaled to width x height pixels, as PNG bytes.
	 */
	public static byte[] resizeImage(byte[] image, float width, float height) {
		// The float sizes are truncated by the int cast, so 99.9 becomes 99. PNG is lossless, so
		// the quality value 100 has no effect. The input must decode, because a null bitmap from
		// decodeBitmap makes createScaledBitmap throw.
		Bitmap scaled = Bitmap.createScaledBitmap(decodeBitmap(image), (int) width, (int) height, true);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		scaled.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/**
	 * The drawable drawn size x size pixels, tinted with the colour resource.
	 */
	public static Bitmap createTintedBitmap(int drawableRes, int colorRes, int size) {
		Context context = AppContext.getContext();
		// mutate keeps the colour filter on this drawable's own state instead of the resource's
		// shared state. The drawable is stretched to size x size whatever its intrinsic aspect
		// ratio.
		Drawable drawable = ContextCompat.getDrawable(context, drawableRes).mutate();
		drawable.setColorFilter(ContextCompat.getColor(context, colorRes), PorterDuff.Mode.SRC_ATOP);
		Bitmap bitmap = Bitmap.createBitmap(size, size, Config.ARGB_8888);
		drawable.setBounds(0, 0, size, size);
		drawable.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * Shows a MoPub native ad in the container: the ad layout is inflated into it, and the ad is rendered and
	 * prepared on that view.
	 */
	public static void showNativeAd(com.mopub.nativeads.NativeAd ad, ViewGroup container) {
		container.removeAllViews();
		// The layout is inflated with attachToRoot false and added explicitly after the container
		// was cleared, so the container holds only this ad view. The ad's clear, render and
		// prepare calls then run in that order on the same view.
		View adView = LayoutInflater.from(container.getContext()).inflate(R.layout.ay, container, false);
		container.addView(adView);
		ad.clear(adView);
		ad.renderAdView(adView);
		ad.prepare(adView);
	}
}
