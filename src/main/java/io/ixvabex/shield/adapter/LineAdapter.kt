/*
 * Shows the selectable lines in a RecyclerView and checks the one whose name matches the saved
 * selection. The other lines are locked or gated by two stored account flags. Binding and clicks
 * read MMKV when they happen, so changed values take effect on the next bind or tap. Only taps
 * that pass the checks reach onItemSelected.
 */
package io.ixvabex.shield.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tencent.mmkv.MMKV

import io.ixvabex.shield.R
import io.ixvabex.shield.bean.LineItem
import io.ixvabex.shield.ui.SelectLineActivity
import io.ixvabex.shield.util.Utils

class LineAdapter(
    private val lineItems: List<LineItem>,
    private val onItemSelected: (LineItem) -> Unit,
    private val activity: SelectLineActivity
) : RecyclerView.Adapter<LineAdapter.ItemViewHolder>() {
    private val mmkv = MMKV.defaultMMKV()

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val lineName: TextView = itemView.findViewById(R.id.country_line_name)
        val lineCheck: CheckBox = itemView.findViewById(R.id.check_current_line)
        val lineLock:ImageView = itemView.findViewById(R.id.lock_current_line)
        val lineImg:ImageView = itemView.findViewById(R.id.national_flag)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.line_country_item, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = lineItems[position]
        // Falls back to the auto-match name when nothing is saved, so on a fresh install only that
        // row is checked.
        val selectServer = mmkv.decodeString("select_server","自动匹配最快网络")
        holder.lineName.text = item.name
        holder.lineCheck.isChecked = item.name == selectServer
        //区域
        holder.lineImg.setImageResource(Utils.getImgResId(item.name))
        // Row 0 is treated as the auto-match entry by its position, while the click handler
        // decides by the item's name.
        if (position == 0) { //如果是自动匹配
            holder.lineLock.visibility = View.GONE
            holder.lineCheck.visibility = View.VISIBLE
        } else { //锁定所有线路
            val expired = mmkv.decodeBool("expire_state")
            val currentGrade = mmkv.decodeInt("vip_grade")
            // The row is locked when expire_state is true and vip_grade is anything but 1.
            // Otherwise its visibility is left unchanged.
            if (expired && currentGrade != 1) {
                holder.lineLock.visibility = View.VISIBLE
                holder.lineCheck.visibility = View.GONE
            }
        }
        holder.itemView.setOnClickListener {
            if (item.name != "自动匹配最快网络") {
                val expired = mmkv.decodeBool("expire_state")
                val currentGrade = mmkv.decodeInt("vip_grade")
                // With no stored keys, MMKV returns false and 0, so tapping any other line opens
                // the expired dialog. Only expire_state true with vip_grade 1 reaches
                // onItemSelected.
                if (!expired) { // VIP过期
                    activity.showExpiredDialog()
                } else if (currentGrade != 1) { //锁定所有线路
                    activity.showGradeDialog()
                } else {
                    onItemSelected(item)
                }
            } else {
                onItemSelected(item)
            }
        }
    }

    override fun getItemCount() = lineItems.size
}
