/*
 * Builds one page of a three-page guide pager: a looping video clip sized to its container, a
 * title and description, and a row of three dots where the current page's dot uses a different
 * image. onCreateView picks the clip, texts and dot images from the page index argument, then
 * posts the video binding so preparation starts after the view is attached. Playback is gated by
 * the prepared flag: the prepared callback sets it and starts playback only when the page is
 * visible or resumed, while onResume and setMenuVisibility start it later and onPause or
 * deselection pause it. onDestroyView stops playback and clears the view fields, which every
 * posted callback checks before use.
 */
package io.ixvabex.shield.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import io.ixvabex.shield.R;

/**
 * 引导页单页：承载「循环视频 + 文案 + 页码指示」。
 */
public class PageFragment extends Fragment {
    /**
     * Bundle key for the zero-based page index passed through newInstance.
     */
    private static final String ARG_PAGE_NUMBER = "page_number";

    private FrameLayout videoFrame;
    private VideoView videoView;

    private TextView titleTextView;
    private TextView descTextView;

    /**
     * Chosen in onCreateView and bound later by bindVideoIfNeeded; it stays set, so a rebind
     * reuses the same clip.
     */
    private Uri pendingUri;
    /**
     * True only between the prepared callback and the next bind; onResume and setMenuVisibility
     * check it so they never call start before the player is ready.
     */
    private boolean prepared;

    /**
     * Create pages through this factory so the page index travels in the arguments bundle, which
     * survives fragment recreation.
     */
    public static PageFragment newInstance(int pageNumber) {
        PageFragment fragment = new PageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE_NUMBER, pageNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.guide_page_b_pager_item, container, false);
        // Without arguments the page falls back to index 0, the first page.
        int pageNumber = 0;
        if (getArguments() != null) {
            pageNumber = getArguments().getInt(ARG_PAGE_NUMBER);
        }

        videoFrame = view.findViewById(R.id.video_frame);
        videoView = view.findViewById(R.id.play_videoView);
        titleTextView = view.findViewById(R.id.text_title);
        descTextView = view.findViewById(R.id.text_desc);

        ImageView pagerOneIndex = view.findViewById(R.id.pager_one);
        ImageView pagerTwoIndex = view.findViewById(R.id.pager_two);
        ImageView pagerThreeIndex = view.findViewById(R.id.pager_three);

        String pkgName = requireContext().getPackageName();
        // android.resource URIs address the raw video resources by id, which VideoView opens like
        // any other URI.
        Uri uri1 = Uri.parse("android.resource://" + pkgName + "/" + R.raw.v1);
        Uri uri2 = Uri.parse("android.resource://" + pkgName + "/" + R.raw.v2);
        Uri uri3 = Uri.parse("android.resource://" + pkgName + "/" + R.raw.v3);

        // Indexes 0 and 1 select the first two pages; every other value, including negatives or 3
        // and above, falls to the third page.
        if (pageNumber == 0) {
            pendingUri = uri1;
            titleTextView.setText(R.string.guide_pager_one_title);
            descTextView.setText(R.string.guide_pager_one_content);
            pagerOneIndex.setImageResource(R.drawable.icon_indicator_point);
            pagerTwoIndex.setImageResource(R.drawable.ic_baseline_brightness);
            pagerThreeIndex.setImageResource(R.drawable.ic_baseline_brightness);
        } else if (pageNumber == 1) {
            pendingUri = uri2;
            titleTextView.setText(R.string.guide_pager_two_title);
            descTextView.setText(R.string.guide_pager_two_content);
            pagerOneIndex.setImageResource(R.drawable.ic_baseline_brightness);
            pagerTwoIndex.setImageResource(R.drawable.icon_indicator_point);
            pagerThreeIndex.setImageResource(R.drawable.ic_baseline_brightness);
        } else {
            pendingUri = uri3;
            titleTextView.setText(R.string.guide_pager_three_title);
            descTextView.setText(R.string.guide_pagerr_three_content);
            pagerOneIndex.setImageResource(R.drawable.ic_baseline_brightness);
            pagerTwoIndex.setImageResource(R.drawable.ic_baseline_brightness);
            pagerThreeIndex.setImageResource(R.drawable.icon_indicator_point);
        }

        // Runs once the player has loaded the clip, so the video dimensions that fitVideo needs
        // are known here.
        videoView.setOnPreparedListener(mp -> {
            prepared = true;
            mp.setLooping(true);
            fitVideo(mp.getVideoWidth(), mp.getVideoHeight());
            // 当前页可见或已 resume 才起播；否则等 onResume/切页。
            if (getUserVisibleHint() || isResumed()) {
                mp.start();
            }
        });
        // Returning true marks the error as handled, so VideoView shows no error dialog and the
        // page simply stays without video.
        videoView.setOnErrorListener((mp, what, extra) -> true);

        // 等 VideoView 挂载后再 setVideoURI
        videoView.post(this::bindVideoIfNeeded);

        return view;
    }

    /** 绑定本页视频 URI 并重新进入 prepare。 */
    private void bindVideoIfNeeded() {
        // Guards the posted call: after onDestroyView the view field is null, so a late run does
        // nothing.
        if (videoView == null || pendingUri == null) {
            return;
        }
        // Cleared before setVideoURI so start calls wait for the fresh prepared callback.
        prepared = false;
        videoView.setVideoURI(pendingUri);
    }

    /**
     * 按视频比例铺满 videoFrame 宽度，高度不超过父视图的 58%，水平居中置顶。
     * 尚未测量出宽度时延后重试。
     */
    private void fitVideo(int videoWidth, int videoHeight) {
        if (videoView == null || videoFrame == null) {
            return;
        }
        if (videoWidth <= 0 || videoHeight <= 0) {
            return;
        }
        // Width comes from the frame, or from its parent if the frame has not been measured yet.
        int maxW = videoFrame.getWidth();
        View parent = (View) videoFrame.getParent();
        if (maxW <= 0 && parent != null) {
            maxW = parent.getWidth();
        }
        if (maxW <= 0) {
            // Before layout both widths are 0, so the call is retried on the frame's message queue
            // until a width is known or the view is torn down.
            videoFrame.post(() -> fitVideo(videoWidth, videoHeight));
            return;
        }
        // Example: a 720x1280 clip in a 1080-wide frame gives aspect 0.5625 and height 1920; with
        // a 2000-high parent the cap is 1160, so the size becomes 653x1160 (652.5 rounded).
        float videoAspect = (float) videoWidth / videoHeight;
        int w = maxW;
        int h = Math.round(maxW / videoAspect);
        // 限制高度不超过父视图高度的 58%
        if (parent != null && parent.getHeight() > 0) {
            int maxH = Math.round(parent.getHeight() * 0.58f);
            if (h > maxH) {
                h = maxH;
                w = Math.round(h * videoAspect);
            }
        }

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h);
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        videoView.setLayoutParams(lp);

        ViewGroup.LayoutParams flp = videoFrame.getLayoutParams();
        // 容器宽 match_parent，高度跟随视频
        flp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The frame is made exactly as tall as the scaled video.
        flp.height = h;
        videoFrame.setLayoutParams(flp);
    }

    /** 已 prepared 时恢复播放。 */
    @Override
    public void onResume() {
        super.onResume();
        // Resuming before preparation finishes does nothing here; the prepared callback then
        // starts playback itself because isResumed is true.
        if (prepared && videoView != null) {
            videoView.start();
        }
    }

    @Override
    public void onPause() {
        // Pausing keeps the position, so the next start continues the loop instead of restarting
        // it.
        if (videoView != null) {
            videoView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (videoView != null) {
            // stopPlayback releases the player; nulling the fields makes pending posts and later
            // setMenuVisibility calls return early.
            videoView.stopPlayback();
            videoView = null;
        }
        videoFrame = null;
        super.onDestroyView();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // menuVisible 为 true 表示本页当前被选中：此时起播（若已 prepared），否则暂停。
        if (videoView == null) {
            // Menu visibility can change before onCreateView or after onDestroyView, when there is
            // no video to control.
            return;
        }
        if (menuVisible) {
            if (prepared) {
                videoView.start();
            }
        } else {
            videoView.pause();
        }
    }
}
