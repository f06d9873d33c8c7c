/*
 * Binds the activity_impresion layout to typed fields so callers reach its 23 child views without
 * repeated lookups. Callers either use one of the inflate overloads, which both end in bind, or
 * pass an already inflated root to bind directly. bind looks up every required id in a fixed order
 * and builds the binding only once all of them are found. The first absent id aborts with an
 * exception that names it. Each view reference is final and set once in the private constructor,
 * so a binding never changes after creation.
 */
package com.tallatro.estusolucionEspecialesJS.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tallatro.estusolucionEspecialesJS.R;
import com.github.clans.fab.FloatingActionButton;

public final class ActivityImpresionBinding implements ViewBinding {
  /**
   * The layout root is kept private and exposed only through getRoot. It is typed RelativeLayout
   * because bind casts the root to that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is the com.github.clans.fab widget, not the Material one. The view under btnCamaraE must
   * be of that class, or the typed assignment in bind fails.
   */
  @NonNull
  public final FloatingActionButton btnCamaraE;

  @NonNull
  public final Button btnFinalizar;

  @NonNull
  public final ImageButton btnRetornoF;

  @NonNull
  public final Button btnimprimir;

  @NonNull
  public final EditText edContenido;

  @NonNull
  public final EditText edNoPedido;

  @NonNull
  public final EditText edObservaciones;

  @NonNull
  public final ImageView imagenAlfanumerico;

  @NonNull
  public final ImageView imagenRegistro;

  @NonNull
  public final ImageView imgEvidencia;

  @NonNull
  public final ImageView imgEvidenciaC;

  @NonNull
  public final ImageView imgeImpresionQR;

  @NonNull
  public final ImageView imgfondo;

  @NonNull
  public final Spinner lstFormaPago;

  @NonNull
  public final LinearLayout lytdesign;

  @NonNull
  public final ProgressBar progressC;

  @NonNull
  public final TextView txtContenido;

  @NonNull
  public final TextView txtForma;

  @NonNull
  public final TextView txtImpresionCiudad;

  @NonNull
  public final TextView txtImpresionPago;

  @NonNull
  public final TextView txtImpresionPedido;

  @NonNull
  public final TextView txtNoPedido;

  @NonNull
  public final TextView txtObservaciones;

  /**
   * Private, so instances only come from bind, which has already checked every argument for null.
   * The constructor stores the references without further checks.
   */
  private ActivityImpresionBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton btnCamaraE, @NonNull Button btnFinalizar,
      @NonNull ImageButton btnRetornoF, @NonNull Button btnimprimir,
      @NonNull EditText edContenido, @NonNull EditText edNoPedido,
      @NonNull EditText edObservaciones, @NonNull ImageView imagenAlfanumerico,
      @NonNull ImageView imagenRegistro, @NonNull ImageView imgEvidencia,
      @NonNull ImageView imgEvidenciaC, @NonNull ImageView imgeImpresionQR,
      @NonNull ImageView imgfondo, @NonNull Spinner lstFormaPago, @NonNull LinearLayout lytdesign,
      @NonNull ProgressBar progressC, @NonNull TextView txtContenido, @NonNull TextView txtForma,
      @NonNull TextView txtImpresionCiudad, @NonNull TextView txtImpresionPago,
      @NonNull TextView txtImpresionPedido, @NonNull TextView txtNoPedido,
      @NonNull TextView txtObservaciones) {
    this.rootView = rootView;
    this.btnCamaraE = btnCamaraE;
    this.btnFinalizar = btnFinalizar;
    this.btnRetornoF = btnRetornoF;
    this.btnimprimir = btnimprimir;
    this.edContenido = edContenido;
    this.edNoPedido = edNoPedido;
    this.edObservaciones = edObservaciones;
    this.imagenAlfanumerico = imagenAlfanumerico;
    this.imagenRegistro = imagenRegistro;
    this.imgEvidencia = imgEvidencia;
    this.imgEvidenciaC = imgEvidenciaC;
    this.imgeImpresionQR = imgeImpresionQR;
    this.imgfondo = imgfondo;
    this.lstFormaPago = lstFormaPago;
    this.lytdesign = lytdesign;
    this.progressC = progressC;
    this.txtContenido = txtContenido;
    this.txtForma = txtForma;
    this.txtImpresionCiudad = txtImpresionCiudad;
    this.txtImpresionPago = txtImpresionPago;
    this.txtImpresionPedido = txtImpresionPedido;
    this.txtNoPedido = txtNoPedido;
    this.txtObservaciones = txtObservaciones;
  }

  /**
   * Returns the root that bind received; every view in the public fields sits beneath it.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root is inflated detached and gets no layout params from a parent.
   */
  @NonNull
  public static ActivityImpresionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, otherwise parent.addView
   * throws NullPointerException.
   */
  @NonNull
  public static ActivityImpresionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the inflater returns the layout root itself
    // rather than parent. bind needs that root for its RelativeLayout cast. parent is still used
    // to build layout params.
    View root = inflater.inflate(R.layout.activity_impresion, parent, false);
    if (attachToParent) {
      // The view is attached before binding, so a missing id throws after the view is already
      // inside parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view tree whose root is a RelativeLayout containing all 23 ids, whether it came
   * from inflate or from the caller. Lookups run top to bottom and stop at the first absent id.
   * For example, with both imgEvidencia and txtForma missing, only imgEvidencia is reported.
   */
  @NonNull
  public static ActivityImpresionBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up. After a break it still names the failing id, which
    // the code after the block turns into the message.
    int id;
    // The labeled block works as a forward jump: each break skips straight to the error path, and
    // only a complete set of views reaches the return inside it.
    missingId: {
      id = R.id.btnCamaraE;
      // findChildViewById yields null when nothing under rootView carries the id. A view found
      // with a different widget class fails at this typed assignment with ClassCastException
      // instead.
      FloatingActionButton btnCamaraE = ViewBindings.findChildViewById(rootView, id);
      if (btnCamaraE == null) {
        break missingId;
      }

      id = R.id.btnFinalizar;
      Button btnFinalizar = ViewBindings.findChildViewById(rootView, id);
      if (btnFinalizar == null) {
        break missingId;
      }

      id = R.id.btnRetornoF;
      ImageButton btnRetornoF = ViewBindings.findChildViewById(rootView, id);
      if (btnRetornoF == null) {
        break missingId;
      }

      id = R.id.btnimprimir;
      Button btnimprimir = ViewBindings.findChildViewById(rootView, id);
      if (btnimprimir == null) {
        break missingId;
      }

      id = R.id.edContenido;
      EditText edContenido = ViewBindings.findChildViewById(rootView, id);
      if (edContenido == null) {
        break missingId;
      }

      id = R.id.edNoPedido;
      EditText edNoPedido = ViewBindings.findChildViewById(rootView, id);
      if (edNoPedido == null) {
        break missingId;
      }

      id = R.id.edObservaciones;
      EditText edObservaciones = ViewBindings.findChildViewById(rootView, id);
      if (edObservaciones == null) {
        break missingId;
      }

      id = R.id.imagenAlfanumerico;
      ImageView imagenAlfanumerico = ViewBindings.findChildViewById(rootView, id);
      if (imagenAlfanumerico == null) {
        break missingId;
      }

      id = R.id.imagenRegistro;
      ImageView imagenRegistro = ViewBindings.findChildViewById(rootView, id);
      if (imagenRegistro == null) {
        break missingId;
      }

      id = R.id.imgEvidencia;
      ImageView imgEvidencia = ViewBindings.findChildViewById(rootView, id);
      if (imgEvidencia == null) {
        break missingId;
      }

      id = R.id.imgEvidenciaC;
      ImageView imgEvidenciaC = ViewBindings.findChildViewById(rootView, id);
      if (imgEvidenciaC == null) {
        break missingId;
      }

      id = R.id.imgeImpresionQR;
      ImageView imgeImpresionQR = ViewBindings.findChildViewById(rootView, id);
      if (imgeImpresionQR == null) {
        break missingId;
      }

      id = R.id.imgfondo;
      ImageView imgfondo = ViewBindings.findChildViewById(rootView, id);
      if (imgfondo == null) {
        break missingId;
      }

      id = R.id.lstFormaPago;
      Spinner lstFormaPago = ViewBindings.findChildViewById(rootView, id);
      if (lstFormaPago == null) {
        break missingId;
      }

      id = R.id.lytdesign;
      LinearLayout lytdesign = ViewBindings.findChildViewById(rootView, id);
      if (lytdesign == null) {
        break missingId;
      }

      id = R.id.progressC;
      ProgressBar progressC = ViewBindings.findChildViewById(rootView, id);
      if (progressC == null) {
        break missingId;
      }

      id = R.id.txtContenido;
      TextView txtContenido = ViewBindings.findChildViewById(rootView, id);
      if (txtContenido == null) {
        break missingId;
      }

      id = R.id.txtForma;
      TextView txtForma = ViewBindings.findChildViewById(rootView, id);
      if (txtForma == null) {
        break missingId;
      }

      id = R.id.txtImpresionCiudad;
      TextView txtImpresionCiudad = ViewBindings.findChildViewById(rootView, id);
      if (txtImpresionCiudad == null) {
        break missingId;
      }

      id = R.id.txtImpresionPago;
      TextView txtImpresionPago = ViewBindings.findChildViewById(rootView, id);
      if (txtImpresionPago == null) {
        break missingId;
      }

      id = R.id.txtImpresionPedido;
      TextView txtImpresionPedido = ViewBindings.findChildViewById(rootView, id);
      if (txtImpresionPedido == null) {
        break missingId;
      }

      id = R.id.txtNoPedido;
      TextView txtNoPedido = ViewBindings.findChildViewById(rootView, id);
      if (txtNoPedido == null) {
        break missingId;
      }

      id = R.id.txtObservaciones;
      TextView txtObservaciones = ViewBindings.findChildViewById(rootView, id);
      if (txtObservaciones == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all lookups succeed; a root of another type
      // throws ClassCastException here.
      return new ActivityImpresionBinding((RelativeLayout) rootView, btnCamaraE, btnFinalizar,
          btnRetornoF, btnimprimir, edContenido, edNoPedido, edObservaciones, imagenAlfanumerico,
          imagenRegistro, imgEvidencia, imgEvidenciaC, imgeImpresionQR, imgfondo, lstFormaPago,
          lytdesign, progressC, txtContenido, txtForma, txtImpresionCiudad, txtImpresionPago,
          txtImpresionPedido, txtNoPedido, txtObservaciones);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry, for example
    // ending in id/txtNoPedido when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException carrying that name, so callers never
    // receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
