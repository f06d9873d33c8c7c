/*
 * Gives typed access to the two views of the activity_bluetoothlist layout: a RecyclerView and the
 * included toolbar. The inflate overloads build the tree and delegate to bind. bind checks both
 * ids, wraps the toolbar in its own binding and throws with the resource name if either view is
 * absent.
 */
package com.tallatro.estusolucionEspecialesJS.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tallatro.estusolucionEspecialesJS.R;

public final class ActivityBluetoothlistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView bluelistRecycler;

  @NonNull
  public final ToolBarBinding toolbar;

  /**
   * Only bind calls this, after both lookups succeed.
   */
  private ActivityBluetoothlistBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView bluelistRecycler, @NonNull ToolBarBinding toolbar) {
    this.rootView = rootView;
    this.bluelistRecycler = bluelistRecycler;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBluetoothlistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBluetoothlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater, so bind always receives this layout's own root. A
    // parent is needed whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_bluetoothlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBluetoothlistBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    missingId: {
      // The resource id is bluelist_recycler, while the field is bluelistRecycler; search the
      // layout for the underscored form.
      id = R.id.bluelist_recycler;
      RecyclerView bluelistRecycler = ViewBindings.findChildViewById(rootView, id);
      if (bluelistRecycler == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolBarBinding binding_toolbar = ToolBarBinding.bind(toolbar);

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new ActivityBluetoothlistBinding((LinearLayout) rootView, bluelistRecycler,
          binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
