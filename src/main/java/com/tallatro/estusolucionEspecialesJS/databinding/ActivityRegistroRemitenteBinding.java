/*
 * Gives typed field access to the views of the activity_registro_remitente layout, whose root is a
 * LinearLayout. Either inflate overload builds the layout and calls bind. bind finds fifteen
 * required children by id in a fixed order and passes them to the private constructor. The first
 * lookup that returns null aborts binding with a NullPointerException naming the missing id, so
 * every field of a returned instance refers to a real view.
 */
package com.tallatro.estusolucionEspecialesJS.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tallatro.estusolucionEspecialesJS.R;

public final class ActivityRegistroRemitenteBinding implements ViewBinding {
  /**
   * The layout root, exposed through getRoot; every public field is a view inside it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnActualizarC;

  @NonNull
  public final Button btnContinuarG2;

  @NonNull
  public final ImageButton btnReturnDesription;

  @NonNull
  public final EditText etCiudadDe4;

  /**
   * Only the ListView itself is bound; its rows come from whatever adapter callers set on it.
   */
  @NonNull
  public final ListView lstCiudadDest;

  /**
   * Bound as a bare Spinner; its entries depend on the adapter callers attach.
   */
  @NonNull
  public final Spinner lstDocumento;

  @NonNull
  public final TextView titlefachada;

  @NonNull
  public final EditText txtApellidoCli;

  @NonNull
  public final EditText txtCelularCliente;

  @NonNull
  public final TextView txtClientesDes;

  @NonNull
  public final EditText txtCompaniaCli;

  @NonNull
  public final EditText txtDirCli;

  @NonNull
  public final EditText txtDocumento;

  @NonNull
  public final EditText txtEmailCliente;

  @NonNull
  public final EditText txtNombreCli;

  /**
   * Private, so instances come only from bind, which passes in only views already checked for
   * null.
   */
  private ActivityRegistroRemitenteBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnActualizarC, @NonNull Button btnContinuarG2,
      @NonNull ImageButton btnReturnDesription, @NonNull EditText etCiudadDe4,
      @NonNull ListView lstCiudadDest, @NonNull Spinner lstDocumento,
      @NonNull TextView titlefachada, @NonNull EditText txtApellidoCli,
      @NonNull EditText txtCelularCliente, @NonNull TextView txtClientesDes,
      @NonNull EditText txtCompaniaCli, @NonNull EditText txtDirCli, @NonNull EditText txtDocumento,
      @NonNull EditText txtEmailCliente, @NonNull EditText txtNombreCli) {
    this.rootView = rootView;
    this.btnActualizarC = btnActualizarC;
    this.btnContinuarG2 = btnContinuarG2;
    this.btnReturnDesription = btnReturnDesription;
    this.etCiudadDe4 = etCiudadDe4;
    this.lstCiudadDest = lstCiudadDest;
    this.lstDocumento = lstDocumento;
    this.titlefachada = titlefachada;
    this.txtApellidoCli = txtApellidoCli;
    this.txtCelularCliente = txtCelularCliente;
    this.txtClientesDes = txtClientesDes;
    this.txtCompaniaCli = txtCompaniaCli;
    this.txtDirCli = txtDirCli;
    this.txtDocumento = txtDocumento;
    this.txtEmailCliente = txtEmailCliente;
    this.txtNombreCli = txtNombreCli;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegistroRemitenteBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching; the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegistroRemitenteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is forced off here so that LayoutInflater returns the layout root, not the parent,
    // and bind receives the right view; a supplied parent still provides layout params. The later
    // addView attaches it, so a non-null parent is needed when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_registro_remitente, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegistroRemitenteBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported after the block.
    int id;
    // Checks follow field order and stop at the first null, so when several views are missing only
    // the earliest, starting from btnActualizarC, is reported.
    missingId: {
      id = R.id.btnActualizarC;
      Button btnActualizarC = ViewBindings.findChildViewById(rootView, id);
      if (btnActualizarC == null) {
        break missingId;
      }

      id = R.id.btnContinuarG2;
      Button btnContinuarG2 = ViewBindings.findChildViewById(rootView, id);
      if (btnContinuarG2 == null) {
        break missingId;
      }

      id = R.id.btnReturnDesription;
      ImageButton btnReturnDesription = ViewBindings.findChildViewById(rootView, id);
      if (btnReturnDesription == null) {
        break missingId;
      }

      id = R.id.etCiudadDe4;
      EditText etCiudadDe4 = ViewBindings.findChildViewById(rootView, id);
      if (etCiudadDe4 == null) {
        break missingId;
      }

      id = R.id.lstCiudadDest;
      ListView lstCiudadDest = ViewBindings.findChildViewById(rootView, id);
      if (lstCiudadDest == null) {
        break missingId;
      }

      id = R.id.lstDocumento;
      Spinner lstDocumento = ViewBindings.findChildViewById(rootView, id);
      if (lstDocumento == null) {
        break missingId;
      }

      id = R.id.titlefachada;
      TextView titlefachada = ViewBindings.findChildViewById(rootView, id);
      if (titlefachada == null) {
        break missingId;
      }

      id = R.id.txtApellidoCli;
      EditText txtApellidoCli = ViewBindings.findChildViewById(rootView, id);
      if (txtApellidoCli == null) {
        break missingId;
      }

      id = R.id.txtCelularCliente;
      EditText txtCelularCliente = ViewBindings.findChildViewById(rootView, id);
      if (txtCelularCliente == null) {
        break missingId;
      }

      id = R.id.txtClientesDes;
      TextView txtClientesDes = ViewBindings.findChildViewById(rootView, id);
      if (txtClientesDes == null) {
        break missingId;
      }

      id = R.id.txtCompaniaCli;
      EditText txtCompaniaCli = ViewBindings.findChildViewById(rootView, id);
      if (txtCompaniaCli == null) {
        break missingId;
      }

      id = R.id.txtDirCli;
      EditText txtDirCli = ViewBindings.findChildViewById(rootView, id);
      if (txtDirCli == null) {
        break missingId;
      }

      id = R.id.txtDocumento;
      EditText txtDocumento = ViewBindings.findChildViewById(rootView, id);
      if (txtDocumento == null) {
        break missingId;
      }

      id = R.id.txtEmailCliente;
      EditText txtEmailCliente = ViewBindings.findChildViewById(rootView, id);
      if (txtEmailCliente == null) {
        break missingId;
      }

      id = R.id.txtNombreCli;
      EditText txtNombreCli = ViewBindings.findChildViewById(rootView, id);
      if (txtNombreCli == null) {
        break missingId;
      }

      // rootView must be a LinearLayout; any other root throws ClassCastException here even when
      // all fifteen children were found.
      return new ActivityRegistroRemitenteBinding((LinearLayout) rootView, btnActualizarC,
          btnContinuarG2, btnReturnDesription, etCiudadDe4, lstCiudadDest, lstDocumento,
          titlefachada, txtApellidoCli, txtCelularCliente, txtClientesDes, txtCompaniaCli,
          txtDirCli, txtDocumento, txtEmailCliente, txtNombreCli);
    }
    // Only a break reaches this point, so id names the failed lookup; getResourceName renders it
    // as package:type/name, e.g. ending in ":id/txtNombreCli" when that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
