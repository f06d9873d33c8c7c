/*
 * Binds activity_kilometraje_conductor: a RelativeLayout root holding an EditText, a Button, a
 * TextView and a toolbar view wrapped in a nested ToolBarBinding. bind checks EdKilometraje,
 * btnEnviarKil, toolbarpas and txtKilometraje in that order. The nested toolbar binding is
 * therefore built before txtKilometraje is verified.
 */
package com.tallatro.estusolucionEspecialesJS.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tallatro.estusolucionEspecialesJS.R;

public final class ActivityKilometrajeConductorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText EdKilometraje;

  @NonNull
  public final Button btnEnviarKil;

  /**
   * This is a nested binding over the view under R.id.toolbarpas, giving typed access to the
   * toolbar's inner views.
   */
  @NonNull
  public final ToolBarBinding toolbarpas;

  @NonNull
  public final TextView txtKilometraje;

  private ActivityKilometrajeConductorBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText EdKilometraje, @NonNull Button btnEnviarKil,
      @NonNull ToolBarBinding toolbarpas, @NonNull TextView txtKilometraje) {
    this.rootView = rootView;
    this.EdKilometraje = EdKilometraje;
    this.btnEnviarKil = btnEnviarKil;
    this.toolbarpas = toolbarpas;
    this.txtKilometraje = txtKilometraje;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityKilometrajeConductorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityKilometrajeConductorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives the layout root rather than parent. parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_kilometraje_conductor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityKilometrajeConductorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.EdKilometraje;
      EditText EdKilometraje = ViewBindings.findChildViewById(rootView, id);
      if (EdKilometraje == null) {
        break missingId;
      }

      id = R.id.btnEnviarKil;
      Button btnEnviarKil = ViewBindings.findChildViewById(rootView, id);
      if (btnEnviarKil == null) {
        break missingId;
      }

      id = R.id.toolbarpas;
      // Fetched as a plain View and checked for null before being wrapped.
      View toolbarpas = ViewBindings.findChildViewById(rootView, id);
      if (toolbarpas == null) {
        break missingId;
      }
      // The nested binding is built midway through the lookups. If txtKilometraje then turns out
      // to be missing, this ToolBarBinding is discarded and the exception names txtKilometraje.
      ToolBarBinding binding_toolbarpas = ToolBarBinding.bind(toolbarpas);

      id = R.id.txtKilometraje;
      TextView txtKilometraje = ViewBindings.findChildViewById(rootView, id);
      if (txtKilometraje == null) {
        break missingId;
      }

      // The cast to RelativeLayout runs last, after every id has been found.
      return new ActivityKilometrajeConductorBinding((RelativeLayout) rootView, EdKilometraje,
          btnEnviarKil, binding_toolbarpas, txtKilometraje);
    }
    // getResourceName gives the failing id as package:id/entry, for example ending in
    // id/EdKilometraje when that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
