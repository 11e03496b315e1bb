package w1;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tv.watchat.R;

/** A row of OptionsAdapter's selection list (mode 2): its text and its selected-marker. */
public final class SelectionViewHolder extends RecyclerView.ViewHolder {
    public final TextView textView;
    public final View markerView;

    public SelectionViewHolder(View view) {
        super(view);
        // Looked up once per row view, so binding does not search the layout each time.
        textView = view.findViewById(R.id.selection_text);
        markerView = view.findViewById(R.id.selection_marker);
    }
}
