/*
 * Each page is built by newInstance with its path, texts and first caption state in the arguments,
 * which survive recreation, while the ImageLoader is a plain field set only there. onCreateView
 * fills the views, applies the caption state, tags the photo with its path and asks the loader for
 * the drawable, which comes now from the cache or later through ThumbnailLoadTask.
 */
package com.mivorio.dev660614.app726625;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/** One page of the viewer: the photo, its title, and its caption while captions are shown. */
public class PhotoViewerFragment extends Fragment {
  private ImageLoader imageLoader;
  private boolean captionVisible;
  private TextView captionView;

  public static PhotoViewerFragment newInstance(String path, String title, String caption,
                                                boolean captionState, ImageLoader imageLoader) {
    PhotoViewerFragment fragment = new PhotoViewerFragment();
    Bundle args = new Bundle();
    args.putString("path", path);
    args.putString("title", title);
    args.putString("caption", caption);
    args.putBoolean("captionState", captionState);
    fragment.setArguments(args);
    fragment.imageLoader = imageLoader;
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Read on every onCreate, so a page starts from the state it was created with.
    captionVisible = getArguments().getBoolean("captionState");
    if (imageLoader == null) {
      // A page restored by the pager after recreation was not handed a loader.
      imageLoader = ImageLoader.getInstance(getActivity());
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.photo_viewer, container, false);
    Bundle args = getArguments();
    ((TextView) view.findViewById(R.id.title)).setText(args.getString("title"));
    captionView = view.findViewById(R.id.caption);
    captionView.setText(args.getString("caption"));
    // Forced, because captionView is new and its visibility from the layout may differ from
    // captionVisible.
    setCaptionVisible(captionVisible, true);

    String path = args.getString("path");
    ImageView photo = view.findViewById(R.id.photo);
    // The tag has to be set before the load starts; ThumbnailLoadTask sets the image only while
    // the tag still equals this path.
    photo.setTag(path);
    BitmapDrawable drawable = imageLoader.loadDrawable(path, new ThumbnailLoadTask(photo, path));
    // On a miss the view stays empty until the task delivers.
    if (drawable != null) {
      photo.setImageDrawable(drawable);
    }
    return view;
  }

  /** Shows or hides the caption; unless forced, only a change is applied. */
  public void setCaptionVisible(boolean visible, boolean force) {
    if (force || visible != captionVisible) {
      captionVisible = visible;
      // Before onCreateView there is no view; the state is kept and applied, forced, once the view
      // is made.
      if (captionView != null) {
        captionView.setVisibility(visible ? View.VISIBLE : View.GONE);
      }
    }
  }
}
