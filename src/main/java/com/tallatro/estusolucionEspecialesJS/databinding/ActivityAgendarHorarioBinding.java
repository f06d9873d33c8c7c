/*
 * Gives typed, non-null access to the views of the activity_agendar_horario layout. Both inflate
 * overloads end in bind, which fetches twenty ids in a fixed order. These are a checkbox, a
 * FloatingActionButton, five labels, seven LinearLayout containers, the included toolbar and five
 * EditText fields. Only when all of them are found does bind call the private constructor. The
 * LinearLayout wrappers count as required just like the input fields, so removing or renaming one
 * of them in the layout makes binding fail even if nothing uses that field.
 */
package com.tallatro.estusolucionEspecialesJS.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tallatro.estusolucionEspecialesJS.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivityAgendarHorarioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox chkCancela;

  @NonNull
  public final FloatingActionButton fabAgenda;

  @NonNull
  public final TextView lblFfin;

  @NonNull
  public final TextView lblFini;

  @NonNull
  public final TextView lblHfin;

  @NonNull
  public final TextView lblHini;

  @NonNull
  public final TextView lblObs;

  @NonNull
  public final LinearLayout llCancel;

  @NonNull
  public final LinearLayout llFechaFin;

  @NonNull
  public final LinearLayout llFechaIni;

  @NonNull
  public final LinearLayout llHoraFin;

  @NonNull
  public final LinearLayout llHoraIni;

  @NonNull
  public final LinearLayout llObserv;

  @NonNull
  public final LinearLayout llObserv2;

  @NonNull
  public final ToolBarBinding toolbar;

  @NonNull
  public final EditText txtFechaFin;

  @NonNull
  public final EditText txtFechaInicio;

  @NonNull
  public final EditText txtHoraFin;

  @NonNull
  public final EditText txtHoraInicio;

  @NonNull
  public final EditText txtObserv;

  /**
   * Receives the views in the same order bind finds them. The toolbar arrives already wrapped as a
   * ToolBarBinding rather than as a raw view.
   */
  private ActivityAgendarHorarioBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox chkCancela, @NonNull FloatingActionButton fabAgenda,
      @NonNull TextView lblFfin, @NonNull TextView lblFini, @NonNull TextView lblHfin,
      @NonNull TextView lblHini, @NonNull TextView lblObs, @NonNull LinearLayout llCancel,
      @NonNull LinearLayout llFechaFin, @NonNull LinearLayout llFechaIni,
      @NonNull LinearLayout llHoraFin, @NonNull LinearLayout llHoraIni,
      @NonNull LinearLayout llObserv, @NonNull LinearLayout llObserv2,
      @NonNull ToolBarBinding toolbar, @NonNull EditText txtFechaFin,
      @NonNull EditText txtFechaInicio, @NonNull EditText txtHoraFin,
      @NonNull EditText txtHoraInicio, @NonNull EditText txtObserv) {
    this.rootView = rootView;
    this.chkCancela = chkCancela;
    this.fabAgenda = fabAgenda;
    this.lblFfin = lblFfin;
    this.lblFini = lblFini;
    this.lblHfin = lblHfin;
    this.lblHini = lblHini;
    this.lblObs = lblObs;
    this.llCancel = llCancel;
    this.llFechaFin = llFechaFin;
    this.llFechaIni = llFechaIni;
    this.llHoraFin = llHoraFin;
    this.llHoraIni = llHoraIni;
    this.llObserv = llObserv;
    this.llObserv2 = llObserv2;
    this.toolbar = toolbar;
    this.txtFechaFin = txtFechaFin;
    this.txtFechaInicio = txtFechaInicio;
    this.txtHoraFin = txtHoraFin;
    this.txtHoraInicio = txtHoraInicio;
    this.txtObserv = txtObserv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAgendarHorarioBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root comes back detached. The caller is responsible
    // for adding getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAgendarHorarioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root for bind.
    // When attachToParent is true, parent must be non-null because addView is then called on it.
    View root = inflater.inflate(R.layout.activity_agendar_horario, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAgendarHorarioBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    missingId: {
      // Lookups run top to bottom and stop at the first failure. For example, if lblObs and
      // txtObserv are both missing, the message names lblObs because it is checked earlier.
      id = R.id.chkCancela;
      CheckBox chkCancela = ViewBindings.findChildViewById(rootView, id);
      if (chkCancela == null) {
        break missingId;
      }

      id = R.id.fabAgenda;
      // A FloatingActionButton from the Material Components library is required. A plain button
      // under this id would not match the declared type.
      FloatingActionButton fabAgenda = ViewBindings.findChildViewById(rootView, id);
      if (fabAgenda == null) {
        break missingId;
      }

      id = R.id.lblFfin;
      TextView lblFfin = ViewBindings.findChildViewById(rootView, id);
      if (lblFfin == null) {
        break missingId;
      }

      id = R.id.lblFini;
      TextView lblFini = ViewBindings.findChildViewById(rootView, id);
      if (lblFini == null) {
        break missingId;
      }

      id = R.id.lblHfin;
      TextView lblHfin = ViewBindings.findChildViewById(rootView, id);
      if (lblHfin == null) {
        break missingId;
      }

      id = R.id.lblHini;
      TextView lblHini = ViewBindings.findChildViewById(rootView, id);
      if (lblHini == null) {
        break missingId;
      }

      id = R.id.lblObs;
      TextView lblObs = ViewBindings.findChildViewById(rootView, id);
      if (lblObs == null) {
        break missingId;
      }

      id = R.id.llCancel;
      // The seven LinearLayout containers from here on are required views too; a missing one
      // aborts binding like any other.
      LinearLayout llCancel = ViewBindings.findChildViewById(rootView, id);
      if (llCancel == null) {
        break missingId;
      }

      id = R.id.llFechaFin;
      LinearLayout llFechaFin = ViewBindings.findChildViewById(rootView, id);
      if (llFechaFin == null) {
        break missingId;
      }

      id = R.id.llFechaIni;
      LinearLayout llFechaIni = ViewBindings.findChildViewById(rootView, id);
      if (llFechaIni == null) {
        break missingId;
      }

      id = R.id.llHoraFin;
      LinearLayout llHoraFin = ViewBindings.findChildViewById(rootView, id);
      if (llHoraFin == null) {
        break missingId;
      }

      id = R.id.llHoraIni;
      LinearLayout llHoraIni = ViewBindings.findChildViewById(rootView, id);
      if (llHoraIni == null) {
        break missingId;
      }

      id = R.id.llObserv;
      LinearLayout llObserv = ViewBindings.findChildViewById(rootView, id);
      if (llObserv == null) {
        break missingId;
      }

      id = R.id.llObserv2;
      LinearLayout llObserv2 = ViewBindings.findChildViewById(rootView, id);
      if (llObserv2 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar binding is built before the five EditText lookups. If one of those fields is
      // then missing, this binding is discarded when the exception is thrown.
      ToolBarBinding binding_toolbar = ToolBarBinding.bind(toolbar);

      id = R.id.txtFechaFin;
      EditText txtFechaFin = ViewBindings.findChildViewById(rootView, id);
      if (txtFechaFin == null) {
        break missingId;
      }

      id = R.id.txtFechaInicio;
      EditText txtFechaInicio = ViewBindings.findChildViewById(rootView, id);
      if (txtFechaInicio == null) {
        break missingId;
      }

      id = R.id.txtHoraFin;
      EditText txtHoraFin = ViewBindings.findChildViewById(rootView, id);
      if (txtHoraFin == null) {
        break missingId;
      }

      id = R.id.txtHoraInicio;
      EditText txtHoraInicio = ViewBindings.findChildViewById(rootView, id);
      if (txtHoraInicio == null) {
        break missingId;
      }

      id = R.id.txtObserv;
      EditText txtObserv = ViewBindings.findChildViewById(rootView, id);
      if (txtObserv == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException here,
      // after all lookups have passed.
      return new ActivityAgendarHorarioBinding((LinearLayout) rootView, chkCancela, fabAgenda,
          lblFfin, lblFini, lblHfin, lblHini, lblObs, llCancel, llFechaFin, llFechaIni, llHoraFin,
          llHoraIni, llObserv, llObserv2, binding_toolbar, txtFechaFin, txtFechaInicio, txtHoraFin,
          txtHoraInicio, txtObserv);
    }
    // getResourceName yields the full name, such as something ending in ":id/txtHoraFin". The
    // message therefore identifies the exact missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
