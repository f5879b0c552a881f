/*
 * List adapter for a popup menu of strings. getView reuses rows through a ViewHolder stored as the
 * view tag, sets each row's text, shows the icon only on the first row and tints the background of
 * the row at selectedPosition. A null list counts as empty in getCount.
 */
package app.qrcode.ui;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mr.wang.scan.R;
import app.config.AppConfig;

import java.util.List;

public class PopupItemAdapter extends BaseAdapter {
    public List<String> items;
    public LayoutInflater inflater;
    /**
     * -1 matches no row, so nothing is highlighted until a caller sets a position.
     */
    public int selectedPosition = -1;

    public PopupItemAdapter(List<String> items) {
        this.items = items;
        // The inflater comes from the application context held in AppConfig, not from the parent's
        // context.
        inflater = LayoutInflater.from(AppConfig.appContext);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.popu_item, parent, false);
            holder.text = convertView.findViewById(R.id.item_text);
            holder.root = convertView.findViewById(R.id.root);
            holder.icon = convertView.findViewById(R.id.icon);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder in the tag, so the findViewById lookups
            // are not repeated.
            holder = (ViewHolder) convertView.getTag();
        }

        if (null != items) {

            holder.text.setText(items.get(position));
            if (position == 0) {
                holder.icon.setVisibility(View.VISIBLE);
            } else {
                holder.icon.setVisibility(View.GONE);
            }
            holder.root.setBackgroundColor(selectedPosition == position ? Color.parseColor("#1ABD89FF") : Color.WHITE);
        }

        return convertView;
    }

    class ViewHolder {
        public ImageView icon;
        public TextView text;
        public View root;
    }


}
