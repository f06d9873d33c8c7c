/*
 * View binding for a LinearLayout-rooted layout with four required children: two TextViews, an
 * ImageButton and a ListView that again uses the id lstGuiasHistorico. inflate always hands the
 * new tree to bind, which checks the children in the order ValorIngreso, dateIngresos, datePick,
 * lstGuiasHistorico and throws, naming the first one it cannot find. Otherwise it returns a
 * binding whose public final fields point at those views.
 */
package com.tallatro.estusolucionEspecialesJS.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tallatro.estusolucionEspecialesJS.R;

/**
 * Binds fragment_ingresos: the date range with its picker button, the total of the income and
 * its list.
 */
public final class FragmentIngresosBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ValorIngreso;

  @NonNull
  public final ImageButton dateIngresos;

  @NonNull
  public final TextView datePick;

  @NonNull
  public final ListView lstGuiasHistorico;

  private FragmentIngresosBinding(@NonNull LinearLayout rootView, @NonNull TextView ValorIngreso,
      @NonNull ImageButton dateIngresos, @NonNull TextView datePick,
      @NonNull ListView lstGuiasHistorico) {
    this.rootView = rootView;
    this.ValorIngreso = ValorIngreso;
    this.dateIngresos = dateIngresos;
    this.datePick = datePick;
    this.lstGuiasHistorico = lstGuiasHistorico;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIngresosBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and without attaching the result.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIngresosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated unattached and added to parent afterwards only when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_ingresos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIngresosBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup sets id before searching, so a break leaves id on the view that was missing;
    // for example, a layout lacking datePick reports datePick even though the two views before it
    // were found.
    missingId: {
      id = R.id.ValorIngreso;
      TextView ValorIngreso = ViewBindings.findChildViewById(rootView, id);
      if (ValorIngreso == null) {
        break missingId;
      }

      id = R.id.dateIngresos;
      ImageButton dateIngresos = ViewBindings.findChildViewById(rootView, id);
      if (dateIngresos == null) {
        break missingId;
      }

      id = R.id.datePick;
      TextView datePick = ViewBindings.findChildViewById(rootView, id);
      if (datePick == null) {
        break missingId;
      }

      id = R.id.lstGuiasHistorico;
      ListView lstGuiasHistorico = ViewBindings.findChildViewById(rootView, id);
      if (lstGuiasHistorico == null) {
        break missingId;
      }

      return new FragmentIngresosBinding((LinearLayout) rootView, ValorIngreso, dateIngresos,
          datePick, lstGuiasHistorico);
    }
    // getResourceName turns the numeric id into package:id/name text for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
