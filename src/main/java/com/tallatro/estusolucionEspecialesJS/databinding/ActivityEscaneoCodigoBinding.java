/*
 * Binds the views of the activity_escaneo_codigo layout to typed, final fields so callers can
 * reach them without repeated lookups. Both inflate methods build the view tree and pass its root
 * to bind. bind looks up each required child by id in a fixed order, fails on the first one that
 * is absent, and hands every view it found to the private constructor. The toolbar child is
 * wrapped by ToolBarBinding.bind, so it is exposed as a nested binding rather than as a bare view.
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
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tallatro.estusolucionEspecialesJS.R;

/**
 * Instances exist only through bind or inflate because the constructor is private, and every field
 * is set once there and never reassigned.
 */
public final class ActivityEscaneoCodigoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnKeyBoard;

  @NonNull
  public final Button btnScan;

  @NonNull
  public final Button btnSubir;

  @NonNull
  public final CardView cardGuides;

  @NonNull
  public final LinearLayout contLabel;

  @NonNull
  public final TextView lblCantRotulos;

  /**
   * This field is an EditText despite its prefix, so its text is editable and is read back through
   * getText.
   */
  @NonNull
  public final EditText lblContent;

  @NonNull
  public final TextView lblestadoQr;

  @NonNull
  public final LinearLayout lnLayout;

  @NonNull
  public final ListView lstGuias;

  @NonNull
  public final Spinner sprEstadosQr;

  /**
   * Holds the nested binding built from the toolbar child, not the child view itself.
   */
  @NonNull
  public final ToolBarBinding toolbar;

  private ActivityEscaneoCodigoBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btnKeyBoard, @NonNull Button btnScan, @NonNull Button btnSubir,
      @NonNull CardView cardGuides, @NonNull LinearLayout contLabel,
      @NonNull TextView lblCantRotulos, @NonNull EditText lblContent, @NonNull TextView lblestadoQr,
      @NonNull LinearLayout lnLayout, @NonNull ListView lstGuias, @NonNull Spinner sprEstadosQr,
      @NonNull ToolBarBinding toolbar) {
    this.rootView = rootView;
    this.btnKeyBoard = btnKeyBoard;
    this.btnScan = btnScan;
    this.btnSubir = btnSubir;
    this.cardGuides = cardGuides;
    this.contLabel = contLabel;
    this.lblCantRotulos = lblCantRotulos;
    this.lblContent = lblContent;
    this.lblestadoQr = lblestadoQr;
    this.lnLayout = lnLayout;
    this.lstGuias = lstGuias;
    this.sprEstadosQr = sprEstadosQr;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEscaneoCodigoBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for callers with no parent: the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEscaneoCodigoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself: a given parent only supplies the root's layout
    // parameters, and the addView below does the attaching. With attachToParent true the parent
    // must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_escaneo_codigo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEscaneoCodigoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // A null lookup leaves this labeled block by break, and the code after the block runs only
    // then, because the success path returns from inside it.
    missingId: {
      id = R.id.btnKeyBoard;
      ImageButton btnKeyBoard = ViewBindings.findChildViewById(rootView, id);
      if (btnKeyBoard == null) {
        break missingId;
      }

      id = R.id.btnScan;
      Button btnScan = ViewBindings.findChildViewById(rootView, id);
      if (btnScan == null) {
        break missingId;
      }

      id = R.id.btnSubir;
      Button btnSubir = ViewBindings.findChildViewById(rootView, id);
      if (btnSubir == null) {
        break missingId;
      }

      id = R.id.cardGuides;
      CardView cardGuides = ViewBindings.findChildViewById(rootView, id);
      if (cardGuides == null) {
        break missingId;
      }

      id = R.id.contLabel;
      LinearLayout contLabel = ViewBindings.findChildViewById(rootView, id);
      if (contLabel == null) {
        break missingId;
      }

      id = R.id.lblCantRotulos;
      TextView lblCantRotulos = ViewBindings.findChildViewById(rootView, id);
      if (lblCantRotulos == null) {
        break missingId;
      }

      id = R.id.lblContent;
      EditText lblContent = ViewBindings.findChildViewById(rootView, id);
      if (lblContent == null) {
        break missingId;
      }

      id = R.id.lblestadoQr;
      TextView lblestadoQr = ViewBindings.findChildViewById(rootView, id);
      if (lblestadoQr == null) {
        break missingId;
      }

      id = R.id.lnLayout;
      LinearLayout lnLayout = ViewBindings.findChildViewById(rootView, id);
      if (lnLayout == null) {
        break missingId;
      }

      id = R.id.lstGuias;
      ListView lstGuias = ViewBindings.findChildViewById(rootView, id);
      if (lstGuias == null) {
        break missingId;
      }

      id = R.id.sprEstadosQr;
      Spinner sprEstadosQr = ViewBindings.findChildViewById(rootView, id);
      if (sprEstadosQr == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // This runs only after every other lookup has succeeded.
      ToolBarBinding binding_toolbar = ToolBarBinding.bind(toolbar);

      // The cast assumes the inflated root is a RelativeLayout, and any other root type raises
      // ClassCastException here.
      return new ActivityEscaneoCodigoBinding((RelativeLayout) rootView, btnKeyBoard, btnScan,
          btnSubir, cardGuides, contLabel, lblCantRotulos, lblContent, lblestadoQr, lnLayout,
          lstGuias, sprEstadosQr, binding_toolbar);
    }
    // id still holds the first id whose lookup failed. For example, a layout lacking btnScan stops
    // at that step and skips the later lookups, and the message then ends with btnScan's full name
    // in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
