/*
 * Holds typed references to the eleven TextViews of the item_lista_guias layout, which sit under a
 * LinearLayout root, so callers can reach them without repeated lookups. Both inflate overloads
 * build the layout and hand its root to bind. bind finds every child by id, and only after all of
 * them are found does it call the private constructor, so a binding never exists with a view
 * missing. getRoot returns the same root view that bind received.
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

/**
 * Every field is final and set once in the private constructor, so bind is the only way to get an
 * instance and its references never change afterwards.
 */
public final class ItemListaGuiasBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot; its type is LinearLayout because bind casts the root
   * to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtDescripcionG;

  @NonNull
  public final TextView txtDestinatario;

  @NonNull
  public final TextView txtDireccionG;

  @NonNull
  public final TextView txtGuia;

  @NonNull
  public final TextView txtPesoP;

  @NonNull
  public final TextView txtValor;

  @NonNull
  public final TextView txtViewDest;

  @NonNull
  public final TextView txtViewDir;

  @NonNull
  public final TextView txtViewGuia;

  @NonNull
  public final TextView txtViewPrd;

  @NonNull
  public final TextView txtViewValor;

  /**
   * The argument order must match the call in bind, because eleven of the parameters share the
   * TextView type and a swapped pair would still compile.
   */
  private ItemListaGuiasBinding(@NonNull LinearLayout rootView,
      @NonNull TextView txtDescripcionG, @NonNull TextView txtDestinatario,
      @NonNull TextView txtDireccionG, @NonNull TextView txtGuia, @NonNull TextView txtPesoP,
      @NonNull TextView txtValor, @NonNull TextView txtViewDest, @NonNull TextView txtViewDir,
      @NonNull TextView txtViewGuia, @NonNull TextView txtViewPrd, @NonNull TextView txtViewValor) {
    this.rootView = rootView;
    this.txtDescripcionG = txtDescripcionG;
    this.txtDestinatario = txtDestinatario;
    this.txtDireccionG = txtDireccionG;
    this.txtGuia = txtGuia;
    this.txtPesoP = txtPesoP;
    this.txtValor = txtValor;
    this.txtViewDest = txtViewDest;
    this.txtViewDir = txtViewDir;
    this.txtViewGuia = txtViewGuia;
    this.txtViewPrd = txtViewPrd;
    this.txtViewValor = txtViewValor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListaGuiasBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root comes back detached and the caller places it in
    // a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListaGuiasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and parent only supplies layout params for the
    // root; attaching is done by hand below so that bind gets the layout's root rather than the
    // parent that an attaching inflate would return.
    View root = inflater.inflate(R.layout.item_lista_guias, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListaGuiasBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break leaves id holding the first view not
    // found, in the order written here; the lookups after it are never tried.
    missingId: {
      id = R.id.txtDescripcionG;
      // findChildViewById searches the views below rootView and returns null when none has this
      // id.
      TextView txtDescripcionG = ViewBindings.findChildViewById(rootView, id);
      if (txtDescripcionG == null) {
        break missingId;
      }

      id = R.id.txtDestinatario;
      TextView txtDestinatario = ViewBindings.findChildViewById(rootView, id);
      if (txtDestinatario == null) {
        break missingId;
      }

      id = R.id.txtDireccionG;
      TextView txtDireccionG = ViewBindings.findChildViewById(rootView, id);
      if (txtDireccionG == null) {
        break missingId;
      }

      id = R.id.txtGuia;
      TextView txtGuia = ViewBindings.findChildViewById(rootView, id);
      if (txtGuia == null) {
        break missingId;
      }

      id = R.id.txtPesoP;
      TextView txtPesoP = ViewBindings.findChildViewById(rootView, id);
      if (txtPesoP == null) {
        break missingId;
      }

      id = R.id.txtValor;
      TextView txtValor = ViewBindings.findChildViewById(rootView, id);
      if (txtValor == null) {
        break missingId;
      }

      id = R.id.txtViewDest;
      TextView txtViewDest = ViewBindings.findChildViewById(rootView, id);
      if (txtViewDest == null) {
        break missingId;
      }

      id = R.id.txtViewDir;
      TextView txtViewDir = ViewBindings.findChildViewById(rootView, id);
      if (txtViewDir == null) {
        break missingId;
      }

      id = R.id.txtViewGuia;
      TextView txtViewGuia = ViewBindings.findChildViewById(rootView, id);
      if (txtViewGuia == null) {
        break missingId;
      }

      id = R.id.txtViewPrd;
      TextView txtViewPrd = ViewBindings.findChildViewById(rootView, id);
      if (txtViewPrd == null) {
        break missingId;
      }

      id = R.id.txtViewValor;
      TextView txtViewValor = ViewBindings.findChildViewById(rootView, id);
      if (txtViewValor == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new ItemListaGuiasBinding((LinearLayout) rootView, txtDescripcionG, txtDestinatario,
          txtDireccionG, txtGuia, txtPesoP, txtValor, txtViewDest, txtViewDir, txtViewGuia,
          txtViewPrd, txtViewValor);
    }
    // Converts the numeric id into its resource name, so a missing txtPesoP is reported by name
    // rather than as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
