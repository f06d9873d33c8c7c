/*
 * Binds activity_insertar_imagen_documento: a RelativeLayout root with four widgets found directly
 * by id, plus a toolbar view wrapped in a nested ToolBarBinding. inflate passes the tree to bind.
 * bind looks up btnEnviarfoto, imbFotoBorrarDocumento, imbFotoDocumento, imgFotoDocumento and
 * toolbar in that order, and throws naming the first one that is absent.
 */
package com.tallatro.estusolucionEspecialesJS.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tallatro.estusolucionEspecialesJS.R;

public final class ActivityInsertarImagenDocumentoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnEnviarfoto;

  @NonNull
  public final ImageButton imbFotoBorrarDocumento;

  @NonNull
  public final ImageButton imbFotoDocumento;

  @NonNull
  public final ImageView imgFotoDocumento;

  /**
   * This field holds a nested binding rather than a view. bind builds it from the view found under
   * R.id.toolbar, and the toolbar's inner views are reached through it.
   */
  @NonNull
  public final ToolBarBinding toolbar;

  private ActivityInsertarImagenDocumentoBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnEnviarfoto, @NonNull ImageButton imbFotoBorrarDocumento,
      @NonNull ImageButton imbFotoDocumento, @NonNull ImageView imgFotoDocumento,
      @NonNull ToolBarBinding toolbar) {
    this.rootView = rootView;
    this.btnEnviarfoto = btnEnviarfoto;
    this.imbFotoBorrarDocumento = imbFotoBorrarDocumento;
    this.imbFotoDocumento = imbFotoDocumento;
    this.imgFotoDocumento = imgFotoDocumento;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInsertarImagenDocumentoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInsertarImagenDocumentoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the returned view is the layout root that bind casts; parent is
    // still consulted for layout params.
    View root = inflater.inflate(R.layout.activity_insertar_imagen_documento, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInsertarImagenDocumentoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnEnviarfoto;
      Button btnEnviarfoto = ViewBindings.findChildViewById(rootView, id);
      if (btnEnviarfoto == null) {
        break missingId;
      }

      id = R.id.imbFotoBorrarDocumento;
      ImageButton imbFotoBorrarDocumento = ViewBindings.findChildViewById(rootView, id);
      if (imbFotoBorrarDocumento == null) {
        break missingId;
      }

      id = R.id.imbFotoDocumento;
      ImageButton imbFotoDocumento = ViewBindings.findChildViewById(rootView, id);
      if (imbFotoDocumento == null) {
        break missingId;
      }

      id = R.id.imgFotoDocumento;
      ImageView imgFotoDocumento = ViewBindings.findChildViewById(rootView, id);
      if (imgFotoDocumento == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The toolbar is fetched as a plain View because only its presence is checked here; its
      // inner structure is handled by ToolBarBinding.bind.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after the null check, so ToolBarBinding.bind is never handed null.
      ToolBarBinding binding_toolbar = ToolBarBinding.bind(toolbar);

      return new ActivityInsertarImagenDocumentoBinding((RelativeLayout) rootView, btnEnviarfoto,
          imbFotoBorrarDocumento, imbFotoDocumento, imgFotoDocumento, binding_toolbar);
    }
    // id still holds the last id tried, so an absent toolbar is reported as id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
