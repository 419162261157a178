/*
 * Holds direct references to the views of the guide_page_b_pager_item layout so callers can reach
 * them without repeated lookups. Either inflate overload builds the layout and hands the new root
 * to bind. bind looks up each required child by id in a fixed order and passes the results to the
 * private constructor. If any lookup fails, bind stops at the first missing view and throws a
 * NullPointerException naming it, so a returned instance has every field set. The root must be a
 * LinearLayout, because bind casts it.
 */
package io.ixvabex.shield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.ixvabex.shield.R;

public final class GuidePageBPagerItemBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; every public field is a view found inside
   * it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ImageView pagerOne;

  @NonNull
  public final ImageView pagerThree;

  @NonNull
  public final ImageView pagerTwo;

  @NonNull
  public final VideoView playVideoView;

  @NonNull
  public final TextView textDesc;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final FrameLayout videoFrame;

  private GuidePageBPagerItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linearLayout, @NonNull ImageView pagerOne,
      @NonNull ImageView pagerThree, @NonNull ImageView pagerTwo,
      @NonNull VideoView playVideoView, @NonNull TextView textDesc, @NonNull TextView textTitle,
      @NonNull FrameLayout videoFrame) {
    this.rootView = rootView;
    this.linearLayout = linearLayout;
    this.pagerOne = pagerOne;
    this.pagerThree = pagerThree;
    this.pagerTwo = pagerTwo;
    this.playVideoView = playVideoView;
    this.textDesc = textDesc;
    this.textTitle = textTitle;
    this.videoFrame = videoFrame;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidePageBPagerItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent, so the root gets no layout params from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidePageBPagerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for the parent's type
    // without attaching; attachment happens just below, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.guide_page_b_pager_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidePageBPagerItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every failed lookup jump to the shared error path; id is set before
    // each lookup so that it names the view that was missing.
    missingId: {
      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.pager_one;
      ImageView pagerOne = ViewBindings.findChildViewById(rootView, id);
      if (pagerOne == null) {
        break missingId;
      }

      id = R.id.pager_three;
      ImageView pagerThree = ViewBindings.findChildViewById(rootView, id);
      if (pagerThree == null) {
        break missingId;
      }

      id = R.id.pager_two;
      ImageView pagerTwo = ViewBindings.findChildViewById(rootView, id);
      if (pagerTwo == null) {
        break missingId;
      }

      id = R.id.play_videoView;
      VideoView playVideoView = ViewBindings.findChildViewById(rootView, id);
      if (playVideoView == null) {
        break missingId;
      }

      id = R.id.text_desc;
      TextView textDesc = ViewBindings.findChildViewById(rootView, id);
      if (textDesc == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.video_frame;
      FrameLayout videoFrame = ViewBindings.findChildViewById(rootView, id);
      if (videoFrame == null) {
        break missingId;
      }

      return new GuidePageBPagerItemBinding((LinearLayout) rootView, linearLayout, pagerOne,
          pagerThree, pagerTwo, playVideoView, textDesc, textTitle, videoFrame);
    }
    // Example: if pager_one is found but pager_three is not, the break leaves id at
    // R.id.pager_three and the message ends with a name ending in id/pager_three; views later in
    // the order are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
