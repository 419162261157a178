/*
 * Lets the user pick a routing mode and a country line. onCreate wires the window insets, the
 * toolbar, the mode switch with its two text labels and the line list, in that order. The switch
 * is on for every stored routing preset except 2. handleModeChange checks the MMKV keys
 * expire_state and vip_grade before allowing preset 2, then writes the preset through
 * SettingsManager. Picking a line runs Requests.checkCountryNodes. If it succeeds, the name is
 * saved under select_server, the screen closes and a sticky RestartConnect event is posted.
 */
package io.ixvabex.shield.ui

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.TooltipCompat
import androidx.activity.enableEdgeToEdge
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.tencent.mmkv.MMKV
import io.ixvabex.shield.R
import io.ixvabex.shield.activity.PurchaseActivity
import io.ixvabex.shield.adapter.LineAdapter
import io.ixvabex.shield.base.BaseActivity
import io.ixvabex.shield.bean.LineItem
import io.ixvabex.shield.databinding.ActivitySelectLineBinding
import io.ixvabex.shield.handler.SettingsManager
import io.ixvabex.shield.util.OgLog
import io.ixvabex.shield.util.Requests
import io.ixvabex.shield.util.RestartConnect
import io.ixvabex.shield.util.Utils
import org.greenrobot.eventbus.EventBus

class SelectLineActivity : BaseActivity() {

    /**
     * Inflated on first access, which is the setContentView call in onCreate, so the views exist
     * before any lateinit field below is assigned.
     */
    private val binding by lazy {
        ActivitySelectLineBinding.inflate(layoutInflater)
    }

    /**
     * Shared store used to read the expiry and grade flags for mode changes and to write the
     * chosen server name.
     */
    private val mmkv = MMKV.defaultMMKV()


    /**
     * The adapter keeps this same list, so the isSelected flags changed in the selection callback
     * show up after notifyDataSetChanged.
     */
    private val items = mutableListOf<LineItem>()

    /**
     * Set while a country check is pending so that further taps are ignored. It is cleared at the
     * start of the callback, whether or not the check succeeded.
     */
    private var selectingCountry: Boolean = false

    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var globalSpeed: TextView
    private lateinit var smartStream: TextView
    private lateinit var switchSelectMode: SwitchCompat

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(binding.root)
        // 如果页面没有顶部背景图，恢复浅色状态，若有不需要加此行
        setLightStatus()
        // The insets are returned unchanged, so child views still receive them after this padding
        // is applied.
        ViewCompat.setOnApplyWindowInsetsListener(binding.selectLineRootView) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // 左右及底部系统栏作为padding，顶部不留padding
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
            insets
        }

        val toolbar = binding.selectLineToolbar
        toolbar.setNavigationOnClickListener {
            // 点击返回上一层
            finish()
        }

        // 长按返回键查看提示
        toolbar.post {
            // Child index 1 is used as the navigation button. Posting waits until the toolbar has
            // created its children, and if nothing is at that index no tooltip is set.
            val button = toolbar.getChildAt(1)
            if (button != null) {
                TooltipCompat.setTooltipText(button, "转到上一层级")
            }
        }
        refreshLayout = binding.selectLineRefresh
        recyclerView = binding.selectLineRv
        globalSpeed = binding.includeMethodSwitch.globalSpeed
        smartStream = binding.includeMethodSwitch.smartStream
        switchSelectMode = binding.includeMethodSwitch.includeModeSwitching.switchButtonSelectMode

        // setup下拉刷新
        refreshLayout.setOnRefreshListener {
            // 停止刷新动画
            refreshLayout.isRefreshing = false

        }
        recyclerView.layoutManager = LinearLayoutManager(this)


        // 1. 先清除旧监听，避免设置初始状态时触发
        switchSelectMode.setOnCheckedChangeListener(null)
        // 2. 初始化状态
        val isSpeedMode = SettingsManager.getRoutingRulesetsPreset() != 2
        // Presets 0 and 1, for example, both turn the switch on. Only preset 2 leaves it off.
        switchSelectMode.isChecked = isSpeedMode
        updateModeUI(isSpeedMode)

        // 3. 添加状态变化监听
        switchSelectMode.setOnCheckedChangeListener { _, isChecked ->
            // isChecked 为开关的新状态. A change that handleModeChange makes itself (syncing the
            // switch, or putting it back after a refusal) already matches the stored preset and is
            // not handled again.
            if (isChecked != (SettingsManager.getRoutingRulesetsPreset() != 2)) {
                handleModeChange(isChecked)
            }
        }

        // 4. 绑定文字点击事件
        globalSpeed.setOnClickListener {
            // Tapping a label only acts when it would change the mode. Tapping globalSpeed while
            // the switch is on asks for the switch-off mode.
            if (switchSelectMode.isChecked) {
                handleModeChange(false)
            }
        }

        smartStream.setOnClickListener {
            if (!switchSelectMode.isChecked) {
                handleModeChange(true)
            }
        }

        // Built last, after the mode controls are ready.
        initLine()
    }

    // --- 以下是相关逻辑函数 ---

    fun showExpiredDialog() {
        // 通过字符串资源ID获取文本
        val title = getString(R.string.dialog_title_payment_expired)
        val desc = getString(R.string.dialog_desc_payment_expired)
        // The first button does nothing. The second opens PurchaseActivity.
        Utils.showDialog(
            this, title, desc, "取消", "续费",
            { /* No-op */ },
            { startActivity(Intent(this, PurchaseActivity::class.java)) }
        )
    }

    /**
     * Reached only when expire_state is true but vip_grade is not 1. It uses the same cancel and
     * purchase pair of buttons.
     */
    fun showGradeDialog() {
        val title = getString(R.string.dialog_standard_switch_country_title)
        val desc = getString(R.string.dialog_standard_switch_country_desc)
        Utils.showDialog(
            this, title, desc, "取消", "升级",
            { /* No-op */ },
            { startActivity(Intent(this, PurchaseActivity::class.java)) }
        )
    }

    /**
     * Only the move to preset 2 is gated. A missing expire_state reads as false, so the expiry
     * dialog shows. For example, with expire_state true and vip_grade 2, the grade dialog shows,
     * the switch is forced back on, and no preset is written.
     */
    private fun handleModeChange(isSpeedMode: Boolean) {
        if (!isSpeedMode) {
            // 试图切换到全局，先检查权限
            if (!mmkv.decodeBool("expire_state")) {
                showExpiredDialog()
                // 权限不足，强制弹回开关状态
                switchSelectMode.isChecked = true
                return
            } else if (mmkv.decodeInt("vip_grade") != 1) {
                showGradeDialog()
                switchSelectMode.isChecked = true
                return
            }
        }

        // 权限通过，执行切换逻辑
        updateModeUI(isSpeedMode)
        // The preset is written before the switch is synced, so the listener compares against the
        // new preset when isChecked changes.
        if (isSpeedMode) {
            // 底层逻辑执行
            SettingsManager.resetRoutingRulesetsFromPresets(this, 0)
            // 同步开关状态
            switchSelectMode.isChecked = true
            Utils.showCustomToast(this, getString(R.string.dialog_tip_smart_desc))
            OgLog.d("handleModeChange: 111")
        } else {
            SettingsManager.resetRoutingRulesetsFromPresets(this, 2)
            switchSelectMode.isChecked = false
            Utils.showCustomToast(this, getString(R.string.dialog_tip_global_desc))
        }
    }

    /**
     * Only text colors change here. Switch state and stored settings are left alone.
     */
    private fun updateModeUI(isSpeedMode: Boolean) {
        if (isSpeedMode) {
            globalSpeed.setTextColor(ContextCompat.getColor(this, R.color.guide_oval_default_color))
            smartStream.setTextColor(ContextCompat.getColor(this, R.color.black))
        } else {
            globalSpeed.setTextColor(ContextCompat.getColor(this, R.color.black))
            smartStream.setTextColor(ContextCompat.getColor(this, R.color.guide_oval_default_color))
        }
    }

    /**
     * Each call rebuilds the list from scratch. Entry 0 is the auto-match item and the country
     * names follow in the order Utils returns them.
     */
    private fun initLine() {
        items.clear()
        // 自动选择
        items.add(LineItem("自动匹配最快网络"))

        // 可选的国家节点名称
        val lineNames = Utils.selectableCountryNames()
        for (name in lineNames) {
            items.add(LineItem(name))
        }

        // 创建适配器（处理点击逻辑）
        val adapter = LineAdapter(
            items,
            onItemSelected = { selectedItem ->
                if (selectingCountry) return@LineAdapter
                selectingCountry = true
                // 处理点击事件
                OgLog.d("当前选择: ${selectedItem.name}")
                Requests.checkCountryNodes(this, selectedItem.name) { ok, tip ->
                    selectingCountry = false
                    // On failure the tip is shown and the list, the stored server and the open
                    // screen all stay as they were.
                    if (!ok) {
                        Utils.showCustomToast(this, tip, 3000, 100.0f)
                        return@checkCountryNodes
                    }
                    // 保存选择到本地
                    mmkv.encode("select_server", selectedItem.name)
                    // 更新选中状态（保证单选）
                    items.forEach { it.isSelected = it.name == selectedItem.name }
                    // The flags are refreshed before finish(), so the adapter reflects the choice
                    // even while the screen closes.
                    recyclerView.adapter?.notifyDataSetChanged()
                    // 关闭当前页
                    finish()

                    // 触发恢复连接
                    Handler(Looper.getMainLooper()).post {
                        // Posted to a later main-thread turn, after finish() has been called.
                        // Because the event is sticky, a subscriber that registers afterwards
                        // still receives it.
                        EventBus.getDefault().postSticky(RestartConnect())
                    }
                }
            },
            this
        )

        // 配置 RecyclerView
        recyclerView.adapter = adapter
    }

    override fun onDestroy() {
        // 清理 Toast
        super.onDestroy()
        // Runs after the base class teardown and clears this activity's toast.
        Utils.cleanToast(this)
    }
}
