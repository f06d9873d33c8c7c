/*
 * Binds the activity_impresion_rotulo layout: a ConstraintLayout root, exposed both through
 * getRoot and as the container field, plus four child views found by id. inflate builds the tree
 * and passes it to bind. bind checks BtnFltBlue, linearLayout2, nav_view and regresar in that
 * order and throws on the first one that is absent.
 */
package com.tallatro.estusolucionEspecialesJS.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tallatro.estusolucionEspecialesJS.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivityImpresionRotuloBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the Material components FloatingActionButton, unlike the widget in
   * ActivityImpresionBinding, so the view in the layout must be that class.
   */
  @NonNull
  public final FloatingActionButton BtnFltBlue;

  /**
   * This is the same object as rootView; no id lookup backs it.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final BottomNavigationView navView;

  @NonNull
  public final ImageButton regresar;

  private ActivityImpresionRotuloBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton BtnFltBlue, @NonNull ConstraintLayout container,
      @NonNull LinearLayout linearLayout2, @NonNull BottomNavigationView navView,
      @NonNull ImageButton regresar) {
    this.rootView = rootView;
    this.BtnFltBlue = BtnFltBlue;
    this.container = container;
    this.linearLayout2 = linearLayout2;
    this.navView = navView;
    this.regresar = regresar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImpresionRotuloBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImpresionRotuloBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the returned view is the layout root that bind casts rather
    // than parent. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_impresion_rotulo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is cast to ConstraintLayout right after the BtnFltBlue lookup. A root of another type
   * therefore raises ClassCastException before the later ids are checked.
   */
  @NonNull
  public static ActivityImpresionRotuloBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.BtnFltBlue;
      FloatingActionButton BtnFltBlue = ViewBindings.findChildViewById(rootView, id);
      if (BtnFltBlue == null) {
        break missingId;
      }

      // The root view itself is the "container" layout
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      // The resource id is nav_view while the field is navView, so an error for this view reports
      // the name id/nav_view.
      id = R.id.nav_view;
      BottomNavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.regresar;
      ImageButton regresar = ViewBindings.findChildViewById(rootView, id);
      if (regresar == null) {
        break missingId;
      }

      return new ActivityImpresionRotuloBinding((ConstraintLayout) rootView, BtnFltBlue,
          container, linearLayout2, navView, regresar);
    }
    // id still holds the last id tried, so the message names exactly the view that stopped the
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
