/*
 * Bottom play panel: shows the config's time signature and forwards taps on its texts and tempo
 * changes to one ControlActionListener. Click handlers are bound in the constructor and read the
 * listener field at click time, so the listener can be set later. While it is null, clicks are
 * ignored. A tap first goes through PlayParams.tap, and only a non-zero result is forwarded.
 */
package com.example.liusheng.metronome.polyrhythms.widget;

import app.binding.LannonexPlayPanelBinding;
import listener.ControlActionListener;
import params.PlayParams;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.example.liusheng.metronome.polyrhythms.config.LannonexConfig;

public class LannonexPlayControlPanel extends FrameLayout {

    LannonexConfig config;
    ControlActionListener listener;
    PlayParams playParams = new PlayParams();
    LannonexPlayPanelBinding binding;

    public LannonexPlayControlPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LannonexPlayControlPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = LannonexPlayPanelBinding.inflate(LayoutInflater.from(context), this, true);
        // Bound once at construction; none of these handlers need config.
        bindClickListeners();
    }

    private void bindClickListeners() {
        binding.timeSignatureText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ControlActionListener listener1 = listener;
                if (listener1 != null) {
                    listener1.onParamsClick(view);
                }
            }
        });

        binding.tapText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A result of 0 stops here. Any other value is passed on as the panel to show.
                int showPanel = playParams.tap();
                if (showPanel == 0) return;
                ControlActionListener listener1 = listener;
                if (listener1 != null) {
                    listener1.onTapClick(showPanel);
                }
            }
        });

        binding.soundText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ControlActionListener listener1 = listener;
                if (listener1 != null) {
                    listener1.onSoundClick(view);
                }
            }
        });

        binding.autoRateText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ControlActionListener listener1 = listener;
                if (listener1 != null) {
                    listener1.onAutoRateClick(view);
                }
            }
        });

        // Forwards tempo changes until setUserActionListener replaces this wrapper with the
        // listener itself.
        binding.playPanelView.setUserActionListener(new ControlActionListener() {
            @Override
            public void onTempoChanged(double tapTempoMetre) {
                ControlActionListener listener1 = LannonexPlayControlPanel.this.listener;
                if (listener1 != null){
                    listener1.onTempoChanged(tapTempoMetre);
                }
            }
        });

    }

    /**
     * Does nothing until a config has been set.
     */
    public void refreshTitle() {
        if (config != null) {
            binding.timeSignatureText.setText(config.getTimeSignature().formatSignature());
        }
    }


    /**
     * Passes the config to the play view first, then updates the title text from its time
     * signature.
     */
    public void setConfig(LannonexConfig config) {
        this.config = config;
        binding.playPanelView.setConfig(config);
        refreshTitle();
    }


    public void setPlaying(boolean isPlaying) {
        if (binding != null) {
            binding.playPanelView.setPlaying(isPlaying);
        }
    }

    /**
     * Stores the listener for the text handlers and also hands it directly to the play view,
     * replacing the tempo-forwarding wrapper.
     */
    public void setUserActionListener(ControlActionListener listener) {
        this.listener = listener;
        binding.playPanelView.setUserActionListener(listener);
    }

}
