/*
 * Turns LockDevice items into rows built from list_item_lock_device, each showing the device's
 * address in its bt_addr text view.
 */
package se.dravavia.aceupgrade.fragments;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import se.dravavia.aceupgrade.R;
import se.dravavia.aceupgrade.managers.lock.LockDevice;
import se.dravavia.aceupgrade.views.adapters.ViewHolderAdapter;

public class SearchLocksAdapter extends ViewHolderAdapter<LockDevice, SearchLocksAdapter.LockDeviceViewHolder> {

    public SearchLocksAdapter(Context context) {
        super(context, R.layout.list_item_lock_device);
    }

    @Override
    protected void updateView(LockDevice device, LockDeviceViewHolder holder, int position) {
        holder.bt.setText(device.getDeviceAddress());
    }

    /**
     * The row's text view is looked up once, when the row is built, and then updateView only sets
     * its text for each position.
     */
    @Override
    protected LockDeviceViewHolder createViewHolder(View view) {
        LockDeviceViewHolder holder = new LockDeviceViewHolder();
        holder.bt = view.findViewById(R.id.bt_addr);

        return holder;
    }

    public static class LockDeviceViewHolder {
        TextView bt;
    }
}
