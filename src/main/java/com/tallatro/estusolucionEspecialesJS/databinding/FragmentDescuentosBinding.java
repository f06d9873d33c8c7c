/*
 * View binding for a LinearLayout-rooted layout holding a TextView for a discount value and a
 * ListView whose id, lstGuiasHistorico, is the same one the guide history layout uses. inflate
 * always delegates to bind, which resolves both children by id in field order and throws on the
 * first one missing. The binding then exposes them as public final fields.
 */
package com.tallatro.estusolucionEspecialesJS.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tallatro.estusolucionEspecialesJS.R;

/**
 * Binds fragment_descuentos: the total of the discounts and their list.
 */
public final class FragmentDescuentosBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ValorDescuento;

  @NonNull
  public final ListView lstGuiasHistorico;

  private FragmentDescuentosBinding(@NonNull LinearLayout rootView,
      @NonNull TextView ValorDescuento, @NonNull ListView lstGuiasHistorico) {
    this.rootView = rootView;
    this.ValorDescuento = ValorDescuento;
    this.lstGuiasHistorico = lstGuiasHistorico;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDescuentosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDescuentosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached, then adds the root to parent only when attachToParent is true, so
    // bind sees the same root either way.
    View root = inflater.inflate(R.layout.fragment_descuentos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDescuentosBinding bind(@NonNull View rootView) {
    int id;
    // A break from this block carries id to the shared error path, so the message names whichever
    // view was found missing first.
    missingId: {
      id = R.id.ValorDescuento;
      TextView ValorDescuento = ViewBindings.findChildViewById(rootView, id);
      if (ValorDescuento == null) {
        break missingId;
      }

      id = R.id.lstGuiasHistorico;
      ListView lstGuiasHistorico = ViewBindings.findChildViewById(rootView, id);
      if (lstGuiasHistorico == null) {
        break missingId;
      }

      // Casting the root to LinearLayout matches getRoot's return type; a layout with another root
      // type fails here with a ClassCastException.
      return new FragmentDescuentosBinding((LinearLayout) rootView, ValorDescuento,
          lstGuiasHistorico);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
