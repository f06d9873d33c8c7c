/*
 * Gives typed, non-null access to the views of the activity_adicionar_qr layout. Either inflate
 * overload builds the view tree and passes its root to bind. bind looks up two buttons, three text
 * views, two spinners and the included toolbar, then calls the private constructor. If any of
 * these eight ids is absent, bind throws instead of returning a partly filled object, so callers
 * can use every public field without null checks.
 */
package com.tallatro.estusolucionEspecialesJS.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tallatro.estusolucionEspecialesJS.R;

public final class ActivityAdicionarQrBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnScan;

  @NonNull
  public final Button btnSubir;

  @NonNull
  public final TextView lblCiudadQr;

  @NonNull
  public final TextView lblContent;

  @NonNull
  public final TextView lblestadoQr;

  @NonNull
  public final Spinner sprCiudadQr;

  @NonNull
  public final Spinner sprEstadosQr;

  @NonNull
  public final ToolBarBinding toolbar;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so each argument is already
   * known to be non-null.
   */
  private ActivityAdicionarQrBinding(@NonNull RelativeLayout rootView, @NonNull Button btnScan,
      @NonNull Button btnSubir, @NonNull TextView lblCiudadQr, @NonNull TextView lblContent,
      @NonNull TextView lblestadoQr, @NonNull Spinner sprCiudadQr, @NonNull Spinner sprEstadosQr,
      @NonNull ToolBarBinding toolbar) {
    this.rootView = rootView;
    this.btnScan = btnScan;
    this.btnSubir = btnSubir;
    this.lblCiudadQr = lblCiudadQr;
    this.lblContent = lblContent;
    this.lblestadoQr = lblestadoQr;
    this.sprCiudadQr = sprCiudadQr;
    this.sprEstadosQr = sprEstadosQr;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attach request, so the returned root is detached and the caller must
   * place getRoot() into a hierarchy itself.
   */
  @NonNull
  public static ActivityAdicionarQrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdicionarQrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attaching is done below by hand. This way
    // bind gets the layout's own root rather than the parent. A caller passing true must also pass
    // a non-null parent, because addView is called on it directly.
    View root = inflater.inflate(R.layout.activity_adicionar_qr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdicionarQrBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    missingId: {
      // id is set before each lookup, so after a break it still holds the id that failed.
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

      id = R.id.lblCiudadQr;
      TextView lblCiudadQr = ViewBindings.findChildViewById(rootView, id);
      if (lblCiudadQr == null) {
        break missingId;
      }

      id = R.id.lblContent;
      TextView lblContent = ViewBindings.findChildViewById(rootView, id);
      if (lblContent == null) {
        break missingId;
      }

      id = R.id.lblestadoQr;
      TextView lblestadoQr = ViewBindings.findChildViewById(rootView, id);
      if (lblestadoQr == null) {
        break missingId;
      }

      id = R.id.sprCiudadQr;
      Spinner sprCiudadQr = ViewBindings.findChildViewById(rootView, id);
      if (sprCiudadQr == null) {
        break missingId;
      }

      id = R.id.sprEstadosQr;
      Spinner sprEstadosQr = ViewBindings.findChildViewById(rootView, id);
      if (sprEstadosQr == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The toolbar is found as a plain View and then wrapped in its own binding, which is what
      // the toolbar field stores.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolBarBinding binding_toolbar = ToolBarBinding.bind(toolbar);

      // The cast requires the layout's root to be a RelativeLayout; any other root type fails here
      // with ClassCastException.
      return new ActivityAdicionarQrBinding((RelativeLayout) rootView, btnScan, btnSubir,
          lblCiudadQr, lblContent, lblestadoQr, sprCiudadQr, sprEstadosQr, binding_toolbar);
    }
    // Turns the numeric id into its full resource name for the message. For example, a missing
    // btnSubir gives text ending in ":id/btnSubir".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
