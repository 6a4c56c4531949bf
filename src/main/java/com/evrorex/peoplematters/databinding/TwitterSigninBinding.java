/*
 * Binds the twitter_signin layout to typed view fields. inflate builds the view tree and passes
 * its root to bind. bind finds the cancel button, the submit button and the email field by id, and
 * stores them with the root in one holder whose fields never change. bind accepts only a
 * LinearLayout root that holds all three children; otherwise it throws and no holder is made.
 */
package com.evrorex.peoplematters.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrorex.peoplematters.R;

public final class TwitterSigninBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final EditText editEmailTwitter;

  /**
   * Same object as rootView: bind assigns it by casting the root, not by an id lookup, so it can
   * never be the missing view.
   */
  @NonNull
  public final LinearLayout mLinearParentTwitter;

  private TwitterSigninBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnSubmit, @NonNull EditText editEmailTwitter,
      @NonNull LinearLayout mLinearParentTwitter) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSubmit = btnSubmit;
    this.editEmailTwitter = editEmailTwitter;
    this.mLinearParentTwitter = mLinearParentTwitter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TwitterSigninBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TwitterSigninBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false gives the root layout params that match the
    // parent's type without adding it. The addView below attaches it only when asked, so parent
    // must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.twitter_signin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TwitterSigninBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error can name the first missing view.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      // Views are checked in the order cancel, submit, email, so a missing one is reported in that
      // order.
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.edit_email_Twitter;
      EditText editEmailTwitter = ViewBindings.findChildViewById(rootView, id);
      if (editEmailTwitter == null) {
        break missingId;
      }

      LinearLayout mLinearParentTwitter = (LinearLayout) rootView;

      return new TwitterSigninBinding((LinearLayout) rootView, btnCancel, btnSubmit,
          editEmailTwitter, mLinearParentTwitter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
