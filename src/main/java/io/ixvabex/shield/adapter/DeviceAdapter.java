/*
 * Shows the user's devices in a RecyclerView for DeviceManagerActivity. A row with a GID shows it
 * and copies it to the clipboard when tapped. A row without a GID opens a binding dialog when
 * tapped. Rows flagged isShowRemove show a remove link, which asks for confirmation and then calls
 * mActivity.remove. The holder saves the name's layout colours once, so colour changes made for
 * one item are undone when the holder is reused.
 */
package io.ixvabex.shield.adapter;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import io.ixvabex.shield.R;
import io.ixvabex.shield.activity.DeviceManagerActivity;
import io.ixvabex.shield.bean.DeviceItem;
import io.ixvabex.shield.util.Utils;

import java.util.List;

public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.DeviceViewHolder> {

    /**
     * The adapter keeps this list itself, so changes made to it by the caller show up after the
     * caller notifies the adapter.
     */
    private List<DeviceItem> deviceList;
    private DeviceManagerActivity mActivity;

    // 构造函数接收数据
    public DeviceAdapter(List<DeviceItem> deviceList, DeviceManagerActivity mActivity) {
        this.deviceList = deviceList;
        this.mActivity = mActivity;
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 加载Item布局
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.device_info_item_layout, parent, false);
        return new DeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder holder, int position) {
        // 获取当前数据项
        DeviceItem deviceItem = deviceList.get(position);

        // 设置每个 TextView 的文本
        holder.ivDeviceImg.setImageResource(deviceItem.getDeviceImageResId());
        holder.tvDeviceName.setText(deviceItem.getDeviceName());

        // 判断第二个 item
        if (position == 1 && !deviceItem.isShowRemove()) {
            holder.tvDeviceName.setTextColor(ContextCompat.getColor(mActivity, R.color.dialog_left_btn_color));
        } else {
            // A recycled holder gets the layout's colour back.
            holder.tvDeviceName.setTextColor(holder.nameColors);
        }

        // A null GID and an empty GID are treated alike: the label is hidden and the row counts as
        // unbound.
        if (deviceItem.getGid() == null || deviceItem.getGid().isEmpty()) {
            holder.tvGid.setVisibility(View.GONE);
        } else {
            holder.tvGid.setVisibility(View.VISIBLE);
            holder.tvGid.setText(deviceItem.getGid());
        }
        // 根据 isShowRemove() 控制 tvRemoveDevice 的可见性
        holder.tvRemoveDevice.setVisibility(deviceItem.isShowRemove() ? View.VISIBLE : View.GONE);

        holder.tvGid.setOnClickListener(v -> {
            Utils.INSTANCE.copyToClipboard(mActivity, deviceItem.getGid());
            mActivity.showToast(mActivity.getString(R.string.gid_copy_done));
        });

        holder.tvRemoveDevice.setOnClickListener(v -> {
            Utils.INSTANCE.showDialog(mActivity,
                    mActivity.getString(R.string.dialog_remove_title),
                    mActivity.getString(R.string.dialog_remove_body),
                    "确定",
                    "取消",
                    view -> {
                        // The hardware DID is used first, and the GID only when the DID is null or
                        // empty. For example, DID "" with GID "g1" sends "g1" to remove.
                        String kickDid = deviceItem.getHardwareDid();
                        if (kickDid == null || kickDid.isEmpty()) {
                            kickDid = deviceItem.getGid();
                        }
                        mActivity.remove(kickDid);
                    }, view -> {

                    });
        });

        // Rows that can be removed ignore taps on the row. Bound rows do nothing either. Only a
        // row with no GID opens the bind dialog, whose second button opens help.
        holder.itemView.setOnClickListener(v -> {
            if (deviceItem.isShowRemove()) {
                return;
            }
            if (deviceItem.getGid() == null || deviceItem.getGid().isEmpty()) {
                Utils.INSTANCE.showDialog(mActivity,
                        mActivity.getString(R.string.dialog_bind_title),
                        mActivity.getString(R.string.dialog_bind_body),
                        "关闭",
                        "帮助中心",
                        view -> {

                        },
                        view -> mActivity.openHelpForIntent());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty list on screen instead of throwing.
        return deviceList != null ? deviceList.size() : 0;
    }

    // 定义 ViewHolder 类
    public static class DeviceViewHolder extends RecyclerView.ViewHolder {

        ImageView ivDeviceImg;
        TextView tvDeviceName;
        TextView tvGid;
        TextView tvRemoveDevice;
        ColorStateList nameColors;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            ivDeviceImg = itemView.findViewById(R.id.iv_device_img);
            tvDeviceName = itemView.findViewById(R.id.tv_device_name);
            // The colours are read here, before any bind changes them, so they are still the ones
            // the layout defined.
            nameColors = tvDeviceName.getTextColors();
            tvGid = itemView.findViewById(R.id.tv_gid);
            tvRemoveDevice = itemView.findViewById(R.id.tv_remove_device);
        }
    }
}
