/*
 * Binds the views of the activity_cumplidos_guia layout, under a RelativeLayout root, to typed
 * final fields. The layout includes a FloatingActionButton from the Material Components library.
 * Both inflate overloads inflate the layout and hand the root to bind. bind looks up the seven
 * required children in a fixed order, wraps the toolbar view in a nested ToolBarBinding, and
 * builds the instance only when every lookup succeeds. On the first null it throws a
 * NullPointerException carrying that id's resource name.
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivityCumplidosGuiaBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText edGuiaConsulta;

  /**
   * Material floating button, located by id like the plain widgets; it needs no special handling
   * in bind.
   */
  @NonNull
  public final FloatingActionButton ftbGuia;

  @NonNull
  public final ImageView imagenAlfanumericoHistorico;

  @NonNull
  public final ImageView imagenHistorico;

  @NonNull
  public final ListView lstGuiasHistorico;

  @NonNull
  public final TextView textView3;

  /**
   * Nested binding for the toolbar; its children are reached through it, not through fields of
   * this class.
   */
  @NonNull
  public final ToolBarBinding toolbar;

  private ActivityCumplidosGuiaBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText edGuiaConsulta, @NonNull FloatingActionButton ftbGuia,
      @NonNull ImageView imagenAlfanumericoHistorico, @NonNull ImageView imagenHistorico,
      @NonNull ListView lstGuiasHistorico, @NonNull TextView textView3,
      @NonNull ToolBarBinding toolbar) {
    this.rootView = rootView;
    this.edGuiaConsulta = edGuiaConsulta;
    this.ftbGuia = ftbGuia;
    this.imagenAlfanumericoHistorico = imagenAlfanumericoHistorico;
    this.imagenHistorico = imagenHistorico;
    this.lstGuiasHistorico = lstGuiasHistorico;
    this.textView3 = textView3;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCumplidosGuiaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attachment, so the caller must place getRoot into a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCumplidosGuiaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false during inflation and done by hand below, so root stays the
    // layout's own root for bind. A true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_cumplidos_guia, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCumplidosGuiaBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported.
    int id;
    // A null result breaks out with id still holding the failing id. Control reaches the throw
    // only that way, because the block ends in a return.
    missingId: {
      id = R.id.edGuiaConsulta;
      EditText edGuiaConsulta = ViewBindings.findChildViewById(rootView, id);
      if (edGuiaConsulta == null) {
        break missingId;
      }

      id = R.id.ftbGuia;
      FloatingActionButton ftbGuia = ViewBindings.findChildViewById(rootView, id);
      if (ftbGuia == null) {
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

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar view, found as a plain View, is converted into its nested binding. This is the
      // last lookup, so the instance is built right after it.
      ToolBarBinding binding_toolbar = ToolBarBinding.bind(toolbar);

      // The cast requires the layout root to be a RelativeLayout, otherwise ClassCastException.
      return new ActivityCumplidosGuiaBinding((RelativeLayout) rootView, edGuiaConsulta, ftbGuia,
          imagenAlfanumericoHistorico, imagenHistorico, lstGuiasHistorico, textView3,
          binding_toolbar);
    }
    // Names the first failing id. With both imagenHistorico and textView3 absent, only
    // imagenHistorico is reported, since it is checked earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
