/*
 * Holds typed references into the dialog_radiation layout, whose ConstraintLayout root contains a
 * cancel TextView, a top image, a divider view, a LinearLayout, three text fields and a plain top
 * view. Control runs one way: an inflate overload builds the view tree, bind resolves the eight
 * child IDs in declared order, and the private constructor stores them. So a holder exists only
 * when every ID was found. Because the fields are public and final, the name, time and value texts
 * can be set on tvName, tvTime and tvVal without further lookups.
 */
package com.ixbelix.ttdh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixbelix.ttdh.R;

public final class DialogRadiationBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type is narrowed to ConstraintLayout so
   * callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView buttonCancel;

  @NonNull
  public final ImageView imageTop;

  /**
   * Held as a plain View, so only View members such as visibility or background are reachable
   * without a cast; viewTop is typed the same way.
   */
  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout llMain;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvVal;

  @NonNull
  public final View viewTop;

  private DialogRadiationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView buttonCancel, @NonNull ImageView imageTop, @NonNull View line,
      @NonNull LinearLayout llMain, @NonNull TextView tvName, @NonNull TextView tvTime,
      @NonNull TextView tvVal, @NonNull View viewTop) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.imageTop = imageTop;
    this.line = line;
    this.llMain = llMain;
    this.tvName = tvName;
    this.tvTime = tvTime;
    this.tvVal = tvVal;
    this.viewTop = viewTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRadiationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent means layout_ attributes on the root element are ignored until
    // the root is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRadiationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater itself; attachment, when asked for, happens on
    // the next lines, and a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.dialog_radiation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRadiationBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order and stop at the first null, so if both image_top and tv_val
    // are missing only image_top is reported.
    missingId: {
      id = R.id.button_cancel;
      TextView buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.image_top;
      ImageView imageTop = ViewBindings.findChildViewById(rootView, id);
      if (imageTop == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.ll_main;
      LinearLayout llMain = ViewBindings.findChildViewById(rootView, id);
      if (llMain == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_val;
      TextView tvVal = ViewBindings.findChildViewById(rootView, id);
      if (tvVal == null) {
        break missingId;
      }

      id = R.id.view_top;
      View viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type fails here
      // with ClassCastException instead of the missing-ID message.
      return new DialogRadiationBinding((ConstraintLayout) rootView, buttonCancel, imageTop, line,
          llMain, tvName, tvTime, tvVal, viewTop);
    }
    // getResourceName turns the integer ID into its package:id/name form, so when only tv_val is
    // absent the message ends in id/tv_val.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
