package w1;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tv.watchat.R;

/** A row of OptionsAdapter's selection list (mode 2): its text and its selected-marker. */
public final class l_2 extends RecyclerView.ViewHolder {
    public final TextView u;
    public final View v;

    public l_2(View view) {
        super(view);
        u = view.findViewById(R.id.selection_text);
        v = view.findViewById(R.id.selection_marker);
    }
}
