/*
 * Displays one cached native ad as a centred, dialog-sized box inside a full-screen container. The
 * ad is looked up in AdCache by an id from the launching intent, and onCreate counts an impression
 * on a per-network record in AppContext before filling the title, body, icon and call-to-action.
 * It then shows either the static image or a video with pause and resume on tap, replay after
 * completion and a mute toggle. Clicking any content view opens the ad's click URL and counts a
 * click on the same record; tapping the native ad container or pressing back closes the ad and
 * removes it from both AdCache maps.
 */
package org.bribetra.quasavel.activity;

import app.resources.AttrIds;
import app.resources.ColorIds;
import app.resources.DimenIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import app.quasavel.state.AdData;
import app.ads.AdRecord;
import app.quasavel.state.AppContext;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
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

import app.model.AdNetwork;
import model.AdSource;
import app.model.ThemeMode;

import strings.StringDecoder;

import tracking.ImpressionTracker;

import app.quasavel.util.AdCache;
import app.quasavel.util.AppUtils;

import java.util.Iterator;

public class MyNativeInterstitialAdActivity extends BaseAppActivity {
    Button ctaButton;
    AdData adData;
    TextView adTitle;
    Drawable unmuteIcon;
    TextView adBody;
    ViewGroup nativeAdContainer;
    ImageView adImage;
    ViewGroup playOverlay;
    Drawable muteIcon;
    /**
     * Null until the video reports prepared, so volume changes before then only update the icon.
     */
    MediaPlayer mediaPlayer;
    RelativeLayout adLayout;
    ImageView adIcon;
    ImageView adBanner;
    VideoView adVideo;
    ViewGroup videoControls;
    ImageView muteButton;
    /**
     * Tints the play overlay and both volume icons.
     */
    int accentColor = Color.parseColor(StringDecoder.decode(-663270460405215886L));
    /**
     * Starts true, so the video plays silently until the user unmutes it.
     */
    boolean muted = true;
    /**
     * Stays -1 when the intent carries no id, which leaves adData null and finishes the screen.
     */
    int adId;
    /**
     * Resume point in milliseconds: saved on pause and reset to 0 when playback completes, so the
     * next start replays from the beginning.
     */
    int videoPosition;

    /**
     * Removes both AdCache entries under this id before finishing, so the id no longer maps to
     * this ad.
     */
    private void closeAd() {
        AdCache.getAds().remove(Integer.valueOf(adId));
        AdCache.getAdViews().remove(Integer.valueOf(adId));
        finish();
    }

    /**
     * Uses the MediaPlayer handed over in onPrepared; unmuted plays at half volume on both
     * channels. Before onPrepared only the icon changes, and onPrepared applies the flag.
     */
    private void updateVolumeIcon() {
        if (this.muted) {
            if (this.mediaPlayer != null) this.mediaPlayer.setVolume(0.0f, 0.0f);
            this.muteButton.setImageDrawable(this.muteIcon);
        } else {
            if (this.mediaPlayer != null) this.mediaPlayer.setVolume(0.5f, 0.5f);
            this.muteButton.setImageDrawable(this.unmuteIcon);
        }
    }

    @Override
    protected void initViews() {
        this.nativeAdContainer = (ViewGroup) findViewById(DimenIds.P);
        this.adImage = (ImageView) this.nativeAdContainer.getChildAt(0);
        this.adLayout = (RelativeLayout) findViewById(DimenIds.h);
        this.adTitle = (TextView) findViewById(DimenIds.n);
        this.adBody = (TextView) findViewById(DimenIds.i);
        this.adIcon = (ImageView) findViewById(DimenIds.j);
        this.adBanner = (ImageView) findViewById(DimenIds.k);
        this.adVideo = (VideoView) findViewById(DimenIds.o);
        this.playOverlay = (ViewGroup) findViewById(DimenIds.m1);
        this.videoControls = (ViewGroup) findViewById(DimenIds.I0);
        this.muteButton = (ImageView) this.videoControls.getChildAt(0);
        this.ctaButton = (Button) findViewById(DimenIds.d);
    }

    @Override
    public void onBackPressed() {
        closeAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // this.theme is read after super.onCreate, and the matching style is set before any view
        // is inflated.
        if (ThemeMode.LIGHT.equals(this.theme)) {
            setTheme(StringIds.f);
        } else if (ThemeMode.DARK.equals(this.theme)) {
            setTheme(StringIds.e);
        }
        RelativeLayout contentContainer = new RelativeLayout(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with no parent, so its own root size is replaced by the layout params built
        // below.
        View contentLayout = inflater.inflate(ViewIds.A, null);
        int screenWidth = AppUtils.getDisplayMetrics().widthPixels;
        int screenHeight = AppUtils.getDisplayMetrics().heightPixels;
        int dialogWidth;
        int dialogHeight;
        // Example: 1080x1920 portrait gives 1069x1186; 1920x1080
        // landscape gives 1186x1069.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            dialogWidth = (int) (screenWidth * 0.618d);
            dialogHeight = (int) (screenHeight * 0.99d);
        } else {
            dialogWidth = (int) (screenWidth * 0.99d);
            dialogHeight = (int) (screenHeight * 0.618d);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dialogWidth, dialogHeight);
        // The sized ad box sits centred in the full-screen container.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        contentContainer.addView(contentLayout, layoutParams);
        setContentView(contentContainer);
        // Runs after setContentView, since every lookup searches the content container set just
        // above.
        initViews();
        if (ThemeMode.LIGHT.equals(this.theme)) {
            this.adImage.setColorFilter(ContextCompat.getColor(this, AttrIds.u), PorterDuff.Mode.SRC_ATOP);
        } else if (ThemeMode.DARK.equals(this.theme)) {
            this.adImage.setColorFilter(ContextCompat.getColor(this, AttrIds.t), PorterDuff.Mode.SRC_ATOP);
        }
        ((ImageView) this.playOverlay.getChildAt(0)).getDrawable().setColorFilter(this.accentColor, PorterDuff.Mode.SRC_ATOP);
        this.muteIcon = ContextCompat.getDrawable(this, ColorIds.a0);
        this.unmuteIcon = ContextCompat.getDrawable(this, ColorIds.O0);
        this.muteIcon.setColorFilter(this.accentColor, PorterDuff.Mode.SRC_ATOP);
        this.unmuteIcon.setColorFilter(this.accentColor, PorterDuff.Mode.SRC_ATOP);
        this.adId = getIntent().getIntExtra(StringDecoder.decode(-663270426045477518L), -1);
        this.adData = (AdData) AdCache.getAds().get(this.adId);
        // With no cached ad the screen closes before any impression is counted or any listener is
        // attached.
        if (this.adData == null) {
            finish();
            return;
        }
        // Count an impression for this ad source in the stored statistics
        AdRecord adRecordFound = null;
        String networkName = AdNetwork.GOOGLE.value();
        Iterator<AdRecord> it = AppContext.getAdRecords().iterator();
        // Linear scan that stops at the first record matching both the network and the native
        // source; later matching records are never counted.
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            AdRecord adRecordItem = it.next();
            if (networkName.equals(adRecordItem.network) && AdSource.NATIVE.value().equals(adRecordItem.source)) {
                adRecordFound = adRecordItem;
                break;
            }
        }
        if (adRecordFound != null) {
            adRecordFound.impressions++;
        } else {
            adRecordFound = new AdRecord();
            adRecordFound.source = AdSource.NATIVE.value();
            adRecordFound.network = networkName;
            adRecordFound.impressions = 1;
            // With no matching record, a new one starts with one impression and is added to the
            // shared list, so the next showing finds and increments it.
            AppContext.getAdRecords().add(adRecordFound);
        }
        // Reports the impression using the ad view cached under the same id.
        ImpressionTracker.track(AdCache.getAdViews().get(this.adId));
        this.nativeAdContainer.setOnClickListener(v -> MyNativeInterstitialAdActivity.this.closeAd());
        this.adTitle.setText(this.adData.title);
        this.adBody.setText(this.adData.body);
        this.adIcon.setImageBitmap(this.adData.iconBitmap);
        this.ctaButton.setText(this.adData.callToAction);
        // A static image takes priority; the video path is used only when the ad has no image
        // bitmap.
        if (this.adData.imageBitmap != null) {
            // A static image hides the video and its controls as INVISIBLE, so their layout
            // space is kept.
            this.adVideo.setVisibility(View.INVISIBLE);
            this.videoControls.setVisibility(View.INVISIBLE);
            this.adBanner.setImageBitmap(this.adData.imageBitmap);
        } else {
            this.adBanner.setVisibility(View.INVISIBLE);
            this.videoControls.setVisibility(View.VISIBLE);
            this.adVideo.setVideoPath(this.adData.videoPath);
            this.adVideo.setOnTouchListener((v, event) -> {
                // Other events are not consumed. A tap while playing saves the
                // position and pauses, otherwise playback resumes from it.
                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                    return false;
                }
                if (adVideo.isPlaying()) {
                    videoPosition = adVideo.getCurrentPosition();
                    adVideo.pause();
                    playOverlay.setVisibility(View.VISIBLE);
                    videoControls.setVisibility(View.INVISIBLE);
                    return true;
                }
                adVideo.seekTo(videoPosition);
                adVideo.start();
                return true;
            });
            // Keeps the player so volume can be changed later, and applies the current mute flag
            // as soon as playback is ready.
            this.adVideo.setOnPreparedListener(player -> {
                mediaPlayer = player;
                updateVolumeIcon();
            });
            this.adVideo.setOnCompletionListener(mp -> {
                videoPosition = 0;
                playOverlay.setVisibility(View.VISIBLE);
                videoControls.setVisibility(View.INVISIBLE);
            });
            this.playOverlay.setOnClickListener(v -> {
                playOverlay.setVisibility(View.INVISIBLE);
                videoControls.setVisibility(View.VISIBLE);
                adVideo.seekTo(videoPosition);
                adVideo.start();
            });
            this.videoControls.setOnClickListener(v2 -> {
                muted = !muted;
                updateVolumeIcon();
            });
            // Playback starts at once; sound follows the mute flag once the player is prepared.
            this.adVideo.start();
        }
        // Captured by the click listener so clicks are counted on the same record that got this
        // impression.
        AdRecord adRecord = adRecordFound;
        View.OnClickListener clickListener = v3 -> {
            // The browser intent uses a decoded action string and the ad's click URL; the click is
            // counted only after startActivity returns.
            Intent browserIntent = new Intent(StringDecoder.decode(-663265246314918542L), Uri.parse(this.adData.clickUrl));
            v3.getContext().startActivity(browserIntent);
            adRecord.clicks++;
        };
        this.adTitle.setOnClickListener(clickListener);
        this.adBody.setOnClickListener(clickListener);
        this.adIcon.setOnClickListener(clickListener);
        this.adBanner.setOnClickListener(clickListener);
        this.ctaButton.setOnClickListener(clickListener);
    }

    /**
     * Only delegates to the base class.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }


}
