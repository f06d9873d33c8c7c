/*
 * Gives typed access to the item_lista_rotulo layout: a LinearLayout root containing a
 * CircleImageView, three TextViews and a nested LinearLayout. inflate creates the views and calls
 * bind on the root. bind checks each child id in turn and builds the binding only when all five
 * are present; otherwise it throws an exception naming the first absent view.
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

public final class ItemListaRotuloBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView cicleImageDep;

  @NonNull
  public final TextView lblPiezas;

  @NonNull
  public final TextView lblRotulo;

  @NonNull
  public final TextView lbldestino;

  /**
   * A LinearLayout found by id beneath the root, not the root itself; the root is kept separately
   * in rootView and returned by getRoot.
   */
  @NonNull
  public final LinearLayout linearRotulo;

  private ItemListaRotuloBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView cicleImageDep, @NonNull TextView lblPiezas,
      @NonNull TextView lblRotulo, @NonNull TextView lbldestino,
      @NonNull LinearLayout linearRotulo) {
    this.rootView = rootView;
    this.cicleImageDep = cicleImageDep;
    this.lblPiezas = lblPiezas;
    this.lblRotulo = lblRotulo;
    this.lbldestino = lbldestino;
    this.linearRotulo = linearRotulo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListaRotuloBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListaRotuloBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind sees the layout's root; addView then attaches it when
    // requested, and this needs a non-null parent.
    View root = inflater.inflate(R.layout.item_lista_rotulo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListaRotuloBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup sets id first, so leaving the block by break keeps the id of the view that was
    // not found.
    missingId: {
      id = R.id.cicleImageDep;
      CircleImageView cicleImageDep = ViewBindings.findChildViewById(rootView, id);
      if (cicleImageDep == null) {
        break missingId;
      }

      id = R.id.lblPiezas;
      TextView lblPiezas = ViewBindings.findChildViewById(rootView, id);
      if (lblPiezas == null) {
        break missingId;
      }

      id = R.id.lblRotulo;
      TextView lblRotulo = ViewBindings.findChildViewById(rootView, id);
      if (lblRotulo == null) {
        break missingId;
      }

      id = R.id.lbldestino;
      TextView lbldestino = ViewBindings.findChildViewById(rootView, id);
      if (lbldestino == null) {
        break missingId;
      }

      // The nested layout is required like the others; because it is checked last, it is reported
      // only if the four views before it were all found.
      id = R.id.linearRotulo;
      LinearLayout linearRotulo = ViewBindings.findChildViewById(rootView, id);
      if (linearRotulo == null) {
        break missingId;
      }

      // All five children are present; the root cast requires the layout's top element to be a
      // LinearLayout.
      return new ItemListaRotuloBinding((LinearLayout) rootView, cicleImageDep, lblPiezas,
          lblRotulo, lbldestino, linearRotulo);
    }
    // Puts the missing view's resource name into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
