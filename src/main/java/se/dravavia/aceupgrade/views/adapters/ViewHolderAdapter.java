/*
 * ArrayAdapter base that inflates the given layout only for new rows and caches a view holder,
 * created by the subclass, in each row's tag. getView is final: it inflates and tags only when
 * convertView is null, then always passes the item, the cached holder and the position to
 * updateView. Subclasses therefore bind data without repeating the inflate and recycle logic.
 */
package se.dravavia.aceupgrade.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

public abstract class ViewHolderAdapter<T, Y> extends ArrayAdapter<T> {
    private int mLayoutResource;

    public ViewHolderAdapter(Context context, int layout, List<T> objects) {
        super(context, layout, objects);
        this.mLayoutResource = layout;
    }

    public ViewHolderAdapter(Context context, int layout) {
        super(context, layout);
        this.mLayoutResource = layout;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(mLayoutResource, parent, false);
            convertView.setTag(createViewHolder(convertView));
        }

        updateView(getItem(position), (Y) convertView.getTag(), position);

        return convertView;
    }

    protected abstract Y createViewHolder(View base);

    protected abstract void updateView(T item, Y viewHolder, int position);
}
