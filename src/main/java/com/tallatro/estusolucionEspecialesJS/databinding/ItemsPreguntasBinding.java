/*
 * Gives typed access to the question TextView, the RadioGroup and its two RadioButtons inside an
 * items_preguntas LinearLayout. Inflating goes through bind. bind returns an instance only after
 * each of the four ids resolves to a child, and otherwise throws with that id's resource name.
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

public final class ItemsPreguntasBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton no;

  @NonNull
  public final TextView question;

  @NonNull
  public final RadioGroup radioGroupRes;

  @NonNull
  public final RadioButton yes;

  /**
   * Private so that instances come only from bind, after every view has been checked.
   */
  private ItemsPreguntasBinding(@NonNull LinearLayout rootView, @NonNull RadioButton no,
      @NonNull TextView question, @NonNull RadioGroup radioGroupRes, @NonNull RadioButton yes) {
    this.rootView = rootView;
    this.no = no;
    this.question = question;
    this.radioGroupRes = radioGroupRes;
    this.yes = yes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemsPreguntasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemsPreguntasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from the parent when one is given, yet the view is attached only below,
    // and only when attachToParent is true; that case needs a non-null parent.
    View root = inflater.inflate(R.layout.items_preguntas, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemsPreguntasBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.no;
      RadioButton no = ViewBindings.findChildViewById(rootView, id);
      if (no == null) {
        break missingId;
      }

      id = R.id.question;
      TextView question = ViewBindings.findChildViewById(rootView, id);
      if (question == null) {
        break missingId;
      }

      id = R.id.radioGroupRes;
      RadioGroup radioGroupRes = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupRes == null) {
        break missingId;
      }

      id = R.id.yes;
      RadioButton yes = ViewBindings.findChildViewById(rootView, id);
      if (yes == null) {
        break missingId;
      }

      // The cast requires the root view to be a LinearLayout; passing another view type to bind
      // fails with ClassCastException rather than with the missing-view message.
      return new ItemsPreguntasBinding((LinearLayout) rootView, no, question, radioGroupRes, yes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The resource name of the first id that failed to resolve is appended, so the message says
    // which view was absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
