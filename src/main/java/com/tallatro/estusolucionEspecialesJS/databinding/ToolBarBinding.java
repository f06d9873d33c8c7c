/*
 * Binds the tool_bar layout, whose root is an AppCompat Toolbar, and exposes its TextView label
 * and ProgressBar as fields. bind checks both ids before building the instance and throws a
 * NullPointerException naming the first missing one. The inflate overloads only produce a view and
 * pass it on to bind.
 */
package com.tallatro.estusolucionEspecialesJS.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tallatro.estusolucionEspecialesJS.R;

public final class ToolBarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final TextView lblTextoToolbar;

  @NonNull
  public final ProgressBar progress;

  private ToolBarBinding(@NonNull Toolbar rootView, @NonNull TextView lblTextoToolbar,
      @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.lblTextoToolbar = lblTextoToolbar;
    this.progress = progress;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    // Returns the Toolbar itself, typed so a caller can hand it to toolbar APIs without a cast.
    return rootView;
  }

  @NonNull
  public static ToolBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is false here because attaching is done below, only on request; a null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.tool_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolBarBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.lblTextoToolbar;
      TextView lblTextoToolbar = ViewBindings.findChildViewById(rootView, id);
      if (lblTextoToolbar == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The root must be an androidx Toolbar; any other type throws ClassCastException here.
      return new ToolBarBinding((Toolbar) rootView, lblTextoToolbar, progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
