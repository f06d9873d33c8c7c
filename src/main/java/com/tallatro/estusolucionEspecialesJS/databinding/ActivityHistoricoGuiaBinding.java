/*
 * Binds the activity_historico_guia layout. It gives typed access to two floating action buttons,
 * an EditText, two ImageViews, a ListView, two TextViews and an included toolbar. inflate hands
 * the inflated root to bind, which looks up each child in field order and wraps the toolbar view
 * in a ToolBarBinding. It constructs the instance only when every lookup succeeds. The first
 * missing ID ends in a NullPointerException naming it, and the root must be a RelativeLayout.
 */
package com.tallatro.estusolucionEspecialesJS.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tallatro.estusolucionEspecialesJS.R;
import com.github.clans.fab.FloatingActionButton;

public final class ActivityHistoricoGuiaBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton btnCierre;

  @NonNull
  public final FloatingActionButton btnNuevoCli;

  @NonNull
  public final EditText edGuiaConsulta;

  @NonNull
  public final ImageView imagenAlfanumericoHistorico;

  @NonNull
  public final ImageView imagenHistorico;

  @NonNull
  public final ListView lstGuiasHistorico;

  @NonNull
  public final TextView textView3;

  /**
   * Holds a ToolBarBinding rather than a View, so views inside the included toolbar layout are
   * reached through it.
   */
  @NonNull
  public final ToolBarBinding toolbar;

  @NonNull
  public final TextView txtTotalPagoGuias;

  /**
   * Called only from bind with non-null arguments. Order matters because the two
   * FloatingActionButtons, the two ImageViews and the two TextViews each share a type, and a swap
   * would compile silently.
   */
  private ActivityHistoricoGuiaBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton btnCierre, @NonNull FloatingActionButton btnNuevoCli,
      @NonNull EditText edGuiaConsulta, @NonNull ImageView imagenAlfanumericoHistorico,
      @NonNull ImageView imagenHistorico, @NonNull ListView lstGuiasHistorico,
      @NonNull TextView textView3, @NonNull ToolBarBinding toolbar,
      @NonNull TextView txtTotalPagoGuias) {
    this.rootView = rootView;
    this.btnCierre = btnCierre;
    this.btnNuevoCli = btnNuevoCli;
    this.edGuiaConsulta = edGuiaConsulta;
    this.imagenAlfanumericoHistorico = imagenAlfanumericoHistorico;
    this.imagenHistorico = imagenHistorico;
    this.lstGuiasHistorico = lstGuiasHistorico;
    this.textView3 = textView3;
    this.toolbar = toolbar;
    this.txtTotalPagoGuias = txtTotalPagoGuias;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHistoricoGuiaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent true with a null parent fails at parent.addView.
   */
  @NonNull
  public static ActivityHistoricoGuiaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for LayoutParams but attaches afterwards by hand, so bind receives
    // the layout's own root.
    View root = inflater.inflate(R.layout.activity_historico_guia, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHistoricoGuiaBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // Labeled block: each break jumps past the return to the error path, with id holding the ID
    // that failed.
    missingId: {
      id = R.id.btnCierre;
      FloatingActionButton btnCierre = ViewBindings.findChildViewById(rootView, id);
      if (btnCierre == null) {
        break missingId;
      }

      id = R.id.btnNuevoCli;
      FloatingActionButton btnNuevoCli = ViewBindings.findChildViewById(rootView, id);
      if (btnNuevoCli == null) {
        break missingId;
      }

      id = R.id.edGuiaConsulta;
      EditText edGuiaConsulta = ViewBindings.findChildViewById(rootView, id);
      if (edGuiaConsulta == null) {
        break missingId;
      }

      id = R.id.imagenAlfanumericoHistorico;
      ImageView imagenAlfanumericoHistorico = ViewBindings.findChildViewById(rootView, id);
      if (imagenAlfanumericoHistorico == null) {
        break missingId;
      }

      id = R.id.imagenHistorico;
      ImageView imagenHistorico = ViewBindings.findChildViewById(rootView, id);
      if (imagenHistorico == null) {
        break missingId;
      }

      id = R.id.lstGuiasHistorico;
      ListView lstGuiasHistorico = ViewBindings.findChildViewById(rootView, id);
      if (lstGuiasHistorico == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      // The toolbar is found as a plain View and turned into its own binding next.
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs before the txtTotalPagoGuias lookup. A problem inside the toolbar layout therefore
      // surfaces from this call, ahead of any report that txtTotalPagoGuias is missing.
      ToolBarBinding binding_toolbar = ToolBarBinding.bind(toolbar);

      id = R.id.txtTotalPagoGuias;
      TextView txtTotalPagoGuias = ViewBindings.findChildViewById(rootView, id);
      if (txtTotalPagoGuias == null) {
        break missingId;
      }

      return new ActivityHistoricoGuiaBinding((RelativeLayout) rootView, btnCierre, btnNuevoCli,
          edGuiaConsulta, imagenAlfanumericoHistorico, imagenHistorico, lstGuiasHistorico, textView3,
          binding_toolbar, txtTotalPagoGuias);
    }
    // For example, if only txtTotalPagoGuias is missing, every earlier lookup and the toolbar
    // binding succeed. The last check then breaks with id equal to R.id.txtTotalPagoGuias, and the
    // message ends with that entry's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
