/*
 * Binds the seventeen required views of the activity_datos_reserva layout, under a RelativeLayout
 * root, to typed final fields. Two of them are CircleImageView widgets from the de.hdodenhof
 * circleimageview library. Both inflate overloads inflate the layout and pass the root to bind.
 * bind checks every view in turn, stops at the first one not found, and throws with that id's
 * resource name. The constructor runs only after all seventeen lookups succeed, so every field of
 * a returned instance is set. This binding holds no nested binding; every field is a plain view.
 */
package com.tallatro.estusolucionEspecialesJS.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tallatro.estusolucionEspecialesJS.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ActivityDatosReservaBinding implements ViewBinding {
  /**
   * Layout root, exposed through getRoot; bind casts the root view to RelativeLayout to fill it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnEnviarSer;

  /**
   * Circular image view from the de.hdodenhof library, bound by id the same way as the platform
   * widgets.
   */
  @NonNull
  public final CircleImageView circleCall;

  @NonNull
  public final CircleImageView circleMesage;

  @NonNull
  public final TextView lblestado;

  @NonNull
  public final LinearLayout lyCorre;

  /**
   * A RelativeLayout found inside the root, distinct from rootView itself.
   */
  @NonNull
  public final RelativeLayout lyTitle;

  /**
   * Views nested inside this scroll view are still bound directly, because each lookup searches
   * below the root view rather than only its direct children.
   */
  @NonNull
  public final ScrollView scrollViewEm;

  @NonNull
  public final Spinner sprEstadosSer;

  @NonNull
  public final TextView titlle;

  @NonNull
  public final TextView txtCelularPacien;

  @NonNull
  public final TextView txtDescripcionR;

  @NonNull
  public final TextView txtDireccionDes;

  @NonNull
  public final TextView txtDireccionOri;

  @NonNull
  public final TextView txtHoraCita;

  @NonNull
  public final TextView txtHoraLle;

  @NonNull
  public final TextView txtNombrePac;

  /**
   * EditText rather than TextView, so its contents can be changed through the field.
   */
  @NonNull
  public final EditText txtObs;

  /**
   * The private constructor is reached only from bind, once every argument has passed its null
   * check.
   */
  private ActivityDatosReservaBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnEnviarSer, @NonNull CircleImageView circleCall,
      @NonNull CircleImageView circleMesage, @NonNull TextView lblestado,
      @NonNull LinearLayout lyCorre, @NonNull RelativeLayout lyTitle,
      @NonNull ScrollView scrollViewEm, @NonNull Spinner sprEstadosSer, @NonNull TextView titlle,
      @NonNull TextView txtCelularPacien, @NonNull TextView txtDescripcionR,
      @NonNull TextView txtDireccionDes, @NonNull TextView txtDireccionOri,
      @NonNull TextView txtHoraCita, @NonNull TextView txtHoraLle, @NonNull TextView txtNombrePac,
      @NonNull EditText txtObs) {
    this.rootView = rootView;
    this.btnEnviarSer = btnEnviarSer;
    this.circleCall = circleCall;
    this.circleMesage = circleMesage;
    this.lblestado = lblestado;
    this.lyCorre = lyCorre;
    this.lyTitle = lyTitle;
    this.scrollViewEm = scrollViewEm;
    this.sprEstadosSer = sprEstadosSer;
    this.titlle = titlle;
    this.txtCelularPacien = txtCelularPacien;
    this.txtDescripcionR = txtDescripcionR;
    this.txtDireccionDes = txtDireccionDes;
    this.txtDireccionOri = txtDireccionOri;
    this.txtHoraCita = txtHoraCita;
    this.txtHoraLle = txtHoraLle;
    this.txtNombrePac = txtNombrePac;
    this.txtObs = txtObs;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDatosReservaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container layout parameters apply and the caller must attach
    // getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDatosReservaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false during inflation and done by hand below, so root stays the
    // layout's own root for bind. A true attachToParent with a null parent makes addView throw a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_datos_reserva, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDatosReservaBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported.
    int id;
    // Any null lookup breaks out with id holding the failing id. The block ends in a return, so
    // the throw below runs only after a break.
    missingId: {
      id = R.id.btnEnviarSer;
      Button btnEnviarSer = ViewBindings.findChildViewById(rootView, id);
      if (btnEnviarSer == null) {
        break missingId;
      }

      // The generic findChildViewById returns the requested type directly. If the id belonged to a
      // view of another class, the assignment would fail with ClassCastException rather than break
      // out.
      id = R.id.circleCall;
      CircleImageView circleCall = ViewBindings.findChildViewById(rootView, id);
      if (circleCall == null) {
        break missingId;
      }

      id = R.id.circleMesage;
      CircleImageView circleMesage = ViewBindings.findChildViewById(rootView, id);
      if (circleMesage == null) {
        break missingId;
      }

      id = R.id.lblestado;
      TextView lblestado = ViewBindings.findChildViewById(rootView, id);
      if (lblestado == null) {
        break missingId;
      }

      id = R.id.lyCorre;
      LinearLayout lyCorre = ViewBindings.findChildViewById(rootView, id);
      if (lyCorre == null) {
        break missingId;
      }

      id = R.id.lyTitle;
      RelativeLayout lyTitle = ViewBindings.findChildViewById(rootView, id);
      if (lyTitle == null) {
        break missingId;
      }

      id = R.id.scrollViewEm;
      ScrollView scrollViewEm = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewEm == null) {
        break missingId;
      }

      id = R.id.sprEstadosSer;
      Spinner sprEstadosSer = ViewBindings.findChildViewById(rootView, id);
      if (sprEstadosSer == null) {
        break missingId;
      }

      id = R.id.titlle;
      TextView titlle = ViewBindings.findChildViewById(rootView, id);
      if (titlle == null) {
        break missingId;
      }

      id = R.id.txtCelularPacien;
      TextView txtCelularPacien = ViewBindings.findChildViewById(rootView, id);
      if (txtCelularPacien == null) {
        break missingId;
      }

      id = R.id.txtDescripcionR;
      TextView txtDescripcionR = ViewBindings.findChildViewById(rootView, id);
      if (txtDescripcionR == null) {
        break missingId;
      }

      id = R.id.txtDireccionDes;
      TextView txtDireccionDes = ViewBindings.findChildViewById(rootView, id);
      if (txtDireccionDes == null) {
        break missingId;
      }

      id = R.id.txtDireccionOri;
      TextView txtDireccionOri = ViewBindings.findChildViewById(rootView, id);
      if (txtDireccionOri == null) {
        break missingId;
      }

      id = R.id.txtHoraCita;
      TextView txtHoraCita = ViewBindings.findChildViewById(rootView, id);
      if (txtHoraCita == null) {
        break missingId;
      }

      id = R.id.txtHoraLle;
      TextView txtHoraLle = ViewBindings.findChildViewById(rootView, id);
      if (txtHoraLle == null) {
        break missingId;
      }

      id = R.id.txtNombrePac;
      TextView txtNombrePac = ViewBindings.findChildViewById(rootView, id);
      if (txtNombrePac == null) {
        break missingId;
      }

      id = R.id.txtObs;
      EditText txtObs = ViewBindings.findChildViewById(rootView, id);
      if (txtObs == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout, or ClassCastException is thrown.
      return new ActivityDatosReservaBinding((RelativeLayout) rootView, btnEnviarSer, circleCall,
          circleMesage, lblestado, lyCorre, lyTitle, scrollViewEm, sprEstadosSer, titlle,
          txtCelularPacien, txtDescripcionR, txtDireccionDes, txtDireccionOri, txtHoraCita,
          txtHoraLle, txtNombrePac, txtObs);
    }
    // Reports only the first failing id in lookup order. If both txtDireccionOri and txtObs were
    // absent, the message would name txtDireccionOri, because it is checked four steps before
    // txtObs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
