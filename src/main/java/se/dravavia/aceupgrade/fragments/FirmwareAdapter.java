/*
 * List adapter that shows each downloaded firmware as one row, inflating list_item_firmware and
 * caching the version TextView in a view holder so updateView only has to set text.
 */
package se.dravavia.aceupgrade.fragments;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import se.dravavia.aceupgrade.R;
import se.dravavia.aceupgrade.models.Firmware;
import se.dravavia.aceupgrade.views.adapters.ViewHolderAdapter;

public class FirmwareAdapter extends ViewHolderAdapter<Firmware, FirmwareAdapter.FirmwareViewHolder> {


    public FirmwareAdapter(Context context) {
        super(context, R.layout.list_item_firmware);
    }

    @Override
    protected void updateView(Firmware item, FirmwareViewHolder viewHolder, int position) {
        // version holds the file name, extension included, as set by the firmware presenter.
        viewHolder.versionName.setText(item.version);
    }

    @Override
    protected FirmwareViewHolder createViewHolder(View v) {
        FirmwareViewHolder holder = new FirmwareViewHolder();
        holder.versionName = v.findViewById(R.id.version_name);
        return holder;
    }

    public static class FirmwareViewHolder {
        TextView versionName;
    }
}
