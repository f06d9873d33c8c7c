/*
 * Connects the item_lista_remitentes layout to typed fields: a LinearLayout root, one
 * CircleImageView and six TextViews. The inflate overloads create the layout without letting the
 * inflater attach it, then run bind on the root. bind looks up the seven children one at a time,
 * and the private constructor runs only when every lookup has found a view. If a lookup finds
 * nothing, bind throws an exception naming that view.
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
 * Fields are final and set once, and the constructor is private, so every instance comes from bind
 * with all seven child views present.
 */
public final class ItemListaRemitentesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView cicleImageDep;

  @NonNull
  public final TextView lblCedulaRe;

  @NonNull
  public final TextView lblCelularRemi;

  @NonNull
  public final TextView lblCorp;

  @NonNull
  public final TextView lblFechaReg;

  @NonNull
  public final TextView lblNombreRemi;

  /**
   * A separate view with its own id, distinct from lblNombreRemi; bind requires both.
   */
  @NonNull
  public final TextView lblNombreRemi3;

  /**
   * The six TextView parameters share one type, so their order here must match the call in bind
   * exactly, or fields would point at the wrong views without any compile error.
   */
  private ItemListaRemitentesBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView cicleImageDep, @NonNull TextView lblCedulaRe,
      @NonNull TextView lblCelularRemi, @NonNull TextView lblCorp, @NonNull TextView lblFechaReg,
      @NonNull TextView lblNombreRemi, @NonNull TextView lblNombreRemi3) {
    this.rootView = rootView;
    this.cicleImageDep = cicleImageDep;
    this.lblCedulaRe = lblCedulaRe;
    this.lblCelularRemi = lblCelularRemi;
    this.lblCorp = lblCorp;
    this.lblFechaReg = lblFechaReg;
    this.lblNombreRemi = lblNombreRemi;
    this.lblNombreRemi3 = lblNombreRemi3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListaRemitentesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListaRemitentesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params for the root; attaching is left to addView so that bind
    // receives the layout's root, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_lista_remitentes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListaRemitentesBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the lookup in progress, so after a break it identifies the first
    // absent view in this order.
    missingId: {
      id = R.id.cicleImageDep;
      CircleImageView cicleImageDep = ViewBindings.findChildViewById(rootView, id);
      if (cicleImageDep == null) {
        break missingId;
      }

      id = R.id.lblCedulaRe;
      TextView lblCedulaRe = ViewBindings.findChildViewById(rootView, id);
      if (lblCedulaRe == null) {
        break missingId;
      }

      id = R.id.lblCelularRemi;
      TextView lblCelularRemi = ViewBindings.findChildViewById(rootView, id);
      if (lblCelularRemi == null) {
        break missingId;
      }

      id = R.id.lblCorp;
      TextView lblCorp = ViewBindings.findChildViewById(rootView, id);
      if (lblCorp == null) {
        break missingId;
      }

      id = R.id.lblFechaReg;
      TextView lblFechaReg = ViewBindings.findChildViewById(rootView, id);
      if (lblFechaReg == null) {
        break missingId;
      }

      id = R.id.lblNombreRemi;
      TextView lblNombreRemi = ViewBindings.findChildViewById(rootView, id);
      if (lblNombreRemi == null) {
        break missingId;
      }

      id = R.id.lblNombreRemi3;
      TextView lblNombreRemi3 = ViewBindings.findChildViewById(rootView, id);
      if (lblNombreRemi3 == null) {
        break missingId;
      }

      // Reached only when all seven views were found; the cast throws ClassCastException if the
      // root is another type.
      return new ItemListaRemitentesBinding((LinearLayout) rootView, cicleImageDep, lblCedulaRe,
          lblCelularRemi, lblCorp, lblFechaReg, lblNombreRemi, lblNombreRemi3);
    }
    // Looks up the resource name so the NullPointerException message names the view rather than
    // its integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
