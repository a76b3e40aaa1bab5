/*
 * Binds the fragment_earthquake screen: a ConstraintLayout root containing an AMap MapView, a
 * query CommonButton, a CheckBox, an image, eight labelled text pairs and fields, and a masking
 * view. The inflate overloads produce the view tree and pass it to bind, which searches for
 * fourteen child IDs in a fixed order. It builds the holder through the private constructor only
 * if each ID resolves. The binding keeps references only and makes no calls on the views,
 * including the map, so configuring them and driving their lifecycle is up to the code that holds
 * the binding.
 */
package com.ixbelix.ttdh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.amap.api.maps.MapView;
import com.ixbelix.ttdh.R;
import com.ixbelix.ttdh.ui.widget.CommonButton;

public final class FragmentEarthquakeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CommonButton buttonQuery;

  @NonNull
  public final CheckBox cb;

  @NonNull
  public final ImageView ivDjs;

  /**
   * A reference to the AMap MapView in the layout; this class never calls it, so the map's own
   * lifecycle methods must be forwarded by the owner of the binding.
   */
  @NonNull
  public final MapView map;

  /**
   * text_depth and tv_depth are separate IDs, so both TextViews must exist; the same pairing holds
   * for magnitude and moment, giving six lookups for those three values.
   */
  @NonNull
  public final TextView textDepth;

  @NonNull
  public final TextView textMagnitude;

  @NonNull
  public final TextView textMoment;

  @NonNull
  public final TextView tvChat;

  @NonNull
  public final TextView tvDepth;

  @NonNull
  public final TextView tvLoc;

  @NonNull
  public final TextView tvMagnitude;

  @NonNull
  public final TextView tvMoment;

  @NonNull
  public final TextView tvTitle;

  /**
   * Held as a plain View; callers that need layout-specific behaviour must cast it themselves.
   */
  @NonNull
  public final View viewMask;

  /**
   * Private, so instances come only from bind; all fourteen views are passed non-null because bind
   * returns early otherwise.
   */
  private FragmentEarthquakeBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonButton buttonQuery, @NonNull CheckBox cb, @NonNull ImageView ivDjs,
      @NonNull MapView map, @NonNull TextView textDepth, @NonNull TextView textMagnitude,
      @NonNull TextView textMoment, @NonNull TextView tvChat, @NonNull TextView tvDepth,
      @NonNull TextView tvLoc, @NonNull TextView tvMagnitude, @NonNull TextView tvMoment,
      @NonNull TextView tvTitle, @NonNull View viewMask) {
    this.rootView = rootView;
    this.buttonQuery = buttonQuery;
    this.cb = cb;
    this.ivDjs = ivDjs;
    this.map = map;
    this.textDepth = textDepth;
    this.textMagnitude = textMagnitude;
    this.textMoment = textMoment;
    this.tvChat = tvChat;
    this.tvDepth = tvDepth;
    this.tvLoc = tvLoc;
    this.tvMagnitude = tvMagnitude;
    this.tvMoment = tvMoment;
    this.tvTitle = tvTitle;
    this.viewMask = viewMask;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEarthquakeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so layout_ attributes on the root element are not applied until the root
    // joins a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEarthquakeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only to build matching layout params; attaching is left to the
    // addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_earthquake, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEarthquakeBinding bind(@NonNull View rootView) {
    int id;
    // Each block writes id before its lookup, so after a break id is the first missing view in
    // this order: with button_query, cb and iv_djs found but map absent, the message names map and
    // the ten later IDs are never searched.
    missingId: {
      id = R.id.button_query;
      CommonButton buttonQuery = ViewBindings.findChildViewById(rootView, id);
      if (buttonQuery == null) {
        break missingId;
      }

      id = R.id.cb;
      CheckBox cb = ViewBindings.findChildViewById(rootView, id);
      if (cb == null) {
        break missingId;
      }

      id = R.id.iv_djs;
      ImageView ivDjs = ViewBindings.findChildViewById(rootView, id);
      if (ivDjs == null) {
        break missingId;
      }

      id = R.id.map;
      MapView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.text_depth;
      TextView textDepth = ViewBindings.findChildViewById(rootView, id);
      if (textDepth == null) {
        break missingId;
      }

      id = R.id.text_magnitude;
      TextView textMagnitude = ViewBindings.findChildViewById(rootView, id);
      if (textMagnitude == null) {
        break missingId;
      }

      id = R.id.text_moment;
      TextView textMoment = ViewBindings.findChildViewById(rootView, id);
      if (textMoment == null) {
        break missingId;
      }

      id = R.id.tv_chat;
      TextView tvChat = ViewBindings.findChildViewById(rootView, id);
      if (tvChat == null) {
        break missingId;
      }

      id = R.id.tv_depth;
      TextView tvDepth = ViewBindings.findChildViewById(rootView, id);
      if (tvDepth == null) {
        break missingId;
      }

      id = R.id.tv_loc;
      TextView tvLoc = ViewBindings.findChildViewById(rootView, id);
      if (tvLoc == null) {
        break missingId;
      }

      id = R.id.tv_magnitude;
      TextView tvMagnitude = ViewBindings.findChildViewById(rootView, id);
      if (tvMagnitude == null) {
        break missingId;
      }

      id = R.id.tv_moment;
      TextView tvMoment = ViewBindings.findChildViewById(rootView, id);
      if (tvMoment == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_mask;
      View viewMask = ViewBindings.findChildViewById(rootView, id);
      if (viewMask == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; a different root passes every
      // ID check and then fails here with ClassCastException.
      return new FragmentEarthquakeBinding((ConstraintLayout) rootView, buttonQuery, cb, ivDjs, map,
          textDepth, textMagnitude, textMoment, tvChat, tvDepth, tvLoc, tvMagnitude, tvMoment,
          tvTitle, viewMask);
    }
    // The resource name has the package:id/name form, so a missing view_mask produces a message
    // ending in id/view_mask rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
