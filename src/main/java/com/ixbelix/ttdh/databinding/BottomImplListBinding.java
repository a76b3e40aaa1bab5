/*
 * Gives typed access to the three children of the bottom_impl_list layout: a VerticalRecyclerView,
 * a cancel TextView and a title TextView under a LinearLayout root. Both inflate overloads end in
 * bind, which calls the private constructor only when all three views are found. Every instance
 * therefore holds non-null views that never change.
 */
package com.ixbelix.ttdh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lxj.xpopup.widget.VerticalRecyclerView;
import com.ixbelix.ttdh.R;

public final class BottomImplListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final VerticalRecyclerView recyclerView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvTitle;

  private BottomImplListBinding(@NonNull LinearLayout rootView,
      @NonNull VerticalRecyclerView recyclerView, @NonNull TextView tvCancel,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.tvCancel = tvCancel;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomImplListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout_ attributes are not turned into layout params here;
    // whichever container later receives the root supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomImplListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for that container without
    // attaching the root; addView then attaches it, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.bottom_impl_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomImplListBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it on the first absent view: with
    // recyclerView present and tv_cancel missing, the message names tv_cancel and tv_title is
    // never searched.
    missingId: {
      id = R.id.recyclerView;
      VerticalRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new BottomImplListBinding((LinearLayout) rootView, recyclerView, tvCancel, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
