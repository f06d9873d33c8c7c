/*
 * Holds direct references to the views of the activity_registro_destinatario layout, so callers
 * reach them through fields instead of repeated id lookups. Either inflate overload builds the
 * layout and passes its root to bind. bind finds each required child by id in a fixed order and
 * hands them all to the private constructor. If any lookup returns null, bind stops at that view
 * and throws a NullPointerException naming its resource id, so an instance exists only when every
 * field is filled. The root must be a LinearLayout, because bind casts it before construction.
 */
package com.tallatro.estusolucionEspecialesJS.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tallatro.estusolucionEspecialesJS.R;
import com.tallatro.estusolucionEspecialesJS.modelos.AutoCompleteEditText;

public final class ActivityRegistroDestinatarioBinding implements ViewBinding {
  /**
   * Root of the inflated layout, exposed only through getRoot; every public field below is a
   * descendant of it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText autocompleteAutoCity;

  /**
   * Typed with the project's own AutoCompleteEditText, so the view at this id must be that class
   * or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AutoCompleteEditText autocompleteAutoDir;

  @NonNull
  public final EditText autocompleteAutoPais;

  @NonNull
  public final EditText autocompleteDetalle;

  @NonNull
  public final Button btnActualizarC2;

  @NonNull
  public final Button btnContinuarDest;

  @NonNull
  public final ImageButton btnReturnDesription;

  @NonNull
  public final ImageView imgAutoDir;

  @NonNull
  public final Spinner lstDocumento2;

  /**
   * Points at the ViewStub as found at bind time; inflating the stub replaces it in the hierarchy
   * with its content, and this field keeps referring to the stub, not to that content.
   */
  @NonNull
  public final ViewStub stubMap;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView titlefachada;

  @NonNull
  public final TextView txtApellido;

  @NonNull
  public final EditText txtApellidoDest;

  @NonNull
  public final EditText txtCelularDest;

  @NonNull
  public final TextView txtClientesDes2;

  @NonNull
  public final TextView txtCompa;

  @NonNull
  public final EditText txtCompaniaCli2;

  @NonNull
  public final EditText txtDocumentoDest;

  @NonNull
  public final EditText txtEmailDest;

  @NonNull
  public final TextView txtNombre;

  @NonNull
  public final EditText txtNombreDest;

  /**
   * Private, so the only route to an instance is bind, which passes in only views it has already
   * checked for null; the constructor just stores each reference.
   */
  private ActivityRegistroDestinatarioBinding(@NonNull LinearLayout rootView,
      @NonNull EditText autocompleteAutoCity, @NonNull AutoCompleteEditText autocompleteAutoDir,
      @NonNull EditText autocompleteAutoPais, @NonNull EditText autocompleteDetalle,
      @NonNull Button btnActualizarC2, @NonNull Button btnContinuarDest,
      @NonNull ImageButton btnReturnDesription, @NonNull ImageView imgAutoDir,
      @NonNull Spinner lstDocumento2, @NonNull ViewStub stubMap, @NonNull TextView textView12,
      @NonNull TextView textView13, @NonNull TextView titlefachada, @NonNull TextView txtApellido,
      @NonNull EditText txtApellidoDest, @NonNull EditText txtCelularDest,
      @NonNull TextView txtClientesDes2, @NonNull TextView txtCompa,
      @NonNull EditText txtCompaniaCli2, @NonNull EditText txtDocumentoDest,
      @NonNull EditText txtEmailDest, @NonNull TextView txtNombre,
      @NonNull EditText txtNombreDest) {
    this.rootView = rootView;
    this.autocompleteAutoCity = autocompleteAutoCity;
    this.autocompleteAutoDir = autocompleteAutoDir;
    this.autocompleteAutoPais = autocompleteAutoPais;
    this.autocompleteDetalle = autocompleteDetalle;
    this.btnActualizarC2 = btnActualizarC2;
    this.btnContinuarDest = btnContinuarDest;
    this.btnReturnDesription = btnReturnDesription;
    this.imgAutoDir = imgAutoDir;
    this.lstDocumento2 = lstDocumento2;
    this.stubMap = stubMap;
    this.textView12 = textView12;
    this.textView13 = textView13;
    this.titlefachada = titlefachada;
    this.txtApellido = txtApellido;
    this.txtApellidoDest = txtApellidoDest;
    this.txtCelularDest = txtCelularDest;
    this.txtClientesDes2 = txtClientesDes2;
    this.txtCompa = txtCompa;
    this.txtCompaniaCli2 = txtCompaniaCli2;
    this.txtDocumentoDest = txtDocumentoDest;
    this.txtEmailDest = txtEmailDest;
    this.txtNombre = txtNombre;
    this.txtNombreDest = txtNombreDest;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegistroDestinatarioBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, leaving the caller to place the returned root
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegistroDestinatarioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attaching forced off so that LayoutInflater returns the layout's own root
    // rather than the parent, which is what bind needs; a given parent still supplies layout
    // params. Attaching is then done by hand, so a non-null parent is required whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_registro_destinatario, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegistroDestinatarioBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported after the block.
    int id;
    // Checks run in field order and stop at the first null, so when several views are missing only
    // the earliest one, starting from autocomplete_autoCity, is reported.
    missingId: {
      id = R.id.autocomplete_autoCity;
      EditText autocompleteAutoCity = ViewBindings.findChildViewById(rootView, id);
      if (autocompleteAutoCity == null) {
        break missingId;
      }

      id = R.id.autocomplete_autoDir;
      AutoCompleteEditText autocompleteAutoDir = ViewBindings.findChildViewById(rootView, id);
      if (autocompleteAutoDir == null) {
        break missingId;
      }

      id = R.id.autocomplete_autoPais;
      EditText autocompleteAutoPais = ViewBindings.findChildViewById(rootView, id);
      if (autocompleteAutoPais == null) {
        break missingId;
      }

      id = R.id.autocomplete_detalle;
      EditText autocompleteDetalle = ViewBindings.findChildViewById(rootView, id);
      if (autocompleteDetalle == null) {
        break missingId;
      }

      id = R.id.btnActualizarC2;
      Button btnActualizarC2 = ViewBindings.findChildViewById(rootView, id);
      if (btnActualizarC2 == null) {
        break missingId;
      }

      id = R.id.btnContinuarDest;
      Button btnContinuarDest = ViewBindings.findChildViewById(rootView, id);
      if (btnContinuarDest == null) {
        break missingId;
      }

      id = R.id.btnReturnDesription;
      ImageButton btnReturnDesription = ViewBindings.findChildViewById(rootView, id);
      if (btnReturnDesription == null) {
        break missingId;
      }

      id = R.id.imgAutoDir;
      ImageView imgAutoDir = ViewBindings.findChildViewById(rootView, id);
      if (imgAutoDir == null) {
        break missingId;
      }

      id = R.id.lstDocumento2;
      Spinner lstDocumento2 = ViewBindings.findChildViewById(rootView, id);
      if (lstDocumento2 == null) {
        break missingId;
      }

      id = R.id.stub_map;
      // The ViewStub is present in the hierarchy only until it is inflated, so bind has to run on
      // the layout before stubMap is inflated.
      ViewStub stubMap = ViewBindings.findChildViewById(rootView, id);
      if (stubMap == null) {
        break missingId;
      }

      id = R.id.textView12;
      TextView textView12 = ViewBindings.findChildViewById(rootView, id);
      if (textView12 == null) {
        break missingId;
      }

      id = R.id.textView13;
      TextView textView13 = ViewBindings.findChildViewById(rootView, id);
      if (textView13 == null) {
        break missingId;
      }

      id = R.id.titlefachada;
      TextView titlefachada = ViewBindings.findChildViewById(rootView, id);
      if (titlefachada == null) {
        break missingId;
      }

      id = R.id.txtApellido;
      TextView txtApellido = ViewBindings.findChildViewById(rootView, id);
      if (txtApellido == null) {
        break missingId;
      }

      id = R.id.txtApellidoDest;
      EditText txtApellidoDest = ViewBindings.findChildViewById(rootView, id);
      if (txtApellidoDest == null) {
        break missingId;
      }

      id = R.id.txtCelularDest;
      EditText txtCelularDest = ViewBindings.findChildViewById(rootView, id);
      if (txtCelularDest == null) {
        break missingId;
      }

      id = R.id.txtClientesDes2;
      TextView txtClientesDes2 = ViewBindings.findChildViewById(rootView, id);
      if (txtClientesDes2 == null) {
        break missingId;
      }

      id = R.id.txtCompa;
      TextView txtCompa = ViewBindings.findChildViewById(rootView, id);
      if (txtCompa == null) {
        break missingId;
      }

      id = R.id.txtCompaniaCli2;
      EditText txtCompaniaCli2 = ViewBindings.findChildViewById(rootView, id);
      if (txtCompaniaCli2 == null) {
        break missingId;
      }

      id = R.id.txtDocumentoDest;
      EditText txtDocumentoDest = ViewBindings.findChildViewById(rootView, id);
      if (txtDocumentoDest == null) {
        break missingId;
      }

      id = R.id.txtEmailDest;
      EditText txtEmailDest = ViewBindings.findChildViewById(rootView, id);
      if (txtEmailDest == null) {
        break missingId;
      }

      id = R.id.txtNombre;
      TextView txtNombre = ViewBindings.findChildViewById(rootView, id);
      if (txtNombre == null) {
        break missingId;
      }

      id = R.id.txtNombreDest;
      EditText txtNombreDest = ViewBindings.findChildViewById(rootView, id);
      if (txtNombreDest == null) {
        break missingId;
      }

      // The cast requires rootView to be a LinearLayout; any other root throws ClassCastException
      // here even when every child was found.
      return new ActivityRegistroDestinatarioBinding((LinearLayout) rootView, autocompleteAutoCity,
          autocompleteAutoDir, autocompleteAutoPais, autocompleteDetalle, btnActualizarC2,
          btnContinuarDest, btnReturnDesription, imgAutoDir, lstDocumento2, stubMap, textView12,
          textView13, titlefachada, txtApellido, txtApellidoDest, txtCelularDest, txtClientesDes2,
          txtCompa, txtCompaniaCli2, txtDocumentoDest, txtEmailDest, txtNombre, txtNombreDest);
    }
    // Reached only through a break, so id holds the lookup that failed; getResourceName turns it
    // into package:type/name form, e.g. a missing txtNombreDest gives a message ending in
    // ":id/txtNombreDest".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
