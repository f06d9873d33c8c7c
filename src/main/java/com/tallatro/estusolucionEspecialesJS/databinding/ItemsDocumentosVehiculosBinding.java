/*
 * Wraps a view inflated from items_documentos_vehiculos, a LinearLayout with a question TextView,
 * a RadioGroup and two RadioButtons, in typed fields. Both inflate overloads funnel into bind,
 * which can also take a view inflated elsewhere. bind resolves every child by id before calling
 * the private constructor, so any instance it returns holds all four views. The final fields keep
 * pointing at those views for the instance's whole life.
 */
package com.tallatro.estusolucionEspecialesJS.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tallatro.estusolucionEspecialesJS.R;

public final class ItemsDocumentosVehiculosBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton no;

  @NonNull
  public final TextView questionPesv;

  @NonNull
  public final RadioGroup radioGroupResPesv;

  @NonNull
  public final RadioButton yes;

  private ItemsDocumentosVehiculosBinding(@NonNull LinearLayout rootView, @NonNull RadioButton no,
      @NonNull TextView questionPesv, @NonNull RadioGroup radioGroupResPesv,
      @NonNull RadioButton yes) {
    this.rootView = rootView;
    this.no = no;
    this.questionPesv = questionPesv;
    this.radioGroupResPesv = radioGroupResPesv;
    this.yes = yes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemsDocumentosVehiculosBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemsDocumentosVehiculosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can derive layout params from
    // it, while attaching is left to the flag below; a true flag with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.items_documentos_vehiculos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemsDocumentosVehiculosBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // Checks run in this order, so when several views are missing the message names the first;
      // for example, no is reported before yes.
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

      // The cast requires the root to be a LinearLayout; any other view type throws
      // ClassCastException here rather than the missing-view exception.
      return new ItemsDocumentosVehiculosBinding((LinearLayout) rootView, no, questionPesv,
          radioGroupResPesv, yes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
