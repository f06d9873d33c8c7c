/*
 * Binds the item_lista_placa layout, a LinearLayout root with a CircleImageView and a TextView, to
 * final fields. inflate creates the views and passes the root to bind, which finds both children
 * by id before building the binding. If either child is missing, bind throws instead of returning
 * a partly filled binding.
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

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Both view fields and the root are final and set only through bind, so a binding's references do
 * not change.
 */
public final class ItemListaPlacaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView cicleImageDep;

  @NonNull
  public final TextView lblPlaca;

  private ItemListaPlacaBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView cicleImageDep, @NonNull TextView lblPlaca) {
    this.rootView = rootView;
    this.cicleImageDep = cicleImageDep;
    this.lblPlaca = lblPlaca;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListaPlacaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListaPlacaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; attaching is done afterwards with addView, so bind still
    // receives the layout's root.
    View root = inflater.inflate(R.layout.item_lista_placa, parent, false);
    // A true attachToParent with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListaPlacaBinding bind(@NonNull View rootView) {
    int id;
    // cicleImageDep is looked up before lblPlaca, so when both are absent the error names
    // cicleImageDep.
    missingId: {
      id = R.id.cicleImageDep;
      CircleImageView cicleImageDep = ViewBindings.findChildViewById(rootView, id);
      if (cicleImageDep == null) {
        break missingId;
      }

      id = R.id.lblPlaca;
      TextView lblPlaca = ViewBindings.findChildViewById(rootView, id);
      if (lblPlaca == null) {
        break missingId;
      }

      // Built only after both views are found; the cast throws if the root is not a LinearLayout.
      return new ItemListaPlacaBinding((LinearLayout) rootView, cicleImageDep, lblPlaca);
    }
    // The resource name of the last id tried is the first missing view, and it goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
