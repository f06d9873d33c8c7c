/*
 * Binds the layout_dispositivos layout, a LinearLayout with a ListView and a TextView, to typed
 * fields. The inflate overloads create the view and hand it to bind. bind finds both children by
 * id and builds the instance only when both exist.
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

public final class LayoutDispositivosBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the list view itself; this class sets no adapter or items on it.
   */
  @NonNull
  public final ListView listDispositivos;

  @NonNull
  public final TextView textView5;

  private LayoutDispositivosBinding(@NonNull LinearLayout rootView,
      @NonNull ListView listDispositivos, @NonNull TextView textView5) {
    this.rootView = rootView;
    this.listDispositivos = listDispositivos;
    this.textView5 = textView5;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDispositivosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDispositivosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root layout params that suit that
    // parent; attachment happens only when the flag is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.layout_dispositivos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDispositivosBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // If list_dispositivos is missing, textView5 is never looked up and the exception names
      // list_dispositivos.
      id = R.id.list_dispositivos;
      ListView listDispositivos = ViewBindings.findChildViewById(rootView, id);
      if (listDispositivos == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      return new LayoutDispositivosBinding((LinearLayout) rootView, listDispositivos, textView5);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
