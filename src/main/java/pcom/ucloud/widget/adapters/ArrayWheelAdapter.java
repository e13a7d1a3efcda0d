package pcom.ucloud.widget.adapters;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter over an array: every item is shown as one centred line of text, the
 * toString() of the element (an empty line for a null element).
 *
 * @param <T> the element type
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

    /** Text size of the rows, in sp. */
    private static final int TEXT_SIZE_SP = 18;
    /** Space above and below the text of a row, in dp. */
    private static final int ROW_PADDING_DP = 8;
    private static final int TEXT_COLOR = 0xFF333333;

    private final Context context;
    private final T[] items;
    private final DataSetObservable observable = new DataSetObservable();

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return getEmptyItem(cachedView, parent);
        }
        TextView row = getRow(cachedView);
        T item = items[index];
        row.setText(item == null ? "" : item.toString());
        return row;
    }

    @Override
    public View getEmptyItem(View cachedView, ViewGroup parent) {
        // Same style as a real row, so empty rows have the same height.
        TextView row = getRow(cachedView);
        row.setText("");
        return row;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    private TextView getRow(View cachedView) {
        if (cachedView instanceof TextView) {
            return (TextView) cachedView;
        }
        TextView row = new TextView(context);
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (ROW_PADDING_DP * density + 0.5f);
        row.setPadding(padding, padding, padding, padding);
        row.setGravity(Gravity.CENTER);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
        row.setTextColor(TEXT_COLOR);
        row.setMaxLines(1); // not setSingleLine: a detached row never scrolls its centred line into view
        row.setEllipsize(TextUtils.TruncateAt.END);
        // The wheel measures its rows without a parent; setText on a reused row reads these.
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }
}
