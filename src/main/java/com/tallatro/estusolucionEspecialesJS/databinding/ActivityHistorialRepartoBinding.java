/*
 * Binds the activity_historial_reparto layout: a ViewPager2, a TabLayout and an included toolbar
 * under a RelativeLayout root. inflate passes the root to bind, which looks up the three children
 * in order and wraps the toolbar in its own binding. A missing ID ends in a NullPointerException
 * that names it.
 */
package com.tallatro.estusolucionEspecialesJS.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.tallatro.estusolucionEspecialesJS.R;
import com.google.android.material.tabs.TabLayout;

public final class ActivityHistorialRepartoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ViewPager2 pagesTab;

  @NonNull
  public final TabLayout tabHistorial;

  /**
   * A nested binding for the toolbar's own layout, so its child views are reached through this
   * field rather than through a raw View.
   */
  @NonNull
  public final ToolBarBinding toolbar;

  private ActivityHistorialRepartoBinding(@NonNull RelativeLayout rootView,
      @NonNull ViewPager2 pagesTab, @NonNull TabLayout tabHistorial, @NonNull ToolBarBinding toolbar) {
    this.rootView = rootView;
    this.pagesTab = pagesTab;
    this.tabHistorial = tabHistorial;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHistorialRepartoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHistorialRepartoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for LayoutParams. Attaching happens by hand so that the returned
    // root is the layout's own. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_historial_reparto, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHistorialRepartoBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.pagesTab;
      ViewPager2 pagesTab = ViewBindings.findChildViewById(rootView, id);
      if (pagesTab == null) {
        break missingId;
      }

      id = R.id.tabHistorial;
      TabLayout tabHistorial = ViewBindings.findChildViewById(rootView, id);
      if (tabHistorial == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The found view goes to ToolBarBinding.bind. Any exception thrown there propagates
      // unchanged and does not pass through the missing-ID path below.
      ToolBarBinding binding_toolbar = ToolBarBinding.bind(toolbar);

      return new ActivityHistorialRepartoBinding((RelativeLayout) rootView, pagesTab, tabHistorial,
          binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
