/*
 * Runs the start screen of a wallpaper pack: a loading layout covers the screen while a background
 * task fetches a JSON config, then four buttons appear. Each button records an analytics event and
 * may pass through an interstitial ad gate before it acts. The field cbutton links the button that
 * was clicked to the ad-close callback, which runs that button's action once the ad is dismissed.
 * The flag showad gates every ad path, and flagini makes sure the config fetch starts only once. A
 * timer posts a store-rating notification ten minutes after creation, unless onDestroy cancels it
 * first.
 */
package com.jalvino.pack.blackwallpapers;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.plus.PlusOneButton;
import com.ironsource.mobilcore.MobileCore;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends ActionBarActivity {

	/**
	 * These are static, so they outlive this instance and can be reached through the class name.
	 * They are filled from string resources in onCreate, so they hold nothing until the first
	 * onCreate has run.
	 */
	public static String app_name;
	public static String app_shortname;
	public static String app_prefix;
	public static String GA_PROPERTY_ID;

	public String  premium_app_name;
	public String premium_app_name2;
	public String publisher;
	/**
	 * Holds the default value, which the background config task replaces when the JSON carries a
	 * "gourl" entry.
	 */
	public static String gourl = "market://details?id=com.gobo.wallpapers";
	public static String gobo_app = "com.gobo.wallpapers";
	/**
	 * These are the extra key and value that jumpgoboPack adds to the launch intent, together with
	 * PACK_NAME carrying app_shortname.
	 */
	public static final String INTENT_TYPE = "intentType";
	public static final String PACK_NAME = "packName";
	public static final int INTENT_TYPE_MY_PACKS = 77;
	public static String arrdata[][] = new String[3][24];
	/**
	 * Each wallpaper array is filled in parallel by the same index i from the config's
	 * "wallpapers" array. There are at most 10 slots, and slots with no matching JSON entry stay
	 * null.
	 */
	public static String[] wallpapers_thumb_url = new String[10];
	public static String[] wallpapers_thumb512 = new String[10];
	public static String[] wallpapers_title = new String[10];
    public static String[] wallpapers_url = new String[10];
    public static String[] wallpapers_license = new String[10];
    public static String[] wallpapers_license_url = new String[10];
    public static String[] wallpapers_owner = new String[10];
    public static String[] wallpapers_owner_url = new String[10];
    public static String[] wallpapers_image_source = new String[10];
    public static JSONArray wallpapersObj = null;
	public String mobileCoreHash;
	public  String app_title;
	public String admobIntCode;
	public String howToMsg;
	/**
	 * Holds the raw JSON arrays from the config response, which are kept after parsing.
	 */
	JSONArray result_premiumapp = null;
	JSONArray result_gobo_url = null;

	private ProgressBar mProgress2;
	/**
	 * Counts up on the splash worker thread until it reaches 7, and each step waits about one
	 * second.
	 */
	private int mProgressStatus = 0;
	/**
	 * Created together with the activity, so posts made through it run on the thread that built
	 * the activity. startApp uses it to get back from its worker thread for UI work.
	 */
	private Handler mHandler = new Handler();
	public String text_ok,text_yes,text_no,text_warning,rateapp,ifyoulike,yesofcourse,nothanks,later,ratingTitle,ratingText;
	public String you_need_internet,download;
	/**
	 * Remembers the last clicked button so that onAdClosed knows which action to run after the
	 * interstitial is dismissed. It starts empty, so no action runs until a button has been
	 * clicked.
	 */
	public String cbutton = "";
	public JSONObject jsonObj = null;
	public String json_url= "http://api.packs-service.example/ini.php";


	private InterstitialAd interstitial_admob;
	/**
	 * Increased at the end of every button click and only ever checked with >= 0.
	 */
	public int clkCount = 0;
	public int flagadmob = 0;
	/**
	 * Set to 1 once the config task has been started, whether from onCreate or from a button, so
	 * later clicks do not start it again.
	 */
	public int flagini = 0;
	/**
	 * Counts dismissed interstitials. Once it reaches 4, the buttons skip the ad gate and act at
	 * once.
	 */
	public int countadmob = 0;
	/**
	 * Master switch for AdMob, MobileCore and banner ads. With 0, every ad method returns without
	 * doing anything and the splash wait is skipped.
	 */
	public int showad = 0;
	/**
	 * The wait in milliseconds for an interstitial to load after a click. enableButtons sets it to
	 * 0 when ads are off.
	 */
	public int buttondelay = 5000;
	private PlusOneButton mPlusOneButton;
	private static final int PLUS_ONE_REQUEST_CODE = 2000;
	Timer timer = new Timer();

	/**
	 * Runs on the Timer's own thread, not the UI thread. It fires once, after the delay given in
	 * onCreate.
	 */
	TimerTask notificationTask = new TimerTask() {
		public void run() {
			ratingNotification();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainactivity);
	    // finish() does not return early, so the rest of onCreate still runs for an EXIT intent.
	    if(getIntent().getBooleanExtra("EXIT", false)) {
	        finish();
	    }

	    mPlusOneButton = (PlusOneButton) findViewById(R.id.plus_one_button);
		// Initialize strings
		app_name = getString(R.string.app_name_long);
		app_shortname = getString(R.string.app_shortname);
		app_title = getString(R.string.app_name);
		app_prefix = getString(R.string.app_prefix);

		premium_app_name = getString(R.string.app_name_premium);
		premium_app_name2 = getString(R.string.app_name_premium2);
		publisher = getString(R.string.publisher);
		text_ok = getString(R.string.text_ok);
		text_yes = getString(R.string.text_yes);
		text_no = getString(R.string.text_no);
		text_warning = getString(R.string.text_warning);
		download = getString(R.string.download);
		you_need_internet = getString(R.string.you_need_internet);
		ratingTitle = getString(R.string.ratingTitle);
		ratingText = getString(R.string.ratingText);
		mobileCoreHash = getString(R.string.mobileCoreHash);
		admobIntCode = getString(R.string.ads_interstitial);
		howToMsg = getString(R.string.point_selection_tip);
		// The Analytics property is stored statically because getTracker reads it on first use.
		GA_PROPERTY_ID = getString(R.string.ga_trackingId);

		//Init Progressbar
		mProgress2 = (ProgressBar) findViewById(R.id.progressBar2);

		//Popup message
		rateapp = getString(R.string.rateapp);
		ifyoulike = getString(R.string.ifyoulike);
		yesofcourse = getString(R.string.yesofcourse);
		nothanks = getString(R.string.nothanks);
		later = getString(R.string.later);

		// 10*60*1000 = 600000 ms, which is ten minutes after creation. onDestroy cancels the
		// timer, so closing the activity sooner stops the notification.
		timer.schedule(notificationTask, 10*60*1000); // delay

		// This single interstitial instance is reused: it is reloaded after each close, and each
		// button's click handler checks it.
		interstitial_admob = new InterstitialAd(this);
		interstitial_admob.setAdUnitId(admobIntCode);
	    interstitial_admob.setAdListener(new AdListener() {
	           @Override
	           public void onAdLoaded() {
	    				 			  
	           }
	           @Override
	           public void onAdClosed() 
	           {
	           	// Asks for the next ad at once so a later click can find one already loaded. It
	           	// does nothing when showad is 0.
	           	startInterstitial_admob();
	           	// Runs the deferred action of the button whose click showed this ad. For example,
	           	// after "more_packs" the store search opens once the ad is closed.
	           	if (cbutton.equals("set_keyboard"))
	            {
	           		openJalviNo();
	            } else if (cbutton.equals("more_packs")) {
                    open_more_packs();
	            } else if (cbutton.equals("rate_pack")) {
                    popupRating();
	            } else if (cbutton.equals("best_pack")) {
                    // The referrer value is percent-encoded (%3D for '=', %26 for '&'), so it
                    // stays a single query parameter of the store link.
                    openURL("market://details?id="+premium_app_name + "&referrer=utm_source%3D" + app_name +"%26utm_medium%3Dextrabutton%26utm_term%3Dfree%252Bpremium%252Bkeyboard");
	            }
                countadmob = countadmob + 1;
	           }	         
	       });  

		// With no connection, the config fetch, the ads and the action bar changes are all skipped
		// here. startApp then removes the loader at once.
		if ( isInternet() )
		{ 
			new get_premium_app().execute();
		    flagini = 1;
            if (showad == 1)
            {
                startInterstitial_admob();
                MobileCore.init(this, mobileCoreHash, MobileCore.LOG_TYPE.DEBUG, MobileCore.AD_UNITS.INTERSTITIAL );
            }
            // Hidden while the loader is shown. startApp shows it again when loading ends.
            ActionBar actionBar = getSupportActionBar();
            actionBar.hide();
            analytics("screenview", "MainActivity");
		}
		
		startApp();
		
	}

    /**
     * Called from onCreate after setup. It removes the loading layout and shows the buttons,
     * either right away when offline or after waiting for an ad.
     */
    public void startApp()
	{
		if ( isInternet() )
		{
			// The waiting is done off the UI thread so that SystemClock.sleep does not freeze the
			// screen.
			new Thread(new Runnable() {
				  public void run() {	
					  // With ads off, the counter jumps to the loop limit, so the loop body never
					  // runs and the UI appears at once.
					  if (showad == 0) {mProgressStatus = 7;} 
					  // Waits at most about 7 seconds: 0→7 in one-second steps. It leaves early as
					  // soon as MobileCore reports a ready interstitial.
					  while (mProgressStatus < 7) {
						  mProgressStatus++;
						  SystemClock.sleep(1000);
						  if (MobileCore.isInterstitialReady()) {
							  mProgressStatus = 7;
						  }							  
					  }							  
				
						// View changes must happen on the UI thread, so the rest is posted through
						// mHandler.
						mHandler.post(new Runnable() {					
							public void run() {
								if (showad == 1){
										if (MobileCore.isInterstitialReady()) 
										{
							 			displayInterstitial_mobilecore();
										}
								}
								// Removes the loader before the buttons are made visible. The
								// banner and +1 button then show below them.
								disableStartLoad();
						        ActionBar actionBar = getSupportActionBar();
						        actionBar.show();	
								enableButtons();
								if (showad == 1) {
								 banner();}
                            mPlusOneButton.setVisibility(View.VISIBLE);
							 }
						});

				  }
				}).start();												
		    } else
		    {
				disableStartLoad();
				enableButtons();
		    }
	   	
	}
	/**
	 * Action of the first button. If the gobo_app package is present, it shows a tip and launches
	 * that app. Otherwise it opens the Wallpapers activity inside this app.
	 */
	public void openJalviNo()
	{
		if ( isPackageInstalled(gobo_app) )
		{
            Toast.makeText(this, howToMsg, Toast.LENGTH_LONG).show();
			jumpgoboPack() ;
		}
		else
		{
			 Intent intent = new Intent(this, Wallpapers.class);
             startActivity(intent);
		}
				
	}
	/**
	 * The lookup throws NameNotFoundException when the package is not installed, and that
	 * exception decides the result.
	 */
	public boolean isPackageInstalled(String uri) {
	    PackageManager pm = this.getPackageManager();
	    boolean app_installed = false;
	    try
	    {
	        pm.getPackageInfo(uri,PackageManager.GET_ACTIVITIES);
	        app_installed = true;
	    }
	    catch (PackageManager.NameNotFoundException e)
	    {
	        app_installed = false;
	    }
	    return app_installed ;
	}
	/**
	 * A single-button dialog. Passing "no_title" as the title is meant to leave the dialog without
	 * a title.
	 */
	private void popupMessage(String title, String message, String ok) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
 				this);
 		if (title != "no_title" ) {alertDialogBuilder.setTitle(title);}
        // set dialog message
        alertDialogBuilder
                .setMessage(message)
                .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // if this button is clicked, close the dialog
                        dialog.cancel();
                    }
                  });
        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();
     }	

	/**
	 * The positive button opens this app's store page, using app_name as the package id. Cancel
	 * only closes the dialog.
	 */
	private void popupRating() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
 				this);
 		alertDialogBuilder.setTitle(rateapp);
 		alertDialogBuilder.setMessage(ifyoulike);
 		alertDialogBuilder.setIcon(R.drawable.ic_launcher);
 		alertDialogBuilder.setPositiveButton(MainActivity.this.text_ok, new DialogInterface.OnClickListener() {
 			
 			@Override
 			public void onClick(DialogInterface dialog, int which) {
 				// Rate on Google Play				
 				openURL("market://details?id=" + app_name);
 				}
 			}) ;

 		alertDialogBuilder.setNegativeButton(R.string.text_cancel, new DialogInterface.OnClickListener() {
 			
 			@Override
 			public void onClick(DialogInterface dialog, int which) {
 				dialog.cancel();
 				}
 			});
        AlertDialog ratingDialog = alertDialogBuilder.create();
        // show it
        ratingDialog.show();
        
    }
	
	
	
	/**
	 * Starts any activity that can view the URI. Market links go to the store app.
	 */
	public void openURL(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		startActivity(intent);
	}

	
	public void open_more_packs() 
	{
		// !----- Open on Google Play -------------- 
		openURL("market://search?q=pub:"+publisher.replace(" ", "+") );
	}
	


	/**
	 * Counts a connection that is still being set up as online. With no active network,
	 * getActiveNetworkInfo returns null and the result is false.
	 */
	public boolean isInternet() {
	    ConnectivityManager cm =
	        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	 
	    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
	    boolean isConnected = activeNetwork != null &&
	                          activeNetwork.isConnectedOrConnecting();
		return isConnected;
	  }

	/**
	 * Starts an asynchronous load. isLoaded() turns true later, and the click handlers poll it.
	 */
	public void startInterstitial_admob()
	{
		if (showad == 1)
		{
	        AdRequest adRequest_i_admob2 = new AdRequest.Builder().build();
	        interstitial_admob.loadAd(adRequest_i_admob2);
		}
    }
	public void displayInterstitial_mobilecore() {
         if (showad == 1) 
         {
                MobileCore.showInterstitial(this,null);
         }
     }

	/**
	 * Shows the four buttons and attaches their listeners again. It is also called after each
	 * delayed click, which replaces the old listeners.
	 */
	public void enableButtons()
	{
		final Button set_keyboard = (Button) this.findViewById(R.id.set_keyboard);
		final Button more_packs = (Button) this.findViewById(R.id.more_packs);
		final Button rate_pack = (Button) this.findViewById(R.id.rate_pack);
		final Button best_pack = (Button) this.findViewById(R.id.best_pack);
		
		set_keyboard.setVisibility(View.VISIBLE);
		more_packs.setVisibility(View.VISIBLE);
		rate_pack.setVisibility(View.VISIBLE);
		best_pack.setVisibility(View.VISIBLE);
		
		// With ads off, the delayed path in the click handlers runs right after posting, with no
		// visible wait.
		if (showad == 0) {buttondelay = 0;}
    //Button click 1
		set_keyboard.setOnClickListener(new View.OnClickListener() {
			@Override
          public void onClick(View v) 
          {
				// Stored before any ad is shown so that onAdClosed can finish this button's action
				// later.
				MainActivity.this.cbutton = "set_keyboard";
				// Analytics
				analytics("buttonclick",cbutton);
				
                 // Check Internet 
				if ( isInternet() )
				{
				   // Covers a start without a connection: the config fetch and the ad load are
				   // delayed until the first online click.
				   if (flagini == 0)
				   {
				      new get_premium_app().execute();
			    	  startInterstitial_admob();
			    	  flagini = 1;
				   }
					// Ad gate. If an ad is ready it is shown, and the action waits for onAdClosed.
					// Otherwise the buttons are hidden for buttondelay ms, then either a
					// late-loaded ad or the action itself runs.
					if (countadmob<4){
				if (interstitial_admob.isLoaded()) {
						interstitial_admob.show();
					} else {
						if (clkCount >=  0) {
							disableButtons();
							mProgress2.setVisibility(View.VISIBLE);
							// The Runnable is posted to the progress bar's message queue, so it
							// runs on the UI thread after the delay.
							mProgress2.postDelayed(new Runnable() {
								@Override
								public void run() {
									// The check is repeated here because the ad may have finished
									// loading during the wait.
									if (interstitial_admob.isLoaded()) {
										interstitial_admob.show();
									} else {										
									    openJalviNo();
									}
									 mProgress2.setVisibility(View.GONE);
							         enableButtons();
								}
							}, buttondelay); 
							} // closing click count
						}
				  } else
				  {
					  openJalviNo();
				  }
				} else
				{
					openJalviNo();
				}
				clkCount++;		
			}	
		});//Button click 1

    //Button click 2
		more_packs.setOnClickListener(new View.OnClickListener() {
	           
	           @Override
	           public void onClick(View v) 
	           {
					MainActivity.this.cbutton = "more_packs";
					// Analytics
					analytics("buttonclick",cbutton);  
					// Unlike the first button, this one needs a connection even for its action.
					// When offline it shows only a message.
					if ( isInternet() )
					{
					   if (flagini == 0)
					   {
					      new get_premium_app().execute();
				    	  startInterstitial_admob();
				    	  flagini = 1;
					   }
						if (countadmob<4){
					if (interstitial_admob.isLoaded()) {
							interstitial_admob.show();
						} else {
							if (clkCount >=  0) {
								disableButtons();
								mProgress2.setVisibility(View.VISIBLE);
								mProgress2.postDelayed(new Runnable() {
									@Override
									public void run() {
										if (interstitial_admob.isLoaded()) {
											interstitial_admob.show();
										} else {										
										    open_more_packs();
										}
										 mProgress2.setVisibility(View.GONE);
								         enableButtons();
									}
								}, buttondelay); 
								} // closing click count
							}
					  } else
					  {
						  open_more_packs();
					  }
					} else
					{
						popupMessage("no_title",you_need_internet,text_ok);
					}
					clkCount++;
	           }	           
	       });//Button click 2
 //Button click 3
		rate_pack.setOnClickListener(new View.OnClickListener() {
	           
	           @Override
	           public void onClick(View v) 
	           {
					MainActivity.this.cbutton = "rate_pack";
					// Analytics
					analytics("buttonclick",cbutton);
					 // Rating skips the ad gate entirely: it needs a connection and then opens the
					 // dialog.
					 if ( isInternet() )
				     {
					    popupRating();
					 } else
					 {
						popupMessage("no_title",you_need_internet,text_ok);
					 }

					clkCount++;
	           }
	           
	       });//Button click 3
	//Button click 4
		best_pack.setOnClickListener(new View.OnClickListener() {
	           
	           @Override
	           public void onClick(View v) 
	           {
					MainActivity.this.cbutton = "best_pack";
					// Analytics
					analytics("buttonclick",cbutton);
					
	                // Check Internet 
					if ( isInternet() )
					{
					   if (flagini == 0)
					   {
					      new get_premium_app().execute();
					      flagini = 1;
					   }
						if (countadmob<4){
					if (interstitial_admob.isLoaded()) {
							interstitial_admob.show();
						} else {
							if (clkCount >=  0) {								
								disableButtons();
								mProgress2.setVisibility(View.VISIBLE);
								mProgress2.postDelayed(new Runnable() {
									@Override
									public void run() {
										if (interstitial_admob.isLoaded()) {
											interstitial_admob.show();
										} else {		
										    openURL("market://details?id="+premium_app_name + "&referrer=utm_source%3D" + app_name +"%26utm_medium%3Dextrabutton%26utm_term%3Dfree%252Bpremium%252Bkeyboard");
										}
										 mProgress2.setVisibility(View.GONE);
								         enableButtons();
									}
								}, buttondelay); 
								} // closing click count
							}
					  } else
					  {
						    openURL("market://details?id="+premium_app_name + "&referrer=utm_source%3D" + app_name +"%26utm_medium%3Dextrabutton%26utm_term%3Dfree%252Bpremium%252Bkeyboard");
					  }
					} else
					{
						popupMessage("no_title",you_need_internet,text_ok);
					}
					clkCount++;		
	           }
	           
	       });//Button click 4
	}

	/**
	 * Hides the buttons while a delayed ad check is pending, so no second click can queue another
	 * delayed Runnable.
	 */
	public void disableButtons()
	{
		final Button set_keyboard = (Button) this.findViewById(R.id.set_keyboard);
		final Button more_packs = (Button) this.findViewById(R.id.more_packs);
		final Button rate_pack = (Button) this.findViewById(R.id.rate_pack);
		final Button best_pack = (Button) this.findViewById(R.id.best_pack);
		
		set_keyboard.setVisibility(View.GONE);
		more_packs.setVisibility(View.GONE);
		rate_pack.setVisibility(View.GONE);
		best_pack.setVisibility(View.GONE);
        
	}
	
	/**
	 * Hides the full-screen loading container for good. Nothing in this class shows it again.
	 */
	public void disableStartLoad() 
	{
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.RelativeLayout);
		rl.setVisibility(View.GONE);
	}
	/**
	 * Loads the banner into the layout's AdView, only when ads are on.
	 */
	public void banner()
	{
           if (showad == 1) 
           {
          	 AdView adView = (AdView)this.findViewById(R.id.adView);
			AdRequest adRequest_b = new AdRequest.Builder().build();
			adView.loadAd(adRequest_b);
           }
	}
	
	/**
	 * Fetches the remote config and fills fields on a background thread. It has no onPostExecute,
	 * so the UI is not refreshed when the task finishes, and the values are read by later clicks
	 * and other readers.
	 */
	private class get_premium_app extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... arg0) {
			if ( isInternet() )
			{
			// Creating service handler class instance
			ServiceHandler sh = new ServiceHandler();
			// Making a request to url and getting response
			json_url = json_url + "?app=" + app_shortname;
			// Each run appends "?app=" plus app_shortname to the json_url field itself before the
			// request.
			String jsonStr = sh.makeServiceCall(json_url, 1);
 
			// Any JSONException stops parsing, and fields already assigned keep their new values.
			// For example, if "gourl" is missing, premium_app_name is updated, while gourl and the
			// wallpaper arrays stay as they were.
			if (jsonStr != null) {
				try {
					jsonObj = new JSONObject(jsonStr);
					// Getting JSON Array node
					result_premiumapp = jsonObj.getJSONArray("premium_app_name");
					
					// Storing  JSON item in a Variable
					 JSONObject c = result_premiumapp.getJSONObject(0);
					 premium_app_name = c.getString("url"); 
					
					 result_gobo_url = jsonObj.getJSONArray("gourl");
					 c = result_gobo_url.getJSONObject(0);
					 gourl = c.getString("url"); 				
					
					wallpapersObj = jsonObj.getJSONArray("wallpapers");
					// The count is limited to the array size. For example, 12 entries store 10,
					// and 4 entries fill slots 0–3 and leave 4–9 untouched.
					int wallpaperCount = Math.min(wallpapersObj.length(), wallpapers_thumb_url.length);
					for (int i = 0; i < wallpaperCount; i++)
					{
					JSONObject wallpaperslist = wallpapersObj.getJSONObject(i);
					wallpapers_thumb_url[i] = wallpaperslist.getString("thumb246");
					wallpapers_thumb512[i] = wallpaperslist.getString("thumb512");
					wallpapers_title[i] = wallpaperslist.getString("title");
					wallpapers_url[i] = wallpaperslist.getString("url");
					wallpapers_license[i] = wallpaperslist.getString("license_type");
					wallpapers_license_url[i] = wallpaperslist.getString("license_url");
					wallpapers_owner[i] = wallpaperslist.getString("owner");
					wallpapers_owner_url[i] = wallpaperslist.getString("owner_url");
                    wallpapers_image_source[i] = wallpaperslist.getString("image_source");
				    }
				} catch (JSONException e) {
				}
			} 
			} 
				// Runs even when offline or after a parse error. If the chosen premium id is this
				// app's own id, the second premium name is used instead, so the "best_pack" link
				// never points back at this app.
				if (premium_app_name.equals(app_name)) { premium_app_name = premium_app_name2;}
			return null;
		}
 
	}
    /**
     * Called from the Timer thread. Tapping the notification opens this app's store page, and
     * auto-cancel removes it after the tap.
     */
    public void ratingNotification()
    {
      
        NotificationCompat.Builder builder =
        		new NotificationCompat.Builder(this)
        .setSmallIcon(R.drawable.ic_launcher)
        .setAutoCancel(true)   
        .setContentTitle(ratingTitle)
        .setContentText(ratingText);
         
        int NOTIFICATION_ID = 12345;
  
        // Open the app's store page when the notification is tapped
        Intent targetIntent = new Intent(Intent.ACTION_VIEW);
        targetIntent.setData(Uri.parse("market://details?id=" + app_name));
         
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent instead of
        // keeping old ones.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, targetIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(contentIntent);
       
         
        // Get Notification Service
        NotificationManager nManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nManager.notify(NOTIFICATION_ID, builder.build());
 
    }

	public enum TrackerName {
		APP_TRACKER,
		GLOBAL_TRACKER,
		ECOMMERCE_TRACKER,
	}

	/**
	 * A lazy cache of one Tracker per enum key. Every key is built from the same GA_PROPERTY_ID.
	 */
	HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	/**
	 * Synchronized, so two threads asking at the same moment cannot both create and store a
	 * tracker for the same key.
	 */
	synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			Tracker t = analytics.newTracker(GA_PROPERTY_ID);
			mTrackers.put(trackerId, t);
		}
		return mTrackers.get(trackerId);
	}

	/**
	 * Only "screenview" and "buttonclick" are handled, and any other event string sends nothing.
	 * Clicks send the event name as the action and the button key as the label.
	 */
	public void analytics(String event, String label)
	{
		if (event.equals("screenview"))
		{
			Tracker t = getTracker(TrackerName.APP_TRACKER);
			t.setScreenName(label);
			t.send(new HitBuilders.AppViewBuilder().build());
		} else if (event.equals("buttonclick"))
		{
			Tracker t = getTracker(MainActivity.TrackerName.APP_TRACKER);
			t.send(new HitBuilders.EventBuilder()
		        .setCategory("clickevents")
		        .setAction(event)
		        .setLabel(label)
		        .build());
		}

	}


    /**
     * Launches the gobo_app package with INTENT_TYPE set to 77 and PACK_NAME set to app_shortname.
     * Any exception from startActivity is swallowed, so a failed launch leaves the user on this
     * screen.
     */
    public void jumpgoboPack()
    {
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(gobo_app);
        launchIntent.putExtra(INTENT_TYPE, INTENT_TYPE_MY_PACKS);
        launchIntent.putExtra(PACK_NAME, app_shortname);
        try
        {
            startActivity(launchIntent);
        }
        catch (Exception e)
        {

        }
     }

    /**
     * Launches the same package as jumpgoboPack but adds no extras.
     */
    public void opengobo()
    {
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(gobo_app);
        startActivity(launchIntent);
    }
    @Override
    protected void onResume() {
        super.onResume();
         // The +1 button is initialized again on every resume for this app's store page.
         // PLUS_ONE_REQUEST_CODE identifies the activity result that comes back from it.
         mPlusOneButton.initialize("https://market.android.com/details?id=" + app_name, PLUS_ONE_REQUEST_CODE);
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending ten-minute task so no notification is posted after the activity is
        // gone.
        timer.cancel();
        super.onDestroy();
    }

}
