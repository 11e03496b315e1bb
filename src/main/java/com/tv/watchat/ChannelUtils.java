/*
 * Holds process-wide state for the TV app in static fields and offers helpers that use it. The
 * static initializer builds the main category group and creates empty settings, favorites and
 * history stores. The splash screen's load methods then replace those stores with objects read
 * from app-private files, and the save methods write them back after changes such as addFavorite
 * or removeFavorite. Other helpers load images, read package version data, show toasts, share text
 * and send analytics events; submitRequest does nothing while analyticsTracker is null.
 */
package com.tv.watchat;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RotateDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.net.ssl.HttpsURLConnection;

import app.tracking.AnalyticsTracker;

/**
 * Provides utility methods and shared state for the TV application.
 */
public abstract class ChannelUtils {

	public static Drawable iconOn;
	public static Drawable iconOff;
	public static Drawable iconAlt;
	public static BitmapDrawable backgroundImage;
	public static RotateDrawable spinnerDrawable;

	/**
	 * applyThumbnail looks this up by position and rejects indexes outside 0 to 12; the order is
	 * not by file name, so index 1 gives thumb11 and index 12 gives thumb10.
	 */
	public static final int[] thumbnailIds = {
		R.drawable.thumb01, R.drawable.thumb11, R.drawable.thumb02, R.drawable.thumb03,
		R.drawable.thumb04, R.drawable.thumb05, R.drawable.thumb06, R.drawable.thumb07,
		R.drawable.thumb08, R.drawable.thumb09, R.drawable.thumb12, R.drawable.thumb13,
		R.drawable.thumb10
	};

	/**
	 * The static initializer fills this with three categories in a fixed order: all, hot, then
	 * history. No categories are added here to tabCategories or listCategories.
	 */
	public static final catalog.CategoryGroup mainCategories;
	public static final catalog.CategoryGroup tabCategories;
	public static final catalog.CategoryGroup listCategories;

	public static boolean enabled;

	public static LaunchCounter settings;
	public static FavoriteStore favorites;
	// Watch history store
	public static FavoriteStore history;

	public static AnalyticsTracker analyticsTracker;

	static {
		// This runs on the first use of the class and reads WatchApp.appContext at once, so that
		// context must be set before any code touches ChannelUtils.
		Context ctx = WatchApp.appContext;
		catalog.CategoryGroup group = new catalog.CategoryGroup(15);
		ArrayList categories = new ArrayList<>();
		group.categories = categories;
		String nameAll = ctx.getString(R.string.category_all);
		ChannelCategory allCategory = new ChannelCategory(-1, nameAll, "");
		group.allCategory = allCategory;
		String nameHot = ctx.getString(R.string.category_hot);
		// The category stored as favoritesCategory takes its label from category_hot and has id
		// -2. The third category takes its label from the favorites string and has id -3.
		// ShowChannelClickListener finds the former again with findById(-2).
		ChannelCategory favoritesCategory = new ChannelCategory(-2, nameHot, "");
		group.favoritesCategory = favoritesCategory;
		String nameFav = ctx.getString(R.string.favorites);
		ChannelCategory historyCategory = new ChannelCategory(-3, nameFav, "");
		allCategory.expanded = true;
		favoritesCategory.expanded = true;
		historyCategory.expanded = true;
		// These values are resource-style constants kept as given. Any code that reads iconId
		// depends on them exactly as written.
		allCategory.iconId = R.drawable.ic_category_all;
		historyCategory.iconId = R.drawable.ic_history;
		historyCategory.tintColor = -1;
		favoritesCategory.iconId = R.drawable.ic_favorite_on;
		favoritesCategory.tintColor = -1;
		categories.add(allCategory);
		categories.add(favoritesCategory);
		categories.add(historyCategory);
		mainCategories = group;
		tabCategories = new catalog.CategoryGroup(16);
		listCategories = new catalog.CategoryGroup(16);
		settings = new LaunchCounter();
		favorites = new FavoriteStore();
		history = new FavoriteStore();
		new Hashtable<>();
		analyticsTracker = null;
	}

	/**
	 * The "added" toast shows in both branches. Only a channel not yet in the store is added, and
	 * then the whole store is rewritten to favorites.dat.
	 */
	public static void addFavorite(Activity activity, ChannelItem ch) {
		ch.toString();
		if ( favorites.isFavorite(ch) ) {
			showToast(activity, activity.getString(R.string.added));
		}
		else {
			favorites.addFavorite(new FavoriteItem(ch));
			saveFavorites(activity);
			showToast(activity, activity.getString(R.string.added));
		}
	}

	// Utility method to get drawable ID from resource name
	public static int getDrawableId(Context ctx, String name) {
		return ctx.getResources().getIdentifier(name, "drawable", ctx.getPackageName());
	}

	/**
	 * Returns AppConfig.appStoreId when it is non-empty. Otherwise it returns an android.resource
	 * URI built from the package name and the numeric id of the square placeholder drawable.
	 */
	public static String getDefaultImageUri(Context context) {
		if ( ! AppConfig.appStoreId.equals("") ) {
			return AppConfig.appStoreId;
		}
		else {
			return ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
				+ context.getApplicationContext().getPackageName() + "/" + R.drawable.img_placeholder_square;
		}
	}

	/**
	 * This blocks on a network read, so it must run off the main thread. The cast means only https
	 * URLs work. Connect and read errors reach the caller as IOException.
	 */
	public static BitmapDrawable loadBitmapDrawable(String imageUrl)  throws IOException {
		URL url = new URL(imageUrl);
		HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
		connection.connect();
		InputStream input = connection.getInputStream();
		Bitmap bmp = BitmapFactory.decodeStream(input);
		input.close();
		return new BitmapDrawable(Resources.getSystem(), bmp);
	}

	/**
	 * Returns the integer versionCode of the installed package, or 0 if the lookup fails for any
	 * reason.
	 */
	public static long getVersionCode(ShowChannelsList activity) {
		PackageInfo info = null;
		try {
			PackageManager manager = activity.getPackageManager();
			info = manager.getPackageInfo(activity.getPackageName(), 0);
			String versionName = info.versionName;
			return info.versionCode;
		} catch (Exception e) {
		}
		return 0;
	}

	/**
	 * Does the same lookup as getVersionCode but returns versionName, or an empty string on
	 * failure.
	 */
	public static String getVersionName(Context context) {
		String versionName = "";
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			versionName = info.versionName;
		} catch (Exception e) {
			// Situação de erro
		}
		return versionName;
	}

	/**
	 * Matches ".google" anywhere in the package name, not only at the end.
	 */
	public static boolean isGoogleBuild() {
		return WatchApp.appContext.getPackageName().contains(".google");
	}

	/**
	 * If favorites.dat is missing, the in-memory store is written first so the open below finds a
	 * file; on a first run that is the empty store from the static initializer. Any failure, such
	 * as a class mismatch in readObject, is printed and leaves favorites unchanged.
	 */
	public static void loadFavorites(ShowSplashScreen activity) {
		ObjectInputStream input = null;
		try {
			if ( ! activity.getApplicationContext().getFileStreamPath("favorites.dat").exists() ) {
				saveFavorites(activity);
			}
			input = new ObjectInputStream(activity.getApplicationContext()
				.openFileInput("favorites.dat"));
			favorites = (FavoriteStore) input.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (input != null) {
					input.close();
				}
			} catch (Exception ex) {
			}
		}
	}

	// Load watch history from internal storage
	public static void loadHistory(ShowSplashScreen activity) {
		ObjectInputStream input = null;
		try {
			if ( ! activity.getApplicationContext().getFileStreamPath("history.dat").exists() ) {
				saveHistory(activity);
			}
			input = new ObjectInputStream(activity.getApplicationContext()
				.openFileInput("history.dat"));
			history = (FavoriteStore) input.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (input != null) {
					input.close();
				}
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Follows the same pattern, for settings.dat. migrateFavorites reads the favorite ids kept in
	 * whatever settings object this leaves in place.
	 */
	public static void loadSettings(ShowSplashScreen activity) {
		ObjectInputStream input = null;
		try {
			if ( ! activity.getApplicationContext().getFileStreamPath("settings.dat").exists() ) {
				saveSettings(activity);
			}
			input = new ObjectInputStream(activity.getApplicationContext()
				.openFileInput("settings.dat"));
			settings = (LaunchCounter) input.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (input != null) {
					input.close();
				}
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Moves channel ids that settings still holds as favorites into the favorites store, one
	 * FavoriteItem per id. It then clears them from settings. With an empty list nothing is
	 * changed or written.
	 */
	public static void migrateFavorites(ShowSplashScreen activity) {
		ArrayList<Long> oldFavorites = settings.getFavorites();
		if ( ! oldFavorites.isEmpty() ) {
			for (long fav : oldFavorites) {
				favorites.addFavorite(new FavoriteItem(fav));
			}
			settings.clearFavorites();
			// Regrava as configurações sem os favoritos migrados
			saveSettings(activity);
		}
	}

	/**
	 * Does nothing for a channel that is not a favorite. Otherwise it lowers the main favorites
	 * category's count, never below 0, then removes the channel, rewrites favorites.dat and shows
	 * the not_favorite toast.
	 */
	public static void removeFavorite(Activity activity, ChannelItem ch) {
		if ( ! favorites.isFavorite(ch) ) {
			return;
		}
		ChannelCategory mainFavorite = mainCategories.favoritesCategory;
		if (mainFavorite.channelsCount>0) {
			mainFavorite.channelsCount--;
		}
		favorites.removeFavorite(ch);
		saveFavorites(activity);
		showToast(activity, activity.getString(R.string.not_favorite));
	}

	/**
	 * If backgroundImage is loaded, the index is ignored and a UiTask is posted. Otherwise the
	 * index picks a thumbnail, and an index outside 0 to 12 posts nothing. Both paths go through
	 * runOnUiThread, so callers may be on any thread.
	 */
	public static void applyThumbnail(ViewGroup group, Activity activity, int index) {
		if ( group == null )
			return;
		if ( backgroundImage != null ) {
			activity.runOnUiThread(new UiTask(group, 4));
		}
		else {
			if (index < 0 || index >= 13) {
				return;
			}
			int resThumbId = thumbnailIds[index];
			activity.runOnUiThread(new views.ViewTask(group, activity, resThumbId, 5));
		}
	}

	/**
	 * The subject is AppConfig.serverToken when it is non-empty, else the text_share_channel
	 * string. The user picks the target app from a chooser.
	 */
	public static void shareText(androidx.fragment.app.FragmentActivity fragment, String content) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		String defaultMessage = fragment.getString(R.string.text_share_channel);
		String subject = ( ! AppConfig.serverToken.equals("") ) ? AppConfig.serverToken : defaultMessage;
		share.putExtra(Intent.EXTRA_SUBJECT, subject);
		share.putExtra(Intent.EXTRA_TEXT, content);
		fragment.startActivity(Intent.createChooser(share, fragment.getString(R.string.title_share_channel)));
	}

	public static void loadImage(String uri, ImageView image) {
		try {
			Picasso.get().load(uri).into(image);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * ctx is cast to Activity without a check, so it must be an Activity. A null context or a
	 * finishing activity gets no toast.
	 */
	public static void showToast(Context ctx, String message) {
		if ( ctx == null ) return;
		Activity activity = (Activity) ctx;
		if ( activity.isFinishing() ) {
			return;
		}
		else {
			Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
		}
	}

	public static void ensureNotFinishing(Context ctx) {
		if (ctx == null)
			return;
		Activity activity = (Activity) ctx;
		if (activity.isFinishing())
			return;
	}

	public static void submitRequest(String taskName) {
		AnalyticsTracker tracker;
		// Only the read of analyticsTracker is synchronized. Sending happens outside the lock, on the
		// local copy of the tracker.
		synchronized ( ChannelUtils.class ) {
			tracker = analyticsTracker;
		}
		// If no tracker is set, the event is dropped. Otherwise taskName goes into both the
		// request's constructor and its eventName.
		if ( tracker != null ) {
			events.EventRequest request = new events.EventRequest( new events.EventPayload(), taskName );
			request.eventName = taskName;
			request.send(tracker);
		}
	}

	/**
	 * Upper-cases only the first character, so "news" becomes "News" and "nEWS" becomes "NEWS".
	 * Null and empty strings are returned as given.
	 */
	public static String capitalize(String str) {
		if ( str == null || str.equals("") ) {
			return str;
		}
		else {
			return Character.toUpperCase(str.charAt(0)) + str.substring(1);
		}
	}

	//==========================================================================================
	// Internal app methods
	//==========================================================================================

	public static void saveFavorites(Activity activity) {
		// Overwrites favorites.dat in private mode with the serialized store, so everything the
		// store holds must be Serializable. Errors are printed and swallowed, and the caller gets
		// no signal.
		ObjectOutputStream output = null;
		try {
			output = new ObjectOutputStream(activity.getApplicationContext()
				.openFileOutput("favorites.dat", Context.MODE_PRIVATE));
			output.writeObject(favorites);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (output != null) {
					output.close();
				}
			} catch (Exception ex) {
			}
		}
	}

	// Save watch history to internal storage
	public static void saveHistory(Activity activity) {
		// Works like saveFavorites, for history.dat and the history store.
		ObjectOutputStream output = null;
		try {
			output = new ObjectOutputStream(activity.getApplicationContext()
				.openFileOutput("history.dat", Context.MODE_PRIVATE));
			output.writeObject(history);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (output != null) {
					output.close();
				}
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Works like saveFavorites, for settings.dat and the settings object.
	 */
	public static void saveSettings(Activity activity) {
		ObjectOutputStream output = null;
		try {
			output = new ObjectOutputStream(activity.getApplicationContext()
				.openFileOutput("settings.dat", Context.MODE_PRIVATE));
			output.writeObject(settings);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (output != null) {
					output.close();
				}
			} catch (Exception ex) {
			}
		}
	}

} // ChannelUtils
