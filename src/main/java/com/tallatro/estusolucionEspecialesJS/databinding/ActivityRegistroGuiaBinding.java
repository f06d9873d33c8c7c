/*
 * Gives typed field access to the views of the activity_registro_guia layout, whose root is a
 * RelativeLayout. inflate builds the layout and delegates to bind, which resolves thirteen
 * required children by id through ViewBindings.findChildViewById and hands them to the private
 * constructor. A null at any step ends the lookups and raises a NullPointerException naming that
 * id, so a returned binding never holds a missing view.
 */
package com.tallatro.estusolucionEspecialesJS.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tallatro.estusolucionEspecialesJS.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivityRegistroGuiaBinding implements ViewBinding {
  /**
   * The layout root, returned by getRoot; all public fields are views inside it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnContinuarG1;

  @NonNull
  public final ImageButton btnReturnDesription;

  @NonNull
  public final EditText edPesoEnvio;

  @NonNull
  public final EditText edPiezasEnvio;

  @NonNull
  public final EditText edValorDeclarado;

  @NonNull
  public final EditText edValorSeg;

  /**
   * Material Components FloatingActionButton, so the view at this id must be that class, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final FloatingActionButton ftbClienteCorp;

  @NonNull
  public final TextView txtCantidad;

  @NonNull
  public final TextView txtCiudad;

  @NonNull
  public final TextView txtPeso;

  @NonNull
  public final TextView txtSeg;

  @NonNull
  public final TextView txtVR;

  @NonNull
  public final TextView txtVRG;

  /**
   * Private, so instances come only from bind, after every argument has passed its null check.
   */
  private ActivityRegistroGuiaBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnContinuarG1, @NonNull ImageButton btnReturnDesription,
      @NonNull EditText edPesoEnvio, @NonNull EditText edPiezasEnvio,
      @NonNull EditText edValorDeclarado, @NonNull EditText edValorSeg,
      @NonNull FloatingActionButton ftbClienteCorp, @NonNull TextView txtCantidad,
      @NonNull TextView txtCiudad, @NonNull TextView txtPeso, @NonNull TextView txtSeg,
      @NonNull TextView txtVR, @NonNull TextView txtVRG) {
    this.rootView = rootView;
    this.btnContinuarG1 = btnContinuarG1;
    this.btnReturnDesription = btnReturnDesription;
    this.edPesoEnvio = edPesoEnvio;
    this.edPiezasEnvio = edPiezasEnvio;
    this.edValorDeclarado = edValorDeclarado;
    this.edValorSeg = edValorSeg;
    this.ftbClienteCorp = ftbClienteCorp;
    this.txtCantidad = txtCantidad;
    this.txtCiudad = txtCiudad;
    this.txtPeso = txtPeso;
    this.txtSeg = txtSeg;
    this.txtVR = txtVR;
    this.txtVRG = txtVRG;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegistroGuiaBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegistroGuiaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attaching off makes LayoutInflater return the layout root instead of the
    // parent, which is the view bind expects. The manual addView then does the attaching, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_registro_guia, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegistroGuiaBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported after the block.
    int id;
    // Lookups run in field order and stop at the first null, so only the earliest missing view,
    // starting from btnContinuarG1, is named.
    missingId: {
      id = R.id.btnContinuarG1;
      Button btnContinuarG1 = ViewBindings.findChildViewById(rootView, id);
      if (btnContinuarG1 == null) {
        break missingId;
      }

      id = R.id.btnReturnDesription;
      ImageButton btnReturnDesription = ViewBindings.findChildViewById(rootView, id);
      if (btnReturnDesription == null) {
        break missingId;
      }

      id = R.id.edPesoEnvio;
      EditText edPesoEnvio = ViewBindings.findChildViewById(rootView, id);
      if (edPesoEnvio == null) {
        break missingId;
      }

      id = R.id.edPiezasEnvio;
      EditText edPiezasEnvio = ViewBindings.findChildViewById(rootView, id);
      if (edPiezasEnvio == null) {
        break missingId;
      }

      id = R.id.edValorDeclarado;
      EditText edValorDeclarado = ViewBindings.findChildViewById(rootView, id);
      if (edValorDeclarado == null) {
        break missingId;
      }

      id = R.id.edValorSeg;
      EditText edValorSeg = ViewBindings.findChildViewById(rootView, id);
      if (edValorSeg == null) {
        break missingId;
      }

      id = R.id.ftbClienteCorp;
      FloatingActionButton ftbClienteCorp = ViewBindings.findChildViewById(rootView, id);
      if (ftbClienteCorp == null) {
        break missingId;
      }

      id = R.id.txtCantidad;
      TextView txtCantidad = ViewBindings.findChildViewById(rootView, id);
      if (txtCantidad == null) {
        break missingId;
      }

      id = R.id.txtCiudad;
      TextView txtCiudad = ViewBindings.findChildViewById(rootView, id);
      if (txtCiudad == null) {
        break missingId;
      }

      id = R.id.txtPeso;
      TextView txtPeso = ViewBindings.findChildViewById(rootView, id);
      if (txtPeso == null) {
        break missingId;
      }

      id = R.id.txtSeg;
      TextView txtSeg = ViewBindings.findChildViewById(rootView, id);
      if (txtSeg == null) {
        break missingId;
      }

      id = R.id.txtVR;
      TextView txtVR = ViewBindings.findChildViewById(rootView, id);
      if (txtVR == null) {
        break missingId;
      }

      id = R.id.txtVRG;
      TextView txtVRG = ViewBindings.findChildViewById(rootView, id);
      if (txtVRG == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout; any other root type throws ClassCastException here.
      return new ActivityRegistroGuiaBinding((RelativeLayout) rootView, btnContinuarG1,
          btnReturnDesription, edPesoEnvio, edPiezasEnvio, edValorDeclarado, edValorSeg,
          ftbClienteCorp, txtCantidad, txtCiudad, txtPeso, txtSeg, txtVR, txtVRG);
    }
    // Only reached by a break, so id is the failed lookup; getResourceName gives its
    // package:type/name form, e.g. ending in ":id/txtVRG" when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
