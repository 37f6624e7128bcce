package com.ralsarex.utils;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import com.ralsarex.fusion.FusionCode;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 以content://链接把应用在SD卡 /MobileBI_RC/ 下的文件只读地交给查看和分享的应用（file://链接会被系统拒绝）
 */
public class SDCardFileProvider extends ContentProvider {

	private static final String AUTHORITY = "com.ralsarex.files";

	/** 文件的content://链接，收到它的应用须有 Intent.FLAG_GRANT_READ_URI_PERMISSION */
	public static Uri getUri(File file) {
		// The link's path is the file's own path, so getFile reads the file back from
		// uri.getPath() and callers can compare that path with the local file.
		return new Uri.Builder().scheme("content").authority(AUTHORITY).path(file.getPath()).build();
	}

	/** 链接所指的文件，不在 /MobileBI_RC/ 下时为null */
	private static File getFile(Uri uri) {
		try {
			// Canonicalising resolves ".." and symbolic links before the prefix check, so a path
			// that steps out of the folder is compared where it really ends.
			File file = new File(uri.getPath()).getCanonicalFile();
			// The trailing separator makes the folder itself, and siblings such as MobileBI_RC2,
			// fail the check. Only entries inside the folder pass.
			String root = new File(FusionCode.SD_ROOTPATH + "/MobileBI_RC").getCanonicalPath() + File.separator;
			return file.getPath().startsWith(root) ? file : null;
		} catch (IOException e) {
			// A path that cannot be resolved is treated as outside the folder.
			return null;
		}
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		File file = getFile(uri);
		if (file == null) {
			throw new FileNotFoundException(uri.toString());
		}
		// The mode asked for is ignored, and the file is opened read-only.
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		File file = getFile(uri);
		if (file == null) {
			return null;
		}
		// Only the name and size columns are returned, whatever projection is asked for. A missing
		// file inside the folder still gives a row, with size 0, because File.length returns 0 for
		// it.
		MatrixCursor cursor = new MatrixCursor(new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE });
		cursor.addRow(new Object[] { file.getName(), file.length() });
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		// No MIME type is reported; the shown callers set the type on their intents themselves.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
