/*
 * Binds the views of the activity_estado_guia layout to typed, final public fields, one per id, so
 * a screen can reach all of them after a single pass. inflate builds the view tree and hands its
 * root to bind. bind looks up each required id under that root in a fixed order. It either builds
 * the binding through the private constructor or throws an exception naming the first id it could
 * not find. Nothing is shared between instances, and once a binding is built its fields never
 * change.
 */
package com.tallatro.estusolucionEspecialesJS.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tallatro.estusolucionEspecialesJS.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * There is no nested binding here: every field refers directly to one view of the inflated tree,
 * and the binding holds 45 such views besides the root.
 */
public final class ActivityEstadoGuiaBinding implements ViewBinding {
  /**
   * The root of the inflated tree is kept private and exposed only through getRoot. It is typed
   * RelativeLayout because bind casts the view it receives.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnEnviarGuia;

  /**
   * The CircleImageView fields use the de.hdodenhof circleimageview library. The layout must
   * declare these ids with that class or a subclass, or the typed assignment in bind fails with
   * ClassCastException.
   */
  @NonNull
  public final CircleImageView circleCallD;

  @NonNull
  public final CircleImageView circleCallR;

  @NonNull
  public final CircleImageView circleFotoEnt;

  @NonNull
  public final CircleImageView circleMapDest;

  @NonNull
  public final CircleImageView circleMapDest2;

  @NonNull
  public final CircleImageView circleMapDest3;

  @NonNull
  public final CircleImageView circleMapDest4;

  @NonNull
  public final CircleImageView circleMesageD;

  @NonNull
  public final CircleImageView circleMesageR;

  @NonNull
  public final EditText editObs;

  /**
   * The separator fields are plain ImageView, so a subclass declared in the layout still binds,
   * because a checked cast accepts subclasses.
   */
  @NonNull
  public final ImageView imageViewSeparator;

  @NonNull
  public final ImageView imageViewSeparator2;

  @NonNull
  public final ImageView imageViewSeparator3;

  @NonNull
  public final ImageView imagenAlfanumericoC;

  @NonNull
  public final ImageView imageprueba;

  @NonNull
  public final TextView lblestado;

  @NonNull
  public final LinearLayout lyCorre;

  @NonNull
  public final RelativeLayout lyTitle;

  /**
   * rowObs and tableRow1 are TableRow fields. Like every field here they are found by id anywhere
   * under the root, so how deep they sit in the tree does not matter to binding.
   */
  @NonNull
  public final TableRow rowObs;

  @NonNull
  public final ScrollView scrollViewEm;

  @NonNull
  public final Spinner sprEstadosGuia;

  @NonNull
  public final TableLayout tableLayout1;

  @NonNull
  public final TableRow tableRow1;

  /**
   * The numbered textView fields are looked up in the order textView10, textView11, textView2,
   * textView6, textView8, textView9. A missing textView2 is therefore reported only when
   * textView10 and textView11 both exist.
   */
  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final TextView titlleGuia;

  @NonNull
  public final TextView txtCelularD;

  @NonNull
  public final TextView txtCelularR;

  @NonNull
  public final TextView txtDescripcionPro;

  @NonNull
  public final TextView txtDestinararioG;

  @NonNull
  public final TextView txtDireccionDesti;

  @NonNull
  public final TextView txtDireccionRe;

  @NonNull
  public final TextView txtEstadoGuia;

  @NonNull
  public final TextView txtObs;

  @NonNull
  public final TextView txtPesoP;

  @NonNull
  public final TextView txtRemitenteG;

  @NonNull
  public final TextView txtValorP;

  @NonNull
  public final TextView txtValorView;

  @NonNull
  public final TextView txtproductoG;

  /**
   * yourName is the last lookup in bind, so a missing yourName is reported only after all 44 other
   * views have been found.
   */
  @NonNull
  public final EditText yourName;

  /**
   * The constructor is private, so a binding can only be built by bind after every lookup has
   * succeeded. Arguments arrive in field-declaration order, and swapping two arguments of the same
   * type would compile but store the wrong view in a field.
   */
  private ActivityEstadoGuiaBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnEnviarGuia, @NonNull CircleImageView circleCallD,
      @NonNull CircleImageView circleCallR, @NonNull CircleImageView circleFotoEnt,
      @NonNull CircleImageView circleMapDest, @NonNull CircleImageView circleMapDest2,
      @NonNull CircleImageView circleMapDest3, @NonNull CircleImageView circleMapDest4,
      @NonNull CircleImageView circleMesageD, @NonNull CircleImageView circleMesageR,
      @NonNull EditText editObs, @NonNull ImageView imageViewSeparator,
      @NonNull ImageView imageViewSeparator2, @NonNull ImageView imageViewSeparator3,
      @NonNull ImageView imagenAlfanumericoC, @NonNull ImageView imageprueba,
      @NonNull TextView lblestado, @NonNull LinearLayout lyCorre, @NonNull RelativeLayout lyTitle,
      @NonNull TableRow rowObs, @NonNull ScrollView scrollViewEm,
      @NonNull Spinner sprEstadosGuia, @NonNull TableLayout tableLayout1,
      @NonNull TableRow tableRow1, @NonNull TextView textView10, @NonNull TextView textView11,
      @NonNull TextView textView2, @NonNull TextView textView6, @NonNull TextView textView8,
      @NonNull TextView textView9, @NonNull TextView titlleGuia, @NonNull TextView txtCelularD,
      @NonNull TextView txtCelularR, @NonNull TextView txtDescripcionPro,
      @NonNull TextView txtDestinararioG, @NonNull TextView txtDireccionDesti,
      @NonNull TextView txtDireccionRe, @NonNull TextView txtEstadoGuia,
      @NonNull TextView txtObs, @NonNull TextView txtPesoP, @NonNull TextView txtRemitenteG,
      @NonNull TextView txtValorP, @NonNull TextView txtValorView, @NonNull TextView txtproductoG,
      @NonNull EditText yourName) {
    // These are plain reference assignments: the views stay owned by their view tree, and the
    // binding neither detaches nor re-parents them.
    this.rootView = rootView;
    this.btnEnviarGuia = btnEnviarGuia;
    this.circleCallD = circleCallD;
    this.circleCallR = circleCallR;
    this.circleFotoEnt = circleFotoEnt;
    this.circleMapDest = circleMapDest;
    this.circleMapDest2 = circleMapDest2;
    this.circleMapDest3 = circleMapDest3;
    this.circleMapDest4 = circleMapDest4;
    this.circleMesageD = circleMesageD;
    this.circleMesageR = circleMesageR;
    this.editObs = editObs;
    this.imageViewSeparator = imageViewSeparator;
    this.imageViewSeparator2 = imageViewSeparator2;
    this.imageViewSeparator3 = imageViewSeparator3;
    this.imagenAlfanumericoC = imagenAlfanumericoC;
    this.imageprueba = imageprueba;
    this.lblestado = lblestado;
    this.lyCorre = lyCorre;
    this.lyTitle = lyTitle;
    this.rowObs = rowObs;
    this.scrollViewEm = scrollViewEm;
    this.sprEstadosGuia = sprEstadosGuia;
    this.tableLayout1 = tableLayout1;
    this.tableRow1 = tableRow1;
    this.textView10 = textView10;
    this.textView11 = textView11;
    this.textView2 = textView2;
    this.textView6 = textView6;
    this.textView8 = textView8;
    this.textView9 = textView9;
    this.titlleGuia = titlleGuia;
    this.txtCelularD = txtCelularD;
    this.txtCelularR = txtCelularR;
    this.txtDescripcionPro = txtDescripcionPro;
    this.txtDestinararioG = txtDestinararioG;
    this.txtDireccionDesti = txtDireccionDesti;
    this.txtDireccionRe = txtDireccionRe;
    this.txtEstadoGuia = txtEstadoGuia;
    this.txtObs = txtObs;
    this.txtPesoP = txtPesoP;
    this.txtRemitenteG = txtRemitenteG;
    this.txtValorP = txtValorP;
    this.txtValorView = txtValorView;
    this.txtproductoG = txtproductoG;
    this.yourName = yourName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same view that was passed to bind. After inflate, that is the layout's root,
    // attached to the parent only if attachToParent was true.
    return rootView;
  }

  @NonNull
  public static ActivityEstadoGuiaBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the returned root has no parent until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEstadoGuiaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always uses attachToRoot false. A given parent is used only for the root's layout
    // parameters, and the explicit addView below does the attaching. Calling with attachToParent
    // true and a null parent makes parent.addView throw NullPointerException.
    View root = inflater.inflate(R.layout.activity_estado_guia, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, and it reads only views under root, never the parent's other
    // children.
    return bind(root);
  }

  /**
   * Each required view gets a null test. A view that exists but has the wrong class instead fails
   * at its typed assignment, with ClassCastException rather than the NullPointerException below.
   */
  @NonNull
  public static ActivityEstadoGuiaBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // A break out of this labeled block is the only way to reach the code after it, because the
    // success path returns from inside. id is reassigned before every lookup, so at that point it
    // names the lookup that just failed.
    missingId: {
      // Lookups run in a fixed order starting here, and the first null ends the pass, so later
      // views are not searched at all.
      id = R.id.btnEnviarGuia;
      Button btnEnviarGuia = ViewBindings.findChildViewById(rootView, id);
      if (btnEnviarGuia == null) {
        break missingId;
      }

      id = R.id.circleCallD;
      CircleImageView circleCallD = ViewBindings.findChildViewById(rootView, id);
      if (circleCallD == null) {
        break missingId;
      }

      id = R.id.circleCallR;
      CircleImageView circleCallR = ViewBindings.findChildViewById(rootView, id);
      if (circleCallR == null) {
        break missingId;
      }

      id = R.id.circleFotoEnt;
      CircleImageView circleFotoEnt = ViewBindings.findChildViewById(rootView, id);
      if (circleFotoEnt == null) {
        break missingId;
      }

      // circleMapDest and its numbered variants are separate ids, each checked on its own. A
      // layout with only circleMapDest and circleMapDest2 fails at circleMapDest3.
      id = R.id.circleMapDest;
      CircleImageView circleMapDest = ViewBindings.findChildViewById(rootView, id);
      if (circleMapDest == null) {
        break missingId;
      }

      id = R.id.circleMapDest2;
      CircleImageView circleMapDest2 = ViewBindings.findChildViewById(rootView, id);
      if (circleMapDest2 == null) {
        break missingId;
      }

      id = R.id.circleMapDest3;
      CircleImageView circleMapDest3 = ViewBindings.findChildViewById(rootView, id);
      if (circleMapDest3 == null) {
        break missingId;
      }

      id = R.id.circleMapDest4;
      CircleImageView circleMapDest4 = ViewBindings.findChildViewById(rootView, id);
      if (circleMapDest4 == null) {
        break missingId;
      }

      id = R.id.circleMesageD;
      CircleImageView circleMesageD = ViewBindings.findChildViewById(rootView, id);
      if (circleMesageD == null) {
        break missingId;
      }

      id = R.id.circleMesageR;
      CircleImageView circleMesageR = ViewBindings.findChildViewById(rootView, id);
      if (circleMesageR == null) {
        break missingId;
      }

      // editObs is an EditText, while txtObs further down is a TextView, and both must be present
      // for the binding to be built.
      id = R.id.editObs;
      EditText editObs = ViewBindings.findChildViewById(rootView, id);
      if (editObs == null) {
        break missingId;
      }

      id = R.id.imageViewSeparator;
      ImageView imageViewSeparator = ViewBindings.findChildViewById(rootView, id);
      if (imageViewSeparator == null) {
        break missingId;
      }

      id = R.id.imageViewSeparator2;
      ImageView imageViewSeparator2 = ViewBindings.findChildViewById(rootView, id);
      if (imageViewSeparator2 == null) {
        break missingId;
      }

      id = R.id.imageViewSeparator3;
      ImageView imageViewSeparator3 = ViewBindings.findChildViewById(rootView, id);
      if (imageViewSeparator3 == null) {
        break missingId;
      }

      id = R.id.imagenAlfanumericoC;
      ImageView imagenAlfanumericoC = ViewBindings.findChildViewById(rootView, id);
      if (imagenAlfanumericoC == null) {
        break missingId;
      }

      id = R.id.imageprueba;
      ImageView imageprueba = ViewBindings.findChildViewById(rootView, id);
      if (imageprueba == null) {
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

      id = R.id.rowObs;
      TableRow rowObs = ViewBindings.findChildViewById(rootView, id);
      if (rowObs == null) {
        break missingId;
      }

      id = R.id.scrollViewEm;
      ScrollView scrollViewEm = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewEm == null) {
        break missingId;
      }

      // sprEstadosGuia is bound only as a Spinner: filling its entries and reacting to selections
      // is left to the code that uses the binding.
      id = R.id.sprEstadosGuia;
      Spinner sprEstadosGuia = ViewBindings.findChildViewById(rootView, id);
      if (sprEstadosGuia == null) {
        break missingId;
      }

      id = R.id.tableLayout1;
      TableLayout tableLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (tableLayout1 == null) {
        break missingId;
      }

      id = R.id.tableRow1;
      TableRow tableRow1 = ViewBindings.findChildViewById(rootView, id);
      if (tableRow1 == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      id = R.id.titlleGuia;
      TextView titlleGuia = ViewBindings.findChildViewById(rootView, id);
      if (titlleGuia == null) {
        break missingId;
      }

      id = R.id.txtCelularD;
      TextView txtCelularD = ViewBindings.findChildViewById(rootView, id);
      if (txtCelularD == null) {
        break missingId;
      }

      id = R.id.txtCelularR;
      TextView txtCelularR = ViewBindings.findChildViewById(rootView, id);
      if (txtCelularR == null) {
        break missingId;
      }

      id = R.id.txtDescripcionPro;
      TextView txtDescripcionPro = ViewBindings.findChildViewById(rootView, id);
      if (txtDescripcionPro == null) {
        break missingId;
      }

      id = R.id.txtDestinararioG;
      TextView txtDestinararioG = ViewBindings.findChildViewById(rootView, id);
      if (txtDestinararioG == null) {
        break missingId;
      }

      id = R.id.txtDireccionDesti;
      TextView txtDireccionDesti = ViewBindings.findChildViewById(rootView, id);
      if (txtDireccionDesti == null) {
        break missingId;
      }

      id = R.id.txtDireccionRe;
      TextView txtDireccionRe = ViewBindings.findChildViewById(rootView, id);
      if (txtDireccionRe == null) {
        break missingId;
      }

      id = R.id.txtEstadoGuia;
      TextView txtEstadoGuia = ViewBindings.findChildViewById(rootView, id);
      if (txtEstadoGuia == null) {
        break missingId;
      }

      id = R.id.txtObs;
      TextView txtObs = ViewBindings.findChildViewById(rootView, id);
      if (txtObs == null) {
        break missingId;
      }

      // txtPesoP and txtValorP are TextView fields, so any number shown there is plain text.
      // Callers format it before setting it and parse it after reading it.
      id = R.id.txtPesoP;
      TextView txtPesoP = ViewBindings.findChildViewById(rootView, id);
      if (txtPesoP == null) {
        break missingId;
      }

      id = R.id.txtRemitenteG;
      TextView txtRemitenteG = ViewBindings.findChildViewById(rootView, id);
      if (txtRemitenteG == null) {
        break missingId;
      }

      id = R.id.txtValorP;
      TextView txtValorP = ViewBindings.findChildViewById(rootView, id);
      if (txtValorP == null) {
        break missingId;
      }

      id = R.id.txtValorView;
      TextView txtValorView = ViewBindings.findChildViewById(rootView, id);
      if (txtValorView == null) {
        break missingId;
      }

      id = R.id.txtproductoG;
      TextView txtproductoG = ViewBindings.findChildViewById(rootView, id);
      if (txtproductoG == null) {
        break missingId;
      }

      id = R.id.yourName;
      EditText yourName = ViewBindings.findChildViewById(rootView, id);
      if (yourName == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order exactly. The cast of rootView
      // happens only here, after all lookups, so a root that is not a RelativeLayout fails with
      // ClassCastException even when every id is present.
      return new ActivityEstadoGuiaBinding((RelativeLayout) rootView, btnEnviarGuia, circleCallD,
          circleCallR, circleFotoEnt, circleMapDest, circleMapDest2, circleMapDest3, circleMapDest4,
          circleMesageD, circleMesageR, editObs, imageViewSeparator, imageViewSeparator2,
          imageViewSeparator3, imagenAlfanumericoC, imageprueba, lblestado, lyCorre, lyTitle,
          rowObs, scrollViewEm, sprEstadosGuia, tableLayout1, tableRow1, textView10, textView11,
          textView2, textView6, textView8, textView9, titlleGuia, txtCelularD, txtCelularR,
          txtDescripcionPro, txtDestinararioG, txtDireccionDesti, txtDireccionRe, txtEstadoGuia,
          txtObs, txtPesoP, txtRemitenteG, txtValorP, txtValorView, txtproductoG, yourName);
    }
    // For example, if the layout lacks circleCallR, id is the circleCallR id, and getResourceName
    // gives its full name in package:type/entry form, which ends the exception message. An id
    // unknown to the resources would make getResourceName itself throw
    // Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
