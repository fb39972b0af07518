/*
 * Helpers for the engine glue. They cover a connectivity check, a recursive copy of the bundled
 * assets into the engine's data folder, and a stream copy that the HTTP code also uses. The team
 * id is kept as a UTF-8 text file in NativeBindings.externalDir.
 */
package com.privera.android.horque;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class Utils {
	/**
	 * The file name inside NativeBindings.externalDir.
	 */
	private static final String TEAM_ID_FILE = "teamid";

	public static boolean IsNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// Any connected network counts. No active network gives false.
		return info != null && info.isConnected();
	}

	/**
	 * Copies every bundled asset, sub-folders kept, into the folder the engine reads: the
	 * external dir when there is one, else the internal dir.
	 */
	public static void copyAssetsFileToPhone(Context context) {
		// An empty externalDir counts as missing, so internalDir is used.
		String target = NativeBindings.externalDir != null && !NativeBindings.externalDir.isEmpty()
				? NativeBindings.externalDir : NativeBindings.internalDir;
		try {
			// "" is the root of the assets.
			copyAssets(context.getAssets(), "", new File(target));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static void copyAssets(AssetManager assets, String path, File target) throws IOException {
		String[] names = assets.list(path);
		// A path that lists no children is taken to be a file and copied to target.
		if (names == null || names.length == 0) {
			// Parent folders are created first, because FileOutputStream does not create them.
			target.getParentFile().mkdirs();
			try (InputStream in = assets.open(path); OutputStream out = new FileOutputStream(target)) {
				copy(in, out);
			}
			return;
		}
		for (String name : names) {
			// Top-level names get no leading slash, so the paths go "a", then "a/b".
			copyAssets(assets, path.isEmpty() ? name : path + "/" + name, new File(target, name));
		}
	}

	public static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int read;
		// Only the bytes actually read are written, and the loop stops when read returns -1.
		// Neither stream is closed here; the caller closes them.
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}

	public static void saveTeamIDtoExFile(String teamID) {
		// Each save overwrites the file. NativeBindings.externalDir must be set first.
		try (OutputStream out = new FileOutputStream(new File(NativeBindings.externalDir, TEAM_ID_FILE))) {
			out.write(teamID.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static String getTeamIDFromExFile() {
		File file = new File(NativeBindings.externalDir, TEAM_ID_FILE);
		if (!file.exists()) {
			// A missing file reads as "", the same as an empty id.
			return "";
		}
		try (InputStream in = new FileInputStream(file)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(in, out);
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}
}
