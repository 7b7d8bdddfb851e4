/*
 * Runs the in-call screen and the call notifications for calls held in the static activeCalls map.
 * onCreate reads a call id from the launching intent, looks up the Call, styles the controls,
 * fills in caller details from the contact store and registers a Call.Callback that passes every
 * state change to onCallStateChanged. That method switches the visible controls, starts the
 * once-per-second duration timer when the call becomes active, and on disconnect writes a call log
 * record, drops the map entry and closes the screen. When the screen closes during a connected
 * call, postCallNotification swaps in a logging callback and posts an ongoing notification whose
 * actions reopen the screen or broadcast to CallReceiver with the same extras.
 * showMissedCallsNotification separately builds single or grouped notifications from unread
 * missed-call records.
 */
package org.bribetra.quasavel.activity;

import model.AnswerMethod;
import app.model.CallCategory;
import model.ColorScheme;
import app.model.ThemeMode;

import app.data.store.CallLogEntry;
import app.data.store.CallEntry;

import util.Preferences;
import app.quasavel.util.AppUtils;
import app.quasavel.util.AppHelper;
import util.BackPressHandler;
import util.NotificationHelper;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telecom.VideoProfile;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import app.quasavel.state.AppContext;
import app.CallHolder;

import compat.NotificationChannels;

import customview.AnswerCallSwipeButton;

import app.db.MessageRecordDao;
import app.db.ContactStore;

import strings.StringDecoder;

import query.CallLogFilter;
import query.ContactStoreQuery;

import res.ColorRes;
import res.DimenRes;
import res.DrawableRes;
import res.IdRes;
import res.LayoutRes;
import res.RawRes;
import res.ResourceStrings;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.bribetra.quasavel.receiver.CallReceiver;
import org.bribetra.quasavel.service.CallService;

/**
 * Instance fields hold one call's screen state, while the static members build notifications from
 * AppContext and the shared activeCalls map without needing a live activity.
 */
public class CallActivity extends BaseActivity {
	
	/**
	 * Created and started in onCreate and stopped in closeScreen; its primary trigger closes the
	 * screen the same way the back key does.
	 */
	BackPressHandler backHandler;
	
	AudioManager audioManager;
	private PowerManager powerManager;
	/**
	 * Proximity wake lock acquired in onCreate and released only in closeScreen, so the screen can
	 * go dark while the phone is held to the ear for as long as this activity is open.
	 */
	private PowerManager.WakeLock wakeLock;
	
	/**
	 * Shared registry from a random int id to the CallHolder for a call. openCallScreen adds
	 * entries; the disconnect paths here and in the notification's logging callback remove them;
	 * onCreate and postCallNotification look them up by the id carried in intents.
	 */
	public static Map<Integer, CallHolder> activeCalls = new HashMap<Integer, CallHolder>();
	/**
	 * Key into activeCalls taken from the launching intent; stays -1 when the extra is missing,
	 * and then the lookup in onCreate finds nothing and the screen closes.
	 */
	int callId;
	
	ColorScheme colorScheme;
	/**
	 * Category of this call: set to OUTGOING or INCOMING from the telecom state, rewritten to
	 * REJECTED or MISSED by hangUp and the disconnect branch, and its value() becomes the logged
	 * record type.
	 */
	CallCategory callState;
	// Follows the call state while the screen is shown
	Call.Callback stateCallback;
	
	Date startDate;
	
	CallEntry contact;
	String number;
	/**
	 * Set only when more than one call-capable account exists and the call's account is at index
	 * 0, 1 or 2 of that list; otherwise it stays null and the SIM icons are hidden.
	 */
	Drawable phoneAccountDrawable;
	
	/**
	 * Milliseconds at which the call became active. Zero means it never connected, a case that
	 * hangUp, notifyIfConnected and the disconnect branch all test.
	 */
	long connectedTime;
	long endTime;
	/**
	 * Set when leaving hold so that the STATE_ACTIVE that follows does not reset connectedTime and
	 * restart the duration display.
	 */
	boolean ignoreNextState;
	/**
	 * Local hold flag, flipped in toggleHold without waiting for the telecom state, and passed on
	 * to the notification and its intents.
	 */
	boolean onHold;
	
	// Views
	Call call;
	ImageView avatarImage;
    TextView nameText;
    ImageView simIcon;
    TextView numberText;
    ImageView phoneAccountIcon;
    TextView subtitleText;
    TextView statusText;
    LinearLayout infoLayout;
    // Buttons
    ViewGroup muteButton;
    ViewGroup keypadButton;
    ViewGroup audioRouteButton;
    ViewGroup holdButton;
    // Dialpad
    ViewGroup dialpadLayout;
    EditText dtmfInput;
    ViewGroup keypadCloseButton;
    View keyOne;
    View keyTwo;
    View keyThree;
    View keyFour;
    View keyFive;
    View keySix;
    View keySeven;
    View keyEight;
    View keyNine;
    View keyZero;
    View keyStar;
    View keyHash;
    // Bottom
    AnswerCallSwipeButton answerSwipe;
    ViewGroup answerGroup;
    ViewGroup declineGroup;
    ViewGroup disconnectGroup;
	
	/**
	 * The order of steps matters: the theme is applied before setContentView, views are bound
	 * before anything styles them, and the call is looked up before any code touches call, because
	 * a missing holder makes the method close the screen and return early.
	 */
	@Override
    protected void onCreate( Bundle savedInstanceState ) {
		
		super.onCreate( savedInstanceState );
		
		// In immersive mode the decor view hides the navigation bar and lays content out full
		// screen, with stable insets so the layout does not jump when bars show.
		if (AppUtils.isImmersive(this))
		{
			// make the device go into full screen mode
			View decorView = getWindow().getDecorView();
			
			// hide the navigation bar in immersive mode
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
					                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
					                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
					                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
					                        View.SYSTEM_UI_FLAG_IMMERSIVE);
		}
		
		// Applied before setContentView so the inflated layout picks up the theme; later branches
		// compare the inherited theme field against ThemeMode.LIGHT and ThemeMode.DARK, and any
		// other value falls through every theme branch.
		applyTheme(AppContext.getThemeMode());
		
		// Turn the screen on if needed
		getWindow().addFlags( WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
							  WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
							  WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES );
        
		// initViews must follow this call, because findViewById only finds views once the layout
		// has been inflated.
		setContentView(LayoutRes.activity_call);
		
		initViews();
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		// Don't show in recent apps
    	ActivityManager am = (ActivityManager) getSystemService(StringDecoder.decode(-12265953887837L));
        // Only the first app task is marked as excluded from recents; a missing service or an
        // empty task list skips this.
        if (am != null)
        {
            List<ActivityManager.AppTask> tasks = am.getAppTasks();
            if (tasks != null && tasks.size() > 0)
            {
                tasks.get(0).setExcludeFromRecents(true);
            }
        }
        
        // Acquire the proximity wake lock
    	powerManager = (PowerManager)getSystemService(StringDecoder.decode(-12304608593501L));
    	// Uses the proximity screen-off level when the device reports support for it; otherwise
    	// reads a level from a PowerManager static field looked up by name through reflection. Any
    	// failure there, including a missing field, leaves the public constant in place, so a lock
    	// is always requested.
    	if (powerManager.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK))
    	{
    	    wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, StringDecoder.decode(-12330378397277L));
    	}
    	else
    	{
    		int field = PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK;
    		try 
    		{
    	    	field = PowerManager.class.getField(StringDecoder.decode(-12347558266461L)).getInt(null);
    		} 
    		catch (Throwable ignored) {}
    		wakeLock = powerManager.newWakeLock(field, getLocalClassName());
    	}
    	
    	// Acquired without a timeout, so the lock is held until closeScreen releases it.
    	if (wakeLock != null && !wakeLock.isHeld())
    	{
    		wakeLock.acquire();
    	}
	    
    	// The primary trigger closes the screen exactly like onBackPressed; the secondary trigger
    	// is left empty.
    	backHandler = new BackPressHandler(this);
    	
    	backHandler.setListener(new BackPressHandler.Listener() {

			@Override
			public void onTriggered()
			{
				closeScreen();
			}

			@Override
			public void onSecondaryTriggered() {}
		});
    	
    	backHandler.start();
    	
        // Get extras
        callId = getIntent().getIntExtra(StringDecoder.decode(-12480702252637L), -1);
        int notificationId = getIntent().getIntExtra(StringDecoder.decode(-12493587154525L), -1);
        boolean answerCall = getIntent().getBooleanExtra(StringDecoder.decode(-12519356958301L), false);
        // With no start-time extra the default -1 yields a Date one millisecond before the epoch,
        // and that value is later logged as the call date.
        startDate = new Date(getIntent().getLongExtra(StringDecoder.decode(-12532241860189L), -1));
        // A local value, -1 when the screen was not reopened from a notification; it is copied
        // into the connectedTime field only in the restore branch further down.
        long connectedTime = getIntent().getLongExtra(StringDecoder.decode(-12545126762077L), -1);
        onHold = getIntent().getBooleanExtra(StringDecoder.decode(-12558011663965L), false);
        
        // Reopening from the ongoing notification passes its id, so that notification is removed
        // while the full screen is showing.
        if (notificationId != -1) {
			// Cancel the notification
			NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
			notificationManager.cancel(notificationId);
		}
        	
        CallHolder callHolder = activeCalls.get(callId);
    	
    	// Traced case: an unknown id calls closeScreen while connectedTime is still 0, so
    	// notifyIfConnected calls hangUp; call is still null, so nothing is disconnected and the
    	// activity just finishes.
    	if (callHolder == null)
        {
        	closeScreen();
        	return;
        }
    	
    	// Get the call
    	call = callHolder.call;
    	
    	// Unregister the callback from the notification
    	Call.Callback callback = callHolder.callback;
    	// The holder may carry the logging callback that postCallNotification registered. Removing
    	// it here leaves this screen's own callback as the only one writing a record on
    	// disconnect, so the call is not logged twice.
    	if (callback != null)
    	{
    		call.unregisterCallback(callback);
    		callHolder.callback = null;
    	}
        	
    	// Get the colour scheme
    	colorScheme = AppContext.getColorScheme();
    	
        // Get the audioManager instance
        audioManager = (AudioManager) getApplicationContext().getSystemService(StringDecoder.decode(-12579486500445L));
        
        // See if there are multiple accounts
        if (ContextCompat.checkSelfPermission(this, StringDecoder.decode(-12605256304221L)) == PackageManager.PERMISSION_GRANTED)
        {
        	// Runs only when the permission check passes; the accounts list decides which card
        	// icon marks the call's SIM, and with one account no icon is chosen.
        	TelecomManager telecomManager = (TelecomManager) getSystemService(StringDecoder.decode(-12759875126877L));
        	List<PhoneAccountHandle> accounts = telecomManager.getCallCapablePhoneAccounts();
        	if (accounts.size() > 1)
        	{
        		// indexOf returns -1 when the call's account is not in the list, and then no
        		// drawable is set. The icon is tinted with a parsed color in the light theme and
        		// with dial_foreground in the dark theme.
        		int index = accounts.indexOf(call.getDetails().getAccountHandle());
        		if (index == 0)
        			phoneAccountDrawable = ContextCompat.getDrawable(this, DrawableRes.card_1);
        		else if (index == 1)
        			phoneAccountDrawable = ContextCompat.getDrawable(this, DrawableRes.card_2);
        		else if (index == 2)
        			phoneAccountDrawable = ContextCompat.getDrawable(this, DrawableRes.card_3);
        		if (ThemeMode.LIGHT.equals(theme) && phoneAccountDrawable != null)
    			{	
    				phoneAccountDrawable.setColorFilter(Color.parseColor(StringDecoder.decode(-12794234865245L)), PorterDuff.Mode.SRC_ATOP);
    			}
    			else if (ThemeMode.DARK.equals(theme))
    			{
    				if (phoneAccountDrawable != null)
    				{
    					phoneAccountDrawable.setColorFilter(ContextCompat.getColor(this, ColorRes.dial_foreground), PorterDuff.Mode.SRC_ATOP);
    				}
    			}
        	}
        }
    	
    	// The answer, decline and end-call buttons, styled together below: the answer button uses
    	// the answer colors and the other two use the decline colors.
    	ViewGroup[] buttons = { answerGroup, declineGroup, disconnectGroup };
    	
    	int defaultSymbolTint = ContextCompat.getColor(this, ColorRes.dial_foreground);
    	int defaultBackground = ContextCompat.getColor(this, ColorRes.answer_background);
    	// The pressed shade keeps the hue, multiplies saturation by 0.8 and brightness by 1.2; for
    	// example HSV (120, 0.5, 0.6) becomes (120, 0.4, 0.72), a lighter, paler green.
    	float[] buttonHSV = AppUtils.colorToHsvArray(defaultBackground);
        buttonHSV[1] *= 0.8f;
        buttonHSV[2] *= 1.2f;
        int pressedBackground = Color.HSVToColor(buttonHSV);
        
        int redBackground = ContextCompat.getColor(this, ColorRes.decline_background);
        float[] redHSV = AppUtils.colorToHsvArray(redBackground);
        redHSV[1] *= 0.8f;
        redHSV[2] *= 1.2f;
        int pressedRedBackground = Color.HSVToColor(redHSV);
        
        // Style the buttons
        // Starting with close keypad button
        if (ThemeMode.LIGHT.equals(theme))
		{	
			// The close-keypad icon uses dial_accent in the light theme and dial_foreground in the
			// dark theme; getChildAt(0) assumes the icon is the group's first child.
			ImageView imageView = (ImageView)(keypadCloseButton.getChildAt(0));
			imageView.getDrawable().setColorFilter(ContextCompat.getColor(this, ColorRes.dial_accent), PorterDuff.Mode.SRC_ATOP);
		}
		else if (ThemeMode.DARK.equals(theme))
		{
			ImageView imageView = (ImageView)(keypadCloseButton.getChildAt(0));
			imageView.getDrawable().setColorFilter(ContextCompat.getColor(this, ColorRes.dial_foreground), PorterDuff.Mode.SRC_ATOP);
		}
    	// Then proceeding with the usual set
    	for (int i = 0; i < 3; i++)
		{
    		ViewGroup button = buttons[i];
    		// Each button's first child is its icon, tinted dial_foreground. State child 0 of the
    		// background gets the derived pressed color and child 1 the base color.
    		ImageView image = (ImageView)button.getChildAt(0);
    		image.getDrawable().setColorFilter(defaultSymbolTint, PorterDuff.Mode.SRC_ATOP);
    		
    		if (button == answerGroup)
    		{
    			AppHelper.getStateChild((StateListDrawable)button.getBackground(), 0)
				     .setColorFilter(pressedBackground,  PorterDuff.Mode.SRC_ATOP);
				AppHelper.getStateChild((StateListDrawable)button.getBackground(), 1)
				         .setColorFilter(defaultBackground,  PorterDuff.Mode.SRC_ATOP);
    		}
    		else
    		{
    			AppHelper.getStateChild((StateListDrawable)button.getBackground(), 0)
				     .setColorFilter(pressedRedBackground,  PorterDuff.Mode.SRC_ATOP);
				AppHelper.getStateChild((StateListDrawable)button.getBackground(), 1)
				         .setColorFilter(redBackground,  PorterDuff.Mode.SRC_ATOP);
    		}
		}
    	
    	// Set the buttons based on the call state
    	onCallStateChanged(call.getState());
    	// Toggle buttons start from CallService's current audio state; a null audio state counts
    	// as not muted and not on speaker. The keypad toggle always starts off and hold starts
    	// from the intent flag.
    	styleToggleButton(muteButton, CallService.getInstance().getCallAudioState() != null ? CallService.getInstance().getCallAudioState().isMuted() : false);
    	styleToggleButton(keypadButton, false);
    	styleToggleButton(audioRouteButton, CallService.getInstance().getCallAudioState() != null && CallService.getInstance().getCallAudioState().getRoute() == CallAudioState.ROUTE_SPEAKER);
    	styleToggleButton(holdButton, onHold);
    	
        // Resize the buttons
        infoLayout.measure(0, 0);
        // Button size is the smaller of a third of the screen width and half of the info layout's
        // measured height, and icons are half the button size. Example: width 1080 gives 360, a
        // measured height of 600 gives 300, so buttons are 300 px with 150 px icons.
        int screenWidth = AppUtils.getDisplayMetrics().widthPixels;
        int neededSpace = infoLayout.getMeasuredHeight();
        int buttonSize = screenWidth / 3;
        int neededSize = neededSpace / 2;
        if (neededSize < buttonSize)
        {
        	buttonSize = neededSize;
        }
        int buttonImageSize = (int)((double)buttonSize * 0.5);
        ViewGroup[] toggleButtons = { muteButton, keypadButton, audioRouteButton, holdButton };
        for (int i = 0; i < 4; i++)
		{
    		ViewGroup button = toggleButtons[i];
    		button.getLayoutParams().height = buttonSize;
    		button.getLayoutParams().width = buttonSize;
    		button.getChildAt(0).getLayoutParams().width = buttonImageSize;
		    button.getChildAt(0).getLayoutParams().height = buttonImageSize;
		}
        
        // The contact store is queried by the call's number, and only the first match is used.
        number = CallService.getNumber(call);
        ContactStoreQuery query = new ContactStoreQuery();
        query.number = number;
		Collection<CallEntry> contacts = ContactStore.getInstance().queryRecords(query);
		
		// A contact is shown only when the query returned a match and the number is non-null: the
		// name, the number and a SIM icon next to the name. Otherwise the avatar and name rows are
		// hidden, and the subtitle shows the raw number with the account icon beside it.
		if (!contacts.isEmpty())
		{
			// Try to find contact
			if (number != null)
			{
				// There is a contact
				contact = contacts.iterator().next();
				
				// Set photo
				if (contact.photo != null)
				{
					avatarImage.setVisibility(View.VISIBLE);
					// The photo bytes are decoded to a bitmap sized for the avatar view.
					Bitmap photo = AppUtils.decodeBitmapForView(contact.photo, avatarImage);
					avatarImage.setImageBitmap(photo);
			    }
			    else
			    {
			    	avatarImage.setVisibility(View.INVISIBLE);
			    }
				// Set name
				nameText.setVisibility(View.VISIBLE);
				// Set SIM icon
				if (phoneAccountDrawable != null)
	    		{
					simIcon.setImageDrawable(phoneAccountDrawable);
	    		}
				else
	    		{
					simIcon.setVisibility(View.GONE);
	    		}
				// Set number
				numberText.setVisibility(View.VISIBLE);
				// In the contact layout the subtitle row and its account icon are hidden, because
				// the SIM icon sits next to the name instead.
				phoneAccountIcon.setVisibility(View.INVISIBLE);
				subtitleText.setVisibility(View.INVISIBLE);
				nameText.setText(contact.name);
				numberText.setText(contact.number);
			}
			else
			{
				// There is no contact
				avatarImage.setVisibility(View.INVISIBLE);
				nameText.setVisibility(View.INVISIBLE);
				simIcon.setVisibility(View.INVISIBLE);
				numberText.setVisibility(View.INVISIBLE);
				// Set SIM icon
				if (phoneAccountDrawable != null)
	    		{
					phoneAccountIcon.setImageDrawable(phoneAccountDrawable);
	    		}
				else
	    		{
					phoneAccountIcon.setVisibility(View.GONE);
	    		}
				subtitleText.setVisibility(View.VISIBLE);
				subtitleText.setText(number);
			}
		}
		else
		{
			// There is no contact
			avatarImage.setVisibility(View.INVISIBLE);
			nameText.setVisibility(View.INVISIBLE);
			simIcon.setVisibility(View.INVISIBLE);
			numberText.setVisibility(View.INVISIBLE);
			// Set SIM icon
			if (phoneAccountDrawable != null)
    		{
				phoneAccountIcon.setImageDrawable(phoneAccountDrawable);
    		}
			else
    		{
				phoneAccountIcon.setVisibility(View.GONE);
    		}
			subtitleText.setVisibility(View.VISIBLE);
			subtitleText.setText(number);
		}
        
        // Register callback for the call state changes
        stateCallback = new Call.Callback()
        {
			@Override
			public void onStateChanged(Call call, int state)
			{
				super.onStateChanged(call, state);
				onCallStateChanged(state);
			}
		};
		
		// Registered after the initial UI is set, so only later telecom state changes arrive here.
		// The field keeps the callback so that notifyIfConnected can hand it to the notification
		// code, which unregisters it.
		call.registerCallback(stateCallback);
		
		// Set by notification or receiver intents that ask for the call to be answered as soon as
		// the screen opens.
		if (answerCall)
		{
			answerCall();
		}
        
        // Restore branch for a screen reopened from the ongoing notification: it takes the connect
        // time and the category string from the intent, resumes the timer and shows the in-call
        // controls right away.
        if (connectedTime != -1)
        {
        	// Connected time was provided
        	this.connectedTime = connectedTime;
        	// Set call state
        	callState = (CallCategory) AppUtils.findByValue(CallCategory.values(), getIntent().getStringExtra(StringDecoder.decode(-12828594603613L)));
        	updateTimer();
            startTimer();
            
            answerSwipe.setVisibility(View.GONE);
            infoLayout.setVisibility(View.VISIBLE);
            answerGroup.setVisibility(View.INVISIBLE);
            declineGroup.setVisibility(View.INVISIBLE);
            disconnectGroup.setVisibility(View.VISIBLE);
        }
        
        // Resize the answer swipe
        int aswidth = (int) ((double)AppUtils.getDisplayMetrics().widthPixels * 0.8);
        answerSwipe.getLayoutParams().width = aswidth;
        
        // A completed swipe answers the call and the opposite swipe hangs it up, matching the
        // separate answer and decline buttons.
        answerSwipe.setOnAnswerListener(new Runnable() {
			@Override
			public void run()
			{
				answerCall();
			}
		});
        
        answerSwipe.setOnDeclineListener(new Runnable() {
			@Override
			public void run()
			{
				hangUp();
			}
		});
        
        // Start swiping animation
        handler.postDelayed(new Runnable()
        {
			@Override
			public void run() 
			{
				// Posted 250 ms after onCreate, which gives the layout a chance to settle before
				// the hint animation starts.
				answerSwipe.startHintAnimation();
			}
			
		}, 250);
        
    	// Set other ui actions
    	
    	this.muteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0)
			{
				// Mute microphone
				boolean enable = CallService.getInstance().getCallAudioState() != null && CallService.getInstance().getCallAudioState().isMuted() ? false : true;
				CallService.getInstance().setMuted(enable);
				styleToggleButton(muteButton, enable);
				handler.postDelayed(new Runnable() {
					@SuppressLint("NewApi")
					@Override
					public void run() {
						styleToggleButton(muteButton, CallService.getInstance().getCallAudioState() != null && CallService.getInstance().getCallAudioState().isMuted());
					}
				}, 90);
			}
		});
    	
    	this.keypadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0)
			{
				// Show dialpad
				dialpadLayout.setVisibility(View.VISIBLE);
				// The keypad and the info area share space: opening the dialpad hides the info
				// layout and the close button reverses this.
				infoLayout.setVisibility(View.INVISIBLE);
			}
		});
    	
    	this.keypadCloseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0)
			{
				dialpadLayout.setVisibility(View.INVISIBLE);
				infoLayout.setVisibility(View.VISIBLE);
			}
		});
    	
    	// Dialpad buttons
    	View[] dialpadButtons = { keyNine, keyEight, keySeven, keySix, keyFive, keyFour, keyThree, keyTwo, keyOne, keyZero, keyStar, keyHash };
    	// Every key gets an empty click listener, which makes it clickable. The touch listener
    	// returns false, so the view's own press handling still runs after the tone logic.
    	for (int i = 0; i < dialpadButtons.length; i++)
		{
    		View button = dialpadButtons[i];
    		button.setOnClickListener(new View.OnClickListener()
        	{
    			@Override
    			public void onClick( View button ) 
    			{
    				// Do nothing
    			}
        	});
    		
    		button.setOnTouchListener(new View.OnTouchListener() {
    			@SuppressLint("ClickableViewAccessibility")
    			@Override
    			public boolean onTouch(View view, MotionEvent event)
    			{
    				// On ACTION_DOWN the pressed view is mapped to its ASCII code: 48 to 57 for
    				// '0' to '9', 42 for '*' and 35 for '#'. The default 32 is a space for any
    				// other view. That character is sent as a DTMF tone and appended to the input
    				// field; the tone stops on ACTION_UP or ACTION_CANCEL.
    				int keyCode = 32;
    				if (event.getAction() == MotionEvent.ACTION_DOWN)
    				{
	    				if (view == keyNine)	keyCode = 57;
	    				if (view == keyEight)	keyCode = 56;
	    				if (view == keySeven)	keyCode = 55;
	    				if (view == keySix)		keyCode = 54;
	    				if (view == keyFive)	keyCode = 53;
	    				if (view == keyFour)	keyCode = 52;
	    				if (view == keyThree)	keyCode = 51;
	    				if (view == keyTwo)		keyCode = 50;
	    				if (view == keyOne)		keyCode = 49;
	    				if (view == keyZero)	keyCode = 48;
	    				if (view == keyStar)	keyCode = 42;
	    				if (view == keyHash)	keyCode = 35;
	    				
	    				call.playDtmfTone((char)keyCode);
	    				
	    				dtmfInput.append(((char)keyCode) + StringDecoder.decode(-7721878488669L));
    				}
    				
    				if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
    				{
    					call.stopDtmfTone();
    				}
    			    return false;
    			}
		    });
		}
    	
    	this.audioRouteButton.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View arg0)
			{
				// Route to speaker
				boolean enable = CallService.getInstance().getCallAudioState() != null && CallService.getInstance().getCallAudioState().getRoute() == CallAudioState.ROUTE_SPEAKER ? false : true;
				if (enable)
				{
					CallService.getInstance().setAudioRoute(CallAudioState.ROUTE_SPEAKER);
				}
			    else
			    {
			    	CallService.getInstance().setAudioRoute(CallAudioState.ROUTE_WIRED_OR_EARPIECE);
			    }
				styleToggleButton(audioRouteButton, enable);
				handler.postDelayed(new Runnable() {
					@SuppressLint("NewApi")
					@Override
					public void run() {
						styleToggleButton(audioRouteButton, CallService.getInstance().getCallAudioState() != null && CallService.getInstance().getCallAudioState().getRoute() == CallAudioState.ROUTE_SPEAKER);
					}
				}, 90);
			}
		});
    	
    	this.holdButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0)
			{
				// Toggle hold
				toggleHold();
			}
		});
    	
    	// The decline and end-call buttons both go through hangUp, which turns an unanswered
    	// incoming call into REJECTED before disconnecting.
    	this.declineGroup.setOnClickListener(new View.OnClickListener()
    	{
    		@Override
    		public void onClick(View button) 
    		{
    			hangUp();
    		}
    	});
    	
    	this.disconnectGroup.setOnClickListener(new View.OnClickListener()
    	{
    		@Override
    		public void onClick(View button) 
    		{
    			hangUp();
    		}
    	});
    	
    	this.answerGroup.setOnClickListener(new View.OnClickListener()
    	{
    		@Override
    		public void onClick(View button) 
    		{
    			answerCall();
    		}
    	});
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
	}
		
	/**
	 * Styles the button based on its enabled/disabled status
	 * 
	 * @param button
	 * @param isActive
	 */
	private void styleToggleButton( ViewGroup button, boolean isActive ) 
	{
		// Active in the light theme: accent background with foreground icon; the dark theme swaps
		// the two. Inactive: transparent background with an accent icon in light or a foreground
		// icon in dark. For any other theme both colors stay -1, which as an ARGB int is opaque
		// white.
		int color = ContextCompat.getColor(this, ColorRes.dial_accent);
		int altColor = ContextCompat.getColor(this, ColorRes.dial_foreground);
		
		// Background color
		int colorA = -1;
		// Icon color
		int colorB = -1;
		
		// Get the color
		if (isActive) 
		{
			if (ThemeMode.LIGHT.equals(theme))
			{
				colorA = color;
				colorB = altColor;
			}
			else if (ThemeMode.DARK.equals(theme))
			{
				colorA = altColor;
				colorB = color;
			}
		}
		else
		{
			int colorDisabled = ContextCompat.getColor(this, android.R.color.transparent);
			colorA = colorDisabled;
			if (ThemeMode.LIGHT.equals(theme))
			{
				colorB = color;
			}
			else if (ThemeMode.DARK.equals(theme))
			{
				colorB = altColor;
			}
		}
		
		// Style the button
		StateListDrawable drawable = (StateListDrawable) button.getBackground();
		
		// State child 1 takes the background color; state child 0 always gets a darker accent,
		// whether or not the button is active. Saturation and brightness are scaled by 0.8, so HSV
		// (200, 1, 1) becomes (200, 0.8, 0.8).
		GradientDrawable selectedItem = (GradientDrawable) AppHelper.getStateChild(drawable, 1);
		selectedItem.setColor(colorA);
		
		// Calculate darker color
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		hsv[1] *= 0.8f;
		hsv[2] *= 0.8f;
		int colorBDarker = Color.HSVToColor(hsv);
		
		GradientDrawable defaultItem = (GradientDrawable) AppHelper.getStateChild((StateListDrawable) button.getBackground(), 0);
		defaultItem.setColor(colorBDarker);
		
		// Style the icon
		ImageView image = (ImageView)button.getChildAt(0);
		image.setColorFilter(colorB, PorterDuff.Mode.SRC_ATOP);
	}
	
	// Answers the call
	private void answerCall()
	{
		// Answers audio-only; any video request is not honored.
		call.answer(VideoProfile.STATE_AUDIO_ONLY);
	}
	
	// Toggles hold
	private void toggleHold()
	{
		// The flag flips as soon as hold or unhold is requested, without waiting for the telecom
		// state. Unholding sets ignoreNextState so that the coming STATE_ACTIVE keeps the original
		// connect time and timer.
		if (onHold)
		{
			call.unhold();
		}
		else
		{
			call.hold();
		}
		
		onHold = !onHold;
		// Leaving hold makes the call active again - ignore that state change
		if (!onHold)
		{
			ignoreNextState = true;
		}
		
		styleToggleButton(holdButton, onHold);
	}
	
	// Hangs up the call
	private void hangUp()
	{
		// If the incoming call is not connected yet,
		// it is marked as rejected
		if (CallCategory.INCOMING.equals(callState) && connectedTime == 0)
		{
			// Traced case: declining a ringing call leaves connectedTime at 0, so the category
			// becomes REJECTED. The disconnect branch then matches neither INCOMING nor OUTGOING
			// and logs a REJECTED record with duration 0 instead of a missed call.
			callState = CallCategory.REJECTED;
		}
		
		// call is still null when closeScreen runs before onCreate found the holder.
		if (call != null)
		{
			call.disconnect();
		}
	}

	/**
	 * Called once from onCreate after setContentView; the casts assume the layout declares these
	 * ids with these view types, and a mismatch throws ClassCastException here.
	 */
	@Override
	void initViews() 
	{
		avatarImage = (ImageView)findViewById(IdRes.notificationImage);
		nameText = (TextView)findViewById(IdRes.nameText);
		simIcon = (ImageView)findViewById(IdRes.simIcon);
		numberText = (TextView)findViewById(IdRes.numberText);
		phoneAccountIcon = (ImageView)findViewById(IdRes.phoneAccountIcon);
		subtitleText = (TextView)findViewById(IdRes.subtitleText);
		
		statusText = (TextView)findViewById(IdRes.statusText);
		infoLayout = (LinearLayout)findViewById(IdRes.infoLayout);
		
		muteButton = (ViewGroup)findViewById(IdRes.notificationMute);
		keypadButton = (ViewGroup)findViewById(IdRes.keypadButton);
		audioRouteButton = (ViewGroup)findViewById(IdRes.notificationAnswer);
		holdButton = (ViewGroup)findViewById(IdRes.holdButton);
		
		dialpadLayout = (ViewGroup)findViewById(IdRes.dialpadLayout);
		dtmfInput = (EditText)findViewById(IdRes.dtmfInput);
		keypadCloseButton = (ViewGroup)findViewById(IdRes.keypadCloseButton);
		
		keyOne = findViewById(IdRes.keyOne);
		keyTwo = findViewById(IdRes.keyTwo);
		keyThree = findViewById(IdRes.keyThree);
		keyFour = findViewById(IdRes.keyFour);
		keyFive = findViewById(IdRes.keyFive);
		keySix = findViewById(IdRes.keySix);
		keySeven = findViewById(IdRes.keySeven);
		keyEight = findViewById(IdRes.keyEight);
		keyNine = findViewById(IdRes.keyNine);
		keyZero = findViewById(IdRes.keyZero);
		keyStar = findViewById(IdRes.keyStar);
		keyHash = findViewById(IdRes.keyHash);
		
		answerSwipe = (AnswerCallSwipeButton)findViewById(IdRes.answerSwipe);
		answerGroup = (ViewGroup)findViewById(IdRes.answerGroup);
		declineGroup = (ViewGroup)findViewById(IdRes.notificationDecline);
		disconnectGroup = (ViewGroup)findViewById(IdRes.disconnectGroup);
	}

	/**
	 * Shared exit for the back key, the back handler and the disconnect branch. It releases the
	 * wake lock, then either moves a connected call to a notification or hangs up an unconnected
	 * one. After a disconnect the map entry is already gone, so postCallNotification finds no
	 * holder and posts nothing.
	 */
	@Override
	public void closeScreen() 
	{
		if (wakeLock != null && wakeLock.isHeld())
	    {
	    	wakeLock.release();
	    }
		notifyIfConnected();
		backHandler.stop();
		finish();
	}
    
    public void notifyIfConnected()
    {
    	// A connected call keeps running when the screen closes: an ongoing notification is posted
    	// and handed stateCallback so it can be swapped for the logging callback.
    	if (connectedTime != 0)
    	{
    		// Notify user
    		CallActivity.showCallNotificationWithCallback(callId, callState, startDate, connectedTime, onHold, stateCallback);
    		return;
    	}
		// If the call is not connected yet - hang up
		hangUp();
    }
    
    @Override
    public void onBackPressed() 
    {
    	closeScreen();
    }
	
	/**
	 * Each run updates the display and then posts itself again one second later on the inherited
	 * handler.
	 */
	private void startTimer() 
	{
		handler.postDelayed( new Runnable() 
		{ 
	        @Override
	        public void run() 
	        {
	        		updateTimer();
	        		startTimer();
	        }}, 1000 );
	}
	
	private void updateTimer() 
	{
		endTime = System.currentTimeMillis();
		// The duration is whole milliseconds split into parts. Example: 3,725,000 ms gives hrs 1,
		// then min (3,725,000 - 3,600,000) / 60,000 = 2, then sec 5,000 / 1,000 = 5. The first
		// pattern takes three values and is used from one hour on; the second takes minutes and
		// seconds.
		int calculatedDuration = (int)(endTime - connectedTime);
	    // Split the duration to hrs, min, secs
	    int hrs = calculatedDuration / 1000 / 60 / 60;
	    int min = (calculatedDuration - hrs * 60 * 60 * 1000) / 1000 / 60;
	    int sec = (calculatedDuration - hrs * 60 * 60 * 1000 - min * 60 * 1000) / 1000;
	    
	    String durationToShow;
	    
	    // Form a duration to show
	    if (hrs > 0) 
	    {
	    	durationToShow = String.format(Locale.ENGLISH, StringDecoder.decode(-14821459428957L), hrs, min, sec);
	    }
	    else
	    {
	    	durationToShow = String.format(Locale.ENGLISH, StringDecoder.decode(-14885883938397L), min, sec);
	    }
	    
	    // Show value
	    statusText.setText(durationToShow);
	}
	
	/**
	 * Single place where telecom states change the UI and the call category; it is called once
	 * from onCreate with the current state and then from the registered callback. States not
	 * handled here leave the screen unchanged.
	 */
	private void onCallStateChanged(int state)
	{
		if (Call.STATE_DIALING == state)
		{
			// Outgoing call is being placed
			callState = CallCategory.OUTGOING;
			
			statusText.setText(ResourceStrings.status_dialing);
			answerSwipe.setVisibility(View.GONE);
			infoLayout.setVisibility(View.INVISIBLE);
	        answerGroup.setVisibility(View.INVISIBLE);
	        declineGroup.setVisibility(View.INVISIBLE);
	        disconnectGroup.setVisibility(View.VISIBLE);
		}
		else if (Call.STATE_RINGING == state) 
		{
			// Incoming call is ringing
			callState = CallCategory.INCOMING;
			
			statusText.setText(ResourceStrings.status_incoming);
			infoLayout.setVisibility(View.INVISIBLE);
			
			// The answer method setting picks between the swipe control and the separate answer
			// and decline buttons; the end-call button stays hidden while ringing.
			if (AnswerMethod.SWIPE.value().equals(AppContext.getSettings().answerMethod))
	        {
				answerSwipe.setVisibility(View.VISIBLE);
		        answerGroup.setVisibility(View.INVISIBLE);
		        declineGroup.setVisibility(View.INVISIBLE);
	        }
	        else
	        {
	        	answerSwipe.setVisibility(View.GONE);
	        	answerGroup.setVisibility(View.VISIBLE);
		        declineGroup.setVisibility(View.VISIBLE);
	        }
	        disconnectGroup.setVisibility(View.INVISIBLE);
		} 
		else if (Call.STATE_ACTIVE == state)
		{
			// Call is connected
			// Ignore the state change caused by leaving hold
			if (ignoreNextState)
			{
				ignoreNextState = false;
				return;
			}
			
			// Each STATE_ACTIVE that is not ignored sets the connect time to now; the display then
			// switches from the status text to the running duration.
			connectedTime = System.currentTimeMillis();
            // Start duration timer
            updateTimer();
            startTimer();
            infoLayout.setVisibility(View.VISIBLE);
            answerSwipe.setVisibility(View.GONE);
	        answerGroup.setVisibility(View.INVISIBLE);
	        declineGroup.setVisibility(View.INVISIBLE);
	        disconnectGroup.setVisibility(View.VISIBLE);
		}
		else if (Call.STATE_DISCONNECTING == state)
        {
			// Show that the call is ending
			statusText.setText(ResourceStrings.status_disconnecting);
			// While disconnecting, every action control is hidden so nothing can be pressed during
			// teardown.
			infoLayout.setVisibility(View.INVISIBLE);
			answerSwipe.setVisibility(View.GONE);
	        answerGroup.setVisibility(View.INVISIBLE);
	        declineGroup.setVisibility(View.INVISIBLE);
	        disconnectGroup.setVisibility(View.INVISIBLE);
        }
		else if (Call.STATE_DISCONNECTED == state)
        {
			// Call disconnected - get call duration and report
			endTime = System.currentTimeMillis();
			// With connectedTime 0 this would be the full epoch time, so the unanswered branches
			// below replace it with 0.
			int duration = (int)(endTime - connectedTime);
			// Create a record
			CallLogEntry record = new CallLogEntry();
			record.number = number;
			// A null or empty number is logged as a fixed placeholder string.
			if (record.number == null || record.number.isEmpty())
			{
				record.number = StringDecoder.decode(-12845774472797L);
			}
			record.date = startDate;
			// Calculate date without time
			Calendar dateOnly = Calendar.getInstance();
			// The day field is the start date at local midnight; for example 14:35:20.123 becomes
			// 00:00:00.000 on the same date.
			dateOnly.setTime(record.date);
			dateOnly.set(Calendar.HOUR_OF_DAY, 0);
		    dateOnly.set(Calendar.MINUTE, 0);
		    dateOnly.set(Calendar.SECOND, 0);
		    dateOnly.set(Calendar.MILLISECOND, 0);
			record.day = dateOnly.getTime();
			
			// Get the phone account id
			PhoneAccountHandle phoneAccount = call.getDetails().getAccountHandle();
			if (phoneAccount != null)
			{
				record.accountId = phoneAccount.getId();
			}
			
			// Incoming and never connected becomes MISSED and records the missed-event time;
			// outgoing and never connected becomes REJECTED. A connected call keeps its category
			// with the measured duration, and any other category logs duration 0.
			if (CallCategory.INCOMING.equals(callState) )
			{
	            // Handle incoming call
	            if (connectedTime == 0)
				{
	            	// The call was not answered
	            	// So we mark it as missed call
	            	callState = CallCategory.MISSED;
	            	// Store the last check time
	            	AppContext.setLastEventTime(System.currentTimeMillis());
	            	record.duration = 0;
				}
	            else
	            {
	            	// The call was answered
	            	record.duration = duration;
	            }
			}
			else if (CallCategory.OUTGOING.equals(callState))
			{
				if (connectedTime == 0)
				{
					// The call was not answered
					record.duration = 0;
	            	callState = CallCategory.REJECTED;
				}
				else
				{
					// The call was answered
					record.duration = duration;
				}
			}
			else
			{
				record.duration = 0;
			}
			
			// No record is written while the category is still null, for example when the call
			// went active without passing through dialing or ringing and no category came with the
			// intent. The map entry is removed and the screen closed either way.
			if (this.callState != null)
			{
				record.type = this.callState.value();
				// Save the record
				MessageRecordDao.getInstance().insertRecord(record);
				
				// Notify listener
				CallService.onCallLogged(number);
	
				CallCategory.MISSED.equals(this.callState);
				// Notify the main activity
				Intent intent = new Intent(MainActivity.class.getName());
				intent.putExtra(StringDecoder.decode(-12871544276573L), true);
				sendBroadcast(intent);
			}
			
			// Remove a reference to the call
			activeCalls.remove(callId);
			
			// Finish the screen
			closeScreen();
		}
	}
	
	/**
	 * Reposts under a known notification id and leaves the holder's existing callback as it is.
	 */
	public static void showCallNotification(int callId, CallCategory state, Date startDate, long connectedTime, boolean onHold, int notificationId)
	{
		postCallNotification(callId, state, startDate, connectedTime, onHold, null, notificationId);
	}
	
	/**
	 * Used when closing the screen: passes the screen's callback for replacement and lets a random
	 * notification id be chosen.
	 */
	public static void showCallNotificationWithCallback(int callId, CallCategory state, Date startDate, long connectedTime, boolean onHold, Call.Callback callback)
	{
		postCallNotification(callId, state, startDate, connectedTime, onHold, callback, null);
	}
	
	/**
	 * Returns with nothing posted when the notification permission is missing, when the state is
	 * null, or when the call id is no longer in activeCalls. A null notification id is replaced by
	 * a random int, which the intents then carry so later actions can reuse it.
	 */
	public static void postCallNotification(final int callId, final CallCategory state, final Date startDate, final long connectedTime, boolean onHold, Call.Callback callback, Integer notificationId)
	{
		// Create a notification
		Context context = AppContext.getContext();
		if (ContextCompat.checkSelfPermission(context, StringDecoder.decode(-13769192441437L)) 
	        != PackageManager.PERMISSION_GRANTED) 
	    {
	        return;
        }
		
		// Get the call
		if (state == null)
		{
			return;
		}
		CallHolder holder = activeCalls.get(callId);
		
		if (notificationId == null)
        {
			notificationId = new Random().nextInt();
        }
		final int fNotificationId = notificationId;
		// Need it to remove the notification
		final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
		
		if (holder != null)	
        {
			// Get the call
			Call call = holder.call;
			
			// Release the notification callback
			if (callback != null)
			{
				// The screen's callback is replaced by one that logs on disconnect: its record
				// type is the category at posting time, and its duration runs from connectedTime,
				// which the caller supplied. It also removes the map entry and cancels this
				// notification. Storing it in the holder lets onCreate remove it when the screen
				// is reopened.
				call.unregisterCallback(callback);
				// Register a new callback
				Call.Callback loggingCallback = new Call.Callback()
		        {
					@Override
					public void onStateChanged(Call call, int newState)
					{
						super.onStateChanged(call, newState);
						if (Call.STATE_DISCONNECTED == newState)
						{
							// Call is disconnected
							// Get call duration and report
							long endTime = System.currentTimeMillis();
							// Create a record
							CallLogEntry record = new CallLogEntry();
							record.type = state.value();
							record.number = CallService.getNumber(call);
							if (record.number == null)
							{
								record.number = StringDecoder.decode(-11814982321757L);
							}
							record.date = startDate;
							// Calculate date without time
							Calendar dateOnly = Calendar.getInstance();
							dateOnly.setTime(record.date);
							dateOnly.set(Calendar.HOUR_OF_DAY, 0);
						    dateOnly.set(Calendar.MINUTE, 0);
						    dateOnly.set(Calendar.SECOND, 0);
						    dateOnly.set(Calendar.MILLISECOND, 0);
							record.day = dateOnly.getTime();
							PhoneAccountHandle phoneAccount = call.getDetails().getAccountHandle();
							if (phoneAccount != null)
							{
								record.accountId = phoneAccount.getId();
							}
							// Example: connectedTime 1,000,000 and a disconnect at 1,065,000 logs
							// 65,000 ms.
							record.duration = (int)(endTime - connectedTime);
							// Save the record
							MessageRecordDao.getInstance().insertRecord(record);
							CallService.onCallLogged(record.number);
							
							// Remove a reference to the call
							activeCalls.remove(callId);
							
							// Remove the notification
							notificationManager.cancel(fNotificationId);
						}
					}
				};
				call.registerCallback(loggingCallback);
				holder.callback = loggingCallback;
			}
			
			ColorScheme colorScheme = AppContext.getColorScheme();
			String number = CallService.getNumber(call);
			// Try to lookup for a contact
			ContactStoreQuery query = new ContactStoreQuery();
		    query.number = number;
			Collection<CallEntry> contacts = ContactStore.getInstance().queryRecords(query);
			CallEntry contact = null;
			// A contact is used only when the number is non-null and the query found one;
			// otherwise the raw number is the display name.
			if (!contacts.isEmpty() && number != null)
			{
				contact = contacts.iterator().next();
			}
			
			String displayName = number;
			if (contact != null)
			{
				displayName = contact.name;
			}
			
			// Create the notification
	        NotificationCompat.Builder mBuilder =
	        		new NotificationCompat.Builder(context);
	        mBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
	        // Icon depends on the hold state
	        if (onHold)
			{
	        	mBuilder.setSmallIcon(DrawableRes.ic_call_paused);
			}
			else
			{
				mBuilder.setSmallIcon(DrawableRes.ic_call_ongoing);
			}
	        mBuilder.setOngoing(true);
	        // setWhen with the connect time plus the chronometer makes the notification count up
	        // from when the call connected, not from when it was posted.
	        mBuilder.setWhen(connectedTime);
	        mBuilder.setUsesChronometer(true); 
	        mBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
	        
	        // Build the layout
	        RemoteViews bigView = new RemoteViews(context.getPackageName(), LayoutRes.consolidated_callnotification);
	        RemoteViews smallView = new RemoteViews(context.getPackageName(), LayoutRes.simple_callnotification);
			
	        bigView.setTextViewText(IdRes.notificationName, displayName);
			smallView.setTextViewText(IdRes.notificationName, displayName);
			if (contact != null)
			{
				// A contact photo is resized to contactPhotoSize on both axes before decoding, and
				// the letter overlay is set to a fixed string.
				byte[] photoData = contact.photo;
				if (photoData != null)
				{	
					photoData = AppUtils.resizeImage(photoData, context.getResources().getDimension(DimenRes.contactPhotoSize), context.getResources().getDimension(DimenRes.contactPhotoSize));
					Bitmap imageBitmap = AppUtils.decodeBitmap(photoData);
					bigView.setImageViewBitmap(IdRes.notificationImage, imageBitmap);
					smallView.setImageViewBitmap(IdRes.notificationImage, imageBitmap);
					bigView.setTextViewText(IdRes.notificationLetter, StringDecoder.decode(-13932401198685L));
					smallView.setTextViewText(IdRes.notificationLetter, StringDecoder.decode(-13936696165981L));
				}
				else
				{
					// Without a photo, a 36 dp circle is drawn into a bitmap and tinted with the
					// badge color; mutate keeps the tint off other users of the same drawable. The
					// letter is the first character of the contact name, or a fixed default,
					// colored to contrast with the badge.
					Drawable imageDrawable = ResourcesCompat.getDrawable(context.getResources(), DrawableRes.circle_mask, null);
					imageDrawable.mutate();
					int backColor = AppHelper.getBadgeColor(colorScheme, ThemeMode.LIGHT);
					imageDrawable.setColorFilter(backColor, PorterDuff.Mode.SRC_ATOP);
			        Bitmap imageBitmap = Bitmap.createBitmap((int)AppUtils.dpToPx(36, context),
			        		(int)AppUtils.dpToPx(36, context), Bitmap.Config.ARGB_8888);
			        Canvas canvas = new Canvas(imageBitmap);
			        imageDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			        imageDrawable.draw(canvas);
			        bigView.setImageViewBitmap(IdRes.notificationImage, imageBitmap);
			        smallView.setImageViewBitmap(IdRes.notificationImage, imageBitmap);
			        String nameLetter = StringDecoder.decode(-13940991133277L);
			        if (contact != null && contact.name != null && !contact.name.isEmpty())
					{
						nameLetter = contact.name.substring(0, 1);
					}
			        bigView.setTextViewText(IdRes.notificationLetter, nameLetter);
			        smallView.setTextViewText(IdRes.notificationLetter, nameLetter);
			        int letterColor = AppHelper.positionColor(backColor, ThemeMode.LIGHT);
			        bigView.setTextColor(IdRes.notificationLetter, letterColor);
			        smallView.setTextColor(IdRes.notificationLetter, letterColor);
				}
			}
			else
			{
				// Same badge path for a caller with no contact, which therefore always shows the
				// default letter.
				Drawable imageDrawable = ResourcesCompat.getDrawable(context.getResources(), DrawableRes.circle_mask, null);
				imageDrawable.mutate();
				int backColor = AppHelper.getBadgeColor(colorScheme, ThemeMode.LIGHT);
				imageDrawable.setColorFilter(backColor, PorterDuff.Mode.SRC_ATOP);
		        Bitmap imageBitmap = Bitmap.createBitmap((int)AppUtils.dpToPx(36, context),
		                                                 (int)AppUtils.dpToPx(36, context),
		                                                 Bitmap.Config.ARGB_8888);
		        Canvas canvas = new Canvas(imageBitmap);
		        imageDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		        imageDrawable.draw(canvas);
		        bigView.setImageViewBitmap(IdRes.notificationImage, imageBitmap);
		        smallView.setImageViewBitmap(IdRes.notificationImage, imageBitmap);
		        String nameLetter = StringDecoder.decode(-13940991133277L);
		        if (contact != null && contact.name != null && !contact.name.isEmpty())
				{
					nameLetter = contact.name.substring(0, 1);
				}
		        bigView.setTextViewText(IdRes.notificationLetter, nameLetter);
		        smallView.setTextViewText(IdRes.notificationLetter, nameLetter);
		        int letterColor = AppHelper.positionColor(backColor, ThemeMode.LIGHT);
		        bigView.setTextColor(IdRes.notificationLetter, letterColor);
		        smallView.setTextColor(IdRes.notificationLetter, letterColor);
			}
	        
	        // Add open call action
	        Intent openCallIntent = new Intent(context, CallActivity.class);
			// The extras here match the ones onCreate reads, including connectedTime, so the
			// reopened screen goes down its restore branch. Each PendingIntent gets a random
			// request code so that intents differing only in extras do not share one
			// PendingIntent.
			openCallIntent.putExtra(StringDecoder.decode(-13949581067869L), callId);
			openCallIntent.putExtra(StringDecoder.decode(-13962465969757L), state.value());
			openCallIntent.putExtra(StringDecoder.decode(-13979645838941L), startDate.getTime());
			openCallIntent.putExtra(StringDecoder.decode(-13992530740829L), connectedTime);
			openCallIntent.putExtra(StringDecoder.decode(-14005415642717L), onHold);
			openCallIntent.putExtra(StringDecoder.decode(-14026890479197L), notificationId);
			PendingIntent pendingIntent = PendingIntent.getActivity(context, new Random().nextInt(1600000000), openCallIntent,  PendingIntent.FLAG_IMMUTABLE);
		    bigView.setOnClickPendingIntent(IdRes.notification, pendingIntent);
		    smallView.setOnClickPendingIntent(IdRes.notification, pendingIntent);
			
		    // Add decline action
		  	Intent declineIntent = new Intent(context, CallReceiver.class);
		  	declineIntent.setAction(StringDecoder.decode(-14052660282973L));
		  	declineIntent.putExtra(StringDecoder.decode(-14074135119453L), callId);
		  	declineIntent.putExtra(StringDecoder.decode(-14087020021341L), notificationId);
		    pendingIntent = PendingIntent.getBroadcast(context, new Random().nextInt(1600000000), declineIntent, PendingIntent.FLAG_IMMUTABLE);
		    bigView.setOnClickPendingIntent(IdRes.notificationDecline, pendingIntent);
		    smallView.setOnClickPendingIntent(IdRes.notificationDecline, pendingIntent);
		    
		    // Add speaker action
		  	Intent answerIntent = new Intent(context, CallReceiver.class);
		  	answerIntent.setAction(StringDecoder.decode(-14112789825117L));
		    answerIntent.putExtra(StringDecoder.decode(-14147149563485L), callId);
		    answerIntent.putExtra(StringDecoder.decode(-14160034465373L), state.value());
		    answerIntent.putExtra(StringDecoder.decode(-14177214334557L), startDate.getTime());
		    answerIntent.putExtra(StringDecoder.decode(-14190099236445L), connectedTime);
		    answerIntent.putExtra(StringDecoder.decode(-14202984138333L), onHold);
		    answerIntent.putExtra(StringDecoder.decode(-14224458974813L), notificationId);
		    pendingIntent = PendingIntent.getBroadcast(context, new Random().nextInt(1600000000), answerIntent, PendingIntent.FLAG_IMMUTABLE);
		    bigView.setOnClickPendingIntent(IdRes.notificationAnswer, pendingIntent);
		    smallView.setOnClickPendingIntent(IdRes.notificationAnswer, pendingIntent);
		    
		    // The night variant is used only when the night UI flag is set and the device runs
		    // Android Q or later; below Q the day styling applies even in night mode.
		    int mode = context.getResources().getConfiguration().uiMode &
		            Configuration.UI_MODE_NIGHT_MASK;
			// Determine the background and tint of the speaker button
		    int image;
		    int tint;
		    if (CallService.getInstance().getCallAudioState().getRoute() == CallAudioState.ROUTE_SPEAKER)
		    {
		    	if (mode == Configuration.UI_MODE_NIGHT_YES && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
				{
					image = DrawableRes.button_active_night;
			    	tint = ColorRes.dial_accent;
				}
				else
				{
					image = DrawableRes.button_active;
			    	tint = ColorRes.dial_foreground;
				}
		    }
		    else
		    {
		    	if (mode == Configuration.UI_MODE_NIGHT_YES && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
				{
		    		image = DrawableRes.button_inactive;
			    	tint = ColorRes.dial_foreground;
				}
				else
				{
					image = DrawableRes.button_inactive;
			    	tint = ColorRes.dial_accent;
				}
		    }
		    
			// Replace the image
			bigView.setInt(IdRes.notificationAnswer, StringDecoder.decode(-14250228778589L), image);
			smallView.setInt(IdRes.notificationAnswer, StringDecoder.decode(-14344718059101L), image);
			// Replace the color
			int iconSize = context.getResources().getDimensionPixelSize(DimenRes.icon_size);
			// The speaker icon is drawn into a bitmap tinted with the chosen color at icon_size
			// pixels, then set on both layouts.
			Bitmap img = AppUtils.createTintedBitmap(DrawableRes.ic_speaker,
       				                                  tint, iconSize);
			bigView.setImageViewBitmap(IdRes.notificationAnswerIcon, img);
			smallView.setImageViewBitmap(IdRes.notificationAnswerIcon, img);
			
			// Add mute action
		  	Intent muteIntent = new Intent(context, CallReceiver.class);
		  	muteIntent.setAction(StringDecoder.decode(-14439207339613L));
		  	muteIntent.putExtra(StringDecoder.decode(-14464977143389L), callId);
		  	muteIntent.putExtra(StringDecoder.decode(-14477862045277L), state.value());
			muteIntent.putExtra(StringDecoder.decode(-14495041914461L), startDate.getTime());
			muteIntent.putExtra(StringDecoder.decode(-14507926816349L), connectedTime);
			muteIntent.putExtra(StringDecoder.decode(-14520811718237L), onHold);
			muteIntent.putExtra(StringDecoder.decode(-14542286554717L), notificationId);
		    pendingIntent = PendingIntent.getBroadcast(context, new Random().nextInt(1600000000), muteIntent, PendingIntent.FLAG_IMMUTABLE);
		    bigView.setOnClickPendingIntent(IdRes.notificationMute, pendingIntent);
		    smallView.setOnClickPendingIntent(IdRes.notificationMute, pendingIntent);
		    
		    // Determine the background and tint of the mute button
		    if (CallService.getInstance().getCallAudioState().isMuted())
			{
		    	if (mode == Configuration.UI_MODE_NIGHT_YES && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
				{
		    		image = DrawableRes.button_active_night;
			    	tint = ColorRes.dial_accent;
				}
				else
				{
					image = DrawableRes.button_active;
			    	tint = ColorRes.dial_foreground;
				}
			}
			else
			{
				if (mode == Configuration.UI_MODE_NIGHT_YES && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
				{
					image = DrawableRes.button_inactive;
			    	tint = ColorRes.dial_foreground;
				}
				else
				{
					image = DrawableRes.button_inactive;
			    	tint = ColorRes.dial_accent;
				}
			}
			// Replace the image
			bigView.setInt(IdRes.notificationMute, StringDecoder.decode(-14568056358493L), image);
			smallView.setInt(IdRes.notificationMute, StringDecoder.decode(-14662545639005L), image);
			// Replace the color
			Bitmap muteImg = AppUtils.createTintedBitmap(DrawableRes.ic_mic_off, 
				                                  tint, 
				                                  iconSize);
			bigView.setImageViewBitmap(IdRes.notificationMuteIcon, muteImg);
			smallView.setImageViewBitmap(IdRes.notificationMuteIcon, muteImg);
	        
        	// From Android N the collapsed and expanded layouts differ and use the decorated
        	// style; below N the expanded layout is used for both.
        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
	        {
	        	mBuilder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
	        	mBuilder.setCustomContentView(smallView);
	        	mBuilder.setCustomBigContentView(bigView);
	        }
	        else
	        {
	        	// Create notification for Android below N
	        	mBuilder.setCustomContentView(bigView);
	        	mBuilder.setCustomBigContentView(bigView);
	        }
	        
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			{
	        	String notificationChannelId = null;
	        	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
	        	// The channel id is stored in default shared preferences: it is generated once
	        	// from a random long plus a suffix and reused on later posts. The channel has
	        	// default importance with vibration, sound and lights turned off.
	        	notificationChannelId = prefs.getString(StringDecoder.decode(-14757034919517L), null);
	    		
	    		if (notificationChannelId == null)
	    		{
	    			notificationChannelId = new Random().nextLong() + StringDecoder.decode(-14787099690589L);
	    			// Save the id
	    			prefs.edit().putString(StringDecoder.decode(-14791394657885L), notificationChannelId).apply();
	    		}
				
	    		NotificationHelper.prepare();
				// Create a notification channel for oreo+
		        int importance = NotificationManager.IMPORTANCE_DEFAULT;
		        // Create the notification channel
		        NotificationChannel channel = NotificationChannels.create(notificationChannelId,
		        		                                                             context.getString(ResourceStrings.channel_calls),
		        		                                                             importance);
		        // No vibration, sound or lights for this channel
		        channel.enableVibration(false);
		        channel.setSound(null, null);
		        channel.enableLights(false);
		        // Register the channel with the system
		        notificationManager.createNotificationChannel(channel);
		        mBuilder.setChannelId(notificationChannelId);
			}
	        
	        // Build the notification
	        Notification notification = mBuilder.build();
	        // Posted under the id carried by the intents, so later actions and the logging
	        // callback cancel this same notification.
	        notification.tickerView = null;
	        // Notify with the notification
	        notificationManager.notify(notificationId, notification);
        }
    }
	
	/**
	 * Registers the call under a fresh random id and starts the screen with that id and the
	 * current time as the start date. NEW_TASK allows starting from a non-activity context, and
	 * REORDER_TO_FRONT brings an existing screen forward.
	 */
	public static void openCallScreen(Call call, Context context)
	{
		int callId = new Random().nextInt();
        // Save call for the call screen 
        CallHolder callHolder = new CallHolder();
        callHolder.call = call;
        activeCalls.put(callId, callHolder);
        
        // Launch the call screen
	    Intent intent = new Intent(context, CallActivity.class);
        intent.putExtra(StringDecoder.decode(-14928833611357L), callId);
        // Pass the call start time
        intent.putExtra(StringDecoder.decode(-14941718513245L), System.currentTimeMillis());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
	}
	
	public static void showMissedCallsNotification(long lastTime, Context context)
	{
		// Nothing is posted when canNotify returns false or when no unread missed-call records
		// exist.
		if (AppHelper.canNotify(context))
		{
			// Handle missed calls
			Preferences preferences = Preferences.getInstance(context);
			
			// Build notification
			NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
			 
			builder.setPriority(NotificationCompat.PRIORITY_MAX);
	        builder.setSmallIcon(DrawableRes.ic_call_missed_white_24dp);
	        builder.setAutoCancel(true);
			
	        // Get the colour scheme
	        ColorScheme colorScheme = AppContext.getColorScheme();
			// Query the missed call records
			CallLogFilter filter = new CallLogFilter(); 
			// Unread missed-call records are queried grouped by number and timestamp; for each
			// group, countSince fills messageCount, which drives the singular or plural text.
			filter.type = CallCategory.MISSED.value();
			filter.read = false;
			filter.contactFilter = new ContactStoreQuery();

			filter.groupByNumberAndTimestamp = true;
			Collection<CallLogEntry> sessionEntries = MessageRecordDao.getInstance().queryMessages(filter);
			
			if (!sessionEntries.isEmpty())
			{
				for (CallLogEntry sessionEntry : sessionEntries)
				{
					// Calculate missed call count
					sessionEntry.messageCount = MessageRecordDao.getInstance().countSince(sessionEntry);
				}
				
				// Take the first record
				CallLogEntry firstRecord = sessionEntries.iterator().next();
				// Store call records to include into notification
				List<NotificationCompat.Builder> notifications = new ArrayList<>();
				
				// Show notification
				if (sessionEntries.size() == 1)
				{
					// Single record
					int notificationId = CallReceiver.MISSED_CALLS_ID;
					
					// Save the notification id
					Set<String> ids = preferences.getStringSet(StringDecoder.decode(-12897314080349L));
					if (ids == null)
					{
						ids = new HashSet<>();
					}
					ids.add(notificationId + StringDecoder.decode(-12927378851421L));
					preferences.putStringSet(StringDecoder.decode(-12931673818717L), ids);
					
					applyCallLogContent(firstRecord, notificationId, builder);
					
					// Set call time
					builder.setWhen(firstRecord.date.getTime());
			        builder.setShowWhen(true);
			        
			        // Show different per Android version
			        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
			        {
			        	// Add actions
			        	addCallBackAction(firstRecord, notificationId, builder, context);
						addMessageAction(firstRecord, notificationId, builder, context);
						// Dismiss action
						Collection<Long> logsToDeleteWithIdOnDismiss = new ArrayList<>();
						logsToDeleteWithIdOnDismiss.add(firstRecord.id);
						addDismissAction(logsToDeleteWithIdOnDismiss, notificationId, builder, context);
						
						String title = firstRecord.contact != null? firstRecord.contact.name: firstRecord.number;
						// An active privacy session or request replaces the caller's name or
						// number with a fixed title.
						if(AppContext.getPrivacySession() != null || AppContext.getPrivacyRequest() != null){
							title = StringDecoder.decode(-12961738589789L);
						}
						String text = "";
						// Exactly one call picks the singular string and any other count picks the
						// plural one.
						if (firstRecord.messageCount == 1)
						{
							text = context.getString(ResourceStrings.missed_call_single, firstRecord.messageCount);
						}
						else
						{
							text = context.getString(ResourceStrings.missed_calls, firstRecord.messageCount);
						}
						
						builder.setContentTitle(title);
						builder.setContentText(text);
			        }
				}
				else
				{
					// Several groups post one child notification per group plus a summary that
					// opens MainActivity, and its dismiss action covers every record id.
					List<Long> logsToDeleteWithIdOnDismiss = new ArrayList<>();
					// Show grouped notifications
					Intent openScreenIntent = new Intent(context, MainActivity.class);
					PendingIntent pendingIntent = PendingIntent.getActivity(context, new Random().nextInt(1600000000), openScreenIntent,
					                                                                          PendingIntent.FLAG_IMMUTABLE);
					builder.setContentIntent(pendingIntent);
					
					// Inbox style for the summary
					NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
					SpannableStringBuilder inboxStyleFormattedText = new SpannableStringBuilder();
					String title;
					String text;
					int callCount = 0;
					
					int i = 0;
					for (CallLogEntry sessionEntry : sessionEntries)
					{
						callCount += sessionEntry.messageCount;
						
						// Create a new builder
						NotificationCompat.Builder entryBuilder = 
								new NotificationCompat.Builder(context)
						        .setSmallIcon(DrawableRes.ic_call_missed_white_24dp)
						        .setGroup(StringDecoder.decode(-12966033557085L))
						        .setGroupAlertBehavior(NotificationCompat.PRIORITY_HIGH);
						
						// Common notification content
						
						int notificationId = i + 345768;
						
						// Child ids are the loop index plus 345768, so three groups use 345768,
						// 345769 and 345770; the posting loop below derives the same ids through
						// indexOf.
						applyCallLogContent(sessionEntry, notificationId, entryBuilder);
						entryBuilder.setSortKey(notificationId + StringDecoder.decode(-12996098328157L));
						entryBuilder.setWhen(sessionEntry.date.getTime());
				        entryBuilder.setShowWhen(true);
				        
						// Add actions
				        addCallBackAction(sessionEntry, notificationId, entryBuilder, context);
				        addMessageAction(sessionEntry, notificationId, entryBuilder, context);
						// Dismiss action
						List<Long> entryLogsToDeleteOnDismiss = new ArrayList<>();
						entryLogsToDeleteOnDismiss.add(sessionEntry.id);
						addDismissAction(entryLogsToDeleteOnDismiss, notificationId, entryBuilder, context);
						// Add a new builder
						notifications.add(entryBuilder);
						
						title = sessionEntry.contact != null? sessionEntry.contact.name: sessionEntry.number;
						if(AppContext.getPrivacySession() != null || AppContext.getPrivacyRequest() != null){
							title = StringDecoder.decode(-13000393295453L);
						}
						
						if (sessionEntry.messageCount == 1)
						{
							text = context.getString(ResourceStrings.missed_call_single, sessionEntry.messageCount);
						}
						else
						{
							text = context.getString(ResourceStrings.missed_calls, sessionEntry.messageCount);
						}
						
						// Each inbox line is built from a pattern with title and text. Bold covers
						// everything up to and including the first separator; if the separator is
						// absent, indexOf returns -1, the span ends at 0 and nothing is bold.
						String line = String.format(StringDecoder.decode(-13004688262749L), title, text);
						Spannable sb = new SpannableStringBuilder(line);
						sb.setSpan(new StyleSpan(Typeface.BOLD), 0, line.indexOf(StringDecoder.decode(-13034753033821L)) + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						inboxStyle.addLine(sb);
						
						// A separator goes before every line after the first, so the combined
						// summary text has none at its start.
						if (i > 0)
						{
							inboxStyleFormattedText.append(StringDecoder.decode(-13043342968413L));
						}
						// Append the line to the summary text
						inboxStyleFormattedText.append(sb);
						
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
				        {
							entryBuilder.setContentTitle(title);
							entryBuilder.setContentText(text);
						}
						
						logsToDeleteWithIdOnDismiss.add(sessionEntry.id);
						i++;
					}
					
					// Save the number of notifications
					preferences.putInt(StringDecoder.decode(-13056227870301L), notifications.size());
					
					// Summary
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
			        {
			        	builder.setContentTitle(context.getString(ResourceStrings.missed_calls, callCount));
			        	builder.setContentText(inboxStyleFormattedText);
			        	inboxStyle.setBigContentTitle(context.getString(ResourceStrings.missed_calls, callCount));
			        	builder.setStyle(inboxStyle);
					}
			        else
			        {
			        	builder.setSubText(context.getString(ResourceStrings.missed_calls, callCount));
			        }
					// Dismiss action
					addDismissAction(logsToDeleteWithIdOnDismiss, CallReceiver.MISSED_CALLS_ID, builder, context);
					builder.setGroup(StringDecoder.decode(-13081997674077L));
					builder.setGroupSummary(true);
				}
				
				// The color scheme's color sets both the channel light and the builder light.
				int notificationLightColor = colorScheme.getColor(); 
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
				{
					// The high-importance channel id is kept in Preferences and regenerated when
					// null or empty. The channel vibrates, glows and plays the missedcall raw
					// sound through a URI built around the package name; every child builder is
					// moved onto the same channel.
					String groupedMissedCallNotificationChannelId = preferences.getString(StringDecoder.decode(-13112062445149L));
		    		
		    		if (groupedMissedCallNotificationChannelId == null || groupedMissedCallNotificationChannelId.isEmpty())
		    		{
		    			groupedMissedCallNotificationChannelId = new Random().nextLong() + StringDecoder.decode(-13137832248925L);
		    			// Save the id
		    			preferences.putString(StringDecoder.decode(-13142127216221L), groupedMissedCallNotificationChannelId);
		    		}
		    		
		    		NotificationHelper.prepare();
					
					// Create a notification channel for oreo+
	        		int importance = NotificationManager.IMPORTANCE_HIGH;
			        // Create the notification channel
			        NotificationChannel channel = NotificationChannels.create(groupedMissedCallNotificationChannelId, context.getString(ResourceStrings.channel_missed_calls), importance);
			        channel.enableVibration(true);
			        channel.setSound(Uri.parse(StringDecoder.decode(-13167897019997L) + context.getPackageName() + StringDecoder.decode(-13253796365917L) + RawRes.missedcall), null);
			        // Vibration pattern: start at once and vibrate for 999 ms.
			        builder.setVibrate(new long[]{0L,999L});
			        channel.enableLights(true);
			        channel.setLightColor(notificationLightColor);
			        // Register the channel with the system
			        notificationManager.createNotificationChannel(channel);
			        builder.setChannelId(groupedMissedCallNotificationChannelId);
			        
			        // Also set for all the small notifications
			        for (NotificationCompat.Builder notificationBuilder : notifications)
					{
			        	notificationBuilder.setChannelId(groupedMissedCallNotificationChannelId);
					}
				}
				
				builder.setVibrate(new long[]{0L,999L});
		        // The light blinks 500 ms on and 50 ms off.
		        builder.setLights(notificationLightColor, 500, 50);
			    
		        // Show the small notifications
		        for (NotificationCompat.Builder notificationBuilder : notifications)
				{
			        // The permission is checked before each child is posted; if it is denied, the
			        // method returns before posting the summary and before the broadcast.
			        if (ContextCompat.checkSelfPermission(context, StringDecoder.decode(-13262386300509L)) != PackageManager.PERMISSION_GRANTED) 
				    {
				    	return;
			        }
			        
			        int id = notifications.indexOf(notificationBuilder) + 345768;
			        notificationManager.notify(id, notificationBuilder.build()); 
				}
				// Show the built notification
		        notificationManager.notify(CallReceiver.MISSED_CALLS_ID, builder.build());
				
				// Tells MainActivity, through a broadcast named after its class, that missed calls
				// changed.
				Intent intent = new Intent(MainActivity.class.getName());
				intent.putExtra(StringDecoder.decode(-13425595057757L), true);
				context.sendBroadcast(intent);
			}
		}
	}
	
	/**
	 * Fills a custom layout with the privacy-aware title, the singular or plural count and an
	 * avatar, and makes a tap open the per-number call log for this record along with the
	 * notification id.
	 */
	private static void applyCallLogContent (CallLogEntry callLogEntry, int notificationId, NotificationCompat.Builder builder)
	{
		Context context = AppContext.getContext();
		ColorScheme colorScheme = AppContext.getColorScheme();
		
		CallEntry contact = callLogEntry.contact;
		String title = contact != null? contact.name: callLogEntry.number;
		if(AppContext.getPrivacySession() != null || AppContext.getPrivacyRequest() != null){
			title = StringDecoder.decode(-13451364861533L);
		}
		
		String text = "";
		if (callLogEntry.messageCount == 1)
		{
			text = context.getString(ResourceStrings.missed_call_single, callLogEntry.messageCount);
		}
		else
		{
			text = context.getString(ResourceStrings.missed_calls, callLogEntry.messageCount);
		}
		
		// Below Android N a separate layout is used, which also gets a date field further down.
		int layoutResourceId = LayoutRes.simple_missedcallnotification;     
		// Separate layout below Android N
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
		{
			layoutResourceId = LayoutRes.simple_missedcallnotification_ancient;
		}
		
		Intent openCallLogsForContactIntent = new Intent(context, CallLogsForPhoneNumberActivity.class);
		openCallLogsForContactIntent.putExtra(StringDecoder.decode(-13455659828829L), callLogEntry.id);
		openCallLogsForContactIntent.putExtra(StringDecoder.decode(-13477134665309L), notificationId);
		openCallLogsForContactIntent.putExtra(StringDecoder.decode(-13502904469085L), true);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, new Random().nextInt(1600000000), openCallLogsForContactIntent,
		                                                                     PendingIntent.FLAG_IMMUTABLE);
		
		// Build the view
		RemoteViews missedCallView = new RemoteViews(context.getPackageName(), layoutResourceId);
		missedCallView.setTextViewText(IdRes.notificationName, title);
		missedCallView.setTextViewText(IdRes.notificationMissedCallCount, text);
		missedCallView.setOnClickPendingIntent(IdRes.notification, pendingIntent);
		
		// Set image
		if (contact != null && contact.photo != null)
		{
			byte[] photoData = contact.photo;
			photoData = AppUtils.resizeImage(photoData, context.getResources().getDimension(DimenRes.contactPhotoSize), context.getResources().getDimension(DimenRes.contactPhotoSize));
			Bitmap imageBitmap = AppUtils.decodeBitmap(photoData);
			missedCallView.setImageViewBitmap(IdRes.notificationImage, imageBitmap);
			missedCallView.setTextViewText(IdRes.notificationLetter, StringDecoder.decode(-13515789370973L));
		}
		else
		{
			Drawable imageDrawable = ResourcesCompat.getDrawable(context.getResources(), DrawableRes.circle_mask, null);
			imageDrawable.mutate();
			int backColor = AppHelper.getBadgeColor(colorScheme, ThemeMode.LIGHT);
			imageDrawable.setColorFilter(backColor, PorterDuff.Mode.SRC_ATOP);
	        Bitmap imageBitmap = Bitmap.createBitmap((int)AppUtils.dpToPx(36, context),
	                                                 (int)AppUtils.dpToPx(36, context),
	                                                 Bitmap.Config.ARGB_8888);
	        Canvas canvas = new Canvas(imageBitmap);
	        imageDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
	        imageDrawable.draw(canvas);
	        missedCallView.setImageViewBitmap(IdRes.notificationImage, imageBitmap);
	        String nameLetter = StringDecoder.decode(-13520084338269L);
	        if (contact != null && contact.name != null && !contact.name.isEmpty())
			{
				nameLetter = contact.name.substring(0, 1);
			}
	        missedCallView.setTextViewText(IdRes.notificationLetter, nameLetter);
	        int letterColor = AppHelper.positionColor(backColor, ThemeMode.LIGHT);
	        missedCallView.setTextColor(IdRes.notificationLetter, letterColor);
		}
		
		// From N the decorated style wraps the custom content; below N the date is written into
		// the layout in a 24-hour or 12-hour pattern following the device setting, and the same
		// view serves as both collapsed and expanded content.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
		{
			builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
			builder.setCustomContentView(missedCallView);
		}
        else
        {
			// To format date
			DateFormat df;
			// Format date
			if (AppUtils.is24HourClock())
			{	
				df = new SimpleDateFormat(StringDecoder.decode(-13528674272861L));
			}
			else
			{
				df = new SimpleDateFormat(StringDecoder.decode(-13550149109341L));
			}
			
			missedCallView.setTextViewText(IdRes.notificationMissedCallDate, df.format(callLogEntry.date));
			
        	builder.setCustomContentView(missedCallView);
        	builder.setCustomBigContentView(missedCallView);
		}
	}
	
	/**
	 * Call back opens CallBackActivity with the notification id and the log record id.
	 */
	private static void addCallBackAction(CallLogEntry callLogEntry, int notificationId, NotificationCompat.Builder builder, Context context)
	{
		// Add call back action
		Intent callBackIntent = new Intent(context, CallBackActivity.class);
		callBackIntent.putExtra(StringDecoder.decode(-13580213880413L), notificationId);
		callBackIntent.putExtra(StringDecoder.decode(-13605983684189L), callLogEntry.id);
		PendingIntent callBackPendingIntent = PendingIntent.getActivity(context, new Random().nextInt(1600000000),
		                                                                          callBackIntent, PendingIntent.FLAG_IMMUTABLE);
		builder.addAction(DrawableRes.ic_call_white_24dp, context.getString(ResourceStrings.call_back), callBackPendingIntent);
	}
	
	/**
	 * The send-message action targets SendMessageFromNotificationActivity with an action string
	 * and the same two ids; it reuses the call icon.
	 */
	private static void addMessageAction(CallLogEntry callLogEntry, int notificationId, NotificationCompat.Builder builder, Context context)
	{
		// Add send message action
		Intent sendMessageIntent = new Intent(context, SendMessageFromNotificationActivity.class);
		sendMessageIntent.setAction(StringDecoder.decode(-13627458520669L));
		sendMessageIntent.putExtra(StringDecoder.decode(-13644638389853L), notificationId);
		sendMessageIntent.putExtra(StringDecoder.decode(-13670408193629L), callLogEntry.id); 
		PendingIntent sendMessagePendingIntent = PendingIntent.getActivity(context, new Random().nextInt(1600000000),
		                                                                            sendMessageIntent, PendingIntent.FLAG_IMMUTABLE);
		builder.addAction(DrawableRes.ic_call_white_24dp, context.getString(ResourceStrings.send_message), sendMessagePendingIntent);
	}
	
	/**
	 * Set as the delete intent, so it fires when the user dismisses the notification rather than
	 * as a button. The record ids are unboxed into a long[] extra in iteration order, and a null
	 * element would throw during the copy.
	 */
	private static void addDismissAction(Collection<Long> logsToDeleteWithIdOnDismiss, int notificationId, NotificationCompat.Builder builder, Context context)
	{
		// Add dismiss action
		Intent dismissIntent = new Intent(context, CallReceiver.class);
		dismissIntent.setAction(StringDecoder.decode(-13691883030109L));
		long[] array = new long[logsToDeleteWithIdOnDismiss.size()];
		int i = 0;
		for (Long logToDeleteWithId : logsToDeleteWithIdOnDismiss)
		{
			array[i] = logToDeleteWithId;
			i++;
		}
		
		dismissIntent.putExtra(StringDecoder.decode(-13721947801181L), array);
		dismissIntent.putExtra(StringDecoder.decode(-13743422637661L), notificationId);
		
		PendingIntent dismissPendingIntent = PendingIntent.getBroadcast(context, new Random().nextInt(1600000000),
		                                                                   dismissIntent, PendingIntent.FLAG_IMMUTABLE);
		builder.setDeleteIntent(dismissPendingIntent);
	}
}
