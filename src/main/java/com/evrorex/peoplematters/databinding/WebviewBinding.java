/*
 * Holds typed references into the webview layout: a LinearLayout root with a close image, a
 * progress bar, a header layout, a text view and a WebView beneath it. inflate builds that tree
 * and passes its root to bind. bind finds all five views by id and returns them in a holder whose
 * fields never change, or throws when one is absent.
 */
package com.evrorex.peoplematters.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrorex.peoplematters.R;

public final class WebviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ProgressBar externalWebProgress;

  /**
   * A LinearLayout found by its own id, distinct from the root returned by getRoot.
   */
  @NonNull
  public final LinearLayout header;

  @NonNull
  public final TextView magflyTxtview;

  @NonNull
  public final WebView webview;

  private WebviewBinding(@NonNull LinearLayout rootView, @NonNull ImageView close,
      @NonNull ProgressBar externalWebProgress, @NonNull LinearLayout header,
      @NonNull TextView magflyTxtview, @NonNull WebView webview) {
    this.rootView = rootView;
    this.close = close;
    this.externalWebProgress = externalWebProgress;
    this.header = header;
    this.magflyTxtview = magflyTxtview;
    this.webview = webview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the caller places getRoot into a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent lets the inflater build layout params of the parent's type. The root is added
    // only by the addView below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebviewBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error can name the first missing view.
    int id;
    missingId: {
      // Lookups run close, progress bar, header, text view, webview, so the earliest absent id in
      // that order is the one reported.
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.external_web_progress;
      ProgressBar externalWebProgress = ViewBindings.findChildViewById(rootView, id);
      if (externalWebProgress == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.magfly_txtview;
      TextView magflyTxtview = ViewBindings.findChildViewById(rootView, id);
      if (magflyTxtview == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type fails this cast with ClassCastException
      // after all five lookups pass.
      return new WebviewBinding((LinearLayout) rootView, close, externalWebProgress, header,
          magflyTxtview, webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
