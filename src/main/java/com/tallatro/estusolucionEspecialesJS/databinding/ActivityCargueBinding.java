/*
 * Binds each view of the activity_cargue layout to a typed final field, so callers reach the views
 * without repeated lookups. Callers get an instance from either inflate overload, which inflates
 * the layout and passes the root to bind. They can also call bind directly on a view already
 * inflated from that layout. bind looks up every required child in a fixed order and stops at the
 * first missing id. Only when all lookups succeed does it run the private constructor, so a
 * returned instance has every field set. The toolbar is held as its own nested binding rather than
 * as a raw view.
 */
package com.tallatro.estusolucionEspecialesJS.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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

public final class ActivityCargueBinding implements ViewBinding {
  /**
   * Root of the inflated layout, reachable only through getRoot. It is typed as RelativeLayout
   * because bind casts the root view to that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnBuscar;

  @NonNull
  public final Button btnScan;

  @NonNull
  public final Button btnSubir;

  @NonNull
  public final CardView cardGuides;

  @NonNull
  public final TextView lblCantRotulos;

  @NonNull
  public final TextView lblCargue;

  @NonNull
  public final EditText lblContent;

  @NonNull
  public final TextView lblestadoQr;

  @NonNull
  public final LinearLayout linearCargue;

  @NonNull
  public final LinearLayout lnLayout;

  @NonNull
  public final ListView lstGuias;

  @NonNull
  public final Spinner sprCargue;

  @NonNull
  public final Spinner sprDestinos;

  /**
   * A nested binding built from the toolbar view, so the toolbar's own children are reached
   * through it rather than through this class.
   */
  @NonNull
  public final ToolBarBinding toolbar;

  /**
   * Only bind calls this constructor, and only after every lookup has passed its null check. The
   * constructor itself does no validation.
   */
  private ActivityCargueBinding(@NonNull RelativeLayout rootView, @NonNull Button btnBuscar,
      @NonNull Button btnScan, @NonNull Button btnSubir, @NonNull CardView cardGuides,
      @NonNull TextView lblCantRotulos, @NonNull TextView lblCargue, @NonNull EditText lblContent,
      @NonNull TextView lblestadoQr, @NonNull LinearLayout linearCargue,
      @NonNull LinearLayout lnLayout, @NonNull ListView lstGuias, @NonNull Spinner sprCargue,
      @NonNull Spinner sprDestinos, @NonNull ToolBarBinding toolbar) {
    this.rootView = rootView;
    this.btnBuscar = btnBuscar;
    this.btnScan = btnScan;
    this.btnSubir = btnSubir;
    this.cardGuides = cardGuides;
    this.lblCantRotulos = lblCantRotulos;
    this.lblCargue = lblCargue;
    this.lblContent = lblContent;
    this.lblestadoQr = lblestadoQr;
    this.linearCargue = linearCargue;
    this.lnLayout = lnLayout;
    this.lstGuias = lstGuias;
    this.sprCargue = sprCargue;
    this.sprDestinos = sprDestinos;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent-based layout parameters and is attached
   * nowhere. The caller must place getRoot into a container itself.
   */
  @NonNull
  public static ActivityCargueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCargueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout parameters for the root. Attachment is
    // always false here and is done by hand below, so root is the layout's own root view and can
    // be handed to bind.
    View root = inflater.inflate(R.layout.activity_cargue, parent, false);
    // When attachToParent is true, parent must be non-null; otherwise addView is called on null
    // and throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCargueBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported.
    int id;
    // A failed lookup breaks out of this labeled block with id still holding the id that was not
    // found. The block ends in a return, so control reaches the throw below only through a break.
    missingId: {
      id = R.id.btnBuscar;
      Button btnBuscar = ViewBindings.findChildViewById(rootView, id);
      if (btnBuscar == null) {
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

      id = R.id.lblCantRotulos;
      TextView lblCantRotulos = ViewBindings.findChildViewById(rootView, id);
      if (lblCantRotulos == null) {
        break missingId;
      }

      id = R.id.lblCargue;
      TextView lblCargue = ViewBindings.findChildViewById(rootView, id);
      if (lblCargue == null) {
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

      id = R.id.linearCargue;
      LinearLayout linearCargue = ViewBindings.findChildViewById(rootView, id);
      if (linearCargue == null) {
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

      id = R.id.sprCargue;
      Spinner sprCargue = ViewBindings.findChildViewById(rootView, id);
      if (sprCargue == null) {
        break missingId;
      }

      id = R.id.sprDestinos;
      Spinner sprDestinos = ViewBindings.findChildViewById(rootView, id);
      if (sprDestinos == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolBarBinding binding_toolbar = ToolBarBinding.bind(toolbar);

      // The cast requires the layout's root to be a RelativeLayout; any other root class would
      // throw ClassCastException here.
      return new ActivityCargueBinding((RelativeLayout) rootView, btnBuscar, btnScan, btnSubir,
          cardGuides, lblCantRotulos, lblCargue, lblContent, lblestadoQr, linearCargue, lnLayout,
          lstGuias, sprCargue, sprDestinos, binding_toolbar);
    }
    // getResourceName turns the numeric id into its resource name for the message. If both
    // lblCargue and lstGuias were absent, only lblCargue would be named, because it is looked up
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
