/*
 * Gives typed, final access to the children of the activity_firma_imagen layout, whose root is a
 * RelativeLayout. Both inflate methods hand the inflated tree to bind, which looks up each
 * required child in field order and builds the object only after all of them are found. If any
 * child is missing, bind throws an exception that names the first absent id.
 */
package com.tallatro.estusolucionEspecialesJS.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tallatro.estusolucionEspecialesJS.R;

/**
* Class for view binding layout <code>activity_firma_imagen.xml</code>
*/
public final class ActivityFirmaImagenBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the view it receives to RelativeLayout, so this layout's root
   * must have that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout LyFirma;

  @NonNull
  public final Button btnFirma;

  @NonNull
  public final Button btnImagen;

  @NonNull
  public final ImageButton imbLimpiarFirmaGuia;

  @NonNull
  public final ImageView imgFotoGuia;

  @NonNull
  public final ImageView imgGuiaCompleta;

  /**
   * Filled from the id iv_image; the field name drops the underscore, so code searching for the
   * resource name will not find it here.
   */
  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final LinearLayout linFirma;

  @NonNull
  public final LinearLayout linearFirmaGuiaDestino;

  @NonNull
  public final ListView listImagenes;

  @NonNull
  public final RelativeLayout lyTitle;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView titlleGuia;

  /**
   * Private, so objects exist only once bind has found every child; it only stores the references.
   */
  private ActivityFirmaImagenBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout LyFirma, @NonNull Button btnFirma, @NonNull Button btnImagen,
      @NonNull ImageButton imbLimpiarFirmaGuia, @NonNull ImageView imgFotoGuia,
      @NonNull ImageView imgGuiaCompleta, @NonNull ImageView ivImage,
      @NonNull LinearLayout linFirma, @NonNull LinearLayout linearFirmaGuiaDestino,
      @NonNull ListView listImagenes, @NonNull RelativeLayout lyTitle, @NonNull TextView textView7,
      @NonNull TextView titlleGuia) {
    this.rootView = rootView;
    this.LyFirma = LyFirma;
    this.btnFirma = btnFirma;
    this.btnImagen = btnImagen;
    this.imbLimpiarFirmaGuia = imbLimpiarFirmaGuia;
    this.imgFotoGuia = imgFotoGuia;
    this.imgGuiaCompleta = imgGuiaCompleta;
    this.ivImage = ivImage;
    this.linFirma = linFirma;
    this.linearFirmaGuiaDestino = linearFirmaGuiaDestino;
    this.listImagenes = listImagenes;
    this.lyTitle = lyTitle;
    this.textView7 = textView7;
    this.titlleGuia = titlleGuia;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, leaving the root without container layout parameters and unattached.
   */
  @NonNull
  public static ActivityFirmaImagenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFirmaImagenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view, so parent only shapes the layout
    // parameters; attaching is done by addView below, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_firma_imagen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFirmaImagenBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so that after a break it holds the id of the lookup that
    // failed.
    int id;
    // The first lookup that returns null breaks out and skips the constructor, so with both
    // btnFirma and listImagenes absent only btnFirma would be reported.
    missingId: {
      id = R.id.LyFirma;
      LinearLayout LyFirma = ViewBindings.findChildViewById(rootView, id);
      if (LyFirma == null) {
        break missingId;
      }

      id = R.id.btnFirma;
      Button btnFirma = ViewBindings.findChildViewById(rootView, id);
      if (btnFirma == null) {
        break missingId;
      }

      id = R.id.btnImagen;
      Button btnImagen = ViewBindings.findChildViewById(rootView, id);
      if (btnImagen == null) {
        break missingId;
      }

      id = R.id.imbLimpiarFirmaGuia;
      ImageButton imbLimpiarFirmaGuia = ViewBindings.findChildViewById(rootView, id);
      if (imbLimpiarFirmaGuia == null) {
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

      // The resource id is iv_image while the local and field are ivImage; renaming the view in
      // the layout changes this id reference.
      id = R.id.iv_image;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.linFirma;
      LinearLayout linFirma = ViewBindings.findChildViewById(rootView, id);
      if (linFirma == null) {
        break missingId;
      }

      id = R.id.linearFirmaGuiaDestino;
      LinearLayout linearFirmaGuiaDestino = ViewBindings.findChildViewById(rootView, id);
      if (linearFirmaGuiaDestino == null) {
        break missingId;
      }

      id = R.id.listImagenes;
      ListView listImagenes = ViewBindings.findChildViewById(rootView, id);
      if (listImagenes == null) {
        break missingId;
      }

      id = R.id.lyTitle;
      RelativeLayout lyTitle = ViewBindings.findChildViewById(rootView, id);
      if (lyTitle == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.titlleGuia;
      TextView titlleGuia = ViewBindings.findChildViewById(rootView, id);
      if (titlleGuia == null) {
        break missingId;
      }

      // Runs only when all thirteen child lookups succeeded; the cast fails with a
      // ClassCastException if the root is not a RelativeLayout.
      return new ActivityFirmaImagenBinding((RelativeLayout) rootView, LyFirma, btnFirma, btnImagen,
          imbLimpiarFirmaGuia, imgFotoGuia, imgGuiaCompleta, ivImage, linFirma,
          linearFirmaGuiaDestino, listImagenes, lyTitle, textView7, titlleGuia);
    }
    // getResourceName turns the failing id into its full name, e.g. a missing titlleGuia gives a
    // message ending in :id/titlleGuia, and the NullPointerException replaces any partly built
    // binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
