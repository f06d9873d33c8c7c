/*
 * View binding for a LinearLayout-rooted layout holding a ListView and an included toolbar. Both
 * inflate overloads end in bind, which looks up each required child by id, wraps the toolbar in
 * its own ToolBarBinding and throws if any child is absent. Callers then reach the views through
 * the public final fields, as ListaGuiasActivity does.
 */
package com.tallatro.estusolucionEspecialesJS.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tallatro.estusolucionEspecialesJS.R;

/**
 * Binds activity_lista_guias_historial: the included toolbar and the list of guides of one day.
 */
public final class ActivityListaGuiasHistorialBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView lstGuiasHistorico;

  @NonNull
  public final ToolBarBinding toolbar;

  private ActivityListaGuiasHistorialBinding(@NonNull LinearLayout rootView,
      @NonNull ListView lstGuiasHistorico, @NonNull ToolBarBinding toolbar) {
    this.rootView = rootView;
    this.lstGuiasHistorico = lstGuiasHistorico;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityListaGuiasHistorialBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityListaGuiasHistorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the root by hand only when asked, so bind receives the same root
    // in both cases.
    View root = inflater.inflate(R.layout.activity_lista_guias_historial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityListaGuiasHistorialBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the missing
    // view's id, which leads to the single error path below.
    missingId: {
      id = R.id.lstGuiasHistorico;
      ListView lstGuiasHistorico = ViewBindings.findChildViewById(rootView, id);
      if (lstGuiasHistorico == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolBarBinding binding_toolbar = ToolBarBinding.bind(toolbar);

      return new ActivityListaGuiasHistorialBinding((LinearLayout) rootView, lstGuiasHistorico,
          binding_toolbar);
    }
    // Reports the id by resource name, such as com.tallatro.estusolucionEspecialesJS:id/toolbar,
    // rather than by its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
