/*
 * Binds the three required views of the activity_configuracion layout, under a LinearLayout root,
 * to typed final fields. Inflation passes the new root to bind. bind checks each view in turn and
 * throws naming the first missing id. The toolbar is bound as a nested ToolBarBinding.
 */
package com.tallatro.estusolucionEspecialesJS.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tallatro.estusolucionEspecialesJS.R;

public final class ActivityConfiguracionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView lblMsj;

  @NonNull
  public final ListView lstUrl;

  @NonNull
  public final ToolBarBinding toolbar;

  private ActivityConfiguracionBinding(@NonNull LinearLayout rootView, @NonNull TextView lblMsj,
      @NonNull ListView lstUrl, @NonNull ToolBarBinding toolbar) {
    this.rootView = rootView;
    this.lblMsj = lblMsj;
    this.lstUrl = lstUrl;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConfiguracionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout parameters from a container are not applied and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfiguracionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done manually after inflating with false, so root is the inflated layout root
    // rather than the parent. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_configuracion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConfiguracionBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported.
    int id;
    // A null lookup breaks out with id holding the failing id; success leaves the block only
    // through the return.
    missingId: {
      id = R.id.lblMsj;
      TextView lblMsj = ViewBindings.findChildViewById(rootView, id);
      if (lblMsj == null) {
        break missingId;
      }

      id = R.id.lstUrl;
      ListView lstUrl = ViewBindings.findChildViewById(rootView, id);
      if (lstUrl == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolBarBinding binding_toolbar = ToolBarBinding.bind(toolbar);

      // The cast requires the root to be a LinearLayout; another root class throws
      // ClassCastException.
      return new ActivityConfiguracionBinding((LinearLayout) rootView, lblMsj, lstUrl,
          binding_toolbar);
    }
    // Names the first missing id. If both lblMsj and lstUrl were absent, only lblMsj would be
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
