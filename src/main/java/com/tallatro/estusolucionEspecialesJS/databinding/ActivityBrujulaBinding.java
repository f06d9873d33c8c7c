/*
 * Gives typed, non-null access to the views of the activity_brujula layout: one image, two labels
 * and the included toolbar. Callers obtain an instance through inflate or bind. Both paths reach
 * bind, which checks the four ids in a fixed order and builds the instance only when all are
 * present. Otherwise it throws a NullPointerException carrying the missing id's resource name.
 */
package com.tallatro.estusolucionEspecialesJS.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tallatro.estusolucionEspecialesJS.R;

public final class ActivityBrujulaBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgBrujula;

  @NonNull
  public final TextView lblGrados;

  @NonNull
  public final TextView lblOrientacion;

  @NonNull
  public final ToolBarBinding toolbar;

  /**
   * Private so that the only way to build an instance is through bind's checked lookups.
   */
  private ActivityBrujulaBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgBrujula,
      @NonNull TextView lblGrados, @NonNull TextView lblOrientacion,
      @NonNull ToolBarBinding toolbar) {
    this.rootView = rootView;
    this.imgBrujula = imgBrujula;
    this.lblGrados = lblGrados;
    this.lblOrientacion = lblOrientacion;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBrujulaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBrujulaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; attaching is done by hand below so that bind gets the
    // layout root. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_brujula, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBrujulaBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    missingId: {
      // Order matters only for the error message: if imgBrujula and lblGrados are both absent,
      // imgBrujula is the one reported.
      id = R.id.imgBrujula;
      ImageView imgBrujula = ViewBindings.findChildViewById(rootView, id);
      if (imgBrujula == null) {
        break missingId;
      }

      id = R.id.lblGrados;
      TextView lblGrados = ViewBindings.findChildViewById(rootView, id);
      if (lblGrados == null) {
        break missingId;
      }

      id = R.id.lblOrientacion;
      TextView lblOrientacion = ViewBindings.findChildViewById(rootView, id);
      if (lblOrientacion == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar field holds this wrapping binding, not the raw included view.
      ToolBarBinding binding_toolbar = ToolBarBinding.bind(toolbar);

      // A root that is not a RelativeLayout fails this cast with ClassCastException.
      return new ActivityBrujulaBinding((RelativeLayout) rootView, imgBrujula, lblGrados,
          lblOrientacion, binding_toolbar);
    }
    // The numeric id is resolved to a full name, such as one ending in ":id/lblOrientacion",
    // before being added to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
