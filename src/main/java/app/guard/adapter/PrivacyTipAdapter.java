/*
 * Lists permission entries as rows showing a name and a content text, reusing rows through a view
 * holder kept in the view's tag. Each row gets the card outer offset as left and right padding and
 * is set disabled after binding.
 */
package app.guard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.vivo.garrivik.local.bean.PermissionsBean;
import com.vivo.garrivik.local.common.R;

import java.util.List;

public class PrivacyTipAdapter extends ArrayAdapter<PermissionsBean> {
    private LayoutInflater inflater;
    private List<PermissionsBean> permissions;

    private Context context;

    public PrivacyTipAdapter(Context context, int item_id, List<PermissionsBean> permissions) {
        super(context, item_id, permissions);
        inflater = LayoutInflater.from(context);
        this.permissions = permissions;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PermissionViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent means the layout root's own layout params are not
            // applied; the ListView supplies defaults.
            convertView = inflater.inflate(R.layout.time_manager_privacy_tip_list_item, null);
            holder = new PermissionViewHolder();

            holder.nameView = convertView.findViewById(R.id.tv_permission_name);
            holder.contentView = convertView.findViewById(R.id.tv_permission_content);
            convertView.setTag(holder);
        }else {
            holder = (PermissionViewHolder) convertView.getTag();
        }

        // Padding is reapplied on every call, so new and recycled rows get the same horizontal
        // inset.
        int padding = context.getResources().getDimensionPixelSize(R.dimen.torviria_card_outer_offset);
        convertView.setPadding(padding, 0, padding, 0);

        // Reads from the list passed to the constructor, the same list handed to ArrayAdapter.
        PermissionsBean permissionsBean = permissions.get(position);

        holder.nameView.setText(permissionsBean.getPermissionName());
        holder.contentView.setText(permissionsBean.getPermissionContent());
        // Every bound row is marked disabled.
        convertView.setEnabled(false);
        return convertView;
    }

    /**
     * Caches the two text views so findViewById runs only when a row is first inflated.
     */
    private static class PermissionViewHolder {
        private TextView nameView;
        private TextView contentView;
    }
}
