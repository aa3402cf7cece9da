/*
 * Home screen that creates the app's storage folders, opens the other screens and shows a menu
 * popup and up to three promoted-app icons. onCreate sets the layout, starts GetImageBanner when
 * online, creates the folders, picks a path for mFileTemp and wires the buttons. Popup rows send
 * their clicks to this activity's onClick. When online, initImageLoader runs before
 * GetImagebennerIcon starts. That task fetches a list of package names off the UI thread and keeps
 * those not installed in the shared Utils.packArr, then fills the icon slots back on the UI
 * thread.
 */
package com.ralrilor.couverter.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.callcounterdemo.GetImageBanner;
import com.ralrilor.couverter.R;
import com.ralrilor.couverter.tabbar.VideoListFragement;
import com.ralrilor.couverter.util.AppStatus;
import com.ralrilor.couverter.util.Utils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.video.trimmercutter.addicon.AppStatusBanner;
import com.video.trimmercutter.addicon.ConstantsBanner;
import com.video.trimmercutter.addicon.Request_clickcounter;
import com.video.trimmercutter.addicon.URLsearchBanner;

import java.io.File;
import java.util.ArrayList;

/**
 * Implements OnClickListener so the popup menu rows can use this activity as their listener.
 */
public class start_activity  extends Activity implements View.OnClickListener {
	ImageView btn_add1;
	ImageView btn_add2;
	ImageView btn_add3;
	/** File name of the temporary photo. */
	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
	/**
	 * Static, so it holds the path chosen by the most recent onCreate and stays null until one has
	 * run; only the path is set here, no file is created.
	 */
	public static File mFileTemp;
	
	@Override
	    public void onBackPressed()
	    {    
		 super.onBackPressed();
	    }
	

	/** The pwindo. */
	PopupWindow pwindow;

	Button btn_more, start, myMp3;

	/** The view */
	View contentView ;

	private File f;

	RelativeLayout rel_outer_view;

	private PowerManager pm;

	/**
	 * Created in onCreate, acquired in onResume and released in onPause, so each acquire is paired
	 * with one release while the screen is in the foreground.
	 */
	private PowerManager.WakeLock wl;

	
	/**
	 * Assigned only by initImageLoader, which runs only on the online branch, just before the task
	 * that uses it in onPostExecute is started.
	 */
	ImageLoader imageLoader;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_home_activity);
		if (AppStatus.getInstance(this).isOnline(this)) {
			new GetImageBanner().execute();
		}
		pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
		
		if (AppStatus.getInstance(getBaseContext()).isOnline(getBaseContext())) {
			
			 // Inflated only when online, otherwise this field stays null; the btn_more handler
			 // inflates its own local view instead of using it.
			 contentView = this.getLayoutInflater().inflate(
				R.layout.pop_addwindow, null);
		
		} else {
			Toast.makeText(this, "Please Connect to Internet!!!!",
					Toast.LENGTH_LONG).show();

		}

		// mkdirs also creates missing parent folders, so Create_Music and Create_Ring would work
		// even without this root step.
		f = new File(Environment.getExternalStorageDirectory() + "/"
				+ getResources().getString(R.string.folder_name));
		if (!f.exists()) {
			f.mkdirs();
		}
		Create_Music();
		Create_Ring();
		

		String state = Environment.getExternalStorageState();
		// With external storage mounted the path is <external
		// storage>/Android/data/<package>/temp_photo.jpg; otherwise it falls back to the app's
		// internal files directory.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// We can read and write the media
			mFileTemp = new File(Environment.getExternalStorageDirectory()
					+ "/Android/data/" + getPackageName(),
					TEMP_PHOTO_FILE_NAME);
		} else {
			// Load another directory, probably local memory
			mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
		}
		start = (Button) findViewById(R.id.button1);
		myMp3 = (Button) findViewById(R.id.button2);
		myMp3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent vdeolist = new Intent(start_activity.this,
						VideoListFragement.class);
				startActivity(vdeolist);
			}
		});
		start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent vdeolist = new Intent(start_activity.this,
						SelectVideoActivity.class);
				startActivity(vdeolist);
			}
		});

		rel_outer_view = (RelativeLayout) findViewById(R.id.rel_outer);
	
	
			btn_more = (Button) findViewById(R.id.btn_more);
			btn_more.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A new popup is built on every tap, and pwindow always points to the latest
					// one, which onClick dismisses.
					pwindow = new PopupWindow(start_activity.this);
					// On the platform, a PopupWindow needs a background for setOutsideTouchable to
					// dismiss it on an outside touch.
					pwindow.setBackgroundDrawable(new BitmapDrawable());

					View contentView = getLayoutInflater().inflate(
							R.layout.pop_window, null);
					pwindow.setContentView(contentView);

					LinearLayout rlSetting = (LinearLayout) contentView
							.findViewById(R.id.llSetting);
					LinearLayout rlRate = (LinearLayout) contentView
							.findViewById(R.id.llRate);

					LinearLayout rlMore = (LinearLayout) contentView
							.findViewById(R.id.llMore);

					LinearLayout rlPrivacy = (LinearLayout) contentView
							.findViewById(R.id.llPrivacy);

					rlSetting.setOnClickListener(start_activity.this);
					rlRate.setOnClickListener(start_activity.this);
					rlMore.setOnClickListener(start_activity.this);
					rlPrivacy.setOnClickListener(start_activity.this);

					pwindow.setFocusable(true);
					pwindow.setWindowLayoutMode(
							WindowManager.LayoutParams.WRAP_CONTENT,
							WindowManager.LayoutParams.WRAP_CONTENT);
					pwindow.setOutsideTouchable(true);
					// Anchored below the tapped button, offset 20 pixels downward.
					pwindow.showAsDropDown(v, 0, 20);
				}
			});
	
			// When offline the btn_add fields stay null and neither the loader nor the icon task
			// is set up.
			if(AppStatusBanner.getInstance(getApplicationContext()).isOnline(getApplicationContext())){
				
				btn_add1 = (ImageView) findViewById(R.id.btn_add1);
				btn_add2 = (ImageView) findViewById(R.id.btn_add2);
				btn_add3 = (ImageView) findViewById(R.id.btn_add3);
				// The loader must be initialised before the task starts, because onPostExecute
				// calls imageLoader; any exception here is ignored and leaves the icons hidden.
				try {
					initImageLoader(getApplicationContext());
					new GetImagebennerIcon().execute();
				} catch (Exception e) {
				}
			}

			}
			
			/**
			 * Returns true only if the package manager returns info for the name; any exception,
			 * such as an unknown package, yields false. Called from the background task for each
			 * fetched name.
			 */
			private boolean checkPackageExist(String packageName) {
					PackageManager pm = this.getPackageManager();
					boolean app_installed = false;
					try {
						pm.getPackageInfo(packageName,
								PackageManager.GET_META_DATA);
						app_installed = true;
					} catch (Exception e) {
						app_installed = false;
					}
					return app_installed;
				}
			

			/**
			 * Decode threads run at NORM_PRIORITY - 2 (priority 3), memory keeps one size per
			 * image, disk cache files are named by an MD5 hash of the URI, and LIFO order loads
			 * the newest requests first.
			 */
			public void initImageLoader(Context context) {
				// This configuration tuning is custom. You can tune every option, you
				// may tune some of them,
				// or you can create default configuration by
				// ImageLoaderConfiguration.createDefault(this);
				// method.
				ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
						context).threadPriority(Thread.NORM_PRIORITY - 2)
						.denyCacheImageMultipleSizesInMemory()
						.discCacheFileNameGenerator(new Md5FileNameGenerator())
						.tasksProcessingOrder(QueueProcessingType.LIFO).build();
				// Initialize ImageLoader with configuration.
				imageLoader = ImageLoader.getInstance();
				imageLoader.init(config);
			}

	@Override
	protected void onResume() {
		// Taken before super.onResume, and matched by the release in onPause.
		wl.acquire();
		super.onResume();
	}

	@Override
	protected void onPause() {
		wl.release();
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The llSetting row sends a plain-text share message with the app name and its store link,
		// shown through a chooser.
		case R.id.llSetting:
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(Intent.EXTRA_TEXT, "Try this awesome application "
					+ getResources().getString(R.string.app_name)
					+ " .click the link to download now http://play.google.com/store/apps/details?id="+getPackageName()
					);
			startActivity(Intent.createChooser(sharingIntent, "Share using"));
			pwindow.dismiss();
			break;
		case R.id.llRate:
			pwindow.dismiss();
			// Opens this app's own store page via a web URL, built from getPackageName().
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+getPackageName())));
			break;
		case R.id.llMore:
			pwindow.dismiss();
			// Opens a store search results page in a viewer.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("https://play.google.com/store/search?q=sampledeveloper&c=apps")));
			break;
		case R.id.llPrivacy:
			pwindow.dismiss();
			Intent i = new Intent(this, PrivacyPolicyActivity.class);
			startActivity(i);
			break;
		}
	}

	/**
	 * Builds <external storage>/<folder_name>/music and creates it, with any missing parents, if
	 * absent.
	 */
	public void Create_Music() {
		File fm = new File(Environment.getExternalStorageDirectory() + "/"
				+ getResources().getString(R.string.folder_name)+"/music");
		if (!fm.exists()) {
			fm.mkdirs();
		}
	}

	/**
	 * Same as Create_Music but for the ringtones subfolder.
	 */
	public void Create_Ring() {
		File fm = new File(Environment.getExternalStorageDirectory() + "/"
				+ getResources().getString(R.string.folder_name)+"/ringtones");
		if (!fm.exists()) {
			fm.mkdirs();
		}
	}
	/**
	 * Fetches promoted package names in the background and shows up to three of them as animated
	 * icons on the UI thread.
	 */
	public class GetImagebennerIcon extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			// onPreExecute runs on the UI thread before doInBackground, so PACKAGE_NAME is set
			// before the fetch starts.
			ConstantsBanner.PACKAGE_NAME = getApplicationContext().getPackageName();
		}

		@Override
		public Boolean doInBackground(Void... Lists) {
			URLsearchBanner ourlsearch = new URLsearchBanner();
			ConstantsBanner.apppackagtenamelistbenner=ourlsearch.get_app_packagename_listbanner_icon();
			// packArr is replaced on every run and keeps fetched order. Example: fetched [a, b, c,
			// d] with b installed gives [a, c, d] and returns true; a null list, or one where
			// every name is installed, returns false.
			Utils.packArr=new ArrayList<String>();
			if(ConstantsBanner.apppackagtenamelistbenner!=null){
				for(int i=0;i<ConstantsBanner.apppackagtenamelistbenner.length;i++) {
					if (!checkPackageExist(ConstantsBanner.apppackagtenamelistbenner[i])) {
						Utils.packArr.add(ConstantsBanner.apppackagtenamelistbenner[i]);
						}
					}
				if(Utils.packArr.size()>0){
					return true;
				}else{
					return false;
				}
			}else{
				return false;
			}
		}

		@Override
		protected void onPostExecute(final Boolean result){
			// The result is stored in shared Utils.packageisLoad whether or not icons are shown.
			Utils.packageisLoad=result;
			if (result) {
				// load mainicon
				try {
					Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),
							R.anim.imageanimation);
					// Transparent placeholder while loading, cached in memory and on disk, decoded
					// as RGB_565 at 2 bytes per pixel with no alpha.
					DisplayImageOptions imgoptions = new DisplayImageOptions.Builder().showImageOnLoading(
							android.R.color.transparent).cacheInMemory().cacheOnDisc()
							.bitmapConfig(Bitmap.Config.RGB_565).build();
						// Each of the three slots follows the same steps for its index: show,
						// animate, set a click that opens the store details page, and load the
						// image from addUrl1 + package + ".png", e.g. addUrl1 + "x.y.png". If
						// packArr has fewer than three entries, get throws on the first missing
						// index and the outer catch ends setup there, so only the earlier slots
						// are shown.
						if(!Utils.packArr.get(0).equals(null)) {
							btn_add1.setVisibility(View.VISIBLE);
							btn_add1.startAnimation(animation);
							btn_add1.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									try {
										Intent intent = new Intent(Intent.ACTION_VIEW);
										// NEW_TASK starts the store activity in its own task.
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										intent.setData(Uri.parse("market://details?id="
												+ Utils.packArr.get(0)));
										// The click counter request runs before startActivity; the
										// inner catch ignores failures from either, such as having
										// no app to handle the market URI.
										new Request_clickcounter(Utils.packArr.get(0),
												getApplicationContext().
														getPackageName(), "icon").execute();
										startActivity(intent);
									} catch (Exception e) {
									}
								}
							});
							String url = getResources().getString(R.string.addUrl1)+Utils.packArr.get(0)+".png";
							imageLoader.displayImage(url, btn_add1, imgoptions);
						}
						// Second slot, same steps using index 1.
						if(!Utils.packArr.get(1).equals(null)) {
							btn_add2.setVisibility(View.VISIBLE);
							btn_add2.startAnimation(animation);
							btn_add2.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									try {
										Intent intent = new Intent(Intent.ACTION_VIEW);
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										intent.setData(Uri.parse("market://details?id="
												+ Utils.packArr.get(1)));
										new Request_clickcounter(Utils.packArr.get(1),
												getApplicationContext().
														getPackageName(), "icon").execute();
										startActivity(intent);
									} catch (Exception e) {
									}
								}
							});
							String url = getResources().getString(R.string.addUrl1)+Utils.packArr.get(1)+".png";
							imageLoader.displayImage(url, btn_add2, imgoptions);
						}
				// Third slot, same steps using index 2; here the animation starts before the view
				// is made visible.
				if(!Utils.packArr.get(2).equals(null)) {
					btn_add3.startAnimation(animation);
					btn_add3.setVisibility(View.VISIBLE);
							btn_add3.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									try {
										Intent intent = new Intent(Intent.ACTION_VIEW);
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										intent.setData(Uri.parse("market://details?id="
												+ Utils.packArr.get(2)));
										new Request_clickcounter(Utils.packArr.get(2),
												getApplicationContext().
														getPackageName(), "icon").execute();
										startActivity(intent);
									} catch (Exception e) {
									}
								}
							});
							String url = getResources().getString(R.string.addUrl1)+Utils.packArr.get(2)+".png";
							imageLoader.displayImage(url, btn_add3, imgoptions);
						}


                } catch (Exception ie) {
                }
			}
		}
		}
}
