/*
 * Binds VIP service plans into purchase cards. A flag, a discount ribbon and an average-price line
 * are each hidden when their text is null or blank. A trimmed, non-blank text is shown. While
 * Utils reports a new event, the discounted price is shown, with the original price struck through
 * beside it. The super-VIP flag chooses the platinum or bronze background and text colours. A card
 * tap passes its VipItem to the listener set with setVipOnclickListener.
 */
package io.ixvabex.shield.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import io.ixvabex.shield.R;
import io.ixvabex.shield.bean.VipItem;
import io.ixvabex.shield.ui.LeanTextView;
import io.ixvabex.shield.ui.MarqueeTextView;
import io.ixvabex.shield.util.Utils;

import java.util.List;

public class VipAdapter extends RecyclerView.Adapter<VipAdapter.VipViewHolder> {
    private Context context;
    private List<VipItem> vipItems;
    VipOnclickListener vipOnclickListener;


    public VipAdapter(Context context, List<VipItem> vipItems) {
        this.context = context;
        this.vipItems = vipItems;
    }

    @NonNull
    @Override
    public VipViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.purchase_service_item_layout, parent, false);
        return new VipViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VipViewHolder holder, int position) {
        VipItem vipItem = vipItems.get(position);
        // Null and all-space values are both reduced to "", so " " hides the flag the same way
        // null does.
        String text = vipItem.getServiceFlag() == null ? "" : vipItem.getServiceFlag().trim();
        holder.serviceFlag.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);
        holder.serviceFlag.setText(text);

        String discountTxt = vipItem.getDiscount() == null ? "" : vipItem.getDiscount().trim();
        // The whole corner container is hidden, not just the text, so an empty discount leaves no
        // ribbon background behind.
        holder.linearLeftTop.setVisibility(discountTxt.isEmpty() ? View.GONE : View.VISIBLE);
        // The discount text is drawn at -45 degrees so it sits diagonally in the corner.
        holder.discount.setDegrees(-45);
        holder.discount.setText(discountTxt);


        holder.serviceType.setText(vipItem.getServiceType());


        String averageTxt = vipItem.getAverage() == null ? "" : vipItem.getAverage().trim();
        holder.average.setVisibility(averageTxt.isEmpty() ? View.GONE : View.VISIBLE);
        holder.average.setText(averageTxt);

        //活动时价格处理
        if (Utils.INSTANCE.isStartNewEvent()) {
            holder.serviceOriginalPrice.setVisibility(View.VISIBLE);
            //优惠后价格
            holder.servicePrice.setText(vipItem.getServiceDiscountPrice());
            //原价
            holder.serviceOriginalPrice.setText(vipItem.getServicePrice());
            // setPaintFlags replaces the view's whole set of paint flags, so strike-through
            // becomes the only flag on that view.
            holder.serviceOriginalPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            if (vipItem.getServiceDiscountPrice().equals(vipItem.getServicePrice())) {
                holder.serviceOriginalPrice.setVisibility(View.GONE);
            }
        } else {
            // This branch sets the visibility back explicitly, because a holder reused from event
            // mode may still show the original price.
            holder.serviceOriginalPrice.setVisibility(View.GONE);
            holder.servicePrice.setText(vipItem.getServicePrice());
        }

        // Each branch sets all five styled parts, so a reused holder never keeps colours left over
        // from the other tier.
        if (vipItem.isSuperVip()) {
            holder.itemLayout.setBackgroundResource(R.drawable.platinum_service_item_option);
            holder.servicePrice.setTextColor(ContextCompat.getColor(context, R.color.platinum));
            holder.average.setTextColor(ContextCompat.getColor(context, R.color.platinum));
            holder.discount.setTextColor(ContextCompat.getColor(context, R.color.platinum));
            holder.linearLeftTop.setBackgroundResource(R.drawable.ic_platinum_save_bg);
        } else {
            holder.itemLayout.setBackgroundResource(R.drawable.bronze_service_item_option);
            holder.servicePrice.setTextColor(ContextCompat.getColor(context, R.color.dialog_left_btn_color));
            holder.average.setTextColor(ContextCompat.getColor(context, R.color.dialog_left_btn_color));
            holder.discount.setTextColor(ContextCompat.getColor(context, R.color.dialog_left_btn_color));
            holder.linearLeftTop.setBackgroundResource(R.drawable.ic_standard_save_bg);
        }

        holder.cardServiceItem.setOnClickListener(v -> {
            // setVipOnclickListener must have been called before any card is tapped, because the
            // listener is called here without a null check.
            vipOnclickListener.onItemClick(vipItem);
        });

    }

    public void setVipOnclickListener(VipOnclickListener vipOnclickListener) {
        this.vipOnclickListener = vipOnclickListener;
    }

    @Override
    public int getItemCount() {
        return vipItems.size();
    }

    public interface VipOnclickListener {
        void onItemClick(VipItem vipItem);
    }

    static class VipViewHolder extends RecyclerView.ViewHolder {
        MarqueeTextView serviceFlag;
        LeanTextView discount;
        TextView serviceType;
        TextView servicePrice;
        TextView serviceOriginalPrice;
        TextView average;
        FrameLayout itemLayout;
        LinearLayout linearLeftTop;
        CardView cardServiceItem;


        public VipViewHolder(@NonNull View itemView) {
            super(itemView);
            serviceFlag = itemView.findViewById(R.id.tv_service_item_flag);
            discount = itemView.findViewById(R.id.tv_discount);
            serviceType = itemView.findViewById(R.id.tv_service_type);
            servicePrice = itemView.findViewById(R.id.tv_service_price);
            serviceOriginalPrice = itemView.findViewById(R.id.tv_service_original_price);
            average = itemView.findViewById(R.id.tv_average);
            itemLayout = itemView.findViewById(R.id.frame_item_layout);
            linearLeftTop = itemView.findViewById(R.id.linear_left_top);
            cardServiceItem = itemView.findViewById(R.id.card_service_item);
        }
    }
}
