/*
 * Shows one cached in-house native ad full-screen, picked by the "iagi" index into AdCache's ad
 * and listener stores. onCreate applies the theme, sizes and inflates the layout, binds views
 * through onContentReady and counts an impression. It then either closes at once when the request
 * is stale, or fills in the texts and shows a still image or a video with pause, resume and mute
 * controls. Back, the close button and the stale check all exit through closeAd, which notifies
 * the dismiss listener and drops both cache entries before finishing.
 */
package org.bribetra.quasavel.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.ContextCompat;

import app.quasavel.state.AdData;
import app.ads.AdRecord;
import app.quasavel.state.AppContext;
import app.listener.AdDismissListener;
import model.AdSource;
import app.model.AdNetwork;
import app.model.ThemeMode;
import app.quasavel.util.AdCache;
import app.quasavel.util.AppUtils;

import org.bribetra.quasavel.R;

public class InterstitialAdActivity extends MyActivity {
    AdDismissListener adListener;
    ImageView image;
    TextView titleText;
    TextView bodyText;
    ViewGroup closeContainer;
    ImageView closeIcon;
    int tintColor = Color.parseColor("#303030");
    Button ctaButton;
    ImageView photo;
    VideoView videoView;
    ImageView volumeIcon;
    ViewGroup playOverlay;
    ViewGroup videoContainer;
    MediaPlayer mediaPlayer;
    /**
     * Video starts muted; tapping videoContainer toggles the flag, and updateVolumeIcon applies
     * it.
     */
    boolean muted = true;
    Drawable unmutedIcon;
    Drawable mutedIcon;
    AdData ad;
    /**
     * Playback position in ms, saved on pause and reset to 0 on completion, so resuming from
     * either the touch handler or playOverlay seeks back to it.
     */
    int videoPosition;
    int adIndex;

    /**
     * Removes the ad and its listener under the same adIndex so the two stores stay aligned; the
     * listener is told before the activity finishes.
     */
    private void closeAd() {
        if (adListener != null) {
            adListener.onAdDismissed();
        }
        AdCache.getAds().remove(adIndex);
        AdCache.getListeners().remove(adIndex);
        finish();
    }

    /**
     * Applies the muted flag to the player and the volume icon: volume 0 when muted, 0.5 on both
     * channels otherwise. mediaPlayer is only set once the video is prepared; until then only the
     * icon changes, and onPrepared applies the flag.
     */
    private void updateVolumeIcon() {
        if (muted) {
            if (mediaPlayer != null) mediaPlayer.setVolume(0, 0);
            volumeIcon.setImageDrawable(mutedIcon);
        } else {
            if (mediaPlayer != null) mediaPlayer.setVolume(0.5f, 0.5f);
            volumeIcon.setImageDrawable(unmutedIcon);
        }
    }

    @Override
    public void onBackPressed() {
        closeAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme has to be set before the layout is inflated for its styles to apply.
        if (ThemeMode.LIGHT.equals(theme))
            setTheme(R.style.k3);
        else if (ThemeMode.DARK.equals(theme))
            setTheme(R.style.k2);

        RelativeLayout rl = new RelativeLayout(this);
        LayoutInflater layoutinflater = LayoutInflater.from(this);
        //noinspection ConstantConditions
        View v = layoutinflater.inflate(R.layout.ax, null);
        int width = AppUtils.getDisplayMetrics().widthPixels;
        int height = AppUtils.getDisplayMetrics().heightPixels;
        int ih;
        double iw;
        // Landscape uses 99% of the height and 61.8% of the width; portrait the reverse. For
        // example, portrait 1080×1920 gives a 1069×1186 box, since 1080×0.99=1069.2 and
        // 1920×0.618=1186.56, both truncated by the int casts.
        final int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ih = (int) (height * 0.99);
            iw = width * 0.618;
        } else {
            ih = (int) (height * 0.618);
            iw = width * 0.99;
        }
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams((int) iw, ih);
        containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rl.addView(v, containerParams);
        setContentView(rl);

        // Binds the view fields; everything below that touches closeIcon, playOverlay or the text
        // views depends on this running after setContentView.
        onContentReady();

        if (ThemeMode.LIGHT.equals(theme)) {
            closeIcon.setColorFilter(Color.parseColor("#5D5D5D"), PorterDuff.Mode.SRC_ATOP);
        } else if (ThemeMode.DARK.equals(theme)) {
            closeIcon.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
        }
        ((ImageView)playOverlay.getChildAt(0)).getDrawable().setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);

        // Both volume icons get the same dark tint as the play overlay's icon.
        mutedIcon = ContextCompat.getDrawable(this, R.drawable.cv);
        unmutedIcon = ContextCompat.getDrawable(this,R.drawable.cw);
        mutedIcon.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
        unmutedIcon.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);

        // With no "iagi" extra the index is -1; a null ad means there is nothing to show, so the
        // activity closes without notifying any listener.
        adIndex = getIntent().getIntExtra("iagi", -1);
        ad = AdCache.getAds().get(adIndex);
        if (ad == null) {
            finish();
            return;
        }
        // logging
        final AdNetwork network = AdNetwork.MyAds;
        AdRecord ar = null;
        // Impressions are tallied per network and source pair: the first matching record is
        // incremented, or a new one starting at 1 is appended. The count is taken before the
        // staleness check, so a request that closes at once below is still counted.
        for (AdRecord record : AppContext.getAdRecords()) {
            if (network.value().equals(record.network) && AdSource.NATIVE_INTERSTITIAL.value().equals(record.source)) {
                ar = record;
                break;
            }
        }
        if (ar != null) {
            ar.impressions++;
        } else {
            ar = new AdRecord();
            ar.source = AdSource.NATIVE_INTERSTITIAL.value();
            ar.network = network.value();
            ar.impressions = 1;
            AppContext.getAdRecords().add(ar);
        }
        // logging
        adListener = AdCache.getListeners().get(adIndex);
        // A shown time of -1 skips the check. Otherwise, if more than 2700 ms have passed since
        // it, the "dnsaapohb" flag is stored and the ad is dismissed at once. For example, shown
        // at 10,000 and now at 13,000 gives 3,000 > 2,700, so it closes.
        if (AppContext.getLastShownTime() != -1 && System.currentTimeMillis() - AppContext.getLastShownTime() > 2700) {
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("dnsaapohb", true).commit();
            closeAd();
            return;
        }

        closeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeAd();
            }
        });
        titleText.setText(ad.title);
        bodyText.setText(ad.body);
        image.setImageBitmap(ad.iconBitmap);
        ctaButton.setText(ad.callToAction);

        // A still image takes precedence; the video path is used only when imageBitmap is null.
        if (ad.imageBitmap != null) {
            videoView.setVisibility(View.INVISIBLE);
            videoContainer.setVisibility(View.INVISIBLE);
            photo.setImageBitmap(ad.imageBitmap);
        } else {
            photo.setVisibility(View.INVISIBLE);
            videoContainer.setVisibility(View.VISIBLE);
            videoView.setVideoPath(ad.videoPath);

            videoView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only ACTION_DOWN toggles playback, and returning true consumes it so the
                    // VideoView does not also react; other actions pass through.
                    if( event.getAction() == MotionEvent.ACTION_DOWN ) {
                        if (videoView.isPlaying()) {
                            videoPosition = videoView.getCurrentPosition();
                            videoView.pause();
                            playOverlay.setVisibility(View.VISIBLE);
                            videoContainer.setVisibility(View.INVISIBLE);
                        } else {
                            videoView.seekTo(videoPosition);
                            videoView.start();
                        }
                        return true;
                    }
                    return false;
                }
            });
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The player exists only once prepared; storing it lets later mute toggles
                    // change its volume, and updateVolumeIcon applies the current flag right away.
                    mediaPlayer = mp;
                    updateVolumeIcon();
                }
            });
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Resetting the position makes the next play from the overlay start at the
                    // beginning.
                    videoPosition = 0;
                    playOverlay.setVisibility(View.VISIBLE);
                    videoContainer.setVisibility(View.INVISIBLE);
                }
            });
            playOverlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    playOverlay.setVisibility(View.INVISIBLE);
                    videoContainer.setVisibility(View.VISIBLE);
                    videoView.seekTo(videoPosition);
                    videoView.start();
                }
            });
            videoContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    muted = !muted;
                    updateVolumeIcon();
                }
            });
            // Playback is requested immediately; the muted flag takes effect when onPrepared
            // fires.
            videoView.start();
        }

        // One listener, shared by the title, body, icon, photo and button, opens ad.clickUrl with
        // ACTION_VIEW.
        View.OnClickListener selectAdClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.clickUrl));
                view.getContext().startActivity(i);
            }
        };
        titleText.setOnClickListener(selectAdClickListener);
        bodyText.setOnClickListener(selectAdClickListener);
        image.setOnClickListener(selectAdClickListener);
        photo.setOnClickListener(selectAdClickListener);
        ctaButton.setOnClickListener(selectAdClickListener);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onContentReady() {
        // closeIcon and volumeIcon are taken as the first child of their containers, so the layout
        // must keep them in that position.
        closeContainer = (ViewGroup) findViewById(R.id.cw);
        closeIcon = (ImageView) closeContainer.getChildAt(0);
        RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.b3);
        titleText = (TextView) findViewById(R.id.be);
        bodyText = (TextView) findViewById(R.id.b4);
        image = (ImageView) findViewById(R.id.b7);
        photo = (ImageView) findViewById(R.id.b8);
        videoView = (VideoView) findViewById(R.id.bf);
        playOverlay = (ViewGroup) findViewById(R.id.h2);
        videoContainer = (ViewGroup) findViewById(R.id.fy);
        volumeIcon = (ImageView) videoContainer.getChildAt(0);
        ctaButton = (Button) findViewById(R.id.b0);
    }
}
