/*
 * Binds the item_lista_historico layout, whose LinearLayout root holds one CircleImageView and
 * four TextViews, to typed fields. An inflate overload creates the views and passes the root to
 * bind. bind looks up the five children by id and builds the binding only if every one is present;
 * otherwise it throws, naming the first one it could not find.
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
 * Immutable once built: all view fields are final, and the only source of instances is bind.
 */
public final class ItemListaHistoricoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A CircleImageView from the de.hdodenhof library, looked up first in bind, so it is the one
   * reported if several views are absent.
   */
  @NonNull
  public final CircleImageView cicleImageDep;

  @NonNull
  public final TextView lblCantidadHistorico;

  @NonNull
  public final TextView lblDestinoHistorico;

  @NonNull
  public final TextView lblGuiaXOpe;

  @NonNull
  public final TextView lblTotalEnvioHs;

  /**
   * Private so that only bind can supply the views; the four TextView parameters must stay in the
   * order bind passes them, because the compiler cannot catch a swap between them.
   */
  private ItemListaHistoricoBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView cicleImageDep, @NonNull TextView lblCantidadHistorico,
      @NonNull TextView lblDestinoHistorico, @NonNull TextView lblGuiaXOpe,
      @NonNull TextView lblTotalEnvioHs) {
    this.rootView = rootView;
    this.cicleImageDep = cicleImageDep;
    this.lblCantidadHistorico = lblCantidadHistorico;
    this.lblDestinoHistorico = lblDestinoHistorico;
    this.lblGuiaXOpe = lblGuiaXOpe;
    this.lblTotalEnvioHs = lblTotalEnvioHs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListaHistoricoBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is left detached from any view group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListaHistoricoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here; the manual addView below keeps the return value the layout's
    // own root, and it requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_lista_historico, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListaHistoricoBinding bind(@NonNull View rootView) {
    int id;
    // A break jumps past the return with id still set to the view that was not found.
    missingId: {
      id = R.id.cicleImageDep;
      CircleImageView cicleImageDep = ViewBindings.findChildViewById(rootView, id);
      if (cicleImageDep == null) {
        break missingId;
      }

      id = R.id.lblCantidadHistorico;
      TextView lblCantidadHistorico = ViewBindings.findChildViewById(rootView, id);
      if (lblCantidadHistorico == null) {
        break missingId;
      }

      id = R.id.lblDestinoHistorico;
      TextView lblDestinoHistorico = ViewBindings.findChildViewById(rootView, id);
      if (lblDestinoHistorico == null) {
        break missingId;
      }

      id = R.id.lblGuiaXOpe;
      TextView lblGuiaXOpe = ViewBindings.findChildViewById(rootView, id);
      if (lblGuiaXOpe == null) {
        break missingId;
      }

      id = R.id.lblTotalEnvioHs;
      TextView lblTotalEnvioHs = ViewBindings.findChildViewById(rootView, id);
      if (lblTotalEnvioHs == null) {
        break missingId;
      }

      // All five lookups passed; rootView must really be a LinearLayout or the cast fails.
      return new ItemListaHistoricoBinding((LinearLayout) rootView, cicleImageDep,
          lblCantidadHistorico, lblDestinoHistorico, lblGuiaXOpe, lblTotalEnvioHs);
    }
    // Reports the missing view's resource name instead of its integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
