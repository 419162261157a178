/*
 * Lists notifications for NotifyActivity. Each row shows a type, a content line and an unread dot.
 * Read state is looked up and stored through the item by its message id. Tapping a row marks it
 * read, hides the dot at once, and has the activity show a dialog with the item's button text and
 * link.
 */
package io.ixvabex.shield.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.ixvabex.shield.R;
import io.ixvabex.shield.activity.NotifyActivity;
import io.ixvabex.shield.bean.NotificationItem;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {

    private List<NotificationItem> notificationList;
    private NotifyActivity notifyActivity;

    // 构造函数，接收数据
    public NotificationAdapter(List<NotificationItem> notificationList, NotifyActivity notifyActivity) {
        this.notificationList = notificationList;
        this.notifyActivity = notifyActivity;

    }

    @Override
    public NotificationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 加载 Item 布局
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notify_adapter_item, parent, false);
        return new NotificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NotificationViewHolder holder, int position) {
        // 获取当前数据项
        NotificationItem item = notificationList.get(position);
        // 设置数据
        holder.tvNotifyType.setText(item.getType());
        holder.tvNotifyContent.setText(item.getContent());
        // The dot is shown only while the item does not report that message id as read.
        holder.imgIsRead.setVisibility(item.isRead(item.getMessageId()) ? View.GONE : View.VISIBLE);

        // 设置点击事件
        holder.itemView.setOnClickListener(v -> {
            item.setRead(item.getMessageId());
            // The dot is hidden directly, without notifying the adapter, so the row updates
            // without a rebind. Later binds pick up the stored read state.
            holder.imgIsRead.setVisibility(View.GONE);
            notifyActivity.showNotifyDialog(item.getType(), item.getContent(), item.getTopButtonText(), item.getSkipUrl());
        });
    }

    @Override
    public int getItemCount() {
        return notificationList.size();
    }

    // 自定义 ViewHolder 类
    public static class NotificationViewHolder extends RecyclerView.ViewHolder {
        TextView tvNotifyType;
        TextView tvNotifyContent;
        ImageView imgIsRead;

        public NotificationViewHolder(@NonNull View itemView) {
            super(itemView);
            // 找到布局中的控件
            tvNotifyType = itemView.findViewById(R.id.tv_notify_type);
            tvNotifyContent = itemView.findViewById(R.id.tv_notify_content);
            imgIsRead = itemView.findViewById(R.id.img_is_read);
        }
    }
}
