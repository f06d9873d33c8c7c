/*
 * Binds the views of the activity_chat layout to typed final fields, with a LinearLayout as the
 * root. Both inflate overloads inflate the layout and pass the root to bind. bind looks up each
 * required child, builds a nested ToolBarBinding for the toolbar view, and constructs the instance
 * only when no lookup came back null. Otherwise it throws with the name of the first missing id.
 */
package com.tallatro.estusolucionEspecialesJS.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tallatro.estusolucionEspecialesJS.R;

public final class ActivityChatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton imbEnviar;

  @NonNull
  public final ImageView imgContacto;

  @NonNull
  public final TextView lblContacto;

  @NonNull
  public final ListView lstChat;

  @NonNull
  public final ToolBarBinding toolbar;

  @NonNull
  public final EditText txtMensaje;

  private ActivityChatBinding(@NonNull LinearLayout rootView, @NonNull ImageButton imbEnviar,
      @NonNull ImageView imgContacto, @NonNull TextView lblContacto, @NonNull ListView lstChat,
      @NonNull ToolBarBinding toolbar, @NonNull EditText txtMensaje) {
    this.rootView = rootView;
    this.imbEnviar = imbEnviar;
    this.imgContacto = imgContacto;
    this.lblContacto = lblContacto;
    this.lstChat = lstChat;
    this.toolbar = toolbar;
    this.txtMensaje = txtMensaje;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false during inflation; the root is added by hand below so that root
    // stays the layout's own root for bind. A true attachToParent with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.activity_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.imbEnviar;
      ImageButton imbEnviar = ViewBindings.findChildViewById(rootView, id);
      if (imbEnviar == null) {
        break missingId;
      }

      id = R.id.imgContacto;
      ImageView imgContacto = ViewBindings.findChildViewById(rootView, id);
      if (imgContacto == null) {
        break missingId;
      }

      id = R.id.lblContacto;
      TextView lblContacto = ViewBindings.findChildViewById(rootView, id);
      if (lblContacto == null) {
        break missingId;
      }

      id = R.id.lstChat;
      ListView lstChat = ViewBindings.findChildViewById(rootView, id);
      if (lstChat == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // This binding is built as soon as the toolbar view is found, before txtMensaje is checked.
      // If txtMensaje turns out to be missing, this binding is discarded and the method still
      // throws.
      ToolBarBinding binding_toolbar = ToolBarBinding.bind(toolbar);

      id = R.id.txtMensaje;
      EditText txtMensaje = ViewBindings.findChildViewById(rootView, id);
      if (txtMensaje == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout, or a ClassCastException is thrown.
      return new ActivityChatBinding((LinearLayout) rootView, imbEnviar, imgContacto, lblContacto,
          lstChat, binding_toolbar, txtMensaje);
    }
    // Reports the resource name of the id that broke out of the block. For a layout lacking
    // lstChat, the message names lstChat's id, since the earlier lookups succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
