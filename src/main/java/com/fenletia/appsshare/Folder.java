/*
 * Lists the entries of an Apps_share folder at the external storage root and, when one is tapped,
 * opens a dialog to install or open, share, or delete it. onCreate reads the folder listing once
 * into an adapter. The item listener builds a new dialog on each tap and stores it and its buttons
 * in fields that the button listeners share. Each button listener rebuilds the file path from the
 * adapter item at the tapped position. Deleting finishes this activity and starts a fresh one, so
 * the folder is listed again.
 */
package com.fenletia.appsshare;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class Folder extends Activity {


	/**
	 * Holds the dialog from the latest tap; the delete listener dismisses it through this field.
	 */
	Dialog opt;
	Button openOrInstallButton,shareButton,deleteButton;
	ListView list2;
	File sharedFolder;
	TextView emptyFolderText, optionsHintText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.folderv);
		// setStatusBarColor exists only from API 21, hence the version guard.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) getWindow().setStatusBarColor(Color.parseColor("#81BEF7"));
		AdView adView = (AdView) this.findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);
	    list2 = (ListView)findViewById(R.id.list2);	
	    final File externalStorage = Environment.getExternalStorageDirectory();
	    sharedFolder = new File(externalStorage+"/Apps_share/");
	    // Gives bare names without the folder path, so every handler joins each name back onto the
	    // Apps_share path before use.
	    String[] fname = sharedFolder.list();
	    if(fname != null)
	    {
	    final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,fname);
	    list2.setAdapter(adapter);
	    list2.setOnItemClickListener(new OnItemClickListener() {

	    	@SuppressLint("NewApi")
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,final int position, long id)
			{
				opt = new Dialog(Folder.this,R.style.dialogstyle);
				opt.setTitle(adapter.getItem(position));
				// The icon feature must be requested before setContentView below, or the left-icon
				// slot is not available to setFeatureDrawable.
				opt.requestWindowFeature(Window.FEATURE_LEFT_ICON);
				opt.show();
				opt.setContentView(R.layout.folderd);
				PackageManager pm = getPackageManager();
				final File file = new File(externalStorage+"/Apps_share/"+adapter.getItem(position));
				if(file.exists() & file.getName().endsWith(".apk"))
				{
					PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), 0);
					// A corrupt or partly copied APK has no archive info, so the dialog keeps no icon.
					if(archive != null)
					{
					try {
						// getApplicationIcon looks the package name up among installed apps, so an
						// icon appears only if that package is already installed; otherwise the
						// exception is caught and the dialog keeps no icon.
						opt.setFeatureDrawable(Window.FEATURE_LEFT_ICON,pm.getApplicationIcon(archive.packageName));
					} catch (NameNotFoundException e) {
						e.printStackTrace();
					}
					}
				}
				optionsHintText = (TextView)opt.findViewById(R.id.textView1);
				// Only zip entries get this hint; for any other name the view keeps the text from
				// the folderd layout.
				if(file.getName().endsWith(".zip")) optionsHintText.setText("*Zip File Opener Required");
				openOrInstallButton = (Button)opt.findViewById(R.id.button1) ;
				openOrInstallButton.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						
						// An entry such as "game.apk" starts the installer, while "notes.zip" goes
						// to an app chooser; any other name makes this button do nothing.
						if(file.exists() & file.getName().endsWith(".apk")){
							Intent inst = new Intent(Intent.ACTION_INSTALL_PACKAGE);
							inst.setData(Uri.fromFile(file));
							startActivity(inst);
							overridePendingTransition( R.anim.slide_in_up, R.anim.slide_out_up );
						}
						if(file.exists() & file.getName().endsWith(".zip")){
							Intent openZip = new Intent(Intent.ACTION_VIEW);
							openZip.setDataAndType(Uri.fromFile(file), "application/zip");
							startActivity(Intent.createChooser(openZip,"Open With..."));
							overridePendingTransition( R.anim.slide_in_up, R.anim.slide_out_up );
						}
					}
					});
				shareButton = (Button)opt.findViewById(R.id.button2) ;
				shareButton.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v) {
						
						File file = new File(externalStorage+"/Apps_share/"+adapter.getItem(position));
						if(file.exists()){
							Intent share = new Intent(Intent.ACTION_SEND);
							// The wildcard type lets any app that accepts a stream offer itself in
							// the chooser.
							share.setType("*/*");
							share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
							startActivity(Intent.createChooser(share,"Share via..."));
							overridePendingTransition( R.anim.slide_in_up, R.anim.slide_out_up );
						}
					}
					
				});
				deleteButton = (Button)opt.findViewById(R.id.button3) ;
				deleteButton.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						File file = new File(externalStorage+"/Apps_share/"+adapter.getItem(position));
						if(file.exists())
						{
							// The result is kept so the toast can say whether the removal worked,
							// e.g. "Deleted game.apk" or "Could not delete game.apk".
							boolean deleted = file.delete();
							opt.dismiss();
							// Restart the activity so the file list is reloaded
							finish();
							Intent refresh = new Intent(Folder.this,Folder.class);
							overridePendingTransition( android.R.anim.fade_in, android.R.anim.fade_out);
							startActivity(refresh);
							Toast.makeText(getBaseContext(), (deleted ? "Deleted " : "Could not delete ") + adapter.getItem(position), Toast.LENGTH_SHORT).show();
						}
					}
					
				});
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) 
				{
				// setElevation exists only from API 21, so the buttons stay flat on older devices.
				openOrInstallButton.setElevation(15);
				shareButton.setElevation(15);
				deleteButton.setElevation(15);
				}
				
			}
		});
	    }
	    else{
	    	// If the folder is missing or can't be listed, no adapter is set and the list stays empty.
	    	Toast.makeText(getBaseContext(), "../Apps_share folder not found !", Toast.LENGTH_LONG).show();
	    	// Reuses the activity layout's textView1 as the empty-state message.
	    	emptyFolderText = (TextView)findViewById(R.id.textView1);
	    	emptyFolderText.setText("../Apps_share folder not found !");
	    }
	}
	@Override
	public void onBackPressed() {
		
		// The transition is overridden right after finish so the slide animation is used for
		// leaving this screen.
		finish();
    	overridePendingTransition( R.anim.slide_in_up, R.anim.slide_out_up );
	}
	
}
