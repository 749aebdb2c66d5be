/*
 * Content provider that serves the app's bundled assets as read-only files. The URI path without
 * its leading slash is used as the asset name. Both open methods map it through
 * AssetManager.openFd and turn any failure into a FileNotFoundException with a localized message.
 * query returns one row holding the name, the size when it is known, a JPEG mime type and a _data
 * value. Insert, update and delete change nothing. The asset manager is set in onCreate, which
 * must run before the other calls.
 */
package com.mivorio.dev660614.app726625;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider
    extends ContentProvider {
  private AssetManager assetManager;

  /**
   * Uses the application instance rather than getContext() because the method is static.
   */
  private static String buildErrorMessage(Uri uri) {
    Context context = MivorioApplication.getInstance();
    return context.getString(R.string.unable_to_open_file, uri);
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    return 0;
  }

  @Override
  public String getType(Uri uri) {
    // Every URI is reported as JPEG, whatever the asset holds.
    return "image/jpeg";
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    return null;
  }

  @Override
  public boolean onCreate() {
    assetManager = getContext().getAssets();
    return true;
  }

  @Override
  public AssetFileDescriptor openAssetFile(Uri uri, String mode)
      throws FileNotFoundException {
    // Example: a path of "/images/a.jpg" becomes the asset name "images/a.jpg"; an empty path
    // gives null and then the exception below.
    String path = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);

    if (path == null) {
      throw new FileNotFoundException(buildErrorMessage(uri));
    }

    try {
      // openFd throws IOException for a missing asset or one stored compressed, and both end up as
      // FileNotFoundException.
      return assetManager.openFd(path);
    } catch (IOException e) {
      throw new FileNotFoundException(buildErrorMessage(uri));
    }
  }

  @Override
  public ParcelFileDescriptor openFile(Uri uri, String mode) {
    return null;
  }

  @Override
  public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
      throws FileNotFoundException {
    String path = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);

    if (path == null) {
      throw new FileNotFoundException(buildErrorMessage(uri));
    }

    try {
      return assetManager.openFd(path);
    } catch (IOException e) {
      throw new FileNotFoundException(buildErrorMessage(uri));
    }
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                      String sortOrder) {
    String path = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);

    // Stays 0 if the asset can't be opened, so a missing asset and an empty one look the same
    // below.
    long length = 0;
    if (path != null) {
      try {
        AssetFileDescriptor assetFileDescriptor = assetManager.openFd(path);
        if (assetFileDescriptor != null) {
          length = assetFileDescriptor.getLength();
          try {
            assetFileDescriptor.close();
          } catch (IOException e) {
            // Ignore
          }
        }
      } catch (IOException e) {
        // Ignore
      }
    }

    // With no known length, the SIZE column is left out entirely rather than filled with 0.
    String cols[] = length == 0 ?
        new String[]{
            OpenableColumns.DISPLAY_NAME, "mime_type", "_data"
        } :
        new String[]{
            OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, "mime_type", "_data"
        };
    MatrixCursor cursor = new MatrixCursor(cols);
    // Values follow the column order chosen above, and the last path segment serves as both
    // display name and _data.
    Object rows[] = length == 0 ?
        new Object[]{
            uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()
        } :
        new Object[]{
            uri.getLastPathSegment(), length, "image/jpeg", uri.getLastPathSegment()
        };
    cursor.addRow(rows);
    return cursor;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    return 0;
  }
}
