/*
 * Shows each MenuItem of an order with its name, an editable quantity, its line price and a remove
 * icon. Typing a quantity writes it straight into the item. Removing an item takes it out of
 * Order.getInstance()'s item list and broadcasts "recalculate" = "reload". Each row build also
 * broadcasts "recalculate" = "ok" so receivers can redo totals.
 */
package lanvotec.com.menucomdo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import lanvotec.com.menucomdo.Model.MenuItem;
import lanvotec.com.menucomdo.Model.Order;

import java.util.ArrayList;

public class OrderDetailAdapter extends ArrayAdapter<MenuItem> {
    private ArrayList<MenuItem> lista;
    private Activity activity;
    private String quantity;
    private Order order;

    public static class ViewHolder {
        public TextView orderDetailItemName;
        public EditText orderDetailItemQuantity;
        public TextView orderDetailItemPrice;
        public ImageView removeItemIcon;
    }

    public OrderDetailAdapter(Activity context, int textViewResourceId, ArrayList<MenuItem> lista) {
        super(context, textViewResourceId, lista);
        this.lista = lista;
        this.activity = context;
        this.order = Order.getInstance();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is ignored, so each row gets its
        // own listeners and the watchers never pile up on a reused EditText.
        LayoutInflater vi = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = vi.inflate(R.layout.order_detail_row, null);

        final ViewHolder holder = new ViewHolder();
        holder.orderDetailItemName = (TextView) v.findViewById(R.id.orderDetailItemName);
        holder.orderDetailItemQuantity = (EditText) v.findViewById(R.id.ItemQuantity);
        holder.orderDetailItemPrice = (TextView) v.findViewById(R.id.orderDetailItemPrice);
        holder.removeItemIcon = (ImageView) v.findViewById(R.id.eraseButton);
        v.setTag(holder);

        final MenuItem menuItem = lista.get(position);

        if (menuItem != null) {
            holder.orderDetailItemName.setText(menuItem.getNombre());
            holder.orderDetailItemQuantity.setText(String.valueOf(menuItem.getCantidad()));
            holder.orderDetailItemPrice.setText("$ " + String.valueOf(menuItem.getPrecio()));

        }

        // Removing resets the item's order flag and sets its quantity back to 1, so it starts
        // clean if it is added again.
        holder.removeItemIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuItem menuItem = lista.get(position);

                menuItem.setOnOrder(false);
                menuItem.setCantidad(1);
                // The order's item list and this adapter's list are separate references; only the
                // order's list is changed here, and the broadcast asks receivers to reload.
                order.getItems().remove(menuItem);

                Intent i = new Intent(Intent.ACTION_MAIN)
                        .putExtra("recalculate", "reload");
                activity.sendBroadcast(i);
            }
        });

        // The watcher writes every parsable edit into the item at this row's position.
        holder.orderDetailItemQuantity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text, as while the field is being cleared, and a number too big for an int
                // leave the quantity unchanged.
                if (!s.toString().equals("")) {
                    try {
                        // Integer.valueOf rejects non-digits and values beyond the int range; the
                        // catch keeps the old quantity in those cases.
                        lista.get(position).setCantidad(Integer.valueOf(s.toString()));
                    } catch (NumberFormatException e) {
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // This setText comes after the watcher is attached, so it also fires onTextChanged, which
        // writes the same quantity back.
        holder.orderDetailItemQuantity.setText(String.valueOf(lista.get(position).getCantidad()));

        // For example, a price of 40 with a quantity of 3 shows "$ 120.0", because the float
        // product prints with a decimal.
        float cantidad = lista.get(position).getCantidad();
        holder.orderDetailItemPrice.setText("$ " + String.valueOf(lista.get(position).getPrecio() * cantidad));

        // Sent on every getView call, so scrolling or redrawing the list sends repeated "ok"
        // signals.
        Intent i = new Intent(Intent.ACTION_MAIN)
                .putExtra("recalculate", "ok");
        activity.sendBroadcast(i);

        return v;
    }
}
