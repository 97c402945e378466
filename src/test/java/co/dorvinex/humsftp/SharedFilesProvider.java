/*
 * Serves content URIs as another app sharing files would. share() writes a file into a lazily
 * created temp directory and returns a URI whose last segment is the file name. query() returns
 * only that name, and openFile() opens the same file read-only, so a receiver gets a name and a
 * stream but no file path.
 */
package co.dorvinex.humsftp;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The sharing app's side: content URIs with a display name and no file path.
 */
public class SharedFilesProvider extends ContentProvider {
	public static final String AUTHORITY = "co.dorvinex.humsftp.test.files";
	/**
	 * Shared static state, created by the first share() and reused by later calls and by
	 * openFile().
	 */
	public static File dir;

	public static Uri share(String name, String content) throws IOException {
		if (dir == null) {
			dir = Files.createTempDirectory("shared").toFile();
		}
		Files.writeString(new File(dir, name).toPath(), content);
		return Uri.parse("content://" + AUTHORITY + "/" + name);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// The projection is ignored, and there is a single DISPLAY_NAME column, so no path column
		// is ever offered.
		MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
		cursor.addRow(new Object[]{uri.getLastPathSegment()});
		return cursor;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// Opens read-only whatever mode the caller asks for.
		return ParcelFileDescriptor.open(new File(dir, uri.getLastPathSegment()), ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		return "text/plain";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Writes are not supported: insert returns null, and delete and update report zero rows.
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
