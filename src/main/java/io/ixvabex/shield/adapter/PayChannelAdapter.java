/*
 * Shows payment channels as a single-choice list. One index, selectedPosition, says which row's
 * checkbox is ticked, and every bind compares its position with it. A tap moves that index,
 * rebinds the old and new rows, and then tells the optional listener. Super-VIP channels use the
 * platinum checkbox drawable, and all others use the bronze one.
 */
package io.ixvabex.shield.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.ixvabex.shield.R;
import io.ixvabex.shield.bean.PayChannel;

import java.util.List;

public class PayChannelAdapter extends RecyclerView.Adapter<PayChannelAdapter.ViewHolder> {

    private List<PayChannel> payChannelList;
    /**
     * Package-private, so other classes in this package can read or set it directly. The first row
     * starts out selected.
     */
    int selectedPosition = 0; // 默认选中第一个
    private OnItemClickListener onItemClickListener;

    public PayChannelAdapter(List<PayChannel> payChannelList) {
        this.payChannelList = payChannelList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_select_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PayChannel payChannel = payChannelList.get(position);

        holder.imgChannelIcon.setImageResource(payChannel.getIconResource());
        holder.tvChannelName.setText(payChannel.getName());
        holder.cbChannelOption.setChecked(position == selectedPosition);
        if (payChannel.isSuperVip()) {
            holder.cbChannelOption.setButtonDrawable(R.drawable.select_platinum_check);
        } else {
            holder.cbChannelOption.setButtonDrawable(R.drawable.select_bronze_check);
        }
        // The lambda keeps the position it had at bind time. The index is updated before both rows
        // are rebound, so each rebind reads the new value: the old row is unticked and the new one
        // ticked. Tapping the row that is already selected rebinds that same row twice.
        holder.itemView.setOnClickListener(v -> {
            int previousSelectedPosition = selectedPosition;
            selectedPosition = position; // 设置当前选中的位置
            notifyItemChanged(previousSelectedPosition); // 更新之前选中的位置
            notifyItemChanged(selectedPosition); // 更新当前选中的位置
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return payChannelList.size();
    }


    /**
     * Only the index changes here, with no notify call. Rows already on screen keep their old
     * check state until they are bound again, so the caller has to refresh the adapter.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgChannelIcon;
        TextView tvChannelName;
        CheckBox cbChannelOption;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imgChannelIcon = itemView.findViewById(R.id.img_channel_icon);
            tvChannelName = itemView.findViewById(R.id.tv_channel_name);
            cbChannelOption = itemView.findViewById(R.id.cb_channel_option);
        }
    }

    // 点击事件接口
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    // 设置点击事件监听器
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
