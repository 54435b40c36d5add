/*
 * Checks, under Robolectric, what the Folder activity lists, reports and launches for files in a
 * shared directory on external storage. Each test first puts files in the directory with makeFile
 * and starts the activity through the launcher intent. Most then tap the first list row to open
 * the options dialog and press one of its buttons. The results are read back from Robolectric
 * shadows: the activities started, the toasts and the text of views. click chains
 * startFromLauncher and tap, and chosen unwraps a chooser intent. missingFolderIsReported relies
 * on the directory not existing when a test begins.
 */
package com.fenletia.appsshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FolderTest {

	/**
	 * Folder is expected to read this directory; tests create it, or a plain file at the same
	 * path, to set up each case.
	 */
	File sharedFolder = new File(Environment.getExternalStorageDirectory(), "Apps_share");

	File makeFile(String name) throws Exception {
		// Creates the directory if needed, then copies in a real package archive under the given
		// name so the file has genuine content; Files.copy throws if that name already exists.
		sharedFolder.mkdirs();
		File file = new File(sharedFolder, name);
		// The resource package that aapt builds is a real archive with a manifest.
		Files.copy(Paths.get("target/app.apk"), file.toPath());
		return file;
	}

	Activity startFromLauncher() {
		// Looking up the launcher intent and asserting its target also checks that Folder is the
		// declared entry point; setup() drives the activity through create, start and resume.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.fenletia.appsshare");
		assertEquals(Folder.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(Folder.class, launch).setup().get();
	}

	Dialog tap(Activity activity) {
		((ListView) activity.findViewById(R.id.list2)).performItemClick(null, 0, 0);
		return ShadowDialog.getLatestDialog();
	}

	Activity click(int button) {
		Activity activity = startFromLauncher();
		tap(activity).findViewById(button).performClick();
		return activity;
	}

	Intent chosen(Activity activity, String title) {
		// The next started activity must be a chooser carrying the given title, and the intent it
		// wraps is returned.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(title, chooser.getStringExtra(Intent.EXTRA_TITLE));
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void launcherOpensFolderListingItsFiles() throws Exception {
		makeFile("notes.txt");
		ListView list = (ListView) startFromLauncher().findViewById(R.id.list2);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("notes.txt", list.getAdapter().getItem(0));
	}

	@Test
	public void missingFolderIsReported() throws Exception {
		Activity activity = startFromLauncher();
		assertEquals("../Apps_share folder not found !", ShadowToast.getTextOfLatestToast());
		assertEquals("../Apps_share folder not found !",
				((TextView) activity.findViewById(R.id.textView1)).getText().toString());

		// A plain file at the directory's path must still be reported as a missing folder, not
		// listed as an empty one.
		sharedFolder.createNewFile();
		activity = startFromLauncher();
		assertEquals("../Apps_share folder not found !",
				((TextView) activity.findViewById(R.id.textView1)).getText().toString());
	}

	@Test
	public void tapOpensOptionsWithZipHint() throws Exception {
		makeFile("pack.zip");
		Dialog opt = tap(startFromLauncher());
		assertTrue(opt.isShowing());
		assertEquals("pack.zip", shadowOf(opt).getTitle());
		assertEquals("*Zip File Opener Required",
				((TextView) opt.findViewById(R.id.textView1)).getText().toString());

		new File(sharedFolder, "pack.zip").delete();
		// Only one byte, so it is not a readable package, yet the dialog still takes the file name
		// as its title.
		Files.write(new File(sharedFolder, "broken.apk").toPath(), new byte[1]);
		assertEquals("broken.apk", shadowOf(tap(startFromLauncher())).getTitle());
	}

	@Test
	public void openInstallsApkOpensZipAndIgnoresOthers() throws Exception {
		File apk = makeFile("app.apk");
		Activity activity = click(R.id.button1);
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());

		// Removing each file before adding the next keeps the file under test at row 0.
		apk.delete();
		File zip = makeFile("pack.zip");
		activity = click(R.id.button1);
		Intent view = chosen(activity, "Open With...");
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(zip), view.getData());
		assertEquals("application/zip", view.getType());

		zip.delete();
		makeFile("notes.txt");
		activity = click(R.id.button1);
		// Null means no activity was started for a file that is neither an apk nor a zip.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void shareSendsTheFile() throws Exception {
		File file = makeFile("notes.txt");
		Activity activity = click(R.id.button2);
		Intent share = chosen(activity, "Share via...");
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(Uri.fromFile(file), share.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void deleteRemovesFileAndRestarts() throws Exception {
		File file = makeFile("notes.txt");
		Activity activity = click(R.id.button3);
		assertFalse(file.exists());
		// Delete refreshes the listing by finishing this activity and starting Folder again.
		assertTrue(activity.isFinishing());
		assertEquals(Folder.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals("Deleted notes.txt", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backFinishes() {
		Activity activity = startFromLauncher();
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
