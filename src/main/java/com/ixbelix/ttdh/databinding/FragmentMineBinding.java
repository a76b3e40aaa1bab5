/*
 * Binds the fragment_mine layout, whose LinearLayout root holds eighteen required children: two
 * CommonButtons, three ImageViews, a ConstraintLayout and twelve TextViews. Both inflate overloads
 * create the view tree and end in bind. bind resolves the children in one fixed order and builds
 * the holder through the private constructor only when each is present. After construction every
 * field is final, so the binding always refers to one inflated tree. Its only method beyond the
 * factories is getRoot.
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
import com.ixbelix.ttdh.ui.widget.CommonButton;

public final class FragmentMineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * button_logoff and button_logout are distinct IDs bound to separate CommonButton fields; the
   * layout must define both.
   */
  @NonNull
  public final CommonButton buttonLogoff;

  @NonNull
  public final CommonButton buttonLogout;

  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivVip;

  /**
   * Bound as a ConstraintLayout even though the field name starts with ll; the lookup and the
   * constructor both use that type, so a different element type under this ID would not match it.
   */
  @NonNull
  public final ConstraintLayout llLogin;

  @NonNull
  public final TextView tvBuy;

  @NonNull
  public final TextView tvContact;

  /**
   * A required TextView under the ID tv_lxdy, found and stored like the other text fields.
   */
  @NonNull
  public final TextView tvLxdy;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNoLogin;

  @NonNull
  public final TextView tvOpinion;

  @NonNull
  public final TextView tvPrivacyPolicy;

  @NonNull
  public final TextView tvShare;

  @NonNull
  public final TextView tvSub;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUserAgreement;

  @NonNull
  public final TextView tvVersion;

  /**
   * Private, with one parameter per child in the same order bind finds them; adding a view to the
   * layout means extending the field list, this signature and the final new call together.
   */
  private FragmentMineBinding(@NonNull LinearLayout rootView, @NonNull CommonButton buttonLogoff,
      @NonNull CommonButton buttonLogout, @NonNull ImageView ivHead, @NonNull ImageView ivMore,
      @NonNull ImageView ivVip, @NonNull ConstraintLayout llLogin, @NonNull TextView tvBuy,
      @NonNull TextView tvContact, @NonNull TextView tvLxdy, @NonNull TextView tvName,
      @NonNull TextView tvNoLogin, @NonNull TextView tvOpinion, @NonNull TextView tvPrivacyPolicy,
      @NonNull TextView tvShare, @NonNull TextView tvSub, @NonNull TextView tvTitle,
      @NonNull TextView tvUserAgreement, @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.buttonLogoff = buttonLogoff;
    this.buttonLogout = buttonLogout;
    this.ivHead = ivHead;
    this.ivMore = ivMore;
    this.ivVip = ivVip;
    this.llLogin = llLogin;
    this.tvBuy = tvBuy;
    this.tvContact = tvContact;
    this.tvLxdy = tvLxdy;
    this.tvName = tvName;
    this.tvNoLogin = tvNoLogin;
    this.tvOpinion = tvOpinion;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvShare = tvShare;
    this.tvSub = tvSub;
    this.tvTitle = tvTitle;
    this.tvUserAgreement = tvUserAgreement;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The returned object is the same LinearLayout that bind received, not a copy, so changes to
    // it show in the live layout.
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and false, so no container supplies layout params for the root at this
    // point.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so the root is added exactly once, by the addView call;
    // with attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    int id;
    // Eighteen lookups run in field order, each setting id first. If tv_no_login and tv_version
    // are both missing, the break happens at tv_no_login, so only that ID is reported and the
    // remaining seven are not checked.
    missingId: {
      id = R.id.button_logoff;
      CommonButton buttonLogoff = ViewBindings.findChildViewById(rootView, id);
      if (buttonLogoff == null) {
        break missingId;
      }

      id = R.id.button_logout;
      CommonButton buttonLogout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLogout == null) {
        break missingId;
      }

      id = R.id.iv_head;
      ImageView ivHead = ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.iv_vip;
      ImageView ivVip = ViewBindings.findChildViewById(rootView, id);
      if (ivVip == null) {
        break missingId;
      }

      // The lookup is typed as ConstraintLayout; should the ID resolve to another type, assigning
      // the result is expected to fail with ClassCastException rather than reach the missing-ID
      // path.
      id = R.id.ll_login;
      ConstraintLayout llLogin = ViewBindings.findChildViewById(rootView, id);
      if (llLogin == null) {
        break missingId;
      }

      id = R.id.tv_buy;
      TextView tvBuy = ViewBindings.findChildViewById(rootView, id);
      if (tvBuy == null) {
        break missingId;
      }

      id = R.id.tv_contact;
      TextView tvContact = ViewBindings.findChildViewById(rootView, id);
      if (tvContact == null) {
        break missingId;
      }

      id = R.id.tv_lxdy;
      TextView tvLxdy = ViewBindings.findChildViewById(rootView, id);
      if (tvLxdy == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_no_login;
      TextView tvNoLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvNoLogin == null) {
        break missingId;
      }

      id = R.id.tv_opinion;
      TextView tvOpinion = ViewBindings.findChildViewById(rootView, id);
      if (tvOpinion == null) {
        break missingId;
      }

      id = R.id.tv_privacy_policy;
      TextView tvPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.tv_share;
      TextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      id = R.id.tv_sub;
      TextView tvSub = ViewBindings.findChildViewById(rootView, id);
      if (tvSub == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_user_agreement;
      TextView tvUserAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvUserAgreement == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // The root cast to LinearLayout is the last check; a root of any other type fails here even
      // though all children were found.
      return new FragmentMineBinding((LinearLayout) rootView, buttonLogoff, buttonLogout, ivHead,
          ivMore, ivVip, llLogin, tvBuy, tvContact, tvLxdy, tvName, tvNoLogin, tvOpinion,
          tvPrivacyPolicy, tvShare, tvSub, tvTitle, tvUserAgreement, tvVersion);
    }
    // Converts the failing integer ID into its package:id/name string, so a missing tv_share
    // yields a message ending in id/tv_share.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
