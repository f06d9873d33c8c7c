/*
 * Wraps the views of the activity_estados_dialogo layout in one object so callers reach each child
 * through a typed final field instead of repeated lookups. Callers either use one of the two
 * inflate methods, which both end in bind, or call bind on a view tree they already hold. bind
 * resolves every child id in a fixed order, builds the nested toolbar binding, and only then calls
 * the private constructor, so a returned instance has every field set. A missing child stops the
 * work with an exception naming the first absent id.
 */
package com.tallatro.estusolucionEspecialesJS.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tallatro.estusolucionEspecialesJS.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
* Class for view binding layout <code>activity_estados_dialogo.xml</code>
*/
public final class ActivityEstadosDialogoBinding implements ViewBinding {
  /**
   * The top view of the layout, returned by getRoot; bind casts the view it receives to
   * LinearLayout, so the layout's root must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout LyFirma;

  @NonNull
  public final ImageView btnCambiarEstadoBajo;

  @NonNull
  public final ImageView btnCambiarEstadoSubio;

  @NonNull
  public final CircleImageView circleMapDest;

  @NonNull
  public final CircleImageView circleMapDest3;

  @NonNull
  public final CircleImageView circleMapOrigen;

  @NonNull
  public final EditText edtobservaciones;

  @NonNull
  public final ImageButton imbLimpiarFirmaPasajero;

  @NonNull
  public final ImageView imgFotoGuia;

  @NonNull
  public final ImageView imgGuiaCompleta;

  @NonNull
  public final LinearLayout linFirma;

  @NonNull
  public final LinearLayout linearFirmaPasajero;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView7;

  /**
   * Holds a nested binding rather than a view: bind finds the toolbarAlert view and passes it to
   * ToolBarBinding.bind, and the toolbar's own children are reached through the object stored
   * here.
   */
  @NonNull
  public final ToolBarBinding toolbarAlert;

  @NonNull
  public final TextView txtcelular;

  @NonNull
  public final TextView txtdescripcion;

  @NonNull
  public final TextView txtdirdest;

  @NonNull
  public final TextView txthoradestino;

  @NonNull
  public final TextView txthoraorigen;

  @NonNull
  public final TextView txtnombre;

  @NonNull
  public final TextView txtorigen;

  /**
   * Typed as CircleImageView, like txtwhat below, even though the name starts with txt; the field
   * type follows the view class found under this id.
   */
  @NonNull
  public final CircleImageView txttel;

  @NonNull
  public final CircleImageView txtwhat;

  /**
   * Private, so instances come only from bind after every lookup has succeeded; it stores the
   * references and does no checking of its own.
   */
  private ActivityEstadosDialogoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout LyFirma, @NonNull ImageView btnCambiarEstadoBajo,
      @NonNull ImageView btnCambiarEstadoSubio, @NonNull CircleImageView circleMapDest,
      @NonNull CircleImageView circleMapDest3, @NonNull CircleImageView circleMapOrigen,
      @NonNull EditText edtobservaciones, @NonNull ImageButton imbLimpiarFirmaPasajero,
      @NonNull ImageView imgFotoGuia, @NonNull ImageView imgGuiaCompleta,
      @NonNull LinearLayout linFirma, @NonNull LinearLayout linearFirmaPasajero,
      @NonNull TextView textView10, @NonNull TextView textView7, @NonNull ToolBarBinding toolbarAlert,
      @NonNull TextView txtcelular, @NonNull TextView txtdescripcion, @NonNull TextView txtdirdest,
      @NonNull TextView txthoradestino, @NonNull TextView txthoraorigen,
      @NonNull TextView txtnombre, @NonNull TextView txtorigen, @NonNull CircleImageView txttel,
      @NonNull CircleImageView txtwhat) {
    this.rootView = rootView;
    this.LyFirma = LyFirma;
    this.btnCambiarEstadoBajo = btnCambiarEstadoBajo;
    this.btnCambiarEstadoSubio = btnCambiarEstadoSubio;
    this.circleMapDest = circleMapDest;
    this.circleMapDest3 = circleMapDest3;
    this.circleMapOrigen = circleMapOrigen;
    this.edtobservaciones = edtobservaciones;
    this.imbLimpiarFirmaPasajero = imbLimpiarFirmaPasajero;
    this.imgFotoGuia = imgFotoGuia;
    this.imgGuiaCompleta = imgGuiaCompleta;
    this.linFirma = linFirma;
    this.linearFirmaPasajero = linearFirmaPasajero;
    this.textView10 = textView10;
    this.textView7 = textView7;
    this.toolbarAlert = toolbarAlert;
    this.txtcelular = txtcelular;
    this.txtdescripcion = txtdescripcion;
    this.txtdirdest = txtdirdest;
    this.txthoradestino = txthoradestino;
    this.txthoraorigen = txthoraorigen;
    this.txtnombre = txtnombre;
    this.txtorigen = txtorigen;
    this.txttel = txttel;
    this.txtwhat = txtwhat;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same view that was passed to bind, whether bind was called directly or through
    // inflate.
    return rootView;
  }

  /**
   * Shorthand for inflating without a container: the root gets no layout parameters from a parent
   * and is not attached anywhere.
   */
  @NonNull
  public static ActivityEstadosDialogoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEstadosDialogoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false so that parent only supplies layout parameters and the
    // attaching happens below through addView; when attachToParent is true, parent must not be
    // null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_estados_dialogo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The inflated tree goes through the same lookups as any other view handed to bind, so a
    // layout missing a required child fails here too.
    return bind(root);
  }

  @NonNull
  public static ActivityEstadosDialogoBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id whose lookup
    // failed, which the error message below then names.
    int id;
    // Any lookup that returns null breaks out of this block and skips the constructor; since the
    // lookups run in field order, only the first missing view is reported, e.g. if both txtnombre
    // and txtorigen were absent the message would name txtnombre.
    missingId: {
      id = R.id.LyFirma;
      // ViewBindings.findChildViewById searches below rootView rather than matching rootView
      // itself; the result is assigned straight to the declared widget type without a cast.
      LinearLayout LyFirma = ViewBindings.findChildViewById(rootView, id);
      if (LyFirma == null) {
        break missingId;
      }

      id = R.id.btnCambiarEstadoBajo;
      ImageView btnCambiarEstadoBajo = ViewBindings.findChildViewById(rootView, id);
      if (btnCambiarEstadoBajo == null) {
        break missingId;
      }

      id = R.id.btnCambiarEstadoSubio;
      ImageView btnCambiarEstadoSubio = ViewBindings.findChildViewById(rootView, id);
      if (btnCambiarEstadoSubio == null) {
        break missingId;
      }

      id = R.id.circleMapDest;
      CircleImageView circleMapDest = ViewBindings.findChildViewById(rootView, id);
      if (circleMapDest == null) {
        break missingId;
      }

      id = R.id.circleMapDest3;
      CircleImageView circleMapDest3 = ViewBindings.findChildViewById(rootView, id);
      if (circleMapDest3 == null) {
        break missingId;
      }

      id = R.id.circleMapOrigen;
      CircleImageView circleMapOrigen = ViewBindings.findChildViewById(rootView, id);
      if (circleMapOrigen == null) {
        break missingId;
      }

      id = R.id.edtobservaciones;
      EditText edtobservaciones = ViewBindings.findChildViewById(rootView, id);
      if (edtobservaciones == null) {
        break missingId;
      }

      id = R.id.imbLimpiarFirmaPasajero;
      ImageButton imbLimpiarFirmaPasajero = ViewBindings.findChildViewById(rootView, id);
      if (imbLimpiarFirmaPasajero == null) {
        break missingId;
      }

      id = R.id.imgFotoGuia;
      ImageView imgFotoGuia = ViewBindings.findChildViewById(rootView, id);
      if (imgFotoGuia == null) {
        break missingId;
      }

      id = R.id.imgGuiaCompleta;
      ImageView imgGuiaCompleta = ViewBindings.findChildViewById(rootView, id);
      if (imgGuiaCompleta == null) {
        break missingId;
      }

      id = R.id.linFirma;
      LinearLayout linFirma = ViewBindings.findChildViewById(rootView, id);
      if (linFirma == null) {
        break missingId;
      }

      id = R.id.linearFirmaPasajero;
      LinearLayout linearFirmaPasajero = ViewBindings.findChildViewById(rootView, id);
      if (linearFirmaPasajero == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.toolbarAlert;
      // Looked up as a plain View because only the binding built from it is kept, not the view
      // itself.
      View toolbarAlert = ViewBindings.findChildViewById(rootView, id);
      if (toolbarAlert == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so any exception thrown by ToolBarBinding.bind surfaces
      // ahead of a missing txtcelular or any later view.
      ToolBarBinding binding_toolbarAlert = ToolBarBinding.bind(toolbarAlert);

      id = R.id.txtcelular;
      TextView txtcelular = ViewBindings.findChildViewById(rootView, id);
      if (txtcelular == null) {
        break missingId;
      }

      id = R.id.txtdescripcion;
      TextView txtdescripcion = ViewBindings.findChildViewById(rootView, id);
      if (txtdescripcion == null) {
        break missingId;
      }

      id = R.id.txtdirdest;
      TextView txtdirdest = ViewBindings.findChildViewById(rootView, id);
      if (txtdirdest == null) {
        break missingId;
      }

      id = R.id.txthoradestino;
      TextView txthoradestino = ViewBindings.findChildViewById(rootView, id);
      if (txthoradestino == null) {
        break missingId;
      }

      id = R.id.txthoraorigen;
      TextView txthoraorigen = ViewBindings.findChildViewById(rootView, id);
      if (txthoraorigen == null) {
        break missingId;
      }

      id = R.id.txtnombre;
      TextView txtnombre = ViewBindings.findChildViewById(rootView, id);
      if (txtnombre == null) {
        break missingId;
      }

      id = R.id.txtorigen;
      TextView txtorigen = ViewBindings.findChildViewById(rootView, id);
      if (txtorigen == null) {
        break missingId;
      }

      id = R.id.txttel;
      CircleImageView txttel = ViewBindings.findChildViewById(rootView, id);
      if (txttel == null) {
        break missingId;
      }

      id = R.id.txtwhat;
      CircleImageView txtwhat = ViewBindings.findChildViewById(rootView, id);
      if (txtwhat == null) {
        break missingId;
      }

      // The cast assumes rootView is a LinearLayout; any other root type fails here with a
      // ClassCastException even when every child was found.
      return new ActivityEstadosDialogoBinding((LinearLayout) rootView, LyFirma, btnCambiarEstadoBajo,
          btnCambiarEstadoSubio, circleMapDest, circleMapDest3, circleMapOrigen, edtobservaciones,
          imbLimpiarFirmaPasajero, imgFotoGuia, imgGuiaCompleta, linFirma, linearFirmaPasajero,
          textView10, textView7, binding_toolbarAlert, txtcelular, txtdescripcion, txtdirdest,
          txthoradestino, txthoraorigen, txtnombre, txtorigen, txttel, txtwhat);
    }
    // Reached only through a break; getResourceName turns the stored numeric id into its full
    // resource name, so a missing txtnombre gives a message ending in :id/txtnombre after the
    // package name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never get a binding with an absent field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
