/*
 * Shows a header above two rows of note images, and redraws all of it from one LannonexConfig.
 * Shows either the beat-unit note image or the section text, and passes the config to the outer
 * and inner rows. setConfig always stores the config but draws only once the view has a non-zero
 * size. The constructor queues one setConfig call so that a config stored before layout still gets
 * drawn. The nested NoteSpec and NoteRow let row views collect note images and add them as
 * children sized to fit the available width.
 */
package com.example.liusheng.metronome.polyrhythms.widget;

import app.binding.LannonexNoteBinding;
import app.metronome.player.AppLogger;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.example.liusheng.metronome.polyrhythms.config.LannonexConfig;

import java.util.ArrayList;
import java.util.List;

import metronome.NoteValue;
import metronome.StepUnit;

/**
 * Header area showing the beat-unit note image or the section text, above the outer and inner note
 * rows, all redrawn from one LannonexConfig.
 */
public class LannonexNoteLayout extends LinearLayout {

    LannonexConfig config;
    LannonexNoteBinding binding;


    public LannonexNoteLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LannonexNoteLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = LannonexNoteBinding.inflate(LayoutInflater.from(context), this, true);

        post(new Runnable() {
            @Override
            public void run() {
                // Reads the field when the runnable runs, not at construction, so it picks up any
                // config set in the meantime. If none was set, setConfig returns at once.
                setConfig(config);
            }
        });
    }


    public void setConfig(LannonexConfig config) {

        if (config == null)
            return;

        this.config = config;
        // Before measurement the config is only stored. The call queued in the constructor or a
        // later setConfig draws it.
        if (getWidth() > 0 && getHeight() > 0){
            refreshNoteImage();
            binding.outerNoteLayout.setConfig(config);
            binding.innerNoteLayout.setConfig(config);
        }

    }

    private void refreshNoteImage() {

        StepUnit stepUnit = config.getBaseOnWay();
        // BEAT shows the note image and its tips and hides the section text. SECTION shows the
        // reverse. Any other value leaves visibility unchanged.
        switch (stepUnit) {
            case BEAT:
                NoteValue beatUnitNote = config.getLannonex().getNote();
                binding.sectionText.setVisibility(INVISIBLE);
                binding.noteImageView.setVisibility(VISIBLE);
                binding.noteImageViewTips.setVisibility(VISIBLE);
                binding.noteImageView.setNoteImage(beatUnitNote);
                break;
            case SECTION:
                binding.noteImageView.setVisibility(INVISIBLE);
                binding.noteImageViewTips.setVisibility(INVISIBLE);
                binding.sectionText.setVisibility(VISIBLE);
                break;
        }

    }


    /**
     * One note image to place: a drawable resource plus the natural width and height used only to
     * decide the fitted width.
     */
    public static class NoteSpec {
        public int imageRes;
        public int width;
        public int height;

        public NoteSpec(int res, int width, int height) {
            this.imageRes = res;
            this.width = width;
            this.height = height;
        }
    }

    /**
     * An ordered list of note specs that is laid out left to right into a parent by layoutNotes.
     */
    public static class NoteRow {

        public List<NoteSpec> specs = new ArrayList<>();


        public void add(NoteSpec spec){
            specs.add(spec);
        }

        /**
         * Appends one image view per spec and never removes existing children, so callers clear
         * the parent first. Every view gets the same width: the widest spec's width, or
         * canUseWidth / (num + 1) when the summed widths overflow. For example, six specs 70 wide
         * (total 420) in 350 of usable space each get 350 / 7 = 50. An empty row, or specs all of
         * zero width or height, adds nothing.
         */
        public void layoutNotes(ViewGroup parent) {

            // 首先比较宽度, 当所有note的宽度都小于容器时, 直接按顺序排列
            int totalWidth = totalWidth();
            int num = specs.size();
            int maxWidth = 0;
            int maxHeight = 0;

            for (NoteSpec spec : specs){
                maxWidth = Math.max(maxWidth, spec.width);
                maxHeight = Math.max(maxHeight, spec.height);
            }

            if (num > 0 && maxWidth > 0 && maxHeight > 0) {

                // The usable width comes from the parent's own parent, so the parent must sit
                // inside a ViewGroup. Both containers' horizontal paddings are subtracted.
                ViewGroup scrollView = (ViewGroup) parent.getParent();
                int canUseWidth = scrollView.getWidth() - scrollView.getPaddingLeft() - scrollView.getPaddingRight()
                        - parent.getPaddingLeft() - parent.getPaddingRight();
                if (totalWidth > canUseWidth) {
                    // Dividing by num + 1 rather than num leaves one note's width unused as slack.
                    maxWidth = (int) ((canUseWidth * 1.0f) / (num + 1));
                }
                AppLogger.log(num + "----------------> " +  maxWidth+" , "+maxHeight);

                LinearLayout.LayoutParams params;
                AppCompatImageView imageView;

                for (NoteSpec spec : specs) {
                    imageView = new NoteImageView(parent.getContext());
                    imageView.setImageResource(spec.imageRes);
                    // Height is always WRAP_CONTENT; maxHeight only serves the guard above.
                    params = new LayoutParams(maxWidth, LayoutParams.WRAP_CONTENT);
                    parent.addView(imageView, params);
                }
            }

        }

        /**
         * 所有音符的宽度和
         */
        public int totalWidth(){
            int total = 0;

            for (NoteSpec spec : specs){
                total += spec.width;
            }

            return total;
        }
    }

}
