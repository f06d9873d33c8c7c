/*
 * Maps the item_servicios layout, a LinearLayout root with three TextViews, onto final fields.
 * Both inflate overloads create the views and then call bind, which looks up each TextView by id.
 * The binding is built only when all three TextViews are found; otherwise bind throws an exception
 * naming the first missing one.
 */
package com.tallatro.estusolucionEspecialesJS.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tallatro.estusolucionEspecialesJS.R;

public final class ItemServiciosBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView lblFecha;

  @NonNull
  public final TextView lblNServicio;

  @NonNull
  public final TextView lblTipoServicio;

  /**
   * Only bind calls this; with three same-typed TextView parameters, the order of the arguments is
   * all that decides which field gets which view.
   */
  private ItemServiciosBinding(@NonNull LinearLayout rootView, @NonNull TextView lblFecha,
      @NonNull TextView lblNServicio, @NonNull TextView lblTipoServicio) {
    this.rootView = rootView;
    this.lblFecha = lblFecha;
    this.lblNServicio = lblNServicio;
    this.lblTipoServicio = lblTipoServicio;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemServiciosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemServiciosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the result is the layout's root; attaching through
    // addView afterwards requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_servicios, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemServiciosBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order lblFecha, lblNServicio, lblTipoServicio, and the first one that
    // returns null stops the search with its id kept.
    missingId: {
      id = R.id.lblFecha;
      TextView lblFecha = ViewBindings.findChildViewById(rootView, id);
      if (lblFecha == null) {
        break missingId;
      }

      id = R.id.lblNServicio;
      TextView lblNServicio = ViewBindings.findChildViewById(rootView, id);
      if (lblNServicio == null) {
        break missingId;
      }

      id = R.id.lblTipoServicio;
      TextView lblTipoServicio = ViewBindings.findChildViewById(rootView, id);
      if (lblTipoServicio == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the cast fails if the root is not a
      // LinearLayout.
      return new ItemServiciosBinding((LinearLayout) rootView, lblFecha, lblNServicio,
          lblTipoServicio);
    }
    // Names the missing view in the exception message by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
