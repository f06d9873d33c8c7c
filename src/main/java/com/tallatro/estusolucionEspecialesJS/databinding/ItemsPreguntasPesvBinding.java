/*
 * Binds the items_preguntas_pesv layout, whose ConstraintLayout root holds an EditText, a
 * separator ImageView, a LinearLayout, a question TextView and a RadioGroup with two RadioButtons.
 * Inflation in either overload ends in bind. bind resolves seven children by id in a fixed order
 * and throws on the first one absent. The linearLayout3 field is not looked up at all: it is taken
 * from the root itself, so it and getRoot() refer to one object.
 */
package com.tallatro.estusolucionEspecialesJS.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tallatro.estusolucionEspecialesJS.R;

public final class ItemsPreguntasPesvBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText edtObservaciones;

  @NonNull
  public final ImageView imageViewSeparator5;

  /**
   * Same object as rootView; bind fills it with the root rather than with a child.
   */
  @NonNull
  public final ConstraintLayout linearLayout3;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final RadioButton no;

  @NonNull
  public final TextView questionPesv;

  @NonNull
  public final RadioGroup radioGroupResPesv;

  @NonNull
  public final RadioButton yes;

  private ItemsPreguntasPesvBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText edtObservaciones, @NonNull ImageView imageViewSeparator5,
      @NonNull ConstraintLayout linearLayout3, @NonNull LinearLayout linearLayout4,
      @NonNull RadioButton no, @NonNull TextView questionPesv,
      @NonNull RadioGroup radioGroupResPesv, @NonNull RadioButton yes) {
    this.rootView = rootView;
    this.edtObservaciones = edtObservaciones;
    this.imageViewSeparator5 = imageViewSeparator5;
    this.linearLayout3 = linearLayout3;
    this.linearLayout4 = linearLayout4;
    this.no = no;
    this.questionPesv = questionPesv;
    this.radioGroupResPesv = radioGroupResPesv;
    this.yes = yes;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemsPreguntasPesvBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemsPreguntasPesvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false here, the parent only shapes the layout params; a true flag needs a
    // non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.items_preguntas_pesv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemsPreguntasPesvBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // Example: if edtObservaciones and yes are both absent, the checks stop here and the message
      // names edtObservaciones, since it comes first.
      id = R.id.edtObservaciones;
      EditText edtObservaciones = ViewBindings.findChildViewById(rootView, id);
      if (edtObservaciones == null) {
        break missingId;
      }

      id = R.id.imageViewSeparator5;
      ImageView imageViewSeparator5 = ViewBindings.findChildViewById(rootView, id);
      if (imageViewSeparator5 == null) {
        break missingId;
      }

      // No lookup happens for this view, so it can never trigger the missing-view exception; the
      // cast throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout linearLayout3 = (ConstraintLayout) rootView;

      id = R.id.linearLayout4;
      LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = R.id.no;
      RadioButton no = ViewBindings.findChildViewById(rootView, id);
      if (no == null) {
        break missingId;
      }

      id = R.id.questionPesv;
      TextView questionPesv = ViewBindings.findChildViewById(rootView, id);
      if (questionPesv == null) {
        break missingId;
      }

      id = R.id.radioGroupResPesv;
      RadioGroup radioGroupResPesv = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupResPesv == null) {
        break missingId;
      }

      id = R.id.yes;
      RadioButton yes = ViewBindings.findChildViewById(rootView, id);
      if (yes == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as linearLayout3.
      return new ItemsPreguntasPesvBinding((ConstraintLayout) rootView, edtObservaciones,
          imageViewSeparator5, linearLayout3, linearLayout4, no, questionPesv, radioGroupResPesv,
          yes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
