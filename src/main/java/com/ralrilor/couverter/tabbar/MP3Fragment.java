/*
 * Lists audio files from the media store whose path contains the app's folder name followed by
 * "/music", newest first, and offers per-row actions through a context menu: edit, delete, share,
 * rename, set as default, and assign to a contact. The query runs in onAttach and the cursor is
 * bound in onCreateView, so that order is needed. Every context-menu handler reads columns from
 * the adapter's single shared cursor, which onContextItemSelected first moves to the chosen row.
 * Cover images are stored as "<base name>.jpg" in the app's external data folder, or in the
 * internal files dir when storage is not mounted. Rename, delete and icon binding all build that
 * path the same way, so they must stay in step. onResume loads an interstitial ad and a banner ad;
 * a row tap shows the interstitial only once it has loaded.
 */
package com.ralrilor.couverter.tabbar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.ralrilor.couverter.R;
import com.ralrilor.couverter.view.EditRingActivity;
import com.ralrilor.couverter.view.SelectContactActivity;
import com.ralrilor.couverter.view.VideoViewActivity;

import java.io.File;

public class MP3Fragment extends Fragment {

	public static final String ARG_PAGE = "ARG_PAGE";

	/**
	 * Puts the page number in the argument bundle and stores the given context in the static
	 * field, which every instance shares.
	 */
	public static Fragment newInstance(int page,Context dd) {
		Bundle args = new Bundle();
		context=dd;
		args.putInt(ARG_PAGE, page);
		MP3Fragment fragment = new MP3Fragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Menu item IDs given to menu.add and matched in onContextItemSelected; they must stay
	 * distinct so each item reaches exactly one switch case.
	 */
	private static final int CMD_DELETE = 5;
	private static final int CMD_SHARE = 8;
	/**
	 * Request codes identify which startActivityForResult launch a result belongs to.
	 */
	private static final int REQUEST_CODE_CHOOSE_CONTACT = 2;
	private static final int CMD_RENAME = 9;
	private static final int CMD_SET_AS_DEFAULT = 6;
	private static final int CMD_EDIT = 4;
	private static final int CMD_SET_AS_CONTACT = 7;
	
	private static final int REQUEST_CODE_EDIT = 1;
	static android.content.Context context;
	/**
	 * Query result from getMyMP3List, handed to the adapter and requeried after a delete.
	 */
	Cursor cursor;
	SimpleCursorAdapter mAdapter;
	ListView listview;

	private static final int BACK_FROM_VIDEOSHARE= 99;
	private InterstitialAd iad;
	
	/**
	 * Cover image path computed by setSoundIconFromCursor or onDelete; each call overwrites it.
	 */
	File mFileTemp;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The query needs getActivity() and resources, so it runs once the fragment is attached;
		// onCreateView relies on this cursor already existing.
		cursor = getMyMP3List();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	public void onResume() {
		super.onResume();

		// A fresh interstitial is created and loaded on every resume, so open() shows it only
		// after that load has finished.
		iad = new InterstitialAd(getActivity());

        iad.setAdUnitId(getString(R.string.vidtomp3full));
      
        AdRequest adRequest = new AdRequest.Builder().build();
        iad.loadAd(adRequest);
		
		// The banner lives in the activity's layout, not the fragment's view, so it is looked up
		// through the activity.
		AdView mAdView = (AdView) getActivity().findViewById(R.id.adView);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest1);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragement_mp3, container,false);
		
		listview = (ListView) rootView.findViewById(R.id.listview);
		// The activity deactivates and requeries the cursor in step with its own lifecycle.
		getActivity().startManagingCursor(cursor);
		//convert the cursor to a list adapter
		
		Log.e("", "==count"+ cursor.getCount());
		// ARTIST, ALBUM and TITLE all bind to row_title in that order, so each overwrites the one
		// before and TITLE is what stays visible. _ID is mapped twice so the view binder receives
		// a call for the icon and for the options button.
		mAdapter = new SimpleCursorAdapter(getActivity(),
			R.layout.row_select_audio, cursor,
		    new String[] { MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.TITLE,
			MediaStore.Audio.Media._ID, MediaStore.Audio.Media._ID},
			new int[] { R.id.row_title, R.id.row_title, R.id.row_title,
				R.id.row_icon, R.id.row_options_button }) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = super.getView(position, convertView, parent);

				// Rows are recycled, so the background is set on every call: positions 0, 2 and 4
				// get list_grid, and 1 and 3 get list_grid_white.
				if (position % 2 == 0) {
					row.setBackgroundResource(R.drawable.list_grid);
				} else {
					row.setBackgroundResource(R.drawable.list_grid_white);
				}
				return row;
			}
		};
		listview.setAdapter(mAdapter);
		listview.setItemsCanFocus(true);
	
	
		// A tap passes the adapter position to open(), which reads the file path from that row.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
		
				Log.e("", "position " + position);
					open(position);
				}
		}
		);
		
		
		mAdapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
			public boolean setViewValue(View view, Cursor cursor,
					int columnIndex) {
				// Returning true tells the adapter this view is bound, so it skips default text
				// binding on the ImageViews. Returning false lets the title TextView get its text
				// the default way.
				final boolean result = true;
				if (view.getId() == R.id.row_options_button) {
					ImageView iv = (ImageView) view;
					iv.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Log.e("", "==Click on open view");
							// Opens the same context menu that a long-press opens; the list
							// registered below supplies the row position in the menu info.
							getActivity().openContextMenu(v);
						}
					});
				}
				else if (view.getId() == R.id.row_icon) {
					// At bind time the adapter's cursor sits on the row being drawn, and
					// setSoundIconFromCursor reads that row.
					setSoundIconFromCursor((ImageView)view, cursor);
				}
				else {
					return false; // not done binding this;
				}
				return result;
			}
		});
		
		// Registration routes long-presses and the openContextMenu call to onCreateContextMenu.
		registerForContextMenu(listview);
		
		// return the orignal view with list view attached to it for displaying
		return rootView;
	}

	// Method to reterive the myMP3 list from the device
	private Cursor getMyMP3List() {
		// The LIKE argument wraps this in "%" on both sides, so any DATA path that contains
		// "<folder>/music" anywhere matches.
		String musicFolder = getResources().getString(R.string.folder_name)
				+ "/music";

		final Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		final String[] columns = new String[] { MediaStore.Audio.Media._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.TITLE,
			MediaStore.Audio.Media.ARTIST,MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DATE_ADDED, MediaStore.Audio.Media.IS_RINGTONE, 
			MediaStore.Audio.Media.IS_ALARM, MediaStore.Audio.Media.IS_NOTIFICATION, MediaStore.Audio.Media.IS_MUSIC };

		final String where = MediaStore.MediaColumns.DATA + " like ? ";
		final String wheret = MediaStore.Audio.Media.ARTIST + " like '" + musicFolder +"%'";
		// DATE_ADDED descending puts the most recently added files at position 0.
		final String orderBy = MediaStore.Audio.Media.DATE_ADDED + " DESC";
		
		return getActivity().getContentResolver().query(uri, columns, where, new String[] { "%" + musicFolder + "%" }, orderBy);
	}

	public void open(int position) {
		try{
		             // For a cursor adapter, getItem returns the cursor already moved to that
		             // position.
		             Cursor c = (Cursor) mAdapter.getItem(position);
		               final int dataIndex = c
		                      .getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
		               String filePath = c.getString(dataIndex);
		               Log.e("", "Position" + position);
		               Log.e("", "Path" + filePath);
		               Intent intent = new Intent(getActivity(),VideoViewActivity.class);
		   			intent.putExtra("videourl",filePath);   
		   			intent.putExtra("position",position);   
		   			intent.putExtra("isfrommain",false);   
		   			// The player gets the file path, the list position and a flag marking that it
		   			// was not opened from the main screen.
		   			startActivityForResult(intent, BACK_FROM_VIDEOSHARE);
		               
		   			// The ad is shown only if loading has finished; otherwise the tap just opens
		   			// the player.
		   			if(iad.isLoaded()){
		   				
		   				iad.show();
		        	}
		               
		}catch (Exception ee) {
			
		}
		
		}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {

		super.onCreateContextMenu(menu, v, menuInfo);

		Cursor c = mAdapter.getCursor();
		// Moves the shared cursor to the long-pressed row, so the title and flag columns below
		// describe that row.
		c.moveToPosition(((AdapterView.AdapterContextMenuInfo) menuInfo).position);
		final String title = c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
		
		
		final View view = getActivity().getLayoutInflater().inflate(R.layout.popup_title, null);
		final TextView txt_displaytitle=(TextView) view.findViewById(R.id.txt_display_title);
		txt_displaytitle.setText(title);
		menu.setHeaderView(view);
		 menu.add(0, CMD_EDIT, 0, R.string.context_menu_edit);
	     menu.add(0, CMD_DELETE, 0, R.string.context_menu_delete);
	     menu.add(0, CMD_SHARE, 0, R.string.context_menu_share);
	     menu.add(0, CMD_RENAME, 0, R.string.context_menu_rename);
	       
		// Ringtones and notifications can also be set as default
		if (c.getInt(c.getColumnIndexOrThrow(MediaStore.Audio.Media.IS_RINGTONE)) != 0) {
			// Only ringtones get the per-contact option. Notification rows get only the default
			// option, and all other rows get neither.
			menu.add(0, CMD_SET_AS_DEFAULT, 0, R.string.context_menu_default_ringtone);
	        menu.add(0, CMD_SET_AS_CONTACT, 0, R.string.context_menu_contact);
		} else if (c.getInt(c.getColumnIndexOrThrow(MediaStore.Audio.Media.IS_NOTIFICATION)) != 0) {
			menu.add(0, CMD_SET_AS_DEFAULT, 0, R.string.context_menu_default_notification);
		} 
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		
		// Binding rows while the menu was open may have moved the shared cursor. Repositioning
		// here means every handler below reads the selected row.
		mAdapter.getCursor().moveToPosition(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);
		switch (item.getItemId()) {
           
           case CMD_RENAME: {
           confirmREname();
           Log.e("", "Click Here  Rename::");
           return true;
       }
 
        case CMD_SHARE: {
              confirmShare();
              return true;
          }

           case CMD_SET_AS_DEFAULT: {
               setAsDefaultRingtoneOrNotification();
               return true;
           }

           case CMD_EDIT: {
               startRingEditor();
               return true;
           }
           
           case CMD_SET_AS_CONTACT: {
               chooseContactForRingtone(item);
               return true;
           }
  
        
           case CMD_DELETE: {
               confirmDelete();
               return true;
           }
		}

		// IDs not handled here fall through to the superclass.
		return super.onContextItemSelected(item);
	}

private void confirmREname() {
		
	// Reads the path and TITLE from the row that onContextItemSelected positioned; the title
	// pre-fills the edit box.
	Cursor c = mAdapter.getCursor();
	final int dataIndex = c.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
    String filePath = c.getString(dataIndex);
	
    final int dataIndex1 = c.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
	String filename = c.getString(dataIndex1);
	Log.e("", "File Path :"+ filePath);
	Log.e("", "File name :"+ filename);
    
	FileRenameDialog dlog = new FileRenameDialog(getActivity(),
            getActivity().getResources(),filename,filePath);
            dlog.show();
}


/**
 * A non-static inner class, so its listeners can call the fragment's getActivity() and
 * getResources().
 */
public class FileRenameDialog extends Dialog {

	
    
	/**
	 * Full path of the file being renamed; the extension and the old media scan both come from it.
	 */
	String orginal_path;
    EditText edit_filename;
 
    public FileRenameDialog(Context context, Resources resources,String originalName, String filepath) {
        
    	super(context);
        orginal_path = filepath;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.file_rename);
        final TextView txt_displaytitle=(TextView) findViewById(R.id.txt_display_title);
        txt_displaytitle.setText(R.string.file_rename);
        
     
        edit_filename = (EditText) findViewById(R.id.filename); 
        edit_filename.setText(originalName);
        // Selecting all text on focus lets typing replace the whole name.
        edit_filename.setOnFocusChangeListener(new View.OnFocusChangeListener() {
	        @Override 
	        public void onFocusChange(View v, boolean hasFocus) {
	        	if (hasFocus) {
	             ((EditText)v).setSelectAllOnFocus(true);
	        	}
	        	((EditText)v).selectAll();
	        }
	    });
   
 
        // Set up the save button
        Button save = (Button) findViewById(R.id.save);
        save.setOnClickListener(saveListener);
 
        // Set up the cancel button
        Button cancel = (Button) findViewById(R.id.cancel);
        cancel.setOnClickListener(cancelListener);
        
    }
 
    private android.view.View.OnClickListener saveListener = new android.view.View.OnClickListener() {
        
      public void onClick(View view) {
            
          Log.e("", "Top file name "+edit_filename.getText().toString());
          // An empty name only shows an alert. The dialog is still dismissed at the end, so the
          // user must reopen rename to retry.
          if (edit_filename.getText().toString().isEmpty()) {
        	  Log.e("", "==Select 1");
        	  new AlertDialog.Builder(getActivity()).setMessage("Enter File name !")
              .setPositiveButton(R.string.alert_ok_button,
                      new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog,int whichButton) {
            	  dialog.dismiss();
              }
          })
          .setCancelable(false)
          .show();
        	  
		} else {
			Log.e("", "==Select 2");
			Log.e("", "File name :"+ orginal_path);
			// The extension is the text after the last dot in the path; for example
			// "/sdcard/X/music/tone.mp3" gives "mp3".
			String filenameArray[] = orginal_path.split("\\.");
			String extension = filenameArray[filenameArray.length-1];
			File musicFolder = new File(Environment.getExternalStorageDirectory() + "/"
					+ getResources().getString(R.string.folder_name) +"/music/");
			// The new file always goes into the music folder; for example "My Tone" plus "mp3"
			// becomes ".../music/My Tone.mp3".
			String customn =  musicFolder + "/" +edit_filename.getText().toString() + "."+ extension;
			File oldfile = new File(orginal_path);
			File chnagefilename = new File(customn);
			// If a file with the target name already exists, nothing is renamed and the dialog
			// just closes.
			if (!chnagefilename.exists()) {
				oldfile.renameTo(chnagefilename);
				Log.e("", "File OLD : Rename :::"+ oldfile);
				Log.e("", "File CH  : Rename :::"+ chnagefilename);
				
				try {
					// Moves the cover image to the new base name so that icon lookup still finds
					// it.
					Change_Image(oldfile, chnagefilename);
				} catch (Exception e) {
				}
				
				// Scans both the new path and the old path, so the media store can add the new
				// entry and update the old one; the list is built from the media store.
				Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				i.setData(Uri.fromFile(new File(customn)));
				getActivity().sendBroadcast(i);
				
				Intent j = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				j.setData(Uri.fromFile(new File(orginal_path)));
				getActivity().sendBroadcast(j);
				
				MediaScannerConnection.scanFile(getActivity(), new String[]{orginal_path}, new String[]{"audio/*"}, new MediaScannerConnection.OnScanCompletedListener() {
		            @Override
		            public void onScanCompleted(String path, Uri uri) {
		            }
		        });
			}
		}
         // Runs in both branches, so the dialog closes after every Save.
         dismiss();
        }
    };
 
    private android.view.View.OnClickListener cancelListener = new android.view.View.OnClickListener() {
        public void onClick(View view) {
           dismiss();
        }
    };
    
    
  
}
public void confirmShare() {
	// Shares the DATA path of the row selected in the context menu.
	Cursor c = mAdapter.getCursor();
	final int dataIndex = c.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
	String filePath = c.getString(dataIndex);
	Log.e("", "File Path :"+ filePath);
	Uri uri;
	try {
		// The shared stream URI is a file URI of the path, not built from the media store ID.
		uri = Uri.fromFile(new File(filePath));
		
		Intent share = new Intent(android.content.Intent.ACTION_SEND);  
		share.setType("audio/*"); 
		  
		share.putExtra(Intent.EXTRA_STREAM, uri);
		// The chooser lets the user pick which app receives the file.
		startActivity(Intent.createChooser(share, "Share File"));
	} catch (Exception e) {
	}
	
}
 private void confirmDelete() {
	
	Cursor c = mAdapter.getCursor();
	// The confirm dialog is asynchronous and the adapter may move the cursor before OK is pressed,
	// so the row position is saved here and restored in the OK handler.
	final int position = c.getPosition();
	
	c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
	getResources().getText(R.string.artist_name);
	CharSequence message = getResources().getText(
			R.string.confirm_delete_ringtonemaker);

	CharSequence title;
	// The title follows the first flag set, in the order ringtone, alarm, notification, music. For
	// example, a row with both IS_ALARM and IS_MUSIC set gets delete_alarm.
	if (c.getInt(c.getColumnIndexOrThrow(MediaStore.Audio.Media.IS_RINGTONE)) != 0) {
		title = getResources().getText(R.string.delete_ringtone);
	} else if (c.getInt(c.getColumnIndexOrThrow(MediaStore.Audio.Media.IS_ALARM)) != 0) {
		title = getResources().getText(R.string.delete_alarm);
	} else if (c.getInt(c.getColumnIndexOrThrow(MediaStore.Audio.Media.IS_NOTIFICATION)) != 0) {
		title = getResources().getText(R.string.delete_notification);
	} else if (c.getInt(c.getColumnIndexOrThrow(MediaStore.Audio.Media.IS_MUSIC)) != 0) {
		title = getResources().getText(R.string.delete_music);
	} else {
		title = getResources().getText(R.string.delete_audio);
	}

	new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(message)
	   .setPositiveButton(R.string.delete_ok_button,new DialogInterface.OnClickListener() {
		   public void onClick(DialogInterface dialog, int whichButton) {
       			mAdapter.getCursor().moveToPosition(position);
       			onDelete();
       		}})
       	.setNegativeButton(R.string.delete_cancel_button,new DialogInterface.OnClickListener() {
    	   	public void onClick(DialogInterface dialog, int whichButton) {
               
            }}).setCancelable(true).show();

   
}
 
 private void setAsDefaultRingtoneOrNotification() {
		
	Cursor c = mAdapter.getCursor();
	
	// Any row without the ringtone flag becomes the default notification. The menu offers this
	// command only for ringtone or notification rows.
	if (c.getInt(c.getColumnIndexOrThrow(MediaStore.Audio.Media.IS_RINGTONE)) != 0) 
	{
		RingtoneManager.setActualDefaultRingtoneUri(getActivity(), RingtoneManager.TYPE_RINGTONE,getSongURI());
		Toast.makeText(getActivity(), R.string.default_ringtone_success_message, Toast.LENGTH_SHORT).show();
	} 
	else 
	{  
		RingtoneManager.setActualDefaultRingtoneUri(getActivity(),RingtoneManager.TYPE_NOTIFICATION, getSongURI());
		Toast.makeText(getActivity(), R.string.default_notification_success_message, Toast.LENGTH_SHORT).show();
	}
}
 private void startRingEditor() {
		
		Cursor c = mAdapter.getCursor();
		final int dataIndex = c.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        String filename = c.getString(dataIndex);
        try {
            Intent intent = new Intent(getActivity(),EditRingActivity.class);
            
            // The editor receives the plain file path, passed through Uri.parse and back to a
            // string.
            Uri uri = Uri.parse(filename);
            intent.putExtra("filename", uri.toString());
            startActivityForResult(intent, REQUEST_CODE_EDIT);  
            
        } catch (Exception e) {
            Log.e("RingtoneMaker", "Couldn't start editor");
        }
	
}

/**
 * Builds a content URI from the current row's _ID; for example, _ID 42 gives EXTERNAL_CONTENT_URI
 * followed by "/42".
 */
private Uri getSongURI() {

    Cursor c = mAdapter.getCursor();


    long mySongId = c.getLong(c.getColumnIndex(android.provider.MediaStore.Audio.Media._ID));

    return ContentUris.withAppendedId(
        android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mySongId);
}
 
/**
 * Passes the content URI of the selected row to the contact picker; it returns true whether or not
 * the launch succeeded.
 */
private boolean chooseContactForRingtone(MenuItem item) {
	
    try {
        Intent intent = new Intent(getActivity() , SelectContactActivity.class);
        intent.putExtra("mp3Uri", getSongURI().toString());
        startActivityForResult(intent, REQUEST_CODE_CHOOSE_CONTACT);
    } catch (Exception e) {
        Log.e("RintonrMaker", "Couldn't open Choose Contact window");
    }
    return true;
}

// Renames the stored cover image so it follows the renamed audio file
public void Change_Image(File Old_file, File new_file) {
	
	
	// The base name is the text between the last "/" and the last "."; for example
	// "/x/music/Tone.mp3" gives "Tone". These lines are outside the try, so a name without a dot
	// throws to the caller, which catches it.
	String OLD_orginal_path = Old_file.toString();
	String filenameArray_OLD = OLD_orginal_path.substring(OLD_orginal_path.lastIndexOf("/") + 1);
	String Ringtonename_OLD = filenameArray_OLD.substring(0, filenameArray_OLD.lastIndexOf("."));
    
	
	
	
	String NEW_orginal_path = new_file.toString();
	String filenameArray = NEW_orginal_path.substring(NEW_orginal_path.lastIndexOf("/") + 1);
	String Ringtonename = filenameArray.substring(0, filenameArray.lastIndexOf("."));
    
	
	try {
		
	// Uses the same folder choice as setSoundIconFromCursor and onDelete, so all three agree on
	// where a cover lives.
	String state = Environment.getExternalStorageState();
    File OLD_Temp;
    if (Environment.MEDIA_MOUNTED.equals(state)) {
        OLD_Temp = new File(Environment.getExternalStorageDirectory() + "/Android/data/"
                + getActivity().getPackageName(), Ringtonename_OLD + ".jpg"); 
    } else {
        OLD_Temp = new File(getActivity().getFilesDir(), Ringtonename_OLD + ".jpg"); 
    }

    
    File NEW_Temp;
    if (Environment.MEDIA_MOUNTED.equals(state)) {
        NEW_Temp = new File(Environment.getExternalStorageDirectory() + "/Android/data/"
                + getActivity().getPackageName(), Ringtonename + ".jpg"); 
    } else {
    	NEW_Temp = new File(getActivity().getFilesDir(), Ringtonename + ".jpg"); 
    }

    // An existing cover at the new name is never overwritten.
    if (!NEW_Temp.exists()) {
    	OLD_Temp.renameTo(NEW_Temp);
	}
    
 
  } catch(Exception e) {
       
   }
	
}
private void setSoundIconFromCursor(ImageView view, Cursor cursor) {
	
		// Reads the adapter's cursor, which the adapter has positioned on the row being bound.
		Cursor c = mAdapter.getCursor();
		final int dataIndex_for_ringtonname = c.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
		String audio_name = c.getString(dataIndex_for_ringtonname);
		Log.e("", "Audio name "+ audio_name);
		
		String Ringtone_name = audio_name.substring(audio_name.lastIndexOf("/") + 1);
		String Ringtonename = Ringtone_name.substring(0, Ringtone_name.lastIndexOf("."));
		
		
    	 try {
    		 
        	 String state = Environment.getExternalStorageState();
        	    if (Environment.MEDIA_MOUNTED.equals(state)) {
        	        mFileTemp = new File(Environment.getExternalStorageDirectory() + "/Android/data/"
        	                + getActivity().getPackageName(), Ringtonename + ".jpg"); 
        	    } else {
        	        mFileTemp = new File(getActivity().getFilesDir(), Ringtonename + ".jpg"); 
        	    }	 
        	
        	    // Rows are recycled, so when there is no cover the bitmap is cleared before the
        	    // music drawable is set as the background.
        	    if(mFileTemp.exists()){
        	    Bitmap myBitmap = BitmapFactory.decodeFile(mFileTemp.getAbsolutePath());
        	    view.setImageBitmap(myBitmap);
        	}  else {
        	view.setImageBitmap(null);
        	view.setBackgroundResource(R.drawable.music);  
        	}
    	  } catch(Exception e) {
              
       }
   
}

/**
 * Pressing OK finishes the host activity, not just the dialog.
 */
private void showFinalAlert(CharSequence message) {
	new AlertDialog.Builder(getActivity()).setTitle(
			getResources().getText(R.string.alert_title_failure)).setMessage(
			message).setPositiveButton(R.string.alert_ok_button,
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					getActivity().finish();
				}
			})
			.setCancelable(false)
			.show();
}


/**
 * Deletes the cover, then the audio file, then the media store row, and then refreshes the list.
 */
private void onDelete() {
	
	Cursor c = mAdapter.getCursor();
	final int dataIndex = c.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
	String filenam = c.getString(dataIndex);
	
	
	String Ringtone_name = filenam.substring(filenam.lastIndexOf("/") + 1);
	String Ringtonename = Ringtone_name.substring(0, Ringtone_name.lastIndexOf("."));
  
	try {
    	 
    	 String state = Environment.getExternalStorageState();
    	    if (Environment.MEDIA_MOUNTED.equals(state)) {
    	        mFileTemp = new File(Environment.getExternalStorageDirectory() + "/Android/data/"
    	                + getActivity().getPackageName(), Ringtonename + ".jpg"); 
    	    } else {
    	        mFileTemp = new File(getActivity().getFilesDir(), Ringtonename + ".jpg"); 
    	    }	
    	    
    	    if(mFileTemp.exists()){
            	mFileTemp.delete();
    	    }
	} catch(Exception e) {
        
   }
	
	// A failed file delete shows the alert but does not stop removal of the media store row below.
	if (!new File(filenam).delete()) {
		showFinalAlert(getResources().getText(R.string.delete_failed));
	}
	
	// getSongURI reads _ID from the cursor, which still sits on the deleted row, so this must run
	// before the requery.
	getActivity().getContentResolver().delete(
            getSongURI(),
            null,
            null);
	
	// Requery reloads the rows without the deleted file, and notifyDataSetChanged redraws the
	// list.
	cursor.requery();
	mAdapter.notifyDataSetChanged();	
}
	
}
