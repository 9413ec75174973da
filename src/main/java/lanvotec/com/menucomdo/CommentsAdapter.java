package lanvotec.com.menucomdo;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanvotec.menuapi_backend.commentendpoint.model.Comment;

import java.util.ArrayList;

/**
 * Builds one row per comment from comment_row and reuses recycled rows through ViewHolder.
 */
public class CommentsAdapter extends ArrayAdapter<Comment> {

    private Activity activity;
    private ArrayList<Comment> lista;

    public CommentsAdapter(Activity context, int textViewResourceId,ArrayList<Comment> lista) {
        // getView never calls the base implementation, so the resource id passed here is not used
        // to build rows.
        super(context, textViewResourceId , lista);
        // Same list reference as the caller's, so items the caller adds show here after
        // notifyDataSetChanged.
        this.lista = lista;
        this.activity = context;
    }

    /**
     * En este metodo sobre escribimos el método que define que vista se mostrará para cada
     * elemento de la lista, en este caso definimos como se mostrarán los
     * comentarios
     */

    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        //Creamos un objeto nuevo del Holder creado abajo y le indicamos que hacer cuando
        //se cree o cambie su contenido.
        ViewHolder holder;
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            //Le indicamos cual sera el elemento del xml que define como se vera cada elemento de la lista.
            v = inflater.inflate(R.layout.comment_row, null);
            //Una vez definido esto empezamos a llenar el contenido de la lista, en este caso
            //de cara comentario
            holder = new ViewHolder();
            holder.commentOwner = (TextView) v.findViewById(R.id.commentOwner);
            holder.commentDate = (TextView) v.findViewById(R.id.commentDate);
            holder.commentText = (TextView) v.findViewById(R.id.commentText);
            //Guardamos el holder en la vista para reutilizarlo cuando se recicle
            v.setTag(holder);
        } else {
            // Every inflated row gets its holder as its tag when it is created, so a recycled view
            // always carries one.
            holder = (ViewHolder) v.getTag();
        }
        //Definimos el elemento especifico con que llenaremos el objeto de cada elemento del listview
        Comment item = lista.get(position);
        // A null item leaves whatever texts a recycled row held before.
        if (item != null) {
            //En caso de que el item no se encuentre vació le agregamos el nombre del usuario,
            //comentario y fecha de publicación.
            holder.commentOwner.setText(item.getNameUser());
            holder.commentDate.setText(item.getDatePosted());
            holder.commentText.setText(item.getText());

          }
        return v;
    }

    /**
     * Definimos los objetos que contendrá el objeto que exhibirá información en cada elemento
     * de la listview
     */

    public static class ViewHolder {
        public TextView commentDate;
        public TextView commentText;
        public TextView commentOwner;
    }
}
