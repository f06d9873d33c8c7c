/*
 * Gives typed, non-null access to the views of the activity_cambio_clave layout. The layout has a
 * button, two TextInputEditText fields each inside its own TextInputLayout, a plain EditText, an
 * ImageView and an included toolbar. Either inflate overload delegates to bind, which checks all
 * eight ids in order and builds the instance only when every one is found. Unlike the other
 * screens shown, the included toolbar's id here is toolbarRes, so the field has that name too.
 */
package com.tallatro.estusolucionEspecialesJS.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tallatro.estusolucionEspecialesJS.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityCambioClaveBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnResetear;

  /**
   * The input field and its TextInputLayout wrapper are kept as separate fields. Text is read from
   * the field, while the wrapper is the separate view that other code can reference.
   */
  @NonNull
  public final TextInputEditText etClaveConfi;

  @NonNull
  public final TextInputLayout etClaveConfiLayout;

  @NonNull
  public final TextInputEditText etClaveNue;

  @NonNull
  public final TextInputLayout etClaveNueLayout;

  @NonNull
  public final EditText etToken;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ToolBarBinding toolbarRes;

  /**
   * Only bind calls this, after all eight lookups succeed.
   */
  private ActivityCambioClaveBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnResetear, @NonNull TextInputEditText etClaveConfi,
      @NonNull TextInputLayout etClaveConfiLayout, @NonNull TextInputEditText etClaveNue,
      @NonNull TextInputLayout etClaveNueLayout, @NonNull EditText etToken,
      @NonNull ImageView imageView, @NonNull ToolBarBinding toolbarRes) {
    this.rootView = rootView;
    this.btnResetear = btnResetear;
    this.etClaveConfi = etClaveConfi;
    this.etClaveConfiLayout = etClaveConfiLayout;
    this.etClaveNue = etClaveNue;
    this.etClaveNueLayout = etClaveNueLayout;
    this.etToken = etToken;
    this.imageView = imageView;
    this.toolbarRes = toolbarRes;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCambioClaveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCambioClaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than the
    // parent. When attachToParent is true, parent must be non-null since addView is called on it.
    View root = inflater.inflate(R.layout.activity_cambio_clave, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCambioClaveBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    missingId: {
      id = R.id.btnResetear;
      Button btnResetear = ViewBindings.findChildViewById(rootView, id);
      if (btnResetear == null) {
        break missingId;
      }

      // Each input field and its wrapper have distinct ids that are checked separately. A layout
      // that keeps the wrapper but renames the inner field fails at the field's lookup.
      id = R.id.etClaveConfi;
      TextInputEditText etClaveConfi = ViewBindings.findChildViewById(rootView, id);
      if (etClaveConfi == null) {
        break missingId;
      }

      id = R.id.etClaveConfiLayout;
      TextInputLayout etClaveConfiLayout = ViewBindings.findChildViewById(rootView, id);
      if (etClaveConfiLayout == null) {
        break missingId;
      }

      id = R.id.etClaveNue;
      TextInputEditText etClaveNue = ViewBindings.findChildViewById(rootView, id);
      if (etClaveNue == null) {
        break missingId;
      }

      id = R.id.etClaveNueLayout;
      TextInputLayout etClaveNueLayout = ViewBindings.findChildViewById(rootView, id);
      if (etClaveNueLayout == null) {
        break missingId;
      }

      id = R.id.etToken;
      EditText etToken = ViewBindings.findChildViewById(rootView, id);
      if (etToken == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The toolbar is looked up under toolbarRes rather than toolbar, so a layout using the id
      // toolbar instead would stop binding here.
      id = R.id.toolbarRes;
      View toolbarRes = ViewBindings.findChildViewById(rootView, id);
      if (toolbarRes == null) {
        break missingId;
      }
      // The included view is wrapped in its own binding, and that binding is what the toolbarRes
      // field stores.
      ToolBarBinding binding_toolbarRes = ToolBarBinding.bind(toolbarRes);

      // Requires the layout root to be a RelativeLayout; any other root type throws
      // ClassCastException at this cast.
      return new ActivityCambioClaveBinding((RelativeLayout) rootView, btnResetear, etClaveConfi,
          etClaveConfiLayout, etClaveNue, etClaveNueLayout, etToken, imageView,
          binding_toolbarRes);
    }
    // For a missing etToken, the message ends with the full resource name, such as ":id/etToken".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
